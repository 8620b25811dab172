/*
 * Reacts to the app being updated: on a package-replaced broadcast naming this app's own package,
 * or on the own-package-replaced broadcast, it marks the user as upgraded in PreferencesManager
 * and sets the first-time-upgrade flag. The context is stored in a field on each receive. The
 * private helper loads the saved third-party consent list, clears two consent flags and saves the
 * list back.
 */
package com.calldorado.optin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.lists.ThirdPartyList;

public class OptinUpgradeReceiver extends BroadcastReceiver {

    /**
     * Action strings matched in onReceive; the first also needs the intent data to name this app's
     * package, the second does not.
     */
    public static final String UPGRADE_INTENT = "android.intent.action.PACKAGE_REPLACED";
    public static final String NEW_UPGRADE_INTENT = "android.intent.action.MY_PACKAGE_REPLACED";

    private static final String TAG = OptinUpgradeReceiver.class.getSimpleName();
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Log.d(TAG, "onReceive()");


        // Accepts the replaced-package action for this app's own package and the own-package-replaced
        // action. A null intent or any other action or package changes nothing.
        if (intent != null && ((UPGRADE_INTENT.equals(intent.getAction()) && intent.getData() != null
                && context.getPackageName().equals(intent.getData().getSchemeSpecificPart()))
                || NEW_UPGRADE_INTENT.equals(intent.getAction()))) {

            Log.d(TAG, "onReceive() UPGRADE_INTENT");
            PreferencesManager mPrefs = PreferencesManager.getInstance(context);
            mPrefs.setUserUpgraded(true);
            // The flag is only written when it reads false, so an existing true value is left
            // alone and both paths end with it true.
            if (!mPrefs.firstTimeUserUpgrade()) {
                mPrefs.setFirstTimeUserUpgrade(true);

            }
        }

    }

    /**
     * Loads the third-party list from preferences, calls its set-all methods with false for both
     * the later and the never-ask consent flags, and stores the list back; without the save the
     * change would stay only in the loaded copy.
     */
    private void markAllLaterAndNeverAskAgainAsOKed(Context context) {
        ThirdPartyList list = ThirdPartyList.restoreListFromPref(context);

        list.setAllThirdPartiesConsentLater(false);
        list.setAllThirdPartiesConsentNeverAsk(false);

        ThirdPartyList.saveListToPref(context, list);
    }
}
