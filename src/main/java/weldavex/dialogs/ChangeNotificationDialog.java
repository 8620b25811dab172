/*
 * Edits one profile's notification settings for blocked calls or blocked messages, as chosen by
 * notificationType. The settings are the title and text templates, an icon picked from
 * BlockerService's icon arrays, and the vibration and sound flags. The constructor copies the
 * matching Profile fields into the views and builds a preview. Each click on a checkbox row, the
 * icon button or the Default button, and the back key, copies every view back into the Profile
 * through updateProfile. With autoSave on, each such update also saves the profile to the database
 * and, if the profile is active, tells BlockerService to reload it. Typed text reaches the Profile
 * only at the next such update.
 */
package weldavex.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import weldavex.common.DataBase;
import weldavex.common.Profile;
import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

public class ChangeNotificationDialog extends CustomDialog implements View.OnClickListener, View.OnKeyListener
{
    private static final String TAG = "ChangeNotificationDialo";

    public static final int CALL_NOTIFICATION = 1;
    public static final int MSG_NOTIFICATION = 2;

    private Profile mProfile = null;
    private Activity mActivity = null;
    /**
     * CALL_NOTIFICATION selects the call fields everywhere; any other value, not only
     * MSG_NOTIFICATION, selects the message fields.
     */
    private int mNotificationType = 0;
    /**
     * When false, changes stay only in the Profile object passed in.
     */
    private boolean mAutoSave = false;

    private EditText mEditTextNotificationText = null;
    private EditText mEditTextNotificationTitle = null;
    private TextView mTextViewNotificationTitlePreview = null;

    /**
     * Index into notificationIconResouces; the icon button moves it forward and wraps it to 0
     * after the last entry.
     */
    private int notificationIconIndex = 0;
    /**
     * Set only here in the constructor; later icon changes read the array directly, so this keeps
     * the starting icon.
     */
    private int notificationIconResourceId = 0;
    private int[] notificationIconResouces = null;

    public ChangeNotificationDialog(Activity activity, int notificationType, Profile profile, boolean autoSave)
    {
        super(activity, android.R.style.Theme_NoTitleBar);
        mActivity = activity;
        mNotificationType = notificationType;
        mProfile = profile;
        mAutoSave = autoSave;
        this.setContentView(R.layout.changenotificationdialog);

        // Keeps the keyboard hidden when the dialog opens and resizes the window when the keyboard
        // appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mEditTextNotificationTitle = (EditText)findViewById(R.id.editTextNotificationTitle);
        mEditTextNotificationTitle.setOnKeyListener(this);
        mEditTextNotificationText = (EditText)findViewById(R.id.editTextNotificationText);
        mEditTextNotificationText.setOnKeyListener(this);

        if (notificationType == CALL_NOTIFICATION)
        {
            initTitleLayout(R.drawable.ic_mm_settings, "Call notification");
            notificationIconResouces = BlockerService.notificationCallIconResources;
            mEditTextNotificationTitle.setText(mProfile.callNotificationTitle);
            mEditTextNotificationText.setText(mProfile.callNotificationText);
            notificationIconIndex = mProfile.callIconIndex;
            // Profile stores these flags as ints; the int overload treats any positive value as
            // checked.
            setLayouCheckBox(R.id.LayoutNotificationVibration, mProfile.vibrateCallBlocked);
            setLayouCheckBox(R.id.LayoutNotificationSound, mProfile.playSoundCallBlocked);
        }
        else
        {
            initTitleLayout(R.drawable.ic_mm_settings, "Message notification");
            notificationIconResouces = BlockerService.notificationMsgIconResources;
            mEditTextNotificationTitle.setText(mProfile.msgNotificationTitle);
            mEditTextNotificationText.setText(mProfile.msgNotificationText);
            notificationIconIndex = mProfile.msgIconIndex;
            setLayouCheckBox(R.id.LayoutNotificationVibration, mProfile.vibrateMsgBlocked);
            setLayouCheckBox(R.id.LayoutNotificationSound, mProfile.playSoundMsgBlocked);
        }

        // The index stored in the profile must lie within the chosen array, or this lookup throws
        // ArrayIndexOutOfBoundsException.
        notificationIconResourceId = notificationIconResouces[notificationIconIndex];
        mTextViewNotificationTitlePreview = (TextView)findViewById(R.id.textViewNotificationTitlePreview);
        mTextViewNotificationTitlePreview.setTextColor(Color.WHITE);
        mTextViewNotificationTitlePreview.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(notificationIconResourceId), null, null, null);

        updateNotificationPreview();

        Button defaultButton = ((Button)findViewById(R.id.buttonDefault));
        defaultButton.setOnClickListener(this);
        ((Button)findViewById(R.id.buttonChangeIcon)).setOnClickListener(this);

        // Moves the initial focus to the Default button rather than a text field.
        if (!defaultButton.isFocused())
            defaultButton.requestFocus();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // The rows are clickable layouts holding a CheckBox, and setLayouCheckBox attached
            // this listener to them.
            case R.id.LayoutNotificationVibration:
                toggleLayouCheckBox(R.id.LayoutNotificationVibration);
                updateProfile();
                break;

            case R.id.LayoutNotificationSound:
                toggleLayouCheckBox(R.id.LayoutNotificationSound);
                updateProfile();
                break;

            case R.id.buttonChangeIcon:
                // Example with 3 icons: index 2 becomes 3, which reaches the length, so it wraps
                // to 0.
                notificationIconIndex++;
                if (notificationIconIndex >= notificationIconResouces.length)
                    notificationIconIndex = 0;
                mTextViewNotificationTitlePreview.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(notificationIconResouces[notificationIconIndex]), null, null, null);

                updateProfile();
                break;

            // Resets the title and text to the Profile defaults and the icon to index 0; the sound
            // and vibration checkboxes keep their state but are saved along with the rest.
            case R.id.buttonDefault:
                if (mNotificationType == CALL_NOTIFICATION) {
                    mEditTextNotificationTitle.setText(Profile.mDefNotificationCallTitle);
                    mEditTextNotificationText.setText(Profile.mDefNotificationCallText);
                }
                else {
                    mEditTextNotificationTitle.setText(Profile.mDefNotificationMsgTitle);
                    mEditTextNotificationText.setText(Profile.mDefNotificationMsgText);
                }
                updateNotificationPreview();

                notificationIconIndex = 0;
                mTextViewNotificationTitlePreview.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(notificationIconResouces[0]), null, null, null);
                updateProfile();
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Refresh the preview when the "Enter" key is pressed.
        if (KeyEvent.KEYCODE_ENTER == keyCode)
            updateNotificationPreview();
        // Returning false lets the EditText handle the key as well.
        return false;
    }

    // Replace the count placeholders with sample values for the preview.
    private String formatNotification(String notification) {
        String newText = notification;
        // Upper and lower case are both replaced, so "%C calls, %m messages" previews as "1 calls,
        // 3 messages".
        newText = newText.replace("%C", "1");
        newText = newText.replace("%M", "3");
        newText = newText.replace("%c", "1");
        newText = newText.replace("%m", "3");
        return newText;
    }

    private void updateNotificationPreview() {
        // The title preview view also carries the icon drawable, so changing the text here leaves
        // the icon unchanged.
        mTextViewNotificationTitlePreview.setText(formatNotification(mEditTextNotificationTitle.getText().toString()));
        ((TextView)findViewById(R.id.textViewNotificationTextPreview)).setText(formatNotification(mEditTextNotificationText.getText().toString()));
    }

    // Helper method to set check box status on layout item.
    private void setLayouCheckBox(int layoutId, boolean value)
    {
        View view = findViewById(layoutId);
        view.setOnClickListener(this);
        CheckBox cb = (CheckBox)view.findViewById(R.id.CheckBox);
        cb.setChecked(value);
    }

    // Helper method to set check box status on layout item.
    private void setLayouCheckBox(int layoutId, int value)
    {
        setLayouCheckBox(layoutId, value > 0);
    }

    // Helper method to toggle check box status on layout item.
    private void toggleLayouCheckBox(int layoutId)
    {
        View view = findViewById(layoutId);
        CheckBox cb = (CheckBox)view.findViewById(R.id.CheckBox);
        cb.toggle();
    }
    
    // Helper method to get check box status from layout item.
    private boolean getLayouCheckBox(int layoutId)
    {
        View view = findViewById(layoutId);
        CheckBox cb = (CheckBox)view.findViewById(R.id.CheckBox);
        return cb.isChecked();
    }

    // Update profile values with values from layout.
    private void updateProfile()
    {
        Log.d(TAG, "updateProfile() -mNotificationType= " + mNotificationType+ ",   mAutoSave="+mAutoSave+ ",  iconIndex = " + notificationIconIndex);
        if ( mNotificationType == CALL_NOTIFICATION)
        {
            mProfile.callNotificationTitle = mEditTextNotificationTitle.getText().toString();
            mProfile.callNotificationText = mEditTextNotificationText.getText().toString();
            mProfile.callIconIndex = notificationIconIndex;
            mProfile.playSoundCallBlocked = getLayouCheckBox(R.id.LayoutNotificationSound) ? 1 : 0;
            mProfile.vibrateCallBlocked = getLayouCheckBox(R.id.LayoutNotificationVibration) ? 1 : 0;
        }
        else
        {
            mProfile.msgNotificationTitle = mEditTextNotificationTitle.getText().toString();
            mProfile.msgNotificationText = mEditTextNotificationText.getText().toString();
            mProfile.msgIconIndex = notificationIconIndex;
            mProfile.playSoundMsgBlocked = getLayouCheckBox(R.id.LayoutNotificationSound) ? 1 : 0;
            mProfile.vibrateMsgBlocked = getLayouCheckBox(R.id.LayoutNotificationVibration) ? 1 : 0;
        }

        // If auto save is on then save profile to database.
        if (mAutoSave) {
            // Save update profile.
            DataBase db = new DataBase(mActivity);
            // Saves under the profile's own id, and opens and closes the database on every update.
            db.saveProfile(mProfile.id, mProfile);
            db.close();

            // Signal blocker service that profile has been updated.
            if (mProfile.active != 0) {
                // Only an active profile triggers the service; the extra marks this start request
                // as a profile update.
                Intent intent = new Intent(mActivity, BlockerService.class);
                intent.putExtra("UPDATE_ACTIVE_PROFILE", true);
                Intent serviceIntent = intent;
                // From API 26, starting a service from the background is restricted, so
                // startForegroundService is used, and the service must then call startForeground
                // promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mActivity.startForegroundService(serviceIntent);
                }
                else {
                    mActivity.startService(serviceIntent);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates; back handling happens in onBackPressed.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Writes the current views into the profile before closing, so pressing back keeps any
        // edits; cancel() then closes the dialog.
        updateProfile();
        cancel();
    }
}
