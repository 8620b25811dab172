/*
 * Offers the actions for one blocked item in a conversation: delete, call, lock or unlock, and
 * copy to the clipboard. The constructor reads the item's lock flag and message from the database,
 * labels the third entry to suit the lock state, and builds the alert, so a caller only needs to
 * show it. Later actions rely on that snapshot of mLock and mMessage.
 */
package weldavex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import weldavex.activity.ConversationActivity;
import weldavex.activity.MenuActivity;
import weldavex.common.CallContact;
import weldavex.common.DataBase;

public class ManageConversationItemDialog extends CustomAlert implements
		android.content.DialogInterface.OnClickListener {
	private MenuActivity mActivity = null;
	private String mContactName = null;
	private String mPhoneNumber = null;
	private long mItemId = 0;
	private String mMessage = null;
	/**
	 * Lock flag as read at construction, where 0 means unlocked and any other value means locked.
	 * It is not re-read after a toggle.
	 */
	int mLock = 0;

	public ManageConversationItemDialog(MenuActivity activity, long itemId, String contactName, 
			String phoneNumber) {
		super(activity);
		this.mActivity = activity;
		this.mItemId = itemId;		
		this.mContactName = contactName;
		this.mPhoneNumber = phoneNumber;
		CharSequence[] items = null;
		
		DataBase db = new DataBase(this.mActivity);
		this.mLock = db.getBlockedItemLock(mItemId);
		this.mMessage = db.getBlockedItemMessage(mItemId);
		db.close();
		
		setTitle("Action");
		if(this.mLock == 0) {
			items  = new CharSequence[] {"Delete", "Call "+ phoneNumber,
					"Lock", "Copy to clipboard"};
			setItems(items, this);
		} else {
			items = new CharSequence[] {"Delete", "Call "+phoneNumber,
					"Unlock", "Copy to clipboard"};
			setItems(items, this);
		}		
		// The alert is built here in the constructor, so callers only call show().
		createAlert();
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		switch (item) {
		case 0:
			actionDeleteConversationItem();
			break;
		case 1:
			actionCallContact();
			break;
		case 2:
			actionLockItem();
			break;
		case 3:
			actionCopyToClipboard();
			break;
		default:
			break;
		}
	}

	/**
	 * Writes 1 when the snapshot is 0 and writes 0 for any other value, so a stored 1 becomes 0.
	 * The list refreshes only when the host is a ConversationActivity.
	 */
	private void actionLockItem() {
		DataBase db = new DataBase(this.mActivity);
		db.setBlockedItemLock(this.mItemId, ((this.mLock == 0) ? 1 : 0));
		db.close();
		
		if(this.mActivity instanceof ConversationActivity)
			((ConversationActivity)this.mActivity).refreshConversationList();
	}
	
	private void actionDeleteConversationItem() {
		// A locked item is never deleted here. The warning tells the user to unlock it first and
		// is tracked in mDialogList.
		if(mLock == 0) {
			DataBase db = new DataBase(this.mActivity);
			db.deleteBlockedItem(this.mItemId);
			db.close();                	                  
			if(this.mActivity instanceof ConversationActivity)
				((ConversationActivity)this.mActivity).refreshConversationList();
		} else {
			CustomAlert alert = new CustomAlert(this.mActivity);								
			alert.setTitle("Warning");
			alert.setMessage("Can not delete locked item.\nNeed to unlock it first.");
			alert.setPositiveButton("Ok", null);
			alert.show();
			this.mActivity.mDialogList.add(alert);
		}
	}
	
	/**
	 * Calls using the name and number the caller passed in, with no database lookup.
	 */
	private void actionCallContact() {
		CallContact callContact = new CallContact(this.mActivity, this.mContactName,
				this.mPhoneNumber);
		callContact.call();
	}
	
	private void actionCopyToClipboard() {
		String toastMessage = "Private";
				
		// The copied text falls back in order: the stored message, then a non-empty phone number,
		// then the literal "Private". For example, a null message with the number "" copies
		// "Private".
		if(this.mMessage != null)
			toastMessage = this.mMessage;
		else if(this.mPhoneNumber != null && !"".equals(this.mPhoneNumber))
			toastMessage = this.mPhoneNumber;
		
		ClipboardManager clipboard = (ClipboardManager) this.mActivity.getSystemService(
				Context.CLIPBOARD_SERVICE);
		
		clipboard.setText(toastMessage);
	}
}
