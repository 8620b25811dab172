/*
 * Presents the actions for one stored contact (edit, delete, call) either as a list alert on long
 * press or as a title-less dialog with three buttons. The constructor loads the contact's name,
 * phone and type from DataBase by row id into fields that the action methods read later. The
 * alert's item callback and the buttons' click callback both dispatch to the same private action
 * methods. show() decides which of the two windows appears, and every alert opened along the way
 * is registered in the activity's mDialogList. Deleting or moving a contact also updates
 * Calldorado's block or allow lists, then asks the hosting ContactsActivity to refresh.
 */
package weldavex.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calldorado.Calldorado;

import weldavex.activities.ContactsActivity;
import weldavex.activities.ConversationActivity;
import weldavex.activities.MenuActivity;
import weldavex.common.CallContact;
import weldavex.common.DataBase;
import weldavex.phoneblocker.R;

public class ManageContactDialog extends Dialog
implements DialogInterface.OnClickListener, android.view.View.OnClickListener
{
	private static final String TAG = "ManageContactDialog"; 

	/**
	 * Contact type read from the database; actionDeleteContact takes the blacklist removal path
	 * when it is 0 and the whitelist path for any other value.
	 */
	private int type;
    private long mItemId;
    private String mContactName;
    private String mContactPhone;
    /**
     * Set only in long-press mode; show() checks it for null to choose between this alert and the
     * dialog's own window.
     */
    private CustomAlert mAlertDialog = null;
    private MenuActivity mActivity = null;
    
    /**
     * With bLongPress true a CustomAlert with items is built; with false the managelistitem layout
     * is inflated into this dialog. The database is closed before any UI is built, so the fields
     * hold the values read at construction.
     */
    public ManageContactDialog(MenuActivity activity, long id, boolean bLongPress)
    {
        super(activity);
        
        Log.d(TAG, "constructor() 2     id  = " + id + ",        bLongPress = " + bLongPress);
        
        mActivity = activity;
        mItemId = id;
        DataBase dataBase = new DataBase(mActivity);
        
        // Fetch Contact's details;
        mContactName = dataBase.findContactNameById(mItemId);
        mContactPhone = dataBase.findPhoneNumberById(mItemId);
        type = dataBase.findContactTypeById(mItemId);
        
        Log.d(TAG, "mContactName = " + mContactName + ",      mContactPhone = " + mContactPhone); 
        
        dataBase.close();
        
        if(bLongPress)
        {
	        // Show alert dialog containing selectable items over contact/phone number.
	    	CustomAlert alert = new CustomAlert(getContext());
	    	
	    	alert.setTitle(mContactName);
	    	
			// mActivity is cast to ContactsActivity, so the host must be that subclass or a
			// ClassCastException is thrown here.
			if(((ContactsActivity) mActivity).mContactType == 0)// WhiteList
			{
				Log.d(TAG, "whiteList alerDialog");
		    	// Item order fixes the positions handled in onClick(DialogInterface, int): 0 is
		    	// Edit, 1 is Delete, 2 is Call.
		    	alert.setItems(new CharSequence[] {"Edit", "Delete", "Call " + mContactPhone}, this);
			}
			else 
			{
		    	alert.setItems(new CharSequence[] {"Edit", "Delete", "Call " + mContactPhone}, this);
			}

	    	// createAlert only builds the alert; it appears when show() is called.
	    	mAlertDialog = alert.createAlert();
        }
        else
        {
        	// Show dialog containing selectable action areas
        	
        	// Set layout
	    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
	    	// A plain ColorDrawable replaces the default dialog background; getWindow() is checked
	    	// for null first.
	    	if(null != getWindow())
	    		getWindow().setBackgroundDrawable(new ColorDrawable());

	    	// The findViewById calls below require this layout to contain textViewTitle and the
	    	// three button ids.
	    	this.setContentView(R.layout.managelistitem);

	        // Set name of selected contact/phone number.
	    	TextView titleTextView = (TextView) findViewById(R.id.textViewTitle);
	    	titleTextView.setText(mContactName);
	    	
	    	
	        // Set action button 'Edit'
	    	Button editButton = (Button) findViewById(R.id.buttonEditContact);
	    	editButton.setBackgroundDrawable(new ColorDrawable());
	    	editButton.setOnClickListener(this);

	        // Set action button 'Delete'
	    	Button deleteButton = (Button) findViewById(R.id.buttonDelete);
			deleteButton.setBackgroundDrawable(new ColorDrawable());
			deleteButton.setOnClickListener(this);

	        // Set action button 'Call'
			Button callButton = (Button) findViewById(R.id.buttonCallContact);
			callButton.setBackgroundDrawable(new ColorDrawable());
			callButton.setOnClickListener(this);
        }
    }
    
    /**
     * Delegates to button-layout mode; mActivity is already set by the delegated constructor when
     * the DataBase below is created.
     */
    public ManageContactDialog(MenuActivity activity, long id)
    {
    	this(activity, id, false);

    	Log.d(TAG, "constructor() 1");
    	
        mItemId = id;
        DataBase dataBase = new DataBase(mActivity);
        
        // Fetch Contact's details;
        mContactPhone = dataBase.findPhoneNumberById(mItemId);
        type  = dataBase.findContactTypeById(mItemId);
        dataBase.close();

    }

    /**
     * In long-press mode the prebuilt alert is shown and tracked in mDialogList in place of this
     * dialog; otherwise the button layout is shown.
     */
    public void show()
    {
    	if(mAlertDialog != null)
	   	{
			mAlertDialog.show();
			mActivity.mDialogList.add(mAlertDialog);
	    }
    	else
    	{
    		super.show();
    	}
    }
    
	/**
	 * which is the position of the tapped alert item, matching the order set in the constructor.
	 */
	public void onClick(DialogInterface dialog, int which) {

		Log.d(TAG, "onClick   item = " + which);
		
		   switch(which)
		   {
		   case 0:
			   // Edit contact
			   actionEditContact();
			   break;
        
		   case 1:
			   // Delete contact
			   actionDeleteContact();
			   break;
			   
		   case 2:
			   // Call contact
			   actionCallContact();
			   break;
			   
		   case 3:
			   // Move to other list
			   Log.d(TAG, "clicked move to other list type");
			   actionToggleList();
			   break;
		   }  
	}
	
	public void onClick(View v) 
	{		
		// The dialog is dismissed before any action runs, so it is already gone when the edit
		// dialog, confirmation or call starts.
		ManageContactDialog.this.dismiss();
	
		Log.d(TAG, "onClick() 2    view.getId() = " + v.getId());

		switch(v.getId())
		{
		case R.id.buttonEditContact:
			Log.d(TAG, "click buttonEditContact");
			actionEditContact();
			break;
			
		case R.id.buttonDelete:
			Log.d(TAG, "click buttonDelete");
			actionDeleteContact();
			break;

		case R.id.buttonCallContact:
			actionCallContact();
			break;
		}
	}
	
	private void actionEditContact()
	{
		EditContactDialog editContactDialog = new EditContactDialog(mActivity, mItemId);
		editContactDialog.show();
		
		mActivity.mDialogList.add(editContactDialog);
	}
	
	/**
	 * The active profile id is read and the row deleted before the handle is closed. The matching
	 * Calldorado entry is then removed using the row id and profile id narrowed to int.
	 */
	private void actionDeleteContact()
	{
		DataBase dataBase = new DataBase(mActivity);
		int profileID = (int)dataBase.getActiveProfileID();

		dataBase.deleteContact(mItemId);
		dataBase.close();
		
		// Both elements 0 and 1 of this array are read on the whitelist path, so it needs at least
		// two entries there.
		String[] phoneNumbers = Calldorado.getSplitNumber(mActivity, mContactPhone);
		
		
		if(type == 0)
		{
			Calldorado.deleteBlacklistEntryStartingWith(mActivity,
					phoneNumbers[0],
					mContactName,//displayName,
					profileID,//profileID
					(int)mItemId
					);
		}
		else
		{
			Calldorado.deleteWhitelistEntryIfPresent(
					mActivity, phoneNumbers[1], phoneNumbers[0],
					true, profileID, (int) mItemId);
		}
		
		((ContactsActivity) mActivity).refreshContactsList();
	}
	
	private void actionOpenConversation()
	{
		// Goto history for this contact.
		Intent intent = new Intent(mActivity, ConversationActivity.class);

		intent.putExtra("CONTACT_NAME", mContactName);
		intent.putExtra("PHONE_NUMBER", mContactPhone);
		mActivity.startMenuActivity(intent);
	}
	
	private void actionCallContact()
	{
		// Call contact
		CallContact dial = new CallContact(mActivity, mItemId);

		dial.call();
	}
	
	/**
	 * Runs only from the positive button of the confirmation built in actionToggleList, then
	 * reloads the host's list.
	 */
	private void toggleContactType()
	{
		Log.d(TAG, "toggleContactType");
		
 		DataBase dataBase = new DataBase(mActivity);
		dataBase.toggleContactType(mItemId); 
		dataBase.close();
		
    	((ContactsActivity) mActivity).refreshContactsList();
	}
	
	private void actionToggleList()
	{
		Log.d(TAG, "actionToggleList()");
		
		DialogInterface.OnClickListener doItListener = new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				ManageContactDialog.this.toggleContactType();       			
			}
		};

		CustomAlert dialog = new CustomAlert(mActivity);
		dialog.setTitle("Move contact");
		   // The prompt text follows the activity's mContactType: 0 asks to move to whitelist, any
		   // other value to blacklist.
		   if (((ContactsActivity) mActivity).mContactType == 0) {
			dialog.setMessage("Move to whitelist ?");
		   }
		   else
		   {
			dialog.setMessage("Move to blacklist ?");
		   }
		dialog.setPositiveButton("Move", doItListener);
		// A null listener makes Cancel just close the alert without toggling.
		dialog.setNegativeButton("Cancel", null);
		dialog.show();
		
		mActivity.mDialogList.add(dialog);
	}
}
