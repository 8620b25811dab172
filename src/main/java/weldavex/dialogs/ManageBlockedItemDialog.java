/*
 * Shows a four-item options menu for one blocked number: edit the contact, delete its blocked
 * items, call it, or open its conversation. The constructor builds the list, and `onClick` sends
 * the chosen index to the matching private action. Each alert it opens is added to the host's
 * `mDialogList`.
 */
package weldavex.dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import weldavex.activities.BlockedActivity;
import weldavex.activities.ConversationActivity;
import weldavex.activities.MenuActivity;
import weldavex.common.CallContact;
import weldavex.common.DataBase;
import weldavex.common.Profile;
import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

public class ManageBlockedItemDialog extends CustomAlert implements DialogInterface.OnClickListener {
	private MenuActivity mActivity;
	private String mContactName;
	private String mPhoneNumber;

	public ManageBlockedItemDialog(MenuActivity activity, String contactName, String phoneNumber, String body, String itemTimestamp) {
		super(activity);
		mActivity = activity;
		mContactName = contactName;
		mPhoneNumber = phoneNumber;
		// The order of this array must match the indexes handled in `onClick`.
		final CharSequence[] items = new CharSequence[4];
		items[0] = "Edit";
		items[1] = "Delete";
		items[2] = "Call " + mPhoneNumber;
		items[3] = "Conversation";

		setTitle(mContactName);
		setItems(items, this);
		createAlert();
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			actionEditContact();
			break;
		case 1:
			actionDeleteConversationThread();
			break;

		case 2:
			actionCallContact();
			break;
		case 3:
			actionOpenConversation();
			break;
		}
	}

	/**
	 * Looks the number up in the active profile. An empty number or an ID of 0 opens a new-contact
	 * dialog prefilled with the name and number, and a positive ID opens the stored contact. A
	 * negative ID opens no dialog.
	 */
	private void actionEditContact() {
		Profile profile = BlockerService.getActiveProfile(getContext());
		long profileID = profile.id;
		DataBase db = new DataBase(mActivity);
		long contactID = db.findContactIDByPhoneKey(mPhoneNumber, profileID);
		db.close();
		if (mPhoneNumber.equals("") || contactID == 0) {
			EditContactDialog dialog = new EditContactDialog(mActivity, mContactName, mPhoneNumber);
			dialog.show();
			mActivity.mDialogList.add(dialog);
			return;
		}
		if (contactID > 0) {
			EditContactDialog dialog = new EditContactDialog(mActivity, contactID);
			dialog.show();
			mActivity.mDialogList.add(dialog);
		}
	}

	private void actionDeleteConversationThread() {
		// The alert's checkbox state is passed as the second argument to the delete. The list is
		// refreshed only when the host is a `BlockedActivity`.
		final DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DataBase db = new DataBase(mActivity);
				db.deleteBlockedItemsWithNumber(mPhoneNumber, ((CustomAlert) dialog).isChecked());
				db.close();
				if (mActivity instanceof BlockedActivity)
					((BlockedActivity) mActivity).refreshBlockedList();
			}
		};
		CustomAlert builder = new CustomAlert(mActivity);
		builder.setTitle("Delete");
		builder.setMessage("Delete conversation thread ?");
		builder.setPositiveButton("Delete", deleteListener);
		builder.setNegativeButton("Cancel", null);
		builder.setIcon(R.drawable.ic_delete_item);

		DataBase db = new DataBase(mActivity);
		boolean hasLockedItmes = db.hasLocked(mPhoneNumber);
		db.close();
		// When the number has locked items, the prompt is shown with the locked-items message;
		// otherwise the integer variant of `show` is used.
		if (hasLockedItmes)
			builder.show(mActivity.getResources().getString(R.string.delete_locked_items));
		else
			builder.show(1);

		mActivity.mDialogList.add(builder);
	}

	private void actionOpenConversation() {
		// Name and number go to the conversation screen as `CONTACT_NAME` and `PHONE_NUMBER`
		// extras, started through the host's `startMenuActivity`.
		Intent intent = new Intent(mActivity, ConversationActivity.class);
		intent.putExtra("CONTACT_NAME", mContactName);
		intent.putExtra("PHONE_NUMBER", mPhoneNumber);
		mActivity.startMenuActivity(intent);
	}

	private void actionCallContact() {
		CallContact call = new CallContact(mActivity, mContactName, mPhoneNumber);
		call.call();
	}
}
