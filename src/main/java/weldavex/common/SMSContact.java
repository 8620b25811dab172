/*
 * Sends one text message to one phone number and, when sending does not throw, records the
 * recipient and text through a background BlockActionThread. The constructor captures the
 * activity, recipient, text and the default SmsManager. send() splits the text into parts, sends
 * them, shows a warning dialog if sending throws, and returns whether it succeeded. silentSend()
 * clears the store flag before calling send(), so nothing is recorded.
 */
package weldavex.common;

import android.app.Activity;
import android.telephony.SmsManager;

import weldavex.activities.MenuActivity;
import weldavex.dialogs.CustomAlert;
import weldavex.phoneblocker.R;

import java.util.ArrayList;

// This class holds the information of a single SMS contact.
public class SMSContact {
    private Activity mActivity = null;
    private SmsManager mSMSManager = null;
    private String mContactName = null;
    private String mPhoneNumber = null;
    private String mSMSMessage = null;
    /**
     * Cleared by silentSend and never set back to true, so later send() calls on the same object
     * also skip recording.
     */
    private boolean mStoreInDB = true;

    public SMSContact(Activity activity, String name, String number, String msg) {
        mActivity = activity;
        mContactName = name;
        mPhoneNumber = number;
        mSMSMessage = msg;
        mSMSManager = SmsManager.getDefault();
    }

    public boolean send() {
        boolean msgSent = true;

        // Send the SMS as a multipart message.
        final ArrayList<String> messages = mSMSManager.divideMessage(mSMSMessage);
        try {
            // No sent or delivery intents are passed, so success here only means the call did not
            // throw; carrier delivery is not reported.
            mSMSManager.sendMultipartTextMessage(mPhoneNumber, null, messages, null, null);
        } catch (Exception e) {
            msgSent = false;
            if (msgSent == false) {
                CustomAlert alert = new CustomAlert(mActivity);
                alert.setTitle(mActivity.getString(R.string.warning));
                alert.setMessage(mActivity.getString(R.string.sending_message_failed_));
                alert.setPositiveButton("OK", null);
                alert.show();

                // The alert is added to mDialogList only when the activity is a MenuActivity;
                // otherwise it is just shown.
                if (mActivity instanceof MenuActivity) {
                    MenuActivity menuActivity = (MenuActivity) mActivity;
                    menuActivity.mDialogList.add(alert);
                }

            }
        }

        if (msgSent == true) {
            if (mStoreInDB) {
                BlockActionThread addContactThread = new BlockActionThread(mActivity);
                addContactThread.mItemType = 2;
                addContactThread.mContactName = mContactName;
                addContactThread.mPhoneNumber = mPhoneNumber;
                addContactThread.mMsg = mSMSMessage; // Save contact to DB.
                addContactThread.start();
            }
        }

        return msgSent;
    }

    // Send SMS to user without storing contact in database.
    public boolean silentSend() {
        mStoreInDB = false;
        return send();
    }
}
