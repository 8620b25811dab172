/*
 * Shows a MenuActivity dialog with four ways to add a contact. Each button dismisses this dialog
 * first and then either launches the contact picker obtained from PhoneContacts, or opens an edit
 * or import dialog that is added to the activity's mDialogList.
 */
package weldavex.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import weldavex.activity.ContactsActivity;
import weldavex.activity.MenuActivity;
import weldavex.common.PhoneContacts;
import weldavex.phoneblocker.R;

public class AddContactDialog extends Dialog implements OnClickListener
{
	/**
	 * The host activity starts the picker, receives its result and holds the list of open dialogs.
	 */
	private MenuActivity mActivity = null;

	public AddContactDialog( MenuActivity activity)
	{
		super(activity);
		mActivity = activity;

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// An empty ColorDrawable gives a transparent window and button backgrounds.
		getWindow().setBackgroundDrawable(new ColorDrawable());

		setContentView(R.layout.addcontactdialog);	

		Button button = (Button)findViewById(R.id.buttonAddNewContact);	
		button.setBackgroundDrawable(new ColorDrawable());
		button.setOnClickListener(this);

		button = (Button)findViewById(R.id.buttonImportFromMessages);
		button.setBackgroundDrawable(new ColorDrawable());
		button.setOnClickListener(this);

		button = (Button)findViewById(R.id.buttonImportFromCalls);
		button.setBackgroundDrawable(new ColorDrawable());
		button.setOnClickListener(this);

		button = (Button)findViewById(R.id.buttonImportFromPhonebook);
		button.setBackgroundDrawable(new ColorDrawable());
		button.setOnClickListener(this);
	}


	@Override
	public void onClick(View view)
	{
		final int id = view.getId();

		switch(id)
		{
			case R.id.buttonImportFromPhonebook:
			{
				dismiss();
				PhoneContacts contacts  = PhoneContacts.getPhoneContacts(mActivity);
		

				final Intent contactPickerIntent = contacts.getContactPickerIntent();

				// Only a ContactsActivity host has its mFinishActivty flag cleared before the
				// picker opens.
				if( mActivity instanceof ContactsActivity)
				{
					((ContactsActivity)mActivity).mFinishActivty = false;
				}

				try
				{
					// Request code 1 returns the picked contact to the host's onActivityResult; if
					// the launch throws, for example when no app handles the intent, nothing
					// happens.
					mActivity.startActivityForResult( contactPickerIntent, 1);
				}
				catch(Exception ex)
				{
					// ignored
				}
			}
			break;

			case R.id.buttonAddNewContact:
			{
				dismiss();
				// Empty strings open the edit dialog with blank fields for a new contact.
				EditContactDialog dialog = new EditContactDialog(mActivity, "", "");
				dialog.show();
				mActivity.mDialogList.add(dialog);
			}
				break;

			case R.id.buttonImportFromCalls:
			{
				dismiss();
				// 2 is passed for the calls button and 3 for the messages button.
				ImportContactsDialog dialog = new ImportContactsDialog(mActivity, 2);
				dialog.show();
				mActivity.mDialogList.add(dialog);
			}
			break;
			case R.id.buttonImportFromMessages:
			{
				dismiss();
				ImportContactsDialog dialog = new ImportContactsDialog(mActivity, 3);
				dialog.show();
				mActivity.mDialogList.add(dialog);
			}
			break;

			default: break;

		}
	}
}
