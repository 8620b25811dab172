/*
 * Presents a small untitled dialog with two ways to add a contact from a MenuActivity. The first
 * choice closes the dialog and opens an empty EditContactDialog, which is added to the activity's
 * mDialogList. The second choice, once READ_CONTACTS is granted, closes the dialog and launches
 * the phone's contact picker for a result with request code 1. Without the permission it only
 * requests it, also with code 1, and the dialog stays open, so the user must tap again after
 * granting.
 */
package weldavex.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import weldavex.activities.ContactsActivity;
import weldavex.activities.MenuActivity;
import weldavex.common.PhoneContacts;
import weldavex.phoneblocker.R;

public class AddContactDialog extends Dialog implements View.OnClickListener{
	private MenuActivity mActivity = null;
	
	public AddContactDialog(MenuActivity activity) {
		super(activity);
		mActivity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// getWindow() returns null for a dialog with no window, so the transparent background is
    	// set only when one exists.
    	if (getWindow() != null)
    		getWindow().setBackgroundDrawable(new ColorDrawable());
		
        // Include xml dialog layout.
        setContentView(R.layout.addcontactdialog);
        
        Button add = (Button)findViewById(R.id.buttonAddNewContact);
        // A ColorDrawable with no color set is transparent, which removes the default button
        // background.
        add.setBackgroundDrawable(new ColorDrawable());
        add.setOnClickListener(this);
        
        Button select = (Button)findViewById(R.id.buttonImportFromPhonebook);
        select.setBackgroundDrawable(new ColorDrawable());
        select.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.buttonAddNewContact:
				dismiss();
				EditContactDialog dlg = new EditContactDialog(mActivity, "", "");
				dlg.show();
				mActivity.mDialogList.add(dlg);
				break;
			case R.id.buttonImportFromPhonebook:
				// Check if we have permission to access contacts.
				String[] contactPermission = {Manifest.permission.READ_CONTACTS};
				if (ContextCompat.checkSelfPermission(mActivity,
						Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(mActivity, contactPermission, 1);
				}
				else {
					dismiss();
					PhoneContacts contacts = PhoneContacts.getPhoneContacts(mActivity);
					Intent intent = null;
					if (contacts != null)
						intent = contacts.getContactPickerIntent();
					if (mActivity instanceof ContactsActivity)
						((ContactsActivity)mActivity).mFinishActivity = false;
					// Any failure to start the picker is swallowed; the dialog is already
					// dismissed, so the user sees no message.
					try {
						mActivity.startActivityForResult(intent, 1);
					}
					catch (Exception e) {
						// Ignore
					}
				}
				break;
		}
	}

}
