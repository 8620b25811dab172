/*
 * Sets up app-wide services in every process and logs an analytics event that tags the process as
 * "main" or "other". AudienceNetworkInitializeHelper and Firebase start in every process. Only the
 * main process starts dependency injection, WorkManager with a custom configuration, the SDK and
 * its call blocking, in-app updates, and a local receiver that forwards delete-my-data requests.
 * sharedPreference is created only there too.
 */
package weldavex.phoneblocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.calldorado.Calldorado;
import com.calldorado.blocking.CalldoradoBlocking;
import com.calldorado.inappupdate.InAppUpdateManager;
import com.obrazo.sdk.workers.TrackingManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import weldavex.phoneblocker.di.KoinHelper;
import weldavex.phoneblocker.helper.ElnezoInitClass;
import weldavex.phoneblocker.helper.DeleteUserDataCommunicator;
import weldavex.phoneblocker.presentation.base.utils.AudienceNetworkInitializeHelper;
import weldavex.phoneblocker.receiver.FirebaseEventBroadcastReceiver;
import weldavex.phoneblocker.utils.SharedPreference;

import java.util.Calendar;

public class CallBlockerApplication extends MultiDexApplication {

    /**
     * Assigned only in the main process, so skipNudgeToFineLocationOnFirstRun, which reads it, is
     * called only on that path.
     */
    private SharedPreference sharedPreference;

    private Cursor mContactItemCursor = null;

    /**
     * Registered with LocalBroadcastManager for the "CDO_SETTINGS_DELETE_MY_DATA_APP" action; each
     * broadcast passes a new DeleteUserDataCommunicator to the SDK.
     */
    private BroadcastReceiver setDeleteUserDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Calldorado.setDeleteMyData(context, new DeleteUserDataCommunicator());
        }
    };
    private static final String TAG = "CallBlockerApplication";
    private static final String APPLICATION_CLASS_PROCESS = "app_process";
    private static final String FB_EVENT_PROCESS_NAME = "process_name";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files right after the base context is attached, before
        // onCreate runs code that may live in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkInitializeHelper.Companion.initialize(this);
        // Initialized before the process check, so Firebase is ready in every process, including
        // for the event logged at the end.
        FirebaseApp.initializeApp(this);
        Bundle fbAnalyticsBundle = new Bundle();
        if(Calldorado.isMainProcess(this)){
            KoinHelper.Companion.start(this);

            sharedPreference = new SharedPreference(this);

            // Sets INFO as WorkManager's minimum log level; WorkManager.initialize may be called
            // only once per process, which this main-process branch does.
            WorkManager.initialize(this, new Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build());
            ElnezoInitClass.initElnezo(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(setDeleteUserDataReceiver, new IntentFilter("CDO_SETTINGS_DELETE_MY_DATA_APP"));

            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            TrackingManager.init(this, getString(R.string.obrazo_key));
            Calldorado.start(this);

            // The callback blocks the call that is in progress and returns null because the lambda
            // must return a value.
            CalldoradoBlocking.init(this, () -> {
                Calldorado.blockCurrentCall(this);
                return null;
            });

            InAppUpdateManager.Companion.initialize(this);
            skipNudgeToFineLocationOnFirstRun();
            fbAnalyticsBundle.putString(FB_EVENT_PROCESS_NAME, "main");
        }else{
            fbAnalyticsBundle.putString(FB_EVENT_PROCESS_NAME, "other");
        }
        FirebaseEventBroadcastReceiver.logFBEvent(this, APPLICATION_CLASS_PROCESS, fbAnalyticsBundle);
    }

    /**
     * Keeps only digits and plus signs, e.g. "+1 (555) 010-2" becomes "+15550102"; a plus sign in
     * the middle is also kept, and a null input throws.
     */
    public String normalizePhoneNumber(String phoneNumber) {
        return phoneNumber.replaceAll("[^0123456789+]", "");
    }

    /**
     * When the stored time is -1, the current time is saved instead, so the fine-location prompt
     * counts as shown at first run; any other stored value is left as it is.
     */
    private void skipNudgeToFineLocationOnFirstRun() {
        if (sharedPreference.getUpgradeToFineLocationLastShown() == -1) {
            sharedPreference.setUpgradeToFineLocationLastShown(Calendar.getInstance().getTimeInMillis());
        }
    }

}
