/*
 * Lists one contact's phone numbers under the contact's name, and opens an add-contact dialog
 * prefilled with the tapped number.
 */
package weldavex.dialogs;

import android.content.DialogInterface;

import weldavex.activities.MenuActivity;

public class EditContactMultipleNumbers extends CustomAlert implements DialogInterface.OnClickListener{
    private MenuActivity mActivity;
    private String mContactName;
    private CharSequence[] mPhoneNumbers;

    public EditContactMultipleNumbers(MenuActivity activity, String contactName, CharSequence[] phoneNumbers) {
        super(activity);
        mActivity = activity;
        mContactName = contactName;
        mPhoneNumbers = phoneNumbers;
        setTitle(mContactName);
        setItems(mPhoneNumbers, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The items must be Strings, or this cast fails. `which` is the index of the tapped
        // number.
        String phoneNumber = (String)mPhoneNumbers[which];
        EditContactDialog mContactEdit = new EditContactDialog(mActivity, mContactName, phoneNumber);
        mContactEdit.show();
        mActivity.mDialogList.add(mContactEdit);
    }

}
