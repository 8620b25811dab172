/*
 * Runs setup and migration steps each time the broadcast arrives. It registers the alarm through
 * DAUAlarmManagerHelper, applies aftercall colours, and copies accepted Calldorado conditions into
 * the opt-in preferences. It then starts third-party components according to stored consent and
 * moves the locally stored block list into Calldorado. Last comes a one-time consent-gated
 * third-party start. Three boolean flags make the migrations one-shot: dau_3rd_party_user_reloaded
 * in the default preferences, and spNumbersMovedToCalldorado and start_third_party_on_upgrade in
 * the blacklist preferences.
 */
package weldavex.new_design.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.PreferencesManager;

import weldavex.new_design.helper.DAUAlarmManagerHelper;
import weldavex.new_design.helper.ThirdParties;
import weldavex.new_design.lists.CallLogItemList;
import weldavex.new_design.models.BaseCallLogItem;
import weldavex.new_design.models.User;
import weldavex.new_design.utils.SharedPreference;
import weldavex.phoneblocker.R;

import java.util.ArrayList;
import java.util.Map;

public class OnUpgradeReceiver extends BroadcastReceiver {
    private static final String TAG = OnUpgradeReceiver.class.getSimpleName();
    /**
     * Key in the blacklist preferences marking that the one-time consent-gated start at the end of
     * onReceive has already been attempted.
     */
    private static final String START_3RD_PARTY_ON_UPGRADE = "start_third_party_on_upgrade";
    /**
     * Assigned at the start of each onReceive and read by the block-list migration later in the
     * same call, so that order must be kept.
     */
    private SharedPreference sharedPreference;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: upgrade");
        sharedPreference = new SharedPreference(context);
        DAUAlarmManagerHelper.registerAlarm(context);

        Calldorado.setCalldoradoAftercallColors(context,
                Color.parseColor("#FFFFFF"), // Top background
                Color.parseColor("#5592dc"), // Space behind call
                Color.parseColor("#3f51b5"));// action buttons

        PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
        // When both EULA and privacy-policy entries are present, isOptedIn ends up equal to the
        // privacy-policy value because it is assigned second; for example EULA true and privacy
        // false give false. A missing entry leaves its preference untouched.
        Map<Calldorado.Condition, Boolean> acceptedConditions = Calldorado.getAcceptedConditions(context);
        boolean isOptedIn = false;
        if(acceptedConditions.get(Calldorado.Condition.EULA) != null){
            preferencesManager.setOptinEulaAccepted(acceptedConditions.get(Calldorado.Condition.EULA));
            isOptedIn = acceptedConditions.get(Calldorado.Condition.EULA);
        }
        if(acceptedConditions.get(Calldorado.Condition.PRIVACY_POLICY) != null){
            preferencesManager.setOptinPrivacyPolicyAccepted(acceptedConditions.get(Calldorado.Condition.PRIVACY_POLICY));
            isOptedIn = acceptedConditions.get(Calldorado.Condition.PRIVACY_POLICY);
        }

        SharedPreferences bootReceiverPref = PreferenceManager.getDefaultSharedPreferences(context);

        // First pass only: if coarse location is granted or the user opted in, consent is recorded
        // and third parties start. Either way the flag is then set, so later broadcasts take the
        // else branch.
        if (bootReceiverPref.getBoolean("dau_3rd_party_user_reloaded", false) == false) {
            Log.d(TAG, "onReceive: ");
            if (ContextCompat.checkSelfPermission(context,  android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || isOptedIn) {

                // commit writes synchronously, so accepted_key is stored before third parties
                // start; the else branch reads this key on later broadcasts.
                bootReceiverPref.edit().putBoolean("accepted_key", true).commit();
                Log.d(TAG, "onReceive: optin screen shown before");
                OptinApi.Legality.setLocationConsentGiven(context, true);

                ThirdParties.runThirdparties(context, "upgrade");
            }
            // this is to ensure this block happen only once
            bootReceiverPref.edit().putBoolean("dau_3rd_party_user_reloaded", true).apply();
        }
        else {
            Log.d(TAG, "onReceive: no need for migration, trying to start third parties");
            // Restores location consent from the stored key, then starts third parties whether or
            // not the key was set.
            if (bootReceiverPref.getBoolean("accepted_key", false)) {
                OptinApi.Legality.setLocationConsentGiven(context, true);
            }
            ThirdParties.runThirdparties(context, "upgrade");
        }

        // upgrade from spNumbersMovedToCalldorado

        SharedPreferences blackListPreferences = context.getSharedPreferences("blacklist", Context.MODE_PRIVATE);
        boolean spNumbersMovedToCalldorado = blackListPreferences.getBoolean("spNumbersMovedToCalldorado", false);
        final String[] deleteReasons;
        // The first entry of this resource array is the reason compared against each user below to
        // decide whether a spam report is sent.
        deleteReasons = context.getResources().getStringArray(R.array.manual_phonenumber_reasons);

        if (!spNumbersMovedToCalldorado) {
            CallLogItemList callLogItemList = sharedPreference.getUsers();

            Log.d(TAG, "onReceive: " + callLogItemList);
            // With nothing stored locally, the migration is marked done and every existing
            // Calldorado block entry is removed. The early return also skips the one-time
            // third-party step at the end of onReceive for this broadcast, leaving it for a later
            // one.
            if (callLogItemList == null || callLogItemList.isEmpty()) {
                blackListPreferences.edit().putBoolean("spNumbersMovedToCalldorado", true).apply();

                // get all block entries and delete it
                ArrayList<String> blockEntries = Calldorado.getBlockEntries(context);

                for (int i = 0; i < blockEntries.size(); i++) {
                    String [] split = Calldorado.getSplitNumber(context, blockEntries.get(i));
                    Calldorado.deleteBlockEntryIfPresent(context, split[0], split[1]);
                }
                return;
            } else {
                // Only User items with a non-empty phone number are migrated. Each number is split
                // once, and the block type picks how it is recreated in Calldorado.
                for (BaseCallLogItem item : callLogItemList) {
                    if (item instanceof User ) {
                        User user = (User) item;
                        Log.d(TAG, "onReceive: " + user);
                        if (user.getPhoneNumber() != null && !user.getPhoneNumber().isEmpty()) {
                            String number = user.getPhoneNumber();
                            String [] split = Calldorado.getSplitNumber(context, number);

                            Log.d(TAG, "onReceive: " + user.getBlockType());
                            switch (user.getBlockType()) {
                                // blocked numbers
                                case 0:
                                    Log.d(TAG, "onReceive: " + split);

                                    // Both split parts must be present, otherwise the user is
                                    // skipped. The number is added as an exact block entry under
                                    // the user's name.
                                    if (split != null && split[0] != null && split[1] != null) {
                                        Log.d(TAG, "onReceive: " + split[1] + split[0]);
                                        Calldorado.addBlockEntryIfNotPresent(context, split[1], split[0], user.getName());

                                        // check if reason is spam
                                        if (deleteReasons[0].equals(user.getReason())) {
                                            Intent intentUpload = new Intent();
                                            intentUpload.setAction("com.calldorado.android.intent.SPAM_REQUEST");
                                            // (3rd party app -> Calldorado) intent.
                                            // Tells an activity to send a request to the server to set the status of
                                            // this number to spam

                                            intentUpload.putExtra("screenType", 2); // Spam request screen
                                            intentUpload.putExtra("spam-number", user.getPhoneNumber());
                                            intentUpload.putExtra("spam-status", "1"); // activate spamRequest
                                            context.sendBroadcast(intentUpload);
                                        }
                                    }
                                    break;

                                // blocked by starts with
                                case 1:
                                    if (split != null && split[0] != null && split[1] != null) {

                                        Log.d(TAG, "onReceive  starts with: " + split[1] + split[0]);
                                        // Any exact entry for the number is removed first, so a
                                        // starts-with user ends up with only a prefix rule.
                                        Calldorado.deleteBlockEntryIfPresent(context, split[1], split[0]);
                                        Calldorado.addBlockNumberStartingWith(context, split[1], split[0]);
                                    }
                                    break;

                                default:
                                    // Any other block type gets both an exact entry and a prefix
                                    // rule.
                                    if (split != null && split[0] != null && split[1] != null) {
                                        Calldorado.addBlockEntryIfNotPresent(context, split[1], split[0], user.getName());
                                        Calldorado.addBlockNumberStartingWith(context, split[1], split[0]);
                                    }
                                    break;
                            }
                        }
                    }
                }
            }

            // Set only after the loop, so a broadcast that throws partway repeats the migration
            // next time.
            blackListPreferences.edit().putBoolean("spNumbersMovedToCalldorado", true).apply();
        }

        // The flag is set before consent is checked, so this start is attempted at most once, even
        // when consent has not been given yet.
        if (!blackListPreferences.getBoolean(START_3RD_PARTY_ON_UPGRADE, false)) {
            blackListPreferences.edit().putBoolean(START_3RD_PARTY_ON_UPGRADE, true).apply();
            enableThirdPartiesIfConsentIsGiven(context);
        }
    }

    /**
     * Starts third parties only when the opt-in library reports that consents have been given;
     * otherwise it does nothing.
     */
    private void enableThirdPartiesIfConsentIsGiven(Context context) {
        if(OptinApi.Legality.hasConsentsBeenGiven(context)){
            ThirdParties.runThirdparties(context, "upgrade");
        }
    }
}
