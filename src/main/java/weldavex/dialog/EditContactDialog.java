package weldavex.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import weldavex.activity.BlockedActivity;
import weldavex.activity.ContactsActivity;
import weldavex.activity.MenuActivity;
import weldavex.common.DataBase;
import weldavex.phoneblocker.R;
import weldavex.service.BlockerService;

/**
 * Edit contact dialog
 */
public class EditContactDialog extends CustomDialog implements View.OnClickListener 
{	
	// UI
	private MenuActivity	mActivity = null;
	/**
	 * Position in this array is the stored match_type value, so reordering changes the meaning of
	 * saved contacts.
	 */
	public static  final CharSequence[] mMatchItems = {"Exactly same", "Starts with", "Ends with", "Includes"};
	private long mItemId = 0;
	// 0 = blacklist, 1 = whitelist
	private Integer mContactType = 0;
	private int mMatchType = 0;
	
	// Black list dialog items
	EditText mEditTextPhoneNumber = null;
	EditText mEditTextContactName = null;
	CheckBox mCheckBoxBlockSMS = null;
	CheckBox mCheckBoxBlockCALL = null;
	TextView mTextViewMatchCriteria = null;
	CheckBox mCheckBoxLogEnabled = null;
	CheckBox mCheckBoxAutoReplyCall = null;
	EditText mEditTextAutoReplyCall = null;
	CheckBox mCheckBoxAutoReplySMS = null;
	EditText mEditTextAutoReplySMS = null;

	/** 
	 * Edit contact dialog constructor
	 * @param activity context activity
	 * @param itemId database item id or 0 when creating a new contact
	 */
	public EditContactDialog(MenuActivity activity, long itemId) 
	{
		super(activity, android.R.style.Theme_NoTitleBar);
		
		// Store Activity reference.
		mActivity = activity;
		
		// Store database item id
		mItemId = itemId;
		
		// by default is blacklist, and should be set before call 'setContentView()'
		if (mActivity instanceof ContactsActivity)
		{
			// Editing from a contact list takes that list's type; from the blocked list the type
			// is read from the database by id.
			mContactType = ((ContactsActivity)mActivity).mContactType;			
		}
		else if (mActivity instanceof BlockedActivity)
		{
			mContactType = getContactType(itemId);						
		}
						
		// Initialize dialog
		if (mContactType.intValue() == 0)
		{
			setContentView(R.layout.editcontactdialog_blacklist);
			// Auto-reply widgets exist only in the blacklist layout; they stay null for whitelist
			// contacts and every later use is guarded by the type check.
			mCheckBoxAutoReplyCall = (CheckBox)findViewById(R.id.checkBoxAutoReplyCall);
			mCheckBoxAutoReplyCall.setOnClickListener(this);			 
			mEditTextAutoReplyCall = (EditText)findViewById(R.id.editTextAutoReplyCall);
			mCheckBoxAutoReplySMS = (CheckBox)findViewById(R.id.checkBoxAutoReplySMS);
			mCheckBoxAutoReplySMS.setOnClickListener(this);
			mEditTextAutoReplySMS = (EditText)findViewById(R.id.editTextAutoReplySMS);			
		}
		else
		{
			setContentView(R.layout.editcontactdialog_whitelist);
		}
		
		// Set soft input mode
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Initialize smaller items
		mEditTextPhoneNumber = (EditText)findViewById(R.id.editTextPhoneNumber);
		mEditTextContactName = (EditText)findViewById(R.id.editTextContactName);
		mTextViewMatchCriteria = (TextView)findViewById(R.id.TextViewMatchCriteria);
		mCheckBoxBlockSMS = (CheckBox)findViewById(R.id.checkBoxBlockSMS);
		mCheckBoxBlockCALL = (CheckBox)findViewById(R.id.checkBoxBlockCALL);
		mCheckBoxLogEnabled = (CheckBox)findViewById(R.id.checkBoxLogEnabled);
				
		// Save button
		Button buttonSave = (Button)findViewById(R.id.buttonSave);
		buttonSave.setOnClickListener(this);
		// Focus is requested again after loading, since setting the fields' text can move focus
		// into an edit box.
		buttonSave.requestFocus();

		// Cancel button
		Button buttonCancel = (Button)findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(this);

		// Match criteria layout
		findViewById(R.id.LayoutMatchCriteria).setOnClickListener(this);

		// Load contact data
		getContactDataFromDB();
		
		// Save button
		if (!buttonSave.isFocused())
		{
			buttonSave.requestFocus();
		}
		
		// Custom title
		initTitleLayout(R.drawable.ic_edit_contact, "Edit contact");
	}
	
	/**
	 * Called when BlackList/WhiteList tab is active
	 * @param name Contact Name
	 * @param number Phone number
	 */
	public EditContactDialog(MenuActivity activity, CharSequence name, CharSequence number)
	{
		super(activity, android.R.style.Theme_NoTitleBar);
		
		// Store reference for parent activity.
		mActivity = activity;
				
		// Set soft input mode
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// by default is blacklist, and should 
		// be set before call 'setContentView()'
		if (mActivity instanceof ContactsActivity)
		{
			mContactType = ((ContactsActivity)mActivity).mContactType;			
		}
		else if (mActivity instanceof BlockedActivity)
		{
			// Contacts added from the blocked list always go to the blacklist.
			mContactType = 0;						
		}

		// Initialize dialog using layout created from black or white list.
		if (mContactType.intValue() == 0)
		{
			setContentView(R.layout.editcontactdialog_blacklist);
			mCheckBoxAutoReplyCall = (CheckBox)findViewById(R.id.checkBoxAutoReplyCall);
			mCheckBoxAutoReplyCall.setOnClickListener(this);
			mEditTextAutoReplyCall = (EditText)findViewById(R.id.editTextAutoReplyCall);
			mCheckBoxAutoReplySMS = (CheckBox)findViewById(R.id.checkBoxAutoReplySMS);
			mCheckBoxAutoReplySMS.setOnClickListener(this);
			mEditTextAutoReplySMS = (EditText)findViewById(R.id.editTextAutoReplySMS);
		}
		else
		{
			setContentView(R.layout.editcontactdialog_whitelist);
		}
		
		// Initialize smaller items
		mEditTextPhoneNumber = (EditText)findViewById(R.id.editTextPhoneNumber);
		mEditTextContactName = (EditText)findViewById(R.id.editTextContactName);
		mTextViewMatchCriteria = (TextView)findViewById(R.id.TextViewMatchCriteria);
		// No database load in this constructor, so the label shows the default match type 0.
		mTextViewMatchCriteria.setText(mMatchItems[mMatchType]);
		mCheckBoxBlockSMS = (CheckBox)findViewById(R.id.checkBoxBlockSMS);
		mCheckBoxBlockCALL = (CheckBox)findViewById(R.id.checkBoxBlockCALL);
		mCheckBoxLogEnabled = (CheckBox)findViewById(R.id.checkBoxLogEnabled);
				
		Button buttonSave = (Button)findViewById(R.id.buttonSave);
		buttonSave.setOnClickListener(this);

		Button buttonCancel = (Button)findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(this);

		// Match criteria layout
		findViewById(R.id.LayoutMatchCriteria).setOnClickListener(this);

		// Set contact name parameter received from alert (passed trough constructor)
		mEditTextContactName.setText(name);

		// Set number value from alert(passed trough constructor)
		mEditTextPhoneNumber.setText(number);

		// Set block flags
		mCheckBoxBlockSMS.setChecked(true);
		mCheckBoxBlockCALL.setChecked(true);

		// Set log flag enabled
		mCheckBoxLogEnabled.setChecked(true);
		
		// Custom title
		initTitleLayout(R.drawable.ic_add_new, "Add contact");		
	}
		
	@Override
	public void onClick(View view) 
	{
		int id = view.getId();
		
		switch (id) 
		{
		case R.id.buttonSave:
			saveContactChanges();
			break;

		case R.id.buttonCancel:
			dismiss();
			break;

		case R.id.LayoutMatchCriteria:
			showMatchCriteriaDialog();
			break;
		
		case R.id.checkBoxAutoReplyCall:
			if (mCheckBoxAutoReplyCall.isChecked())
			{
				// Warns only when ticking, not unticking; the alert id lets the user silence this
				// warning permanently per reply kind.
				showCostMoneyAlert(CustomAlert.ID_AUTOREPLY_CALL);		
			}
						
			break;	
				
		case R.id.checkBoxAutoReplySMS:
			if (mCheckBoxAutoReplySMS.isChecked())
			{
				showCostMoneyAlert(CustomAlert.ID_AUTOREPLY_SMS);		
			}
						
			break;				
		
		default:
			break;			
		}
	}
	
    private void showCostMoneyAlert(int alertID)
    {
    	// Create alert     	
    	CustomAlert alert = new CustomAlert(mActivity);
    	alert.setTitle(getContext().getString(R.string.warning));
    	alert.setIcon(R.drawable.ic_cost_money);
    	alert.setMessage(getContext().getString(R.string.autoreply_cost_money));    	    	
    	// A null listener means OK just closes the alert; when the warning is suppressed show(int)
    	// does nothing.
    	alert.setPositiveButton("OK", null);
    	
    	// Show alert.
    	alert.show(alertID);

    	// Store alert instance for re-creation on change orientation.
    	mActivity.mDialogList.add(alert);
    }

    /**
     * Method stores or edits contact data into database (new or existing one)
     * 
     * @param phoneNumber contact's phone number
     * @param contactName contact's name
     * @param blockFlag BLOCK FLAGS: 1 = Calls, 2 = SMS
     * @return true when modification of database was finished with success
     */
	public boolean editContact(String phoneNumber, String contactName, int blockFlag)
	{			
		// Becomes false only when the number clashes with another contact, which keeps the dialog
		// open.
		boolean bEditFinished = true;
		
		// Get active profile
		long activeProfileID = BlockerService.getActiveProfile(getContext()).id;
		
		// EDIT contact
		DataBase db = new DataBase(mActivity);

		// New contact or existing one with same number, different ID
		// Cant't add contact that already exist in database.
		if (((mItemId != 0L) && (db.contactExists(phoneNumber, activeProfileID) == 0L)) ||
				(mItemId == db.contactExists(phoneNumber, activeProfileID)))
		{
			if (1 == mContactType.intValue())
			{
				// Whitelist entries store auto-reply disabled with the default message, because
				// their layout has no auto-reply fields.
				db.editContact(mItemId, phoneNumber, contactName, blockFlag, null, activeProfileID, mContactType, 
						0, mActivity.getString(R.string.AutoReplyMsg), 0, mActivity.getString(R.string.AutoReplyMsg), mMatchType,
						(mCheckBoxLogEnabled.isChecked() ? 1 : 0));
			}
			else
			{
				db.editContact(mItemId, phoneNumber, contactName, blockFlag, null, activeProfileID, mContactType, 
						(mCheckBoxAutoReplyCall.isChecked() ? 1 : 0), mEditTextAutoReplyCall.getText().toString(),
						(mCheckBoxAutoReplySMS.isChecked() ? 1 : 0), mEditTextAutoReplySMS.getText().toString(), mMatchType,
						(mCheckBoxLogEnabled.isChecked() ? 1 : 0));				
			}
			
			// Refresh UI lists.
			if (mActivity instanceof ContactsActivity)
			{
				((ContactsActivity)mActivity).refreshContactsList();
			}
			else if(mActivity instanceof BlockedActivity)
			{
				// The service is told to reload its block lists so the change takes effect for
				// incoming calls and SMS.
				Intent intent = new Intent(mActivity, BlockerService.class);
				intent.putExtra("UPDATE_BLOCK_LISTS", true);
				mActivity.startService(intent);
				
				((BlockedActivity)mActivity).refreshBlockedList();
			}
		}
		else
		{
			// Create alert     	
			CustomAlert alert = new CustomAlert(mActivity);
			alert.setTitle(getContext().getString(R.string.warning));
    		alert.setMessage("Contact with same phone number already exists in the blacklist or the whitelist !");
    		alert.setPositiveButton("OK", null);
    	
			// Show alert.
    		alert.show();
    	
    		// Store alert instance for re-creation on change orientation.
    		mActivity.mDialogList.add(alert);
			
			bEditFinished = false;
		}
		
		// Close database	
		db.close();
		
		return bEditFinished;
	}
		
	private int getContactType(long contactId)
	{
		// Any failure to read the type falls back to 0, which opens the blacklist layout.
		int contactType = 0;
		
		try
		{
			DataBase db = new DataBase(mActivity);
			
			contactType = db.findContactTypeById(contactId);
			
			db.close();
		}
		catch (Exception e) 
		{
		}
		
		return contactType;
	}
					
	private void getContactDataFromDB()
	{
		DataBase db = new DataBase(mActivity);

		SQLiteDatabase sql = db.getWritableDatabase();

		String[] columns = {"name", 
							"phone", 
							"bflag", 
							"_type",
							"reply_call_enabled",
							"reply_call_txt",
							"reply_sms_enabled",
							"reply_sms_txt",
							"match_type",
							"enable_log"};

		// With id 0 no row matches, which is what sends a new contact down the empty-form branch.
		String selection = "_id = '" + mItemId + "'";

		Cursor cursor = sql.query("contact", columns, selection, null, null, null, null);

		// On an empty cursor the return value is ignored; the count check below decides which
		// branch runs.
		cursor.moveToFirst();

		// No entry found for EDIT contact (adding new contact)
		if (cursor.getCount() == 0) 
		{
			mEditTextContactName.setText("");
			mEditTextPhoneNumber.setText("");
			mCheckBoxBlockSMS.setChecked(true);
			mCheckBoxBlockCALL.setChecked(true);
			mCheckBoxLogEnabled.setChecked(true);			
		}
		// Entry found for selected contact
		else 
		{	
			mEditTextContactName.setText(cursor.getString(cursor.getColumnIndex("name")));
			mEditTextPhoneNumber.setText(cursor.getString(cursor.getColumnIndex("phone")));

			// Block SMS
			int blockFlag = cursor.getInt(cursor.getColumnIndex("bflag"));
			// Stored bflag bits: 1 blocks calls, 2 blocks SMS, matching the values
			// saveContactChanges writes.
			if ((blockFlag & 2) == 0)
			{
				mCheckBoxBlockSMS.setChecked(false);
			}
			else
			{
				mCheckBoxBlockSMS.setChecked(true);
			}
			// Block CALL
			if ((blockFlag & 1) == 0)
			{
				mCheckBoxBlockCALL.setChecked(false);
			}
			else
			{
				mCheckBoxBlockCALL.setChecked(true);
			}

			if (mContactType.intValue() == 0)
			{
				// Reply call automatically
				mCheckBoxAutoReplyCall.setChecked(cursor.getInt(cursor.getColumnIndex("reply_call_enabled")) > 0);
				mEditTextAutoReplyCall.setText(cursor.getString(cursor.getColumnIndex("reply_call_txt")));
				
				// Reply SMS automatically
				mCheckBoxAutoReplySMS.setChecked(cursor.getInt(cursor.getColumnIndex("reply_sms_enabled")) > 0);
				mEditTextAutoReplySMS.setText(cursor.getString(cursor.getColumnIndex("reply_sms_txt")));
			}
			
			// Match criteria
			mMatchType = cursor.getInt(cursor.getColumnIndex("match_type"));
			// Indexes mMatchItems directly, so a stored match_type outside 0..3 throws.
			mTextViewMatchCriteria.setText(mMatchItems[mMatchType]);

			// Enable logging
			mCheckBoxLogEnabled.setChecked(cursor.getInt(cursor.getColumnIndex("enable_log")) > 0);
		}

		// Close the cursor and database
		cursor.close();

		sql.close();
		db.close();        
    }
		
	private void showMatchCriteriaDialog() 
	{
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int item) 
            {
            	mMatchType = item;            	
            	mTextViewMatchCriteria.setText(mMatchItems[mMatchType]);
            }
        };
                
        // Create alert     	
    	CustomAlert alert = new CustomAlert(mActivity);
    	alert.setTitle("Match criteria");
    	alert.setItems(mMatchItems, dialogOnClickListener);

    	// Show alert.    	
    	alert.show();
    	
    	// Store alert instance for re-creation on change orientation.
    	mActivity.mDialogList.add(alert);    																	 		
	}
		
	private void saveContactChanges()
	{
		String phoneNumber = mEditTextPhoneNumber.getText().toString();
		String contactName = mEditTextContactName.getText().toString();
		int blockFlag = 0;

		// An empty number keeps the dialog open with a warning; nothing is written.
		if (phoneNumber.equals("")) 
		{
			// Create alert     	
			CustomAlert alert = new CustomAlert(mActivity);
        	alert.setTitle(getContext().getString(R.string.warning));
    		alert.setMessage("Please enter contact number!");
    		alert.setPositiveButton("OK", null);
    	
			// Show alert.
    		alert.show();
    	
    		// Store alert instance for re-creation on change orientation.
    		mActivity.mDialogList.add(alert);

		}
		else 
		{
			if (contactName.equals("")) 
			{
				// A blank name is stored as "Unknown".
				contactName = "Unknown";
			}

			// Set block FLAG
			if (mCheckBoxBlockCALL.isChecked()) 
			{
				blockFlag = 1;
			}

			if (mCheckBoxBlockSMS.isChecked()) 
			{
				blockFlag |= 2;
			}

			// Finally edit contact
			if (true == editContact(phoneNumber, contactName, blockFlag))
			{
				// The dialog closes only after a successful write, so on a duplicate number the
				// user can correct it.
				dismiss();						
			}
		}
	}
	
	private void showConfirmSaveCancel()
	{
        DialogInterface.OnClickListener saveDialogOnClickListener = new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
            	saveContactChanges();
            }
        };

        DialogInterface.OnClickListener cancelDialogOnClickListener = new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {                         	
            	dismiss();		// EditContact dialog dismiss
            }
        };

    	// Get resources for confirmation dialog
    	String title = getContext().getString(R.string.warning);
    	String message = getContext().getString(R.string.save_changes);

		// Create alert     	
    	CustomAlert alert = new CustomAlert(getContext());
    	alert.setTitle(title);
    	alert.setMessage(message);
		alert.setPositiveButton("Save", saveDialogOnClickListener);
		alert.setNegativeButton("Cancel", cancelDialogOnClickListener);
		// Not cancelable, so the user must choose Save or Cancel instead of backing out of the
		// prompt.
		alert.setCancelable(false);

    	// Show alert.
    	alert.show();
    	
    	// Store alert instance for re-creation on change orientation.
    	mActivity.mDialogList.add(alert);
	}
	
	/* Called when the user presses a device key */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	boolean rval = false;
    	
    	// When Android version lower than 2.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR)
        {
    	    // Detect back key pressed and consume it
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
            {
            	onBackPressed();

            	rval = true;
            }
            else
            {
            	// Handle key down in action listeners
            	rval = super.onKeyDown(keyCode, event);
            }
        }
        else
        {
        	// Default key handling
            rval = super.onKeyDown(keyCode, event);
        }

        return rval;    	
    }
    
	@Override
	public void onBackPressed()
	{
		// Back never closes directly; it always asks whether to save, and Cancel there dismisses
		// this dialog.
		showConfirmSaveCancel();
	}
}
