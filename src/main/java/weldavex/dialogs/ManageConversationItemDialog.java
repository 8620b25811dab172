/*
 * Offers delete, call, lock toggle and copy for one blocked-item entry as a list alert. The
 * constructor reads the entry's lock flag and message from DataBase and builds the alert,
 * labelling the third item Lock or Unlock from that flag. onClick maps item positions to the four
 * actions. Deleting or toggling a lock refreshes the host list only when the host is a
 * ConversationActivity.
 */
package weldavex.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import weldavex.activities.ConversationActivity;
import weldavex.activities.MenuActivity;
import weldavex.common.CallContact;
import weldavex.common.DataBase;

/**
 * 	Manage conversation entries.
 * Locking an entry doesn't allow deletion until it has been unlocked.
 */

public class ManageConversationItemDialog extends CustomAlert
implements DialogInterface.OnClickListener
{
    private long mItemId;
    /**
     * 0 means unlocked, any other value locked. Read once in the constructor, so both the item
     * label and the delete check use the state at construction.
     */
    private int mLock;
    private String mContactName;
    private String mPhoneNumber;
    private String mMessage;
    private MenuActivity mActivity = null;

    public ManageConversationItemDialog(MenuActivity activity, long id, String contactName, String phoneNumber)
    {
        super(activity);
        mActivity = activity;
        mItemId = id;
        mContactName =  contactName;
        mPhoneNumber = phoneNumber;
        
        DataBase dataBase = new DataBase(mActivity);
        mLock = dataBase.getBlockedItemLock(mItemId);
        mMessage = dataBase.getBlockedItemMessage(mItemId);
        dataBase.close();

        // Show alert dialog.
        setTitle("Action");
        if(mLock == 0)
        	setItems(new CharSequence[] {"Delete", "Call " + mPhoneNumber, "Lock", "Copy to clipboard"}, this);
        else
        	setItems(new CharSequence[] {"Delete", "Call " + mPhoneNumber, "Unlock", "Copy to clipboard"}, this);
        createAlert();
    }

    
	public void onClick(DialogInterface dialog, int which) 
	{
	   // Positions follow the item order set in the constructor: Delete, Call, Lock/Unlock, Copy.
	   switch(which)
	   {
	   case 0:
		   // Delete
		   actionDeleteConversationItem();
		   break;
        
	   case 1:
		   // Call
		   actionCallContact();
		   break;
	    
	   case 2:
		   // (un)Lock
   			actionLockItem();
		   break;
			
	   case 3:
		   // Copy to clipboard
		   actionCopyToClipboard();
	   }
	}
	
	private void actionLockItem()
	{
		DataBase dataBase = new DataBase(mActivity);
		// Writes the inverse of the flag seen at construction: 0 becomes 1, any non-zero value
		// becomes 0.
		dataBase.setBlockedItemLock(mItemId, (mLock == 0) ? 1 : 0);  
		dataBase.close();
		
		if(mActivity instanceof ConversationActivity)
			((ConversationActivity)mActivity).refreshConversationList();
	}
	
	private void actionDeleteConversationItem()
	{
		// A locked entry is left in the database and a warning alert, tracked in mDialogList, is
		// shown instead.
		if(mLock == 0)
		{
			// Item not locked. Allow deletion.
 			DataBase dataBase = new DataBase(mActivity);
			dataBase.deleteBlockedItem(mItemId); 
			dataBase.close();
			
			if(mActivity instanceof ConversationActivity)
				((ConversationActivity)mActivity).refreshConversationList();
		}
		else
		{
			// Item locked. Show warning and NOT allow deletion.
			CustomAlert alert = new CustomAlert(mActivity);
			alert.setTitle("Warning");
			alert.setMessage("Can not delete locked item.\nNeed to unlock it first.");
			alert.setPositiveButton("Ok", null);
			alert.show();
			
			mActivity.mDialogList.add(alert);
		}
	}
	
	private void actionCallContact()
	{
		// Call contact
		CallContact dial = new CallContact(mActivity, mContactName, mPhoneNumber);
		dial.call();
	}
	
	private void actionCopyToClipboard()
	{
		// Extract all text belonging to this item.
		String text = mMessage;
		// With no stored message the phone number is copied, or "Private" when the number is null
		// or empty; for example a null message and "" number copies "Private".
		if(text == null)
			text = (mPhoneNumber != null && !"".equals(mPhoneNumber)) ? mPhoneNumber : "Private";
		
	    // Uses the android.text ClipboardManager, which accepts plain text through setText.
	    ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(
	            Context.CLIPBOARD_SERVICE); 
	    
	    clipboard.setText(text);
	}
}
