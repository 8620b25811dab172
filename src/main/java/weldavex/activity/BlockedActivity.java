/*
 * Shows blocked calls and messages from the "blocked" table as a list with one row per phone
 * number, with a filter by type, a text search and clearing of logs. Every change of filter,
 * search text or data funnels through filterBlockedItemList. That method rebuilds the SQL
 * selection, replaces the cursor and adapter and refreshes the header text. mFilterSelection and
 * mSearchText are the shared state behind that query and behind the delete and locked-item checks.
 * While the activity is in the foreground, a local broadcast receiver reloads the list, and
 * onPause zeroes the unread counters and flags.
 */
package weldavex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import weldavex.adapter.BlockedCursorAdapter;
import weldavex.common.DataBase;
import weldavex.dialog.CustomAlert;
import weldavex.dialog.ManageBlockedItemDialog;
import weldavex.phoneblocker.R;
import weldavex.service.BlockerService;

public class BlockedActivity extends MenuActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, TextWatcher {
    
	private ImageView imageViewShowCall = null;
	private ImageView imageViewShowSMS = null;
	
	private Cursor mBlockItemCursor = null;
	private ListView mListView = null;
	private TextView mTextViewEmtyList = null;
	private DataBase mDataBase = null;
	private TextView mHeaderText = null;
	
	/**
	 * These values match positions 0, 1 and 2 in the Show dialog's item list, so the tapped
	 * position is stored directly as the filter.
	 */
	private final int FILTER_SHOW_ALL = 0;
	private final int FILTER_SHOW_CALL = 1;
	private final int FILTER_SHOW_SMS = 2;
	
	private int mFilterSelection = FILTER_SHOW_ALL;
	/**
	 * Empty means no search; otherwise its apostrophes are replaced by backquotes before it is put
	 * into the query.
	 */
	private String mSearchText = "";
	
	/**
	 * Action name of the local broadcast that makes the visible instance reload its list.
	 */
	public static final String REFRESH_BLOCKED_ACTIVITY = "REFRESH_BLOCKED_ACTIVITY";
		
	private BroadcastReceiver mReceiver = null;
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_activity_layout);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  

        // gets the list view
        mListView = (ListView) findViewById(R.id.list);
        
        // gets the empty list text view
        mTextViewEmtyList = (TextView) findViewById(R.id.textViewEmptyList);
        
        ((TextView)findViewById(R.id.textViewTitleName)).setText("Logs");
        
        findViewById(R.id.imageViewHome).setOnClickListener(this);
        findViewById(R.id.textViewX).setOnClickListener(this);
        
        // Must run before filterBlockedItemList, which writes to mHeaderText that is looked up
        // here.
        initBlockedItemList();
        
        findViewById(R.id.textViewClear).setOnClickListener(this);
        findViewById(R.id.textViewShow).setOnClickListener(this);
        
        // Looked up before the first filter pass, which sets their images.
        imageViewShowCall = (ImageView) findViewById(R.id.imageViewShowCall);
        imageViewShowSMS = (ImageView) findViewById(R.id.imageViewShowSMS);
        
        imageViewShowCall.setOnClickListener(this);
        imageViewShowSMS.setOnClickListener(this);
        
        // open the data base for reading and writing
        mDataBase = new DataBase(this);
        
        // First query; it needs mDataBase, which is opened on the line above.
        filterBlockedItemList();
    }
	
    @Override
    protected void onDestroy() {
        if(mBlockItemCursor != null && !mBlockItemCursor.isClosed()) {
            mBlockItemCursor.close();
        }
        mDataBase.close();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user returns from another activity, so changes made there are shown.
        filterBlockedItemList();
    }
    
    @Override
    protected void onResume() {
        // The receiver is registered here and removed in onPause, so refresh broadcasts are
        // handled only while the activity is in the foreground.
        super.onResume();
        
        // for refreshing the list
        registerLocalBroadcastReceiver();
        
        // cancel the app notification
        cancelAppNofication();
    }
    
	@Override
	protected void onPause() {
		
        unregisterLocalBroadcastReceiver();
        
        // reset the unread messages and calls preferences counter
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editPrefs = prefs.edit();
        
        // Both counters are zeroed each time the activity pauses, together with the unread flag in
        // the database.
        editPrefs.putInt("unreadMessagesPrefs", 0);
        editPrefs.putInt("unreadCallsPrefs", 0);
        editPrefs.commit();

        // reset the unread blocked items flag
        mDataBase.resetUnreadBlockedItemsFlag();
        
        // cancel the nofication
        cancelAppNofication();
        
        super.onPause();
    }
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit reruns the query, so the list narrows as the user types.
		mSearchText = s.toString();		
		filterBlockedItemList();				
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A tap on the filter header acts like its buttons, taps on the info header are ignored,
        // and any other view is treated as a data row.
        if(R.id.filterHeader == view.getId()){
            onClick(view);
        } 
        else if(R.id.blockItemListHeader != view.getId()){
        	// Name and number are read from the row's text views, not from the cursor.
        	String contactName = ((TextView) view.findViewById(R.id.textViewContactName)).getText().toString();
        	String phoneNumber = ((TextView) view.findViewById(R.id.textViewPhoneNumber)).getText().toString();

        	Intent intent = new Intent(this, ConversationActivity.class);
        	intent.putExtra("CONTACT_NAME", contactName);
        	intent.putExtra("PHONE_NUMBER", phoneNumber);

        	startMenuActivity(intent);
        }
	}
    
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean bConsumed = true;
	
        switch(view.getId()) {
            case R.id.filterHeader:
            case R.id.blockItemListHeader: {
                // Returning false leaves long presses on the headers unconsumed.
                bConsumed = false;
                break;
            }
            default:{
            	String contactName = ((TextView) view.findViewById(R.id.textViewContactName)).getText().toString();
                String phoneNumber = ((TextView) view.findViewById(R.id.textViewPhoneNumber)).getText().toString();
                String message = null;
                String timeStamp = ((TextView) view.findViewById(R.id.textViewDateHeader)).getText() + "\n" + 
                				   ((TextView) view.findViewById(R.id.textViewTime)).getText();
                
                TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
                // Rows with no message view leave message as null for the dialog.
                if(textViewMsg != null){
                	message = textViewMsg.getText().toString();
                }
                
                ManageBlockedItemDialog dialog = new ManageBlockedItemDialog(this, contactName, phoneNumber, message, timeStamp);
                dialog.show();
                mDialogList.add(dialog);
                break;
            }
        }
        
		return bConsumed;
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
        
        // Each of these three views opens the same type chooser.
        if((R.id.textViewShow == id) || (R.id.imageViewShowCall == id) || (R.id.imageViewShowSMS == id)) {
        	DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int item) {
    				// Picking the filter that is already active does not requery.
    				if(mFilterSelection != item) {
    					mFilterSelection = item;
    					filterBlockedItemList();
    				}
            	}
    		};
            
            CharSequence[] items = { "Show All", "Show Calls", "Show SMS & MMS" };
            
            CustomAlert alert = new CustomAlert(this);
            alert.setTitle("Show blocked items");
            alert.setItems(items, dialogOnClickListener);
            alert.show();
            mDialogList.add(alert);
        } else if(R.id.textViewClear == id) {
        	ShowClearLogsDialog();
        } else if(R.id.textViewX == id) {
        	// Clear button: empties the stored search and the field, then shows the unsearched
        	// list for the current type.
        	mSearchText = "";
        	((EditText)findViewById(R.id.editTextSearch)).setText("");
            filterBlockedItemList();
        }
       
        // Every click also reaches the base class handler.
        super.onClick(view);
	}
	
	private void ShowClearLogsDialog() {
		DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				
				// The dialog's checked state decides whether locked items are deleted as well.
				boolean deleteLocked = ((CustomAlert)dialog).isChecked();
						
				deleteBlockedItemList(deleteLocked);
        	}
		};
		
		CustomAlert alert = new CustomAlert(this);
        alert.setTitle("Delete");
        alert.setMessage("Clear all blocked items ?");
        
        // The message follows the active filter, which also decides what deleteBlockedItemList
        // removes.
        if(FILTER_SHOW_CALL == mFilterSelection) {
        	alert.setMessage("Clear call logs ?"); 
        } else if(FILTER_SHOW_SMS == mFilterSelection) {
        	alert.setMessage("Clear message logs ?"); 
        }
        
        alert.setPositiveButton("Clear", dialogOnClickListener);
        alert.setNegativeButton("Cancel", null);
        alert.setIcon(R.drawable.ic_delete_item);
        // When the current filter has locked items, the dialog is shown with the delete-locked
        // text; otherwise show(1) is used.
        if(hasLocked(mFilterSelection)) 
        	alert.show(getResources().getString(R.string.delete_locked_items));
        else
        	alert.show(1);
        mDialogList.add(alert);
	}
	
	private void initBlockedItemList() {
		LayoutInflater inflater = getLayoutInflater();
        // The filter header is the first list header; its clicks come to onClick directly as well
        // as through onItemClick.
        View headerView = inflater.inflate(R.layout.listfilteritemheader, null);
        mListView.addHeaderView(headerView);
        headerView.setOnClickListener(this);
        
        headerView = inflater.inflate(R.layout.listsearchheader, null);
        
        // gets the edit search view
        EditText editTextSearch = (EditText)findViewById(R.id.editTextSearch);
        // Every edit in the search field is delivered to the TextWatcher methods of this class.
        editTextSearch.addTextChangedListener(this);
        
        // The info header holds textViewHeader, which UpdateHeader writes.
        headerView = inflater.inflate(R.layout.listblockheaderinfo, null);
        mListView.addHeaderView(headerView);
        mListView.setVerticalScrollBarEnabled(false);
        
        // gets the header text
        mHeaderText = (TextView) findViewById(R.id.textViewHeader);
        
        mHeaderText.setTextColor(Color.WHITE);
        
        // for the item click listener
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this); 
	}
	
	private void deleteBlockedItemList(boolean deleteLocked) {
		// item types 3 and 4 are calls, 1 and 2 are messages
		if(FILTER_SHOW_CALL == mFilterSelection) {
			mDataBase.deleteAllBlockedItems(3, deleteLocked);
			mDataBase.deleteAllBlockedItems(4, deleteLocked);
		} else if(FILTER_SHOW_SMS == mFilterSelection) {
			mDataBase.deleteAllBlockedItems(1, deleteLocked);
			mDataBase.deleteAllBlockedItems(2, deleteLocked);
		} else {
			// With no type argument, items of every type are cleared under the show-all filter.
			mDataBase.deleteAllBlockedItems(deleteLocked);	
		}
		
		// Requeries so that the list and the count reflect the deletion.
		filterBlockedItemList();
	}
	
	/**
	 * Builds a WHERE clause from the filter and the search text, then queries "blocked" grouped by
	 * phone and ordered by _id descending, so each number appears once. Example: the calls filter
	 * with search "ann" gives (item = 3 OR item = 4) AND (phone LIKE '%ann%' OR name LIKE
	 * '%ann%').
	 */
	private void filterBlockedItemList(){
		SQLiteDatabase sql = mDataBase.getWritableDatabase();
		String selection = "";
		String orderBy = "_id DESC";
		
		if(FILTER_SHOW_CALL == mFilterSelection) {
			selection = "(item = 3 OR item = 4)"; 
			imageViewShowCall.setImageResource(R.drawable.ic_filter_call);
			imageViewShowSMS.setImageResource(R.drawable.ic_filter_sms_off);
		} else if(FILTER_SHOW_SMS == mFilterSelection) {
			selection = "(item = 1 OR item = 2)"; 
			imageViewShowCall.setImageResource(R.drawable.ic_filter_call_off);
			imageViewShowSMS.setImageResource(R.drawable.ic_filter_sms);
		} else {
			// A bare column used as the condition keeps the rows whose item is non-zero and not
			// null.
			selection = "item";
			imageViewShowCall.setImageResource(R.drawable.ic_filter_call);
			imageViewShowSMS.setImageResource(R.drawable.ic_filter_sms);
		}
		
		if(!mSearchText.equals("")) {
			// Without this replacement, an apostrophe in the search would close the quoted LIKE
			// pattern; the replaced text is also what the header shows.
			mSearchText = mSearchText.replace("'", "`");
			selection += " AND (" + 
			             "phone LIKE '%" + mSearchText + "%'" +  " OR " +
				         "name LIKE '%" + mSearchText + "%'" +  ")";
		}
		
		// The previous cursor is closed before a new one replaces it.
		if(mBlockItemCursor != null) {
			if(!mBlockItemCursor.isClosed()) {
				mBlockItemCursor.close();
				mBlockItemCursor = null;
			}
		}
		
		mBlockItemCursor = sql.query("blocked", null,
				 						     selection, 
				 						     null, // selection args
				 						     "phone", // group by
				 						     null, // having
				 						     orderBy);

		// A new adapter is created on each pass; the count passed to the header is the number of
		// grouped rows, which is the number of distinct phone numbers.
		BlockedCursorAdapter adapterBlocked = new BlockedCursorAdapter(this, mBlockItemCursor);
        mListView.setAdapter(adapterBlocked);

        // updates the list header
        UpdateHeader(mBlockItemCursor.getCount());
	}
	
	/**
	 * Public entry used by the broadcast receiver; it runs the same query as the other refreshes.
	 */
	public void refreshBlockedList() {
		filterBlockedItemList();
	}
	
	/**
	 * Example: one row with no search shows "1 Item", and five rows with search "bo" show "Search
	 * for ''bo'' found 5 items". With zero rows and a search, the header reports 0. With zero rows
	 * and no search, the list shrinks to its content and the empty-list text and image are set.
	 */
	private void UpdateHeader(int itemsNo) {
        if(itemsNo > 0) {
        	if(!mSearchText.equals("")) {
        		mHeaderText.setText(Html.fromHtml("Search for ''<b>" + mSearchText + "</b>'' found <b>" + itemsNo + "</b> items"));
        	} else {
        		if(itemsNo == 1) {
        			mHeaderText.setText(Html.fromHtml("<b>1</b> Item"));
        		} 
        		else {
        			mHeaderText.setText(Html.fromHtml("<b>" + itemsNo + "</b> Items"));
        		}
        	}
        	
        	mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        }
        else {
        	if(!mSearchText.equals("")) {
        		mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        		mHeaderText.setText(Html.fromHtml("Search for ''<b>" + mSearchText + "</b>'' found <b>" + itemsNo + "</b> items"));
        	} else {
        		mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        		mTextViewEmtyList.setText("no log items");
        		mTextViewEmtyList.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_list_logs, 0, 0);
        		mHeaderText.setText("");
        	}
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blockedmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		
        switch (item.getItemId()) {
        case R.id.menuBlockedShowCalls:
        	mFilterSelection = FILTER_SHOW_CALL;
        	filterBlockedItemList();
        	break;
        case R.id.menuBlockedShowMessages:
        	mFilterSelection = FILTER_SHOW_SMS;
        	filterBlockedItemList();
        	break;
        case R.id.menuBlockedShowAll:
        	mFilterSelection = FILTER_SHOW_ALL;
        	filterBlockedItemList();
        	break;
        case R.id.menuBlockedClearAll:
        	// The filter is reset to show all first, so the dialog wording, the locked check and
        	// the deletion cover every type.
        	mFilterSelection = FILTER_SHOW_ALL;
        	ShowClearLogsDialog();
        	break;
        default:
        	result = super.onOptionsItemSelected(item);
        }
        
        return result;
    }
	
	// for refreshing the list
    private void registerLocalBroadcastReceiver() {
        // A new receiver is created on each resume; the field lets onPause unregister exactly that
        // instance.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshBlockedList();
                
                // cancel the app notification
                cancelAppNofication();
            }
        };
        
    	LocalBroadcastManager.getInstance(this).registerReceiver(
                mReceiver, new IntentFilter(REFRESH_BLOCKED_ACTIVITY));
    }
    
    private void unregisterLocalBroadcastReceiver() {
        // The null check makes a second call harmless.
        if (mReceiver != null) {
        	LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    mReceiver);
            mReceiver = null;
        }
    }
    
    public boolean isBlockerServiceEnabled() {
        // An unset preference counts as enabled.
        boolean enablePhoneBlockerPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("enablePhoneBlockerPref", true);

        if(enablePhoneBlockerPref) {
        	return true;
        }

        return false;
	}
    
	// cancel the app notification
    private void cancelAppNofication() {
    	// Done by starting BlockerService, and only when the service preference is on.
    	if(isBlockerServiceEnabled()) {
			Intent intentService = new Intent(this, BlockerService.class);
			startService(intentService);
		}
	}
    
    /**
     * Checks the same type pairs that deleteBlockedItemList removes, so the delete-locked option
     * matches what a clear under this filter would touch.
     */
    private boolean hasLocked(int filter) {
    	boolean result = false;
    	if(FILTER_SHOW_CALL == filter) {
    		if(mDataBase.hasLocked(3) || mDataBase.hasLocked(4))
    			result = true;
    	} else if(FILTER_SHOW_SMS == filter) {
    		if(mDataBase.hasLocked(1) || mDataBase.hasLocked(2))
    			result = true;
    	} else {
    		result = mDataBase.hasLocked();
    	}
    	
    	return result;
    }
}
