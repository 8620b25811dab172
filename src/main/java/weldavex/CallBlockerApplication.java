/*
 * Application entry point that, on every process start, sets up multidex, Firebase, crash
 * reporting and a tracking manager. It then moves blacklisted rows from the local contact table
 * into the preference-backed user list and Calldorado's block list. onCreate runs these steps in a
 * fixed order: Firebase is initialised before its analytics and crash-reporting instances are
 * fetched, and the local broadcast receiver is registered before the migration.
 * syncOldBlockedNumbers owns the cursor field and creates the database helper and preference store
 * it uses.
 */
package weldavex;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.calldorado.Calldorado;
import com.obrazo.sdk.workers.TrackingManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import weldavex.common.DataBase;
import weldavex.helper.ElnezoInitClass;
import weldavex.helper.DeleteUserDataCommunicator;
import weldavex.new_design.models.User;
import weldavex.new_design.utils.SharedPreference;
import weldavex.phoneblocker.R;

public class CallBlockerApplication extends Application {

    /**
     * Cursor over the rows being migrated; syncOldBlockedNumbers closes any leftover one before
     * its query and nulls it after closing.
     */
    private Cursor mContactItemCursor = null;
    private DataBase mDataBase = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SharedPreference sharedPreference;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load when the
        // rest of startup runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before the analytics, instance-id and Crashlytics lookups below, which need a
        // default FirebaseApp.
        FirebaseApp.initializeApp(this);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ElnezoInitClass.initElnezo(this);
        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        if (instance != null)
            instance.getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                }
            });
        // Any local broadcast with this action makes the receiver below hand Calldorado a
        // DeleteUserDataCommunicator; the registration lasts as long as the application.
        LocalBroadcastManager.getInstance(this).registerReceiver(setDeleteUserDataReceiver, new IntentFilter("CLEANER_CLASS_SET_IT_ACTION"));
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // Runs synchronously inside onCreate on every start.
        syncOldBlockedNumbers();
        TrackingManager.init(this, getString(R.string.obrazo_key));
    }

    private BroadcastReceiver setDeleteUserDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Calldorado.setDeleteMyData(context, new DeleteUserDataCommunicator());
        }
    };

    /**
     * Copies every blacklist row into the preference store as a User and, when Calldorado can
     * split the number, into its block list, then deletes the row so a later start does not copy
     * it again. Rows with a null name are kept and are copied again on each start.
     */
    private void syncOldBlockedNumbers() {
        sharedPreference = new SharedPreference(this);
        mDataBase = new DataBase(this);
        if (mContactItemCursor != null
                && !mContactItemCursor.isClosed()) {
            mContactItemCursor.close();
            mContactItemCursor = null;
        }

        SQLiteDatabase db = mDataBase.getWritableDatabase();

        String selection = "(_type = 0)"; // 0 for blacklist 1 for white list.

        Cursor cursor = db.query("contact", null, selection, null, null, null, null);

        this.mContactItemCursor = cursor;

        // moveToFirst returns false for an empty result, so the loop body never runs then.
        if (cursor != null && cursor.moveToFirst()) {
            String name = null;
            String phone = null;
            do {
                name = mContactItemCursor.getString(mContactItemCursor
                        .getColumnIndex("name"));
                phone = mContactItemCursor.getString(mContactItemCursor
                        .getColumnIndex("phone"));

                // Normalised only for the new User and the block entry; the row still holds the
                // original text.
                phone = normalizePhoneNumber(phone);
                // Each user gets a random colour, the current time and the first entry of
                // manual_phonenumber_reasons.
                User user = new User(name, phone, sharedPreference.getRandomColor(), System.currentTimeMillis(), 0, getResources().getStringArray(R.array.manual_phonenumber_reasons)[0], 0, true);
                String[] compinedPhone = Calldorado.getSplitNumber(this, phone);
                sharedPreference.addUser(user);
                // The block entry is added only when getSplitNumber returned an array, passing
                // index 1 before index 0.
                if (compinedPhone != null)
                    Calldorado.addBlockEntryIfNotPresent(this, compinedPhone[1], compinedPhone[0], "");

                // The phone is read again from the cursor because the delete must match the stored
                // value; the local phone variable has already been stripped.
                if (name != null)
                    db.delete("contact", "name=? AND phone=?", new String[]{name, mContactItemCursor.getString(mContactItemCursor.getColumnIndex("phone"))});

            } while (mContactItemCursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
            mContactItemCursor = null;
        }
        db.close();
    }

    /**
     * Keeps only digits and '+', so "+44 (20) 7946-0000" becomes "+442079460000"; phone must not
     * be null, since replaceAll is called on it.
     */
    public String normalizePhoneNumber(String phone) {
        return phone.replaceAll("[^0123456789+]", "");
    }

    private void createBlockerServiceNotificationChannel() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so nothing is created on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "Blocker active service", importance);
            notificationChannel.enableVibration(true);
            // Android's pattern alternates delay and vibrate times in milliseconds: no delay, 100
            // ms of vibration, then a zero-length pause.
            notificationChannel.setVibrationPattern(new long[]{0, 100, 0});
            nm.createNotificationChannel(notificationChannel);
        }
    }
}
