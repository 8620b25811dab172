/*
 * Lists blocked calls and messages from the "blocked" table, one row per phone number, and lets
 * the user filter by type, search by phone or name, open a conversation, manage an entry or clear
 * the log. filterBlockedItemList is the single refresh path. It builds a WHERE clause from
 * mFilterSelection and mSearchText, replaces the cursor and adapter, and updates the header. The
 * filter dialog, the options menu, the search box, deletions, lifecycle callbacks and a local
 * broadcast all call it. While the activity is in the foreground, REFRESH_BLOCKED_ACTIVITY
 * broadcasts refresh the list. Pausing clears the unread counters and starts BlockerService again.
 */
package weldavex.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import weldavex.adapters.BlockedCursorAdapter;
import weldavex.common.DataBase;
import weldavex.dialogs.CustomAlert;
import weldavex.dialogs.ManageBlockedItemDialog;
import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

public class BlockedActivity extends MenuActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, TextWatcher
{
	public static final String REFRESH_BLOCKED_ACTIVITY = "REFRESH_BLOCKED_ACTIVITY";
	private static final String TAG = "BlockedActivity";
	
	private Cursor mBlockItemCursor = null;
	private ListView mListView = null;
	private TextView mTextViewEmptyList = null;
	private DataBase mDataBase = null;		
	private TextView mHeaderText = null;
	private ImageView imageViewShowCall;
	/**
	 * These values double as positions in the filter chooser, whose "Show All" and "Show Calls"
	 * items are at indexes 0 and 1.
	 */
	private final int FILTER_SHOW_ALL = 0;
	private final int FILTER_SHOW_CALL = 1;
	private final int FILTER_SHOW_SMS = 2;
	private int mFilterSelection = FILTER_SHOW_ALL;
	/**
	 * Kept in step with the search box by afterTextChanged and used in both the query and the
	 * header text.
	 */
	private String mSearchText = "";
	private BroadcastReceiver mReceiver = null;
	@Override
   public void onCreate(Bundle savedInstanceState) 
   {
      super.onCreate(savedInstanceState);      
      setContentView(R.layout.list_activity_layout);
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
    	mListView = (ListView)findViewById(R.id.list);
      mTextViewEmptyList = (TextView)findViewById(R.id.textViewEmptyList);
      Log.d(TAG, "onCreate: ");      
	   ((TextView)findViewById(R.id.textViewTitleName)).setText("Logs");
			    	
		findViewById(R.id.imageViewHome).setOnClickListener(this);
		findViewById(R.id.textViewX).setOnClickListener(this);
	   // The headers must be added here before filterBlockedItemList sets an adapter below.
	   initBlockedItemList();
	   findViewById(R.id.textViewClear).setOnClickListener(this);	
	   findViewById(R.id.textViewShow).setOnClickListener(this);
	   imageViewShowCall = (ImageView)findViewById(R.id.imageViewShowCall);
	   imageViewShowCall.setOnClickListener(this);
	   mDataBase = new DataBase(this);	   
	   // This must come after mDataBase and imageViewShowCall are assigned, because the query and
	   // the filter icon update use both.
	   filterBlockedItemList();
	}
	
	@Override
	protected void onDestroy() 
	{
	   // The cursor is closed before the database helper that produced it.
	   if (mBlockItemCursor != null && !mBlockItemCursor.isClosed())
	      mBlockItemCursor.close();
	   mDataBase.close();
	   super.onDestroy();
	}

	@Override
	protected void onRestart() 
	{
   	super.onRestart();      
		filterBlockedItemList();
		
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	   // The receiver lives only from onResume to onPause, so broadcasts arriving while paused are
	   // missed, and onRestart re-queries to catch up.
	   registerLocalBroadcastReceiver();
	   cancelAppNotification();
	}
	
	@Override
	protected void onPause() 
	{
   	// The unread-call and unread-message counters and the database unread flag are cleared on
   	// leaving the screen, and BlockerService is then started again.
   	unregisterLocalBroadcastReceiver();
   	// reset notification alerts
   	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("unreadMessagesPrefs", 0);
		editor.putInt("unreadCallsPrefs", 0);
		editor.commit();
		
		mDataBase.resetUnreadBlockedItemsFlag();
		
		cancelAppNotification();
		
		super.onPause();
	}

	public void afterTextChanged(Editable s) 
	{
		mSearchText = s.toString();
		filterBlockedItemList();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
		
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
		// Header views reach this listener too, so they are told apart by view id; the filter
		// header is routed to onClick and the info header is ignored.
		if (R.id.filterHeader == v.getId())
			onClick(v);
		else
		{
			if (R.id.blockItemListHeader != v.getId())
			{
				// Name and number are read from the row's displayed text, not from the cursor.
				String name = ((TextView)v.findViewById(R.id.textViewContactName)).getText().toString();
				String phone = ((TextView)v.findViewById(R.id.textViewPhoneNumber)).getText().toString();
				
				// open conversationActivity
				Intent intent = new Intent(this, ConversationActivity.class);
				intent.putExtra("CONTACT_NAME", name);
				intent.putExtra("PHONE_NUMBER", phone);
				startMenuActivity(intent);
			}
		}
	}

	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) 
	{		
		// Returning true only for data rows consumes their long press. Header views return false.
		boolean res = false;
		switch (v.getId())
		{
			case R.id.blockItemListHeader:
			case R.id.filterHeader:
				break;
			default:
				String name = ((TextView)v.findViewById(R.id.textViewContactName)).getText().toString();
				String phone = ((TextView)v.findViewById(R.id.textViewPhoneNumber)).getText().toString();
				String time = ((TextView)v.findViewById(R.id.textViewDateHeader)).getText().toString() + "\n";
				time += ((TextView)v.findViewById(R.id.textViewTime)).getText().toString();
				TextView tv = (TextView)v.findViewById(R.id.textViewMsg);
				String msg = null;
				// Rows whose layout has no textViewMsg pass a null message to the dialog.
				if (tv != null)
					msg = tv.getText().toString();
				
				ManageBlockedItemDialog dialog = new ManageBlockedItemDialog(this, name, phone, msg, time);
				dialog.show();
				mDialogList.add(dialog);
				res = true;
				break;
		}
		
		return res;
	}
	
   @Override
   public void onClick(View v) 
   {
   	int id = v.getId();
   	if (R.id.textViewShow == id || R.id.imageViewShowCall == id)
   	{
   		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
					{
						// The chooser index is stored directly as the filter, so 0 gives all items
						// and 1 gives calls; picking the current filter skips the re-query.
						if (mFilterSelection != which)
						{
							mFilterSelection = which;
							filterBlockedItemList();
						}
					}
				};
				
				CharSequence[] items = new CharSequence[2];
				items[0] = "Show All";
				items[1] = "Show Calls";
				
				CustomAlert alert = new CustomAlert(this);
				alert.setTitle("Show blocked items");
				alert.setItems(items, listener);
				alert.show();
				mDialogList.add(alert);
   	}
   	else
   		switch (v.getId())
   		{
			case R.id.textViewClear:
				ShowClearLogsDialog();
				break;
			case R.id.textViewX:
				// The stored search text is cleared before the box, so the refresh that follows
				// sees no search.
				mSearchText = "";
				((EditText)findViewById(R.id.editTextSearch)).setText("");
				filterBlockedItemList();
				break;
   		}
		super.onClick(v);
   }
   
   private void ShowClearLogsDialog()
   {		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{		
				// The dialog's checked state decides whether locked items are deleted along with
				// the rest.
				deleteBlockedItemList(((CustomAlert)dialog).isChecked());
			}
		};

		CustomAlert alert = new CustomAlert(this);
		alert.setTitle("Delete");
		alert.setMessage("Clear all blocked items ?");
		// The message follows the current filter, matching what deleteBlockedItemList will remove.
		if (FILTER_SHOW_CALL == mFilterSelection)
			alert.setMessage("Clear call logs ?");
		else if (FILTER_SHOW_SMS == mFilterSelection)
			alert.setMessage("Clear message logs ?");			
		alert.setPositiveButton("Clear", listener);
		alert.setNegativeButton("Cancel", null);
		alert.setIcon(R.drawable.ic_delete_item);
		// The locked-items text is shown only when the current filter has locked items; otherwise
		// show(1) is used.
		if (hasLocked(mFilterSelection))			
			alert.show(getResources().getString(R.string.delete_locked_items));
		else
			alert.show(1);
		mDialogList.add(alert);
   }  
   
	private void initBlockedItemList()
	{
		final LayoutInflater inflater = getLayoutInflater(); 
		
		// filter filterHeader
		View header = inflater.inflate(R.layout.listfilteritemheader, null);
		mListView.addHeaderView(header);
		header.setOnClickListener(this);

		// search header
		header = inflater.inflate(R.layout.listsearchheader, null);
		EditText ed = (EditText)findViewById(R.id.editTextSearch);		
		// This activity watches the search box, and each edit re-runs the query through
		// afterTextChanged.
		ed.addTextChangedListener(this);
		
		header = inflater.inflate(R.layout.listblockheaderinfo, null);
		mListView.addHeaderView(header);
		
		mListView.setVerticalScrollBarEnabled(false);
		
	   mHeaderText = (TextView)findViewById(R.id.textViewHeader);
	   mHeaderText.setTextColor(Color.WHITE);
	   
	   mListView.setOnItemClickListener(this);
	   mListView.setOnItemLongClickListener(this);
	}

	private void deleteBlockedItemList(boolean deleteLocked)
	{
		// Calls are item codes 3 and 4 and messages are 1 and 2, the same codes used by
		// filterBlockedItemList and hasLocked.
		if (FILTER_SHOW_CALL == mFilterSelection)
		{
			mDataBase.deleteAllBlockedItems(3, deleteLocked);
			mDataBase.deleteAllBlockedItems(4, deleteLocked);
		}
		else if (FILTER_SHOW_SMS == mFilterSelection)
		{
			mDataBase.deleteAllBlockedItems(1, deleteLocked);
			mDataBase.deleteAllBlockedItems(2, deleteLocked);
		}
		else
			mDataBase.deleteAllBlockedItems(deleteLocked);
		
		// The list is re-queried so deleted rows disappear and the header count updates.
		filterBlockedItemList();
	}
	
	private void filterBlockedItemList()
	{	
		SQLiteDatabase db = mDataBase.getWritableDatabase();
		
	   String filter;
		if (FILTER_SHOW_CALL == mFilterSelection)
		{
			imageViewShowCall.setImageResource(R.drawable.ic_filter_call);
			// Each branch sets the filter icon and the item-code clause. The all-items clause
			// "item" keeps only rows whose item column is non-zero and not NULL.
			filter = "(item = 3 OR item = 4)";
		}
		else if (FILTER_SHOW_SMS == mFilterSelection)
		{
			imageViewShowCall.setImageResource(R.drawable.ic_filter_call_off);
			filter = "(item = 1 OR item = 2)";
		}
		else
		{
			imageViewShowCall.setImageResource(R.drawable.ic_filter_call);
			filter = "item";
		}
		
		if (!mSearchText.equals(""))
		{
			// Apostrophes become backticks so the text stays inside the quoted LIKE literal. This
			// also rewrites mSearchText, so the header shows the replaced text. Searching o'ne
			// under Show Calls gives: (item = 3 OR item = 4) AND (phone LIKE '%o`ne%' OR name LIKE
			// '%o`ne%').
			mSearchText = mSearchText.replace("'", "`");
			filter += " AND (phone LIKE '%"+mSearchText+"%' OR name LIKE '%"+mSearchText+"%')";
		}
		
		// The previous cursor is closed before it is replaced, because a new adapter is built on
		// each call.
		if (mBlockItemCursor != null && !mBlockItemCursor.isClosed())
		{
			mBlockItemCursor.close();
			mBlockItemCursor = null;
		}
		
		// Grouping by phone yields one row per number, and the list is ordered by _id from newest
		// to oldest.
		mBlockItemCursor = db.query("blocked", null, 
		      	filter, null, "phone", null, "_id DESC");
		BlockedCursorAdapter adapter = new BlockedCursorAdapter(this, mBlockItemCursor);
		mListView.setAdapter(adapter);
		UpdateHeader(mBlockItemCursor.getCount());
	}

	public void refreshBlockedList()
	{
		filterBlockedItemList();
	}
	
	private void UpdateHeader(int count)
	{
		// With rows found, the list fills its parent, and the header shows either the search
		// result or a count: 1 gives "1 Item" and 5 gives "5 Items".
		if (count > 0)
   	{
   		if (!mSearchText.equals(""))
   			mHeaderText.setText(Html.fromHtml("Search for \'\'<b>"+mSearchText+"</b>\'\' found <b>"+count+"</b> items"));
   		else
   		{
   			if (count == 1)
   				mHeaderText.setText(Html.fromHtml("<b>1</b> Item"));
   			else
   				mHeaderText.setText(Html.fromHtml("<b>"+count+"</b> Items"));
   		}
   		mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
   	}
   	else
   	{
   		// restore layout size and list header
   		if (!mSearchText.equals(""))
   		{
	   		mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	   		mHeaderText.setText(Html.fromHtml("Search for \'\'<b>"+mSearchText+"</b>\'\' found <b>"+count+"</b> items"));
   		}
   		else 
   		{
   	   	// Only with no rows and no search does the list shrink to its content, the empty-list text
   	   	// and icon get set, and the header clear.
   	   	mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	      	mTextViewEmptyList.setText("no log items");
	      	mTextViewEmptyList.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_list_logs, 0, 0);
	      	mHeaderText.setText("");
   		}
   	}      	
	}
	
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	   MenuInflater inflater = getMenuInflater();
	   inflater.inflate(R.menu.blockedmenu, menu);
	   return true;	   
	}
	
	public boolean onOptionsItemSelected(MenuItem item) 
	{	   
	   switch (item.getItemId()) 
	   {
      case R.id.menuBlockedClearAll:
      	// The filter is forced to all before the dialog, so both its message and the deletion
      	// cover every item; the list is re-queried only after a delete.
      	mFilterSelection = FILTER_SHOW_ALL;
  			ShowClearLogsDialog();
      	return true;
      case R.id.menuBlockedShowAll:
      	mFilterSelection = 0;
      	filterBlockedItemList();
      	return true;
      case R.id.menuBlockedShowCalls:
      	mFilterSelection = FILTER_SHOW_CALL;
      	filterBlockedItemList();
      	return true;
      case R.id.menuBlockedShowMessages:
      	mFilterSelection = FILTER_SHOW_SMS;
      	filterBlockedItemList();
      	return true;
      default:
          return super.onOptionsItemSelected(item);
	   }
	}
	
	private void registerLocalBroadcastReceiver()
   {
		mReceiver = new BroadcastReceiver()
   	{
		   public void onReceive(Context context, Intent intent) 
		   {
		   	refreshBlockedList();
		   	cancelAppNotification();
		   }
		};

  		// Only broadcasts sent through LocalBroadcastManager with REFRESH_BLOCKED_ACTIVITY reach
  		// this receiver. It re-queries the list and starts the service again.
  		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(REFRESH_BLOCKED_ACTIVITY));
   }

   private void unregisterLocalBroadcastReceiver()
   {
		// Clearing the field after unregistering makes a second call harmless.
		if (mReceiver != null)
		{
  			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
  			mReceiver = null;
		}
   }
      
   public boolean isBlockerServiceEnabled()
   {
		return PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("enablePhoneBlockerPref", true);
   }
   
   private void cancelAppNotification()
   {
   	// Starts BlockerService when "enablePhoneBlockerPref" is true (default true), using
   	// startForegroundService on Android O and later. It does not cancel anything itself.
   	if (isBlockerServiceEnabled())
   	{
			// update notification
			Intent serviceIntent = new Intent(this, BlockerService.class);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				startForegroundService(serviceIntent);
			else
				startService(serviceIntent);
   	}
   }
   
   private boolean hasLocked(int filter)
   {
   	boolean res = false;
		// Uses the same item-code grouping as deleteBlockedItemList, so the locked-items prompt
		// matches what a clear would remove.
		if (FILTER_SHOW_CALL == filter)
			res = mDataBase.hasLocked(3) || mDataBase.hasLocked(4);
		else if (FILTER_SHOW_SMS == filter)
			res = mDataBase.hasLocked(1) || mDataBase.hasLocked(2);
		else
			res = mDataBase.hasLocked();
   	return res;
   }
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
