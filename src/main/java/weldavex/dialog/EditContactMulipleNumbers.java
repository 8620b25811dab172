/*
 * Shows a list dialog titled with a contact's name whose items are that contact's phone numbers;
 * picking one opens an EditContactDialog for that name and number and adds it to the activity's
 * mDialogList.
 */
package weldavex.dialog;

import android.content.DialogInterface;

import weldavex.activity.MenuActivity;

public class EditContactMulipleNumbers extends CustomAlert implements
		DialogInterface.OnClickListener {

	private MenuActivity mActivity = null;
	private String mContactName = null;
	private CharSequence[] mPhoneNumbers = null;

	public EditContactMulipleNumbers(MenuActivity activity, String contactName,
			CharSequence[] phoneNumbers) {
		super(activity);
		mActivity = activity;
		mContactName = contactName;
		mPhoneNumbers = phoneNumbers;
		setTitle(mContactName);
		setItems(mPhoneNumbers, this);
	}

	public void onClick(DialogInterface dialog, int item) {
		// The item index points into the same array given to setItems, and the cast needs every
		// element to be a String.
		String selectedPhoneNumber = (String) mPhoneNumbers[item];
		final EditContactDialog editContactDialog = new EditContactDialog(
				mActivity, mContactName, selectedPhoneNumber);
		editContactDialog.show();
		mActivity.mDialogList.add(editContactDialog);
	}
}
