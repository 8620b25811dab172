/*
 * Supplies a Calldorado after-call panel with a switch that blocks or unblocks the number of the
 * call that just ended. The blocked list is read from SharedPreference at construction and reread
 * after every block or unblock, and its number lookup sets the switch's starting state. Turning
 * the switch on builds a User, adds it to Calldorado's block list when the number can be split,
 * and stores it locally. Turning it off deletes it from both. Without call-log permission, or with
 * an empty caller number, the controls are hidden behind an explanatory text, and this check runs
 * again on resume.
 */
package weldavex.new_design.nativeac;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;

import com.calldorado.Calldorado;
import com.calldorado.ui.views.custom.CalldoradoCustomView;

import weldavex.new_design.lists.CallLogItemList;
import weldavex.new_design.models.User;
import weldavex.new_design.utils.SharedPreference;
import weldavex.phoneblocker.R;

public class AftercallCustomView extends CalldoradoCustomView {
    private ConstraintLayout constraintLayout;
    private TextView nativeFieldText;
    private Switch blockCallerSwitch;
    private static final String TAG = "AftercallCustomView";
    private Context context;
    /**
     * A snapshot of the stored blocked users. It is replaced after each block or unblock so later
     * lookups see the change.
     */
    private CallLogItemList currentlyBlockedUsers;
    private TextView settingsText;
    private LinearLayout blockingView;

    public AftercallCustomView(Context context) {
        super(context);
        this.context = context;
        // Read once here, before any view exists, so afterCallCustomView can use it immediately.
        currentlyBlockedUsers = new SharedPreference(context).getUsers();
    }

    @Override
    public View getRootView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        Log.d(TAG, "after call true");
        // isAftercall comes from the Calldorado base class. When it is false, no view is inflated
        // and null is returned.
        if (isAftercall) {
            /* here we instantiate the ViewGroup that we will present to the user. */
            return afterCallCustomView(inflater,context);
        } else {
            return null;
        }
    }

    private ViewGroup afterCallCustomView(LayoutInflater inflater, Context context) {
        // The view is inflated without a parent. The four views must be found before
        // displayGoToSettingsText runs, because it reads settingsText and blockingView, which are
        // null until assigned here.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.aftercall_native_field, null, false);
        nativeFieldText = v.findViewById(R.id.block_number_status_text);
        blockCallerSwitch = v.findViewById(R.id.block_caller_switch);
        settingsText = v.findViewById(R.id.go_to_settings_text);
        blockingView = v.findViewById(R.id.blocking_view);

        displayGoToSettingsText();

        // The starting state comes from an exact string match against stored numbers. A stored
        // "+4512345678" does not match a caller number reported as "12345678".
        if(currentlyBlockedUsers.hasUserInBlockList(getCallData(context).getPhone())){
            blockCallerSwitch.setChecked(true);
            nativeFieldText.setText(context.getString(R.string.blocked));
            nativeFieldText.setTextColor(context.getResources().getColor(com.calldorado.optin.R.color.white));
        }else{
            nativeFieldText.setText(context.getString(R.string.not_blocked));
            blockCallerSwitch.setChecked(false);
            nativeFieldText.setTextColor(context.getResources().getColor(R.color.gray));
        }

        // By the time the click listener runs, the switch already holds its new state, so
        // isChecked tells which way the user flipped it. The text is set here and also inside
        // blockNumber and unBlockNumber.
        blockCallerSwitch.setOnClickListener(view->{
            if(blockCallerSwitch.isChecked()) {
                blockNumber();
                nativeFieldText.setText(context.getString(R.string.blocked));
                nativeFieldText.setTextColor(context.getResources().getColor(com.calldorado.optin.R.color.white));
            }
            else {
                unBlockNumber();
                nativeFieldText.setText(context.getString(R.string.not_blocked));
                nativeFieldText.setTextColor(context.getResources().getColor(R.color.gray));
            }
        });

        return v;
    }

    private void displayGoToSettingsText(){
        // There are three outcomes. With no READ_CALL_LOG permission, a tappable link to the app's
        // system settings page is shown. With permission and a non-empty number, the blocking
        // controls are shown. With permission but a null or empty number, the controls are hidden
        // and settingsText keeps its layout text.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            settingsText.setVisibility(View.VISIBLE);
            settingsText.setText(HtmlCompat.fromHtml(context.getString(R.string.please_go_to_settings_and_enable_the_call_log_permission_before_proceeding), HtmlCompat.FROM_HTML_MODE_LEGACY));
            blockingView.setVisibility(View.GONE);
            settingsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because starting an activity from a Context
                    // that is not an Activity throws without it.
                    context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:weldavex.phoneblocker")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        }else{
            //show toggle button if we can read call log
            if(getCallData(context).getPhone() != null && !getCallData(context).getPhone().isEmpty()){
                settingsText.setVisibility(View.GONE);
                blockingView.setVisibility(View.VISIBLE);

            }else{
                blockingView.setVisibility(View.GONE);
                settingsText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void blockNumber(){
        // The new User gets block type 0, the first manual reason, and reason index 0. Its color
        // is random and its timestamp is the current time.
        String[] manualBlockingReason = context.getResources().getStringArray(R.array.manual_phonenumber_reasons);
        User user;
        if(getCallData(context).isInContacts()){
            user = new User(getCallData(context).getContactViewName(),
                    getCallData(context).getPhone(),
                    new SharedPreference(context).getRandomColor(),
                    System.currentTimeMillis(),
                    0,
                    manualBlockingReason[0],
                    0,
                    true);
        }else {
            //we need to set contact name to "" if user is not in contact
            user = new User("",
                    getCallData(context).getPhone(),
                    new SharedPreference(context).getRandomColor(),
                    System.currentTimeMillis(),
                    0,
                    manualBlockingReason[0],
                    0,
                    true);
        }

        /**
         * Calldorado Block API
         */
        String[] splitNumber = Calldorado.getSplitNumber(context, getCallData(context).getPhone());
        // When getSplitNumber returns null, Calldorado's block list is left unchanged but the
        // number is still stored locally. Index 1 is passed before index 0, and unBlockNumber
        // deletes in the same order, so the two calls stay consistent.
        if(splitNumber != null) {
            Calldorado.addBlockEntryIfNotPresent(context, splitNumber[1], splitNumber[0],
                    getCallData(context).getContactViewName());
            Log.d(TAG, "added "+splitNumber[0]+" : "+splitNumber[1]);
        }

        // The list is reread rather than patched in memory, so currentlyBlockedUsers matches
        // exactly what SharedPreference now holds.
        new SharedPreference(context).addUser(user);
        currentlyBlockedUsers = new SharedPreference(context).getUsers();
        Log.d(TAG, "blocked user " +user);
        Log.d(TAG, "currentlyBlockedUsers "+currentlyBlockedUsers);
        nativeFieldText.setText(context.getString(R.string.blocked));
    }

    private void unBlockNumber(){
        String[] manualBlockingReason = context.getResources().getStringArray(R.array.manual_phonenumber_reasons);
        String[] splitNumber = Calldorado.getSplitNumber(context, getCallData(context).getPhone());
        // A fresh User is built with the same fields as in blockNumber, so its color and timestamp
        // differ from the stored entry. Only the name, number, type and reason are carried over
        // from the call.
        User user;
        if(getCallData(context).isInContacts()){
            user = new User(getCallData(context).getContactViewName(),
                    getCallData(context).getPhone(),
                    new SharedPreference(context).getRandomColor(),
                    System.currentTimeMillis(),
                    0,
                    manualBlockingReason[0],
                    0,
                    true);
        }else{
            user = new User("",
                    getCallData(context).getPhone(),
                    new SharedPreference(context).getRandomColor(),
                    System.currentTimeMillis(),
                    0,
                    manualBlockingReason[0],
                    0,
                    true);
        }
        /**
         * Calldorado Block API
         */
        if(splitNumber != null) {

            // A null split leaves Calldorado's list untouched, while the local entry is still
            // removed below.
            Calldorado.deleteBlockEntryIfPresent(context,splitNumber[1], splitNumber[0]);
            Log.d(TAG, "deleted "+splitNumber[0]+" : "+splitNumber[1]);
        }

        new SharedPreference(context).removeUsers(user);
        // Reread after removal so the next lookup no longer finds this number.
        currentlyBlockedUsers = new SharedPreference(context).getUsers();
        Log.d(TAG, "currentlyBlockedUsers "+currentlyBlockedUsers);
        nativeFieldText.setText(context.getString(R.string.not_blocked));
    }

    @Override
    public void executeOnResume() {
        super.executeOnResume();
        // This repeats the permission check, so a user who granted READ_CALL_LOG in settings and
        // came back sees the controls. Unlike displayGoToSettingsText, it sets no click listener.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            settingsText.setVisibility(View.VISIBLE);
            settingsText.setText(HtmlCompat.fromHtml(context.getString(R.string.please_go_to_settings_and_enable_the_call_log_permission_before_proceeding), HtmlCompat.FROM_HTML_MODE_LEGACY));
            blockingView.setVisibility(View.GONE);
        }else{
            //show toggle button if we can read call log
            if(getCallData(context).getPhone() != null && !getCallData(context).getPhone().isEmpty()){
                settingsText.setVisibility(View.GONE);
                blockingView.setVisibility(View.VISIBLE);
            }else{
                blockingView.setVisibility(View.GONE);
                settingsText.setVisibility(View.VISIBLE);
                // When the number is empty, this replaces the layout text with the hidden-number
                // message.
                settingsText.setText(context.getString(R.string.we_can_t_add_to_the_black_list_as_the_number_is_hidden_from_us));
            }
        }
    }
}
