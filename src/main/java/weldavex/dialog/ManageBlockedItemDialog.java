/*
 * Offers actions for one contact from the blocked list: edit its blacklist entry, delete its
 * conversation thread, call the number, or open the conversation. The constructor builds the
 * items, and onClick dispatches by position to one private action method per item. Each action
 * reads the stored name and number, and dialogs it opens are added to the activity's mDialogList.
 */
package weldavex.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import weldavex.activity.BlockedActivity;
import weldavex.activity.ConversationActivity;
import weldavex.activity.MenuActivity;
import weldavex.common.CallContact;
import weldavex.common.DataBase;
import weldavex.phoneblocker.R;
import weldavex.service.BlockerService;

public class ManageBlockedItemDialog extends CustomAlert implements
        DialogInterface.OnClickListener {

    private MenuActivity mActivity = null;
    private String mContactName = null;
    private String mPhoneNumber = null;

    public ManageBlockedItemDialog(final MenuActivity activity, String contactName, String phoneNumber, String message, String timeStamp) {
        super(activity);
        mActivity = activity;
        mContactName = contactName;
        mPhoneNumber = phoneNumber;
        // This order fixes the indexes that onClick switches on, so reordering one requires
        // changing the other.
        CharSequence[] items = {"Edit", "Delete", "Call " + mPhoneNumber, "Conversation"};
        setTitle(mContactName);
        setItems(items, this);
        createAlert();
    }

    public void onClick(DialogInterface dialog, int item) {
        switch (item) {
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

    private void actionEditContact() {

        // The lookup is limited to the active profile, so a number blacklisted only in another
        // profile counts as not found here.
        final long activeProfileID = BlockerService.getActiveProfile(getContext()).id;
        final DataBase db = new DataBase(mActivity);
        final long idContact = db.findContactIDByPhoneKey(mPhoneNumber, activeProfileID);
        db.close();

        // An empty number or an ID of 0 opens the dialog prefilled with the name and number, and a
        // positive ID opens the stored entry. A negative ID matches neither branch, so nothing
        // opens.
        if ((true == mPhoneNumber.equals("")) || (idContact == 0)) {
            // not in the blacklist

            final EditContactDialog dialog = new EditContactDialog(mActivity, mContactName,
                    mPhoneNumber);
            dialog.show();
            mActivity.mDialogList.add(dialog);

        } else if (idContact > 0) {
            // contact found in the black list with a valid id

            final EditContactDialog dialog = new EditContactDialog(mActivity, idContact);
            dialog.show();
            mActivity.mDialogList.add(dialog);
        }
    }

    private void actionDeleteConversationThread() {

        final DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                final DataBase db = new DataBase(mActivity);
                // The state of the alert's checkbox is passed along with the number.
                db.deleteBlockedItemsWithNumber(mPhoneNumber,
                        ((CustomAlert) dialog).isChecked());
                db.close();

                // Only a BlockedActivity has its list refreshed after the delete.
                if (mActivity instanceof BlockedActivity) {
                    ((BlockedActivity) mActivity).refreshBlockedList();
                }
            }
        };

        final CustomAlert alert = new CustomAlert(mActivity);
        alert.setTitle("Delete");
        alert.setMessage("Delete conversation thread ?");
        alert.setPositiveButton("Delete", dialogOnClickListener);
        alert.setNegativeButton("Cancel", null);
        alert.setIcon(R.drawable.ic_delete_item);

        // threads with locked items get the locked-items message
        final DataBase db = new DataBase(mActivity);
        // The locked check runs before show, because the check result decides what is passed to
        // show.
        final boolean bHasLocked = db.hasLocked(mPhoneNumber);
        db.close();

        if (bHasLocked) {
            alert.show(mActivity.getResources().getString(R.string.delete_locked_items));
        } else {
            alert.show(1);
        }

        mActivity.mDialogList.add(alert);
    }

    private void actionOpenConversation() {
        final Intent intent = new Intent(mActivity, ConversationActivity.class);
        intent.putExtra("CONTACT_NAME", mContactName);
        intent.putExtra("PHONE_NUMBER", mPhoneNumber);
        mActivity.startMenuActivity(intent);
    }

    private void actionCallContact() {

        // Dialing is left to CallContact with the stored name and number.
        final CallContact caller = new CallContact(mActivity, mContactName,
                mPhoneNumber);
        caller.call();
    }
}
