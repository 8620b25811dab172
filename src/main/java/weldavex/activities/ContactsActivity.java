/*
 * Lists the blacklist or whitelist rows (mContactType 0 or 1) of the active profile from the local
 * contact table, with a search box that narrows the rows by phone or name. filterContactsList is
 * the one refresh path: it runs on create, on restart, on every text change, when the search is
 * cleared, and after delete-all, and each time it swaps in a new cursor and adapter. Adding a
 * contact from the header first asks for READ_PHONE_STATE, and onRequestPermissionsResult opens
 * AddContactDialog once that is granted. A granted READ_CONTACTS starts the contact picker, whose
 * result opens an edit dialog. Opened dialogs are tracked in mDialogList, and changes ask
 * BlockerService to reload its block lists.
 */
package weldavex.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calldorado.Calldorado;

import weldavex.adapters.ContactsCursorAdapter;
import weldavex.common.DataBase;
import weldavex.common.PhoneContacts;
import weldavex.dialogs.AddContactDialog;
import weldavex.dialogs.CustomAlert;
import weldavex.dialogs.DialogUtil;
import weldavex.dialogs.EditContactDialog;
import weldavex.dialogs.EditContactMultipleNumbers;
import weldavex.dialogs.ManageContactDialog;
import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

public class ContactsActivity extends MenuActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, TextWatcher
{
	private static final String TAG = "ContactsActivity";

	/**
	 * 0 selects the blacklist and 1 the whitelist. The value sets the page title, the _type filter
	 * of the query, the rows deleteAllContacts removes and the argument passed to
	 * CustomAlert.show.
	 */
	public Integer mContactType = 0; //By default we show blacklist	
	
	/**
	 * Backs the current adapter. filterContactsList closes the previous cursor before it opens the
	 * next one, so only one stays open.
	 */
	private Cursor mContactItemCursor = null;
	
	private ListView mListView = null;
	
	// for contacts in/out
	private DataBase mDataBase = null;
	
	private TextView mHeaderText = null;
	private EditText mEditTextSearch = null;
	/**
	 * An empty string means no filter. UpdateHeader calls equals on it, so it must never be null;
	 * afterTextChanged always stores a non-null string.
	 */
	private String mSearchText = "";
	

	/**
	 * onRequestPermissionsResult starts the picker with the literal 1, which equals this code, so
	 * onActivityResult recognises the result.
	 */
	public static final int PICK_CONTACT_REQUEST = 1;  // The request code
		
	@Override
	public void onCreate(Bundle savedInstanceState)		
	{
		super.onCreate(savedInstanceState);
		
		Log.d(TAG, "onCreate()");
		setContentView(R.layout.list_activity_layout);		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		Bundle extras = getIntent().getExtras();   
		// With no extras, mContactType keeps its default of 0 and the blacklist is shown; an
		// absent key also reads as 0.
		if(extras != null)
		{
			// get contact type
			mContactType = extras.getInt("ContactType");
		}
		
		TextView pageTitle = (TextView)findViewById(R.id.textViewTitleName);
		if(mContactType == 1)
		{
			pageTitle.setText(getString(R.string.whitelist));
		}
		else
		{
			pageTitle.setText(getString(R.string.blacklist));
		}
		
		findViewById(R.id.imageViewHome).setOnClickListener(this);
		findViewById(R.id.textViewX).setOnClickListener(this);
		// When the preference is on (true if never set), the service is stopped and started again.
		// From Android O on it has to be started as a foreground service.
		if(isBlockerServiceEnabled())
		{
			Intent contactsServiceIntent = new Intent(this,BlockerService.class);
			contactsServiceIntent = new Intent(this,BlockerService.class);
			
			stopService(contactsServiceIntent);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
			{
				Log.d("STARTTHISBADBOY","START");
				
				startForegroundService(contactsServiceIntent);
			} 
			else 
			{
				startService(contactsServiceIntent);
			}
		}
		mListView = (ListView) this.findViewById(R.id.list);
		
		// The headers are added here before filterContactsList sets the first adapter. mDataBase
		// must also exist before that call, because the query goes through it.
		initContactItemList();	
		
		mDataBase = new DataBase(this);	
		filterContactsList();
	}	

	public boolean isBlockerServiceEnabled()
	{
		
		 SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		 // Defaults to true, so a fresh install treats blocking as enabled.
		 return sPrefs.getBoolean("enablePhoneBlockerPref", true);
	}
	
	@Override
	protected void onRestart() {
		// Re-queries on return, so rows changed while the activity was stopped show up.
		filterContactsList();
		super.onRestart();
	}
	
	@Override
	protected void onDestroy()
	{
		if ( mContactItemCursor != null && !mContactItemCursor.isClosed() )
		{
			mContactItemCursor.close();
			mContactItemCursor = null;
		}
		mDataBase.close();
		super.onDestroy();
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Every edit re-runs the full query with the new text.
		mSearchText = s.toString();
		filterContactsList();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/**
	 * Two header rows are added to the list: the add-contact header, whose clicks go to onClick,
	 * and the info header, whose text UpdateHeader sets. The search EditText is taken from the
	 * activity layout through findViewById, and this activity watches it.
	 */
	public void initContactItemList()
	{
		LayoutInflater inflater = getLayoutInflater();
		
		View header = inflater.inflate(R.layout.listcontactheader, null);
		// We need to add header view before adapter was set
		mListView.addHeaderView(header);
		header.setOnClickListener(this);
	
		
		inflater.inflate(R.layout.listsearchheader, null);
		mEditTextSearch = (EditText)findViewById(R.id.editTextSearch);
		mEditTextSearch.addTextChangedListener(this);
				
		View infoHeader = inflater.inflate(R.layout.listcontactheaderinfo, null);
		mListView.addHeaderView(infoHeader);
		mHeaderText = (TextView)findViewById(R.id.textViewHeader);
		mHeaderText.setTextColor(Color.WHITE);
		
		
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}

	/**
	 * Builds the WHERE clause and reloads the list. With profile id 2, type 0 and search text ab,
	 * the clause becomes (id_profile = 2 AND _type = 0) AND (phone LIKE '%ab%' OR name LIKE
	 * '%ab%').
	 */
	private void filterContactsList()
	{
		
		String where = new StringBuilder()
			.append("(id_profile = ").append(BlockerService.getActiveProfile(this).id)
			.append(" AND _type = ").append(mContactType).append(")")
			.toString();
		
		// The cleaned text is written back into mSearchText, so the header shows the text with its
		// quotes replaced.
		final String searchText = mSearchText;
		if(searchText != null && !searchText.equals(""))
		{
			// quotes are replaced so the text cannot end the SQL string literal
			mSearchText = mSearchText.replace("'", "`");
			where += new StringBuilder()
				.append(" AND (phone LIKE ").append("'%").append(mSearchText).append("%'")
				.append(" OR name LIKE ").append("'%").append(mSearchText).append("%')")
				.toString();
		}

		if ( mContactItemCursor != null && !mContactItemCursor.isClosed() )
		{
			mContactItemCursor.close();
			mContactItemCursor = null;
		}

		SQLiteDatabase db;
		
		db = mDataBase.getWritableDatabase();
		mContactItemCursor = db.query("contact", null, where, null, null, null, null);
		ContactsCursorAdapter adapter = new ContactsCursorAdapter(this, mContactItemCursor);
		mListView.setAdapter(adapter);
		
		// The row count drives the header text and the list height.
		UpdateHeader(mContactItemCursor.getCount());
	}
	
	/**
	 * If rows exist, the list fills its parent, and the header shows either a search summary or
	 * the count, singular for exactly 1 (3 rows gives "3 Contacts"). If there are no rows during a
	 * search, the header reads "found 0". If there are no rows and no search, the list wraps its
	 * content, the empty-list text and image are shown, and the header is cleared.
	 */
	private void UpdateHeader(int count)
	{

		if(count > 0)
		{
			mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT));
			if(!mSearchText.equals(""))
			{
				mHeaderText.setText(Html.fromHtml("Search for ''<b>"+mSearchText + "</b>'' found <b>" + count +"</b> contacts"));
			}
			else 
			{
				if(count == 1)
				{
					mHeaderText.setText(Html.fromHtml("<b>"+ 1 +"</b> Contact"));
				}
				else
				{
					mHeaderText.setText(Html.fromHtml("<b>"+ count+"</b> Contacts"));
				}
			}
		}
		else
		{
			if(!mSearchText.equals(""))
			{
				mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT));
				mHeaderText.setText(Html.fromHtml("Search for ''<b>"+mSearchText + "</b>'' found <b>" + count + "</b> contacts"));

			}
			else 
			{
				mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT));
				TextView msg =(TextView)(findViewById(R.id.textViewEmptyList));
				msg.setText(R.string.no_contacts);
				msg.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.empty_list_contacts,0,0);
				mHeaderText.setText("");
			}
		}	
	}

	
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and its grant result are read, and the length check keeps an
        // empty array from being indexed.
        if (permissions.length > 0 && permissions[0].equals(Manifest.permission.READ_CONTACTS))
        {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
                // Permission denied for good: offer the app settings screen
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS))
                {
                    DialogUtil.showNeverAskAgainDialogContacts(this, new DialogUtil.OnDialogClickCallback() {

                        @Override
                        public void onPositiveClick(MaterialDialog dialog) {
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(i);
                        }

                        @Override
                        public void onNegativeClick(MaterialDialog dialog) {
                            DialogUtil.dismissDialogWithCheck(dialog);
                        }
                    });
                }
                else
                {
                	// just show Toast instead	
                	Toast.makeText(this, "Permission needed to block", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // If getPhoneContacts returns null, the intent stays null, startActivityForResult
                // throws, and the empty catch leaves the screen as it is.
                PhoneContacts contactsRead = PhoneContacts.getPhoneContacts(this);
                Intent intent = null;
                if(contactsRead != null)
                {
                    intent = contactsRead.getContactPickerIntent();
                }

    			
    			if (this instanceof ContactsActivity)
        			mFinishActivity = false; //We don't want to finish, we want to call for Contact activity
        		try {
        			startActivityForResult(intent, 1);
        		}
        		catch (Exception x)
        		{ }
                
            }
        }
        // This is the permission the add header asks for. Granting it opens the same
        // AddContactDialog as the path that already holds the permission.
        if (permissions.length > 0 && permissions[0].equals(Manifest.permission.READ_PHONE_STATE))
        {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
                // Permission denied for good: offer the app settings screen
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE))
                {
                    DialogUtil.showNeverAskAgainDialogContacts(this, new DialogUtil.OnDialogClickCallback() {

                        @Override
                        public void onPositiveClick(MaterialDialog dialog) {
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(i);
                        }

                        @Override
                        public void onNegativeClick(MaterialDialog dialog) {
                            DialogUtil.dismissDialogWithCheck(dialog);
                        }
                    });
                }
                else
                {
                	// just show Toast instead	
                	Toast.makeText(this, "Permission needed to block", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                
                AddContactDialog dialog = new AddContactDialog(this);
                dialog.show();
                mDialogList.add(dialog);
            }
        }
    }
    
	@Override
	public void onClick(View v) 
	{ 
		switch (v.getId())
		{						
		case R.id.AddContactListHeader:
			// The permission checked is READ_PHONE_STATE, whatever the variable is called. The
			// result is matched in onRequestPermissionsResult by permission name, not by the
			// request code 1.
			int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            }
            else
            {
                AddContactDialog dialog = new AddContactDialog(this);
                dialog.show();
                mDialogList.add(dialog);
            }
			break;
			
		case R.id.textViewX: //Clicked cancel search
			mSearchText="";
			EditText editText = (EditText) findViewById(R.id.editTextSearch);
			// Setting the text fires afterTextChanged, which already re-filters, so together with
			// the next line the list is queried twice.
			editText.setText("");
			filterContactsList();
			break;
			
		default:
			break;
		} 
		
		// Every click, including the ones handled above, is also passed on to MenuActivity.
		super.onClick(v);
	}
	
	@Override
	public void onItemClick(AdapterView<?> listView, View v, int position, long contactId)
	{		

		// Header rows arrive here as list items too. The add header is sent on to onClick, the
		// other headers are ignored, and any other row opens ManageContactDialog for its row id.
		if (R.id.AddContactListHeader == v.getId())
		{			
			onClick(v);
			return;
		}
		
		if ((R.id.contactItemListHeader == v.getId())
		   || (R.id.editTextSearch == v.getId()))
		{
			return;
		}
		
	
		
		Log.d(TAG, "starting manageCD");

		ManageContactDialog dialog = new ManageContactDialog(this, contactId);
		dialog.show();
		mDialogList.add(dialog);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> listView, View v, int position, long id)
	{
		Log.d(TAG, "onLongClick()    id = "+id+",      view.getID() = "+v.getId());
		
		boolean result = true;

		// A long press on a header is consumed and does nothing. On the search field it returns
		// false, so the event is not consumed. Any other row opens the one-button
		// ManageContactDialog.
		boolean isHeader = ( (R.id.AddContactListHeader == v.getId())
				|| (R.id.contactItemListHeader == v.getId()) );
				
		if (isHeader)
		{			
			return result;
		}
		
		if (R.id.editTextSearch == v.getId())
		{
			result = false;
		}
		else
		{
			Log.d(TAG, "starting dialog");			
			
			// Show dialog with one button
			ManageContactDialog dialog = new ManageContactDialog(this, id, true);
			dialog.show();
			mDialogList.add(dialog);	
		}
		
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Check which request we're responding to
		if (PICK_CONTACT_REQUEST == requestCode)
		{
			// A cancelled picker or missing data does nothing.
			if ((null != data) && (RESULT_OK == resultCode))
			{
				// Read name and numbers of the picked contact
				PhoneContacts contactsRead = PhoneContacts.getPhoneContacts(this);
				String name = contactsRead.getContactName(data);
				CharSequence[] phoneList = contactsRead.getContactNumbers(data);
				
				if ((null == phoneList) || (0 == phoneList.length))
				{
					// No number found: open the edit dialog with an empty number
					phoneList = new CharSequence[1];
					phoneList[0]="";
				}
				
				// An empty result was padded to one element above, so it falls into the
				// single-number branch with an empty number.
				if (phoneList.length > 1)
				{
					// There are two or more phone numbers, we wan't the user to pick 1 or add 
					// them to the list
					EditContactMultipleNumbers dialog = new EditContactMultipleNumbers(this, name, phoneList);
					dialog.show();
					mDialogList.add(dialog);
				}				
				else if (phoneList.length == 1)
				{
					// We have only one phone number pre Contact - pass it to Edit Dialog
					String number = (String) phoneList[0];
					
					EditContactDialog dialog = new EditContactDialog(this, name, number);
					dialog.show();
					mDialogList.add(dialog);
				}
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{		 
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.contactsmenu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// Unlike the header, this path opens the dialog without checking READ_PHONE_STATE.
			case R.id.menuContactsAdd:
			{
				AddContactDialog dialog = new AddContactDialog(this);
				dialog.show();
				mDialogList.add(dialog);
				return true;
			}
			case R.id.menuContactsDeleteAll:
			{
				showDeleteAllContactsDialog();
				return true;
			}
			default:
			{
				return super.onOptionsItemSelected(item);
			}
		}
	}
	
	/**
	 * Asks for confirmation first. The positive button removes the Calldorado whitelist profile
	 * for the active profile id cast to int, deletes the local rows of the current type, and then
	 * refreshes both the service and the list.
	 */
	private void showDeleteAllContactsDialog()
	{		
		DialogInterface.OnClickListener deleteAllClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Calldorado.deleteWhitelistProfile(ContactsActivity.this, (int)BlockerService.getActiveProfile(ContactsActivity.this).id);
				mDataBase.deleteAllContacts(mContactType);
				refreshContactsList();
			}
		};

		CustomAlert builder = new CustomAlert(this);
		
		builder.setTitle("Delete");
		builder.setIcon(R.drawable.ic_delete_item);
		builder.setMessage("Delete all contacts ?"); 
		builder.setPositiveButton("Delete", deleteAllClickListener);
		builder.setNegativeButton("Cancel", null);
		if (mContactType==0)
			builder.show(4);
		else
			builder.show(8);
        mDialogList.add(builder);
	}
	
	/**
	 * The UPDATE_BLOCK_LISTS extra makes BlockerService reload its lists, started as a foreground
	 * service from Android O on. The list on screen is then queried again.
	 */
	public void refreshContactsList()
	{
		// update block list in the service
		Intent contactsServiceIntent = new Intent(this,BlockerService.class);
		contactsServiceIntent.putExtra("UPDATE_BLOCK_LISTS", true);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        startForegroundService(contactsServiceIntent);
	    } else {
	        startService(contactsServiceIntent);
	    }
		
		// update list of contacts in the UI
		filterContactsList();
	}
}
