/*
 * Shows the actions for one stored contact, either as a list alert after a long press or as a
 * borderless button dialog otherwise. The constructor loads the contact's name and phone once by
 * id, and every action then works from those fields and mItemId. Both click handlers send the user
 * to the same private action methods, but only the list form offers moving the contact to the
 * other list. Follow-up dialogs are added to the host's mDialogList, and actions that change data
 * ask ContactsActivity to refresh its list, so the host must be a ContactsActivity.
 */
package weldavex.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import weldavex.activity.ContactsActivity;
import weldavex.activity.ConversationActivity;
import weldavex.activity.MenuActivity;
import weldavex.common.CallContact;
import weldavex.common.DataBase;
import weldavex.phoneblocker.R;

public class ManageContactDialog extends Dialog implements android.content.DialogInterface.OnClickListener, android.view.View.OnClickListener {

	private MenuActivity mActivity = null;
	private long mItemId = 0;
	private String mContactName = null;
	private String mContactPhone = null;
	/**
	 * Set only in long-press mode; show() checks it to decide whether the alert or this Dialog
	 * itself appears.
	 */
	private CustomAlert mAlertDialog = null;

	public ManageContactDialog(MenuActivity contactsActivity, long itemId, boolean longPress) {
		super(contactsActivity);
		this.mActivity = contactsActivity;
		this.mItemId = itemId;

		// Name and phone are read once here, so later edits to the contact are not seen by this
		// dialog instance.
		DataBase db = new DataBase(this.mActivity);
		this.mContactName = db.findContactNameById(this.mItemId);
		this.mContactPhone = db.findPhoneNumberById(this.mItemId);
		db.close();

		if(longPress) {
			CustomAlert alert = new CustomAlert(getContext());

			CharSequence[] manageContactsItems = null;

			alert.setTitle(this.mContactName);
			// The cast requires the host to be a ContactsActivity. Type 0 offers a move to the
			// whitelist and any other value a move to the blacklist, and the item order must stay
			// aligned with the cases in onClick(DialogInterface, int).
			if(((ContactsActivity)this.mActivity).mContactType == 0) {				
				manageContactsItems = new CharSequence[] {"Edit", "Delete", "Call " + this.mContactPhone, 
						"Send message", "Move to whitelist"};
				alert.setItems(manageContactsItems, this);
			} 
			else {				
				manageContactsItems = new CharSequence[] {"Edit", "Delete", "Call " + this.mContactPhone, 
						"Send message", "Move to blacklist"};
				alert.setItems(manageContactsItems, this);
			}

			// This branch gives the Dialog superclass no content view; the built alert is what
			// show() displays instead.
			this.mAlertDialog = alert.createAlert();

		} else {
			// no titlebar
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			// A default ColorDrawable is transparent, so the window and button backgrounds show
			// only what the layout itself draws.
			getWindow().setBackgroundDrawable(new ColorDrawable());
			setContentView(R.layout.managelistitem);

			TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
			textViewTitle.setText(this.mContactName);

			Button buttonEditContact = (Button) findViewById(R.id.buttonEditContact);
			buttonEditContact.setBackgroundDrawable(new ColorDrawable());
			buttonEditContact.setOnClickListener(this);

			Button buttonDelete = (Button) findViewById(R.id.buttonDelete);
			buttonDelete.setBackgroundDrawable(new ColorDrawable());
			buttonDelete.setOnClickListener(this);

			Button buttonSendMessageContact = (Button) findViewById(R.id.buttonSendMessageContact);
			buttonSendMessageContact.setBackgroundDrawable(new ColorDrawable());
			buttonSendMessageContact.setOnClickListener(this);

			Button buttonCallContact = (Button) findViewById(R.id.buttonCallContact);
			buttonCallContact.setBackgroundDrawable(new ColorDrawable());
			buttonCallContact.setOnClickListener(this);
		}
	}

	public ManageContactDialog(MenuActivity contactsActivity, long itemId) {
		this(contactsActivity, itemId, false);
	}


	@Override 
	public void show() {		
		// In long-press mode the alert is shown and registered in mDialogList in place of this
		// dialog; in button mode the dialog shows itself and is not added to that list here.
		if(this.mAlertDialog != null) {
			this.mAlertDialog.show();
			this.mActivity.mDialogList.add(this.mAlertDialog);
		} else {
			super.show();
		}
	}


	// for long press dialog
	public void onClick(DialogInterface dialog, int item) {	
		// The item index is the position in the array built by the constructor; for example, 2 is
		// the "Call ..." entry and 4 the move entry.
		switch(item) {		
		case 0:
			this.actionEditContact();			
			break;
		case 1:
			actionDeleteContact();			
			break;		
		case 2:
			actionCallContact();			
			break;
		case 3:
			actionOpenConversation();
			break;
		case 4:
			actionToggleList();
			break;
		default:
			break;
		}
	}

	// for button layout dialog
	public void onClick(View v) {
		// The button dialog closes before the action runs, so whatever the action opens is not
		// stacked over it.
		dismiss();
		switch(v.getId()) {
		case R.id.buttonEditContact:
			actionEditContact();
			break;
		case R.id.buttonDelete:
			actionDeleteContact();
			break;
		case R.id.buttonSendMessageContact:
			actionOpenConversation();
			break;
		case R.id.buttonCallContact:
			actionCallContact();
			break;
		default:
			break;					
		} 
	}

	private void actionEditContact() {
		// The edit dialog gets the host and the contact id, and it is registered in mDialogList
		// after it is shown.
		EditContactDialog editContactDialog = new EditContactDialog(this.mActivity, this.mItemId);
		editContactDialog.show();
		this.mActivity.mDialogList.add(editContactDialog);
	}

	//DELETE
	private void actionDeleteContact() {
		// The row is removed without a confirmation step, and the host list is then refreshed so
		// the contact disappears from view.
		DataBase db = new DataBase(this.mActivity);		
		db.deleteContact(this.mItemId);
		db.close();        	
		//refresh view
		((ContactsActivity)this.mActivity).refreshContactsList();         
	}

	//new Conversation
	private void actionOpenConversation() {
		//send message
		Intent i = new Intent(this.mActivity, ConversationActivity.class);
		// ConversationActivity receives the name and number captured when this dialog was built,
		// not a fresh database read.
		i.putExtra("CONTACT_NAME", this.mContactName);
		i.putExtra("PHONE_NUMBER", this.mContactPhone);						
		this.mActivity.startMenuActivity(i);
	}

	//call	
	private void actionCallContact() {
		// CallContact is given the contact id rather than the cached phone number.
		CallContact callContact = new CallContact(this.mActivity, this.mItemId);
		callContact.call();
	}


	/**
	 * Runs only from the confirmation alert's Move button. It flips the stored type and then
	 * refreshes the host list so the contact leaves the current view.
	 */
	private void toggleContactType() {
		DataBase db = new DataBase(this.mActivity);		
		db.toggleContactType(this.mItemId);
		db.close();                	                
		((ContactsActivity)this.mActivity).refreshContactsList();         
	}    

	//Move contact
	private void actionToggleList() {
		// The switch happens only when the user presses Move; Cancel has a null listener and just
		// closes the alert.
		DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int which) {
				ManageContactDialog.this.toggleContactType();
			}
		};

		CustomAlert alert = new CustomAlert(this.mActivity);						
		alert.setTitle("Move contact");
		// The message picks its target list with the same mContactType test as the long-press
		// menu, so the two wordings match.
		if(((ContactsActivity)this.mActivity).mContactType == 0) {
			alert.setMessage("Move to whitelist ?");
		} else {
			alert.setMessage("Move to blacklist ?");
		}
		alert.setPositiveButton("Move", dialogOnClickListener);
		alert.setNegativeButton("Cancel", null);			
		alert.show();		
		this.mActivity.mDialogList.add(alert);

	}

}
