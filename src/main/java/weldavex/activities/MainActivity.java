/*
 * Runs the app's launcher menu. On create it starts Calldorado, the consent opt-in flow, Firebase
 * Remote Config, ads and the BlockerService, then shows a menu built from a saved preference:
 * either a list with a collapsible summary header or a grid of buttons. Taps in either form become
 * an Intent that startMenuActivity launches, and this screen finishes for explicit activity
 * intents. Default shared preferences carry most state between this screen and the rest of the
 * app, including layout mode, header expansion, password protection, unread counters and the
 * blocker switch. Permission grants are recorded before the opt-in flow so that, when it ends,
 * only newly granted permissions turn on the matching Calldorado settings.
 */
package weldavex.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calldorado.Calldorado;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.ThirdPartyConstants;
import com.calldorado.optin.lists.ThirdPartyList;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import weldavex.Util;
import weldavex.common.DataBase;
import weldavex.common.Info;
import weldavex.dialogs.CustomAlert;
import weldavex.dialogs.DialogUtil;
import weldavex.dialogs.EnterPasswordDialog;
import weldavex.helper.SetupAppFirebaseRemoteConfig;
import weldavex.helper.ThirdParties;
import weldavex.helper.ThirdPartyUtils;
import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "MainActivity";

    /**
     * Intent extra key. When the launch intent sets it to true, enterPassword clears
     * mAskForPassword and no password dialog is shown.
     */
    public static final String DO_NOT_ASK_FOR_PASSWORD = "DO_NOT_ASK_FOR_PASSWORD";
    public static final String DO_NOT_CHECK_BUY_PRO = "DO_NOT_CHECK_BUY_PRO";
    /**
     * Static, so it outlives one instance within the process. onCreate resets it to true, and
     * enterPassword may clear it from the launching intent.
     */
    public static boolean mAskForPassword = true;
    /**
     * Static flag read during onCreate by checkAnswerHangupProblem. When true, a warning dialog is
     * shown and the flag is cleared, so each time it is set the warning fires once.
     */
    public static boolean mAnswerHangupProblemDetect;

    /**
     * Dialogs opened by this screen. onPause dismisses and clears them, and each item is cast to
     * Dialog there, so only Dialog subclasses belong here.
     */
    protected ArrayList<Object> mDialogList = new ArrayList<>();

    /**
     * Assigned only in list mode by setOrientationContentView. In grid mode updateInfo does not
     * read it.
     */
    private ListView mMainActivityList = null;
    /**
     * Created lazily by populateMenuHeaderInfo and reused after that. getMenuItems reads its
     * counters right after that call.
     */
    private Info mInfo = null;
    /**
     * Layout mode the current content view was built with (true = list, false = grid). onResume
     * compares it with the saved preference to decide whether to rebuild.
     */
    private boolean bSettingsMainMenuList = true;
    /**
     * Passed to every launched menu activity as the DestroyOnPause extra. onCreate sets it to
     * true.
     */
    private boolean mDestroyOnPause = false;

    /**
     * Default shared preferences, assigned in onCreate before initializeCalldorado, because its
     * init callback reads this field.
     */
    SharedPreferences mPrefs;
    /**
     * Permission grants recorded in newConfigSetup before the opt-in flow.
     * enableCalldoradoSettingsIfPermissionsAreThere compares current grants with these to find the
     * ones made during the flow.
     */
    private boolean permissionPhoneOldGranted = false;
    private boolean permissionContactsOldGranted = false;
    private boolean permissionLocationOldGranted = false;
    /**
     * True only when Calldorado already reported both EULA and privacy policy as accepted before
     * the opt-in flow started.
     */
    private boolean previousConsentGranted = false;

    /**
     * Converts dp with the system display density and truncates toward zero: at density 2.0, 16 dp
     * gives 32; at 1.5, 15 dp gives 22.5, cast to 22.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) ((dp * displayMetrics.density));
    }

    /**
     * Stores the given time under lastCheckMilliseconds in default preferences. commit writes
     * synchronously, so the value is saved when the method returns.
     */
    public static void resetCheckBuyPro(Context context, long timeInMilliseconds) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("lastCheckMilliseconds", timeInMilliseconds);
        editor.commit();
    }

    /**
     * Clears Firebase Analytics data for this app instance. It is static and takes a Context, so
     * it needs no activity instance.
     */
    public static void onCdoDataReset(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.resetAnalyticsData();
        Log.d("SplashActivity", "Firebase reset triggered from CDO settings");
    }

    /**
     * Sets the aftercall colours, then starts Calldorado. When init completes, the success flag is
     * saved under show_cdo, and call blocking is turned on or off to match enablePhoneBlockerPref,
     * which defaults to true.
     */
    private void initializeCalldorado(Bundle savedInstanceState) {
        final SharedPreferences branderPrefs = getSharedPreferences("show_cdo", Context.MODE_PRIVATE);
        branderPrefs.getBoolean("show_cdo", true);

        Calldorado.setCalldoradoAftercallColors(this,
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#5a5a5a"),
                Color.parseColor("#000000"));

        Calldorado.start(this, new Calldorado.FullCallback() {
            @Override
            public void onInitDone(boolean success, String[] reason, int[] reasonId) {
                branderPrefs.edit().putBoolean("show_cdo", success).apply();
                Calldorado.activateCallBlocking(MainActivity.this, mPrefs.getBoolean("enablePhoneBlockerPref", true), "whiteblacklist");
            }
        });
    }

    /**
     * Order matters here: preferences, Calldorado and the opt-in setup come before the layout;
     * then the blocker service is restarted or a warning is shown. Every dialog created here goes
     * into mDialogList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs multidex support before the SDK calls below run.
        MultiDex.install(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // If this activity is not the root of its task and the intent marks an icon launch, this
        // instance finishes instead of stacking a second menu on top.
        if (!isTaskRoot() &&
                getIntent() != null &&
                getIntent().getBooleanExtra("onAppIconClick", false)) {
            finish();
            return;
        }

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        initializeCalldorado(savedInstanceState);

        // Records permission and consent state, then starts the opt-in flow. It runs before the
        // layout is built, so the record reflects the state at launch.
        newConfigSetup();

        // Builds the list or grid layout according to settingsMainMenuList and fills it.
        setOrientationContentView();

        mAskForPassword = true;
        mDestroyOnPause = true;
        // Sets dau_3rd_party_user_reloaded to true on every create.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("dau_3rd_party_user_reloaded", true).apply();

        // With blocking enabled, the service is stopped and started again, which gives it a fresh
        // start. On Android O and later it is started as a foreground service.
        if (isBlockerServiceEnabled()) {
            final Intent i = new Intent(this, BlockerService.class);
            stopService(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("STARTTHISBADBOY", "START");
                startForegroundService(i);
            } else {
                startService(i);
            }
        } else {
            // Blocking is disabled, so a non-cancelable warning tells the user. It is tracked so
            // that onPause dismisses it.
            showBlockerServiceDisabledWarning();
        }
        // With no active profile, appReinstall shows a non-cancelable dialog, and its OK button
        // finishes the activity.
        if (BlockerService.getActiveProfile(this) == null) {
            appReinstall();
        }

        doAdds();
        // Shows the answer-hangup warning if the static flag is set.
        checkAnswerHangupProblem();

        // Tells Calldorado which profile's whitelist is active. The ID from DataBase is cast to
        // int.
        Calldorado.setWhitelistActiveProfile(this, (int) new DataBase(this).getActiveProfileID());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent i = new Intent(this, BlockerService.class);
            Log.d(TAG, "QUE KILL");
            startForegroundService(i);
        }
        // Debug log of the active profile's whitelist entries as Calldorado holds them. It is
        // skipped when no profile exists.
        if (BlockerService.getActiveProfile(this) != null) {
            Log.d(TAG, "editContact: " + Calldorado.getBlockWhitelistEntries(this, (int) BlockerService.getActiveProfile(this).id).toString());
        }

        // first_run defaults to true, so numbers are migrated into Calldorado whenever that key
        // has not been saved as false.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_run", true)) {
            Log.d(TAG, "onReceive: migrating numbers");
            Util.migrateNumbersToCDO(this);
        }

        // Runs third-party initialisation with the trigger name OnCreate. The opt-in flow's
        // location screen runs it again with optin.
        ThirdParties.runThirdparties(this, "OnCreate");
    }

    /**
     * Starts BlockerService every time the activity becomes visible, as a foreground service on
     * Android O and later.
     */
    @Override
    protected void onStart() {
        super.onStart();

        final Intent i = new Intent(this, BlockerService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d("QUE", "QUE PASSA AMIGO ON START BRACHO");
            startForegroundService(i);
        } else {
            startService(i);
        }
    }

    /**
     * Loads a banner into the adView of the current layout, if that layout has one. The bar
     * container is shown when an ad loads and hidden when loading fails. setOrientationContentView
     * calls this again after each setContentView, because the previous AdView goes away with the
     * old layout.
     */
    protected void doAdds() {
        final AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView != null) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();

                    LinearLayout ll = (LinearLayout) findViewById(R.id.bar);
                    ll.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);

                    LinearLayout ll = (LinearLayout) findViewById(R.id.bar);
                    ll.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Dismisses tracked dialogs before pausing, so none outlive the window. onResume may open a
     * fresh password dialog.
     */
    @Override
    protected void onPause() {
        cleanupDialogs();
        super.onPause();
    }

    /**
     * Each resume either asks for the password or, when none is required, may jump to the
     * conversation screen if unread blocked items exist. The layout is then rebuilt if
     * settingsMainMenuList changed since it was built; otherwise only the counts are refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (enterPassword()) {
            final EnterPasswordDialog enterPasswordDialog = new EnterPasswordDialog(this);
            // Cancelable, so the user can back out of the dialog. It is tracked so that onPause
            // dismisses it.
            enterPasswordDialog.setCancelable(true);
            enterPasswordDialog.show();
            mDialogList.add(enterPasswordDialog);
        } else {
            checkIfUnreadOpenLogs();
        }

        if (isMainMenuList() != bSettingsMainMenuList) {
            setOrientationContentView();
        } else {
            updateInfo();
        }
    }

    /**
     * Dismisses every showing dialog in mDialogList, then empties the list. An exception, such as
     * from an item that is not a Dialog, is only logged, and in that case the list is not cleared.
     */
    private void cleanupDialogs() {
        try {
            for (int i = 0; i < mDialogList.size(); i++) {
                Dialog dialog = (Dialog) mDialogList.get(i);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            mDialogList.clear();
        } catch (Exception e) {
            Log.d("Exception", String.valueOf(e));
        }
    }

    /**
     * Blocking counts as on unless enablePhoneBlockerPref has been saved as false.
     */
    public boolean isBlockerServiceEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("enablePhoneBlockerPref", true);
    }

    /**
     * A null intent does nothing; branches that handled the tap themselves (store link, permission
     * request, layout toggle) rely on this. Every launched intent carries DestroyOnPause. An
     * intent without an action, as with the explicit activity intents built here, also finishes
     * this screen, so the menu is not left below it.
     */
    public void startMenuActivity(Intent i) {
        if (i != null) {
            i.putExtra("DestroyOnPause", mDestroyOnPause);
            startActivity(i);
            if (i.getAction() == null) {
                // if action is not specified the finish activity
                finish();
            }
        }
    }

    /**
     * Handles results for the storage request (code 1, from both backup entries) and for request
     * code 111. Empty arrays mean the request was interrupted, and nothing is done.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        // The storage result is recognised by the permission name, not by the request code.
        if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Denied with no rationale to show, as after the user picks don't ask again. The
                // user is offered the app details screen in system settings to grant it there.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    DialogUtil.showNeverAskAgainDialog(this, new DialogUtil.OnDialogClickCallback() {
                        @Override
                        public void onPositiveClick(MaterialDialog dialog) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }

                        @Override
                        public void onNegativeClick(MaterialDialog dialog) {
                            DialogUtil.dismissDialogWithCheck(dialog);
                        }
                    });
                } else {
                    // Denied but can still be asked again, so a short toast explains why the
                    // permission is needed.
                    Toast.makeText(MainActivity.this, "Permission is required to export or import files", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Granted, so backup opens, as the original tap would have done.
                Intent i = new Intent(MainActivity.this, BackupActivity.class);
                startMenuActivity(i);
            }
        }
        // For code 111, call blocking is activated only if the permission is granted and
        // enablePhoneBlockerPref is on. A denial turns Calldorado call blocking off.
        if (requestCode == 111) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mPrefs.getBoolean("enablePhoneBlockerPref", true)) {
                    Log.d(TAG, "onRequestPermissionsResult: yes");
                    Calldorado.activateCallBlocking(this, true, "whiteblacklist");
                }
            } else {
                Log.d(TAG, "onRequestPermissionsResult: no");
                Calldorado.activateCallBlocking(this, false, "whiteblacklist");
            }
        }
    }

    /**
     * Handles taps on grid buttons and on the layout-type icon, which exists in both modes. Cases
     * that open an activity set intent; the others leave it null, and startMenuActivity then does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        Log.d("", "onClick: " + v.getId());
        Intent intent = null;

        switch (v.getId()) {
            case R.id.menuSettings:
                intent = new Intent(MainActivity.this, SettingsActivity.class);
                break;

            case R.id.menuBackup: {
                String requiredPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                // If the user is currently not granted the permission
                if (ContextCompat.checkSelfPermission(MainActivity.this, requiredPermission) != PackageManager.PERMISSION_GRANTED) {
                    // Without storage permission, this requests it with code 1 and leaves intent
                    // null. onRequestPermissionsResult opens backup once the permission is
                    // granted.
                    ActivityCompat.requestPermissions(this, new String[]{requiredPermission}, 1);
                    break;
                }
                intent = new Intent(MainActivity.this, BackupActivity.class);
                break;
            }
            case R.id.menuBlacklist:
                intent = new Intent(MainActivity.this, ContactsActivity.class);
                // The blacklist button sends ContactType 0 and the whitelist button sends 1. The
                // list-mode handler uses the same values.
                intent.putExtra("ContactType", 0);
                break;

            case R.id.menuInfo: {
                final String appPackageName = getPackageName();
                // Opens the store listing through the market scheme. If no app handles it, the
                // ActivityNotFoundException branch uses the web URL. intent stays null, so this
                // screen stays open.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            }
            case R.id.menuLogs:
                intent = new Intent(MainActivity.this, BlockedActivity.class);
                break;

            case R.id.menuProfiles:
                intent = new Intent(MainActivity.this, ProfilesActivity.class);
                break;

            case R.id.menuWhitelist:
                intent = new Intent(MainActivity.this, ContactsActivity.class);
                intent.putExtra("ContactType", 1);
                break;

            case R.id.menuTroubleshoot:
                intent = new Intent(MainActivity.this, TroubleshootActivity.class);
                break;

            case R.id.imageViewMenuType:
                // Flips the saved layout mode and rebuilds at once. commit is synchronous, so
                // setOrientationContentView reads the new value.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
                editor.putBoolean("settingsMainMenuList", !bSettingsMainMenuList);
                editor.commit();
                setOrientationContentView();
                break;

            case R.id.mainMenuHeader:
                mainMenuHeaderClicked();
                break;
        }

        startMenuActivity(intent);
    }

    /**
     * List positions include the header view at 0, so the getMenuItems entries shift by one:
     * latest call is 1, profiles 2, blacklist 3, whitelist 4, settings 5, backup 6, troubleshoot
     * 7, info 8. Adding or reordering items in getMenuItems needs the same change here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = null;
        switch (position) {
            case 0:
                mainMenuHeaderClicked();
                break;
            case 1:
                try {
                    Calldorado.showLastCallScreen(MainActivity.this);
                } catch (Exception e) {
                    // the last call screen could not be shown; stay in the menu
                }
                break;
            case 2:
                intent = new Intent(MainActivity.this, ProfilesActivity.class);
                break;
            case 3:
                intent = new Intent(MainActivity.this, ContactsActivity.class);
                intent.putExtra("ContactType", 0);
                break;
            case 4:
                intent = new Intent(MainActivity.this, ContactsActivity.class);
                intent.putExtra("ContactType", 1);
                break;
            case 5:
                intent = new Intent(MainActivity.this, SettingsActivity.class);
                break;
            case 6: {
                String requiredPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                // If the user is currently not granted the permission
                if (ContextCompat.checkSelfPermission(MainActivity.this, requiredPermission) != PackageManager.PERMISSION_GRANTED) {
                    // Same permission gate as the grid backup button: request code 1, with backup
                    // opened from onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{requiredPermission}, 1);
                    break;
                }
                intent = new Intent(MainActivity.this, BackupActivity.class);
                break;
            }
            case 7:
                intent = new Intent(MainActivity.this, TroubleshootActivity.class);
                break;
            case 8: {
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            }
        }

        startMenuActivity(intent);
    }

    /**
     * Saves whether the header description is expanded. populateMenuHeaderInfo reads this value
     * whenever the header is refilled.
     */
    private void expandMainMenuHeader(boolean expandMode) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
        editor.putBoolean("settingsExpandMainMenuHeader", expandMode);
        editor.commit();
    }

    /**
     * Toggles the header description and saves the new state. The arrow points up when expanded
     * and down when collapsed. isShown is also false when an ancestor is hidden, and in that case
     * the click expands.
     */
    private void mainMenuHeaderClicked() {
        Log.d("test", "main item clicked");
        TextView titleTV = (TextView) findViewById(R.id.TextViewHeaderText);
        TextView descriptionTV = (TextView) findViewById(R.id.textViewDescription);
        if (descriptionTV.isShown()) {
            descriptionTV.setVisibility(View.GONE);
            expandMainMenuHeader(false);
            titleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        } else {
            descriptionTV.setVisibility(View.VISIBLE);
            expandMainMenuHeader(true);
            titleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        }
    }

    /**
     * Puts the active profile name in the header title and the counts plus last backup date in the
     * description, as simple HTML. When generate returns false, nothing is updated and the views
     * keep their previous text. The expanded state comes from settingsExpandMainMenuHeader, which
     * defaults to expanded.
     */
    private void populateMenuHeaderInfo() {
        if (mInfo == null) {
            mInfo = new Info(this);
        }
        if (mInfo.generate()) {
            TextView titleTV = (TextView) findViewById(R.id.TextViewHeaderText);
            TextView descriptionTV = (TextView) findViewById(R.id.textViewDescription);

            // Bold tags mark the labels and br splits the text into three lines: phonebook counts
            // (e.g. blacklist 4, whitelist 2), logged calls (e.g. 10), then the backup date.
            String descriptionText = "<b>" + getString(R.string.phonebook) + ":</b> "
                    + getString(R.string.blacklist) + " " + mInfo.mBlacklistContactsNumber.toString()
                    + " " + getString(R.string.whitelist) + " " + mInfo.mWhitelistContactsNumber.toString()
                    + "<br><b>" + getString(R.string.logs_title) + ":</b> "
                    + getString(R.string.calls) + " " + mInfo.mLogCallCounter.toString()
                    + "<br><b>" + getString(R.string.backup) + ":</b> "
                    + mInfo.mBackupDate;

            titleTV.setText(getString(R.string.active_profile) + ": " + mInfo.mActiveProfileName);
            descriptionTV.setText(Html.fromHtml(descriptionText));

            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settingsExpandMainMenuHeader", true)) {
                descriptionTV.setVisibility(View.VISIBLE);
                titleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
            } else {
                descriptionTV.setVisibility(View.GONE);
                titleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            }
        }
    }

    /**
     * Refreshes mInfo first, so it is non-null and its counts are current. The order here sets
     * list positions 1 to 8 in onItemClick, after the header at 0. Keys match the from-array in
     * updateInfo, and entries without an info key get an empty text from SimpleAdapter.
     */
    private ArrayList<HashMap<String, Object>> getMenuItems() {
        populateMenuHeaderInfo();

        ArrayList<HashMap<String, Object>> menuItems = new ArrayList<>();

        HashMap<String, Object> item = new HashMap<>();
        item.put("name", getString(R.string.latest_call));
        item.put("desc", getString(R.string.show_last_call_info));
        item.put("image", R.drawable.ic_mm_call_log);
        item.put("info", "");
        menuItems.add(item);

        item = new HashMap<>();
        item.put("name", getString(R.string.profiles));
        item.put("desc", getString(R.string.Profiles));
        item.put("image", R.drawable.ic_mm_profile);
        // Counts are wrapped in parentheses; for example, 3 profiles give (3).
        item.put("info", "" + "(" + mInfo.mProfilesNumber.toString() + ")");
        menuItems.add(item);

        item = new HashMap<>();
        item.put("name", getString(R.string.blacklist));
        item.put("desc", getString(R.string.Blacklist));
        item.put("image", R.drawable.ic_mm_blacklist);
        item.put("info", "" + "(" + mInfo.mBlacklistContactsNumber.toString() + ")");
        menuItems.add(item);

        item = new HashMap<>();
        item.put("name", getString(R.string.whitelist));
        item.put("desc", getString(R.string.Whitelist));
        item.put("image", R.drawable.ic_mm_whitelist);
        item.put("info", "" + "(" + mInfo.mWhitelistContactsNumber.toString() + ")");
        menuItems.add(item);


        item = new HashMap<>();
        item.put("name", getString(R.string.settings));
        item.put("desc", getString(R.string.Settings));
        item.put("image", R.drawable.ic_mm_settings);
        menuItems.add(item);

        item = new HashMap<>();
        item.put("name", getString(R.string.backup));
        item.put("desc", getString(R.string.Backup));
        item.put("image", R.drawable.ic_mm_backup);
        menuItems.add(item);

        item = new HashMap<>();
        item.put("name", getString(R.string.throuble));
        item.put("desc", getString(R.string.Troubleshoot));
        item.put("image", R.drawable.ic_mm_troubleshoot);
        menuItems.add(item);

        item = new HashMap<>();
        item.put("name", getString(R.string.info));
        item.put("desc", getString(R.string.Info));
        item.put("image", R.drawable.ic_mm_info);
        menuItems.add(item);

        return menuItems;
    }

    /**
     * Returns false when the launch intent carries DO_NOT_ASK_FOR_PASSWORD; that also clears the
     * static flag, so later resumes skip the prompt until onCreate resets it. Otherwise it returns
     * passwordProtectionPref, which is off by default.
     */
    private boolean enterPassword() {
        Intent intent = getIntent();
        if ((intent != null) && intent.getBooleanExtra(DO_NOT_ASK_FOR_PASSWORD, false)) {
            // The caller asked to skip the password prompt
            mAskForPassword = false;
        }
        if (mAskForPassword) {
            return PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("passwordProtectionPref", false);
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        // Requests a 32-bit RGBA surface for this window.
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * Total unread blocked items as calls plus messages; for example, 2 calls and 1 message give
     * 3.
     */
    private int unreadBlockedItemNumber() {
        return unreadBlockedItemNumber(3) + unreadBlockedItemNumber(1);
    }

    // type 3 counts unread calls, type 1 unread messages
    private int unreadBlockedItemNumber(int type) {
        // Any type other than 3 or 1 yields 0.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int result = 0;
        if (3 == type) {
            result = preferences.getInt("unreadCallsPrefs", 0);
        } else if (1 == type) {
            result = preferences.getInt("unreadMessagesPrefs", 0);
        }
        return result;
    }

    /**
     * Rebuilds the layout, so grid mode picks the landscape or portrait variant for the new
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientationContentView();
    }

    /**
     * When settingsOpenLogsOnUnread is on (the default) and there is at least one unread blocked
     * item, this opens the conversation screen at the unread entry. startMenuActivity then
     * finishes this screen, since the intent has no action.
     */
    public void checkIfUnreadOpenLogs() {
        boolean onUnreadOpenLogsPrefs = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settingsOpenLogsOnUnread", true);
        if (unreadBlockedItemNumber() <= 0) {
            onUnreadOpenLogsPrefs = false;
        }
        if (onUnreadOpenLogsPrefs) {
            Intent i = new Intent(this, ConversationActivity.class);
            i.putExtra("OPEN_UNREAD_CONVERSATION", true);
            startMenuActivity(i);
        }
    }

    /**
     * Defaults to true, so the list layout is used until the preference is saved as false.
     */
    private boolean isMainMenuList() {
        return (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("settingsMainMenuList", true));
    }

    /**
     * Rebuilds the whole content view for the saved layout mode and records that mode in
     * bSettingsMainMenuList. List mode adds the header as a list header, which shifts item
     * positions by one. Grid mode picks the landscape layout by current orientation and wires each
     * button to onClick. Ads and info are reloaded because setContentView replaced the previous
     * views.
     */
    private void setOrientationContentView() {
        bSettingsMainMenuList = isMainMenuList();
        if (bSettingsMainMenuList == true) {
            setContentView(R.layout.mainmenu);
            mMainActivityList = (ListView) findViewById(R.id.mylist);
            mMainActivityList.setVerticalScrollBarEnabled(false);
            mMainActivityList.setOnItemClickListener(this);
            @SuppressLint("InflateParams") View header = (View) getLayoutInflater().inflate(R.layout.mainmenuheader, null);
            mMainActivityList.addHeaderView(header);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setContentView(R.layout.mainmenugrid_landscape);
            } else {
                setContentView(R.layout.mainmenugrid);
            }
            findViewById(R.id.mainMenuHeader).setOnClickListener(this);
            findViewById(R.id.menuLogs).setOnClickListener(this);
            findViewById(R.id.menuProfiles).setOnClickListener(this);
            findViewById(R.id.menuBlacklist).setOnClickListener(this);
            findViewById(R.id.menuWhitelist).setOnClickListener(this);
            findViewById(R.id.menuSettings).setOnClickListener(this);
            findViewById(R.id.menuBackup).setOnClickListener(this);
            findViewById(R.id.menuTroubleshoot).setOnClickListener(this);
            findViewById(R.id.menuInfo).setOnClickListener(this);
        }
        // The layout-type icon exists in every layout variant and switches modes through onClick.
        findViewById(R.id.imageViewMenuType).setOnClickListener(this);

        doAdds();
        updateInfo();
    }

    /**
     * List mode builds a fresh adapter from getMenuItems, which also refills the header. Grid mode
     * only refills the header views.
     */
    private void updateInfo() {
        if (bSettingsMainMenuList == true) {
            SimpleAdapter simpleAdpt = new SimpleAdapter(this, getMenuItems(), R.layout.listmainmenuitem, new String[]
                    {"name", "desc", "image", "info"}, new int[]
                    {R.id.textViewName, R.id.textViewDescription, R.id.imageViewItem, R.id.textViewInfo});
            mMainActivityList.setAdapter(simpleAdpt);
        } else {
            populateMenuHeaderInfo();
        }
    }

    /**
     * Non-cancelable, so the only way out is OK, which finishes the activity. It is also tracked
     * for onPause.
     */
    private void appReinstall() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };
        final CustomAlert alertDialog = new CustomAlert(this);
        alertDialog.setTitle("Update failed");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Please re-install application.");
        alertDialog.setPositiveButton("Ok", dialogClickListener);
        alertDialog.show();
        mDialogList.add(alertDialog);
    }

    /**
     * Non-cancelable, and OK only closes it. It is tracked so that onPause dismisses it.
     */
    private void showBlockerServiceDisabledWarning() {
        final CustomAlert alertDialog = new CustomAlert(this);
        alertDialog.setTitle(getString(R.string.warning_from_custom_alert));
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.blocker_is_disabled));
        alertDialog.setPositiveButton("OK", null);
        alertDialog.show(1024);
        mDialogList.add(alertDialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The flag is cleared after showing, so a later onCreate in the same process does not repeat
     * the warning.
     */
    private void checkAnswerHangupProblem() {
        if (mAnswerHangupProblemDetect) {
            final CustomAlert alertDialog = new CustomAlert(this);
            alertDialog.setCancelable(false);
            alertDialog.setTitle("Answer Hangup problem");
            alertDialog.setMessage("Problem detect please go to Troubleshoot and start Answer Hangup setup");
            alertDialog.setPositiveButton("OK", null);
            alertDialog.show();
            mDialogList.add(alertDialog);
            mAnswerHangupProblemDetect = false;
        }
    }

    /*Fetching configs stuff*/
    private void newConfigSetup() {
        new SetupAppFirebaseRemoteConfig();
        // Starts Firebase Remote Config setup for this context.
        SetupAppFirebaseRemoteConfig.setupFireBaseRemoteConfig(this);

        // Records permission grants before the opt-in flow can ask for them. They are compared
        // with current grants when the flow finishes.
        permissionPhoneOldGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        permissionContactsOldGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        permissionLocationOldGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        Map<Calldorado.Condition, Boolean> calldoradoCurrentAcceptanceConditions;
        calldoradoCurrentAcceptanceConditions = Calldorado.getAcceptedConditions(this);
        // previousConsentGranted stays false unless both conditions are present and both true; for
        // example, EULA true with privacy false gives false.
        if (!calldoradoCurrentAcceptanceConditions.isEmpty()) {
            if ((calldoradoCurrentAcceptanceConditions.containsKey(Calldorado.Condition.EULA)) &&
                    (calldoradoCurrentAcceptanceConditions.containsKey(Calldorado.Condition.PRIVACY_POLICY))) {
                previousConsentGranted = calldoradoCurrentAcceptanceConditions.get(Calldorado.Condition.EULA) &&
                        calldoradoCurrentAcceptanceConditions.get(Calldorado.Condition.PRIVACY_POLICY);
            }
        }

        // Current provider acceptance states. They are edited below after an update and then
        // passed to OptinApi.start.
        final ThirdPartyList thirdPartyList = ThirdPartyUtils.getThirdPartyStates(this);

        // After an app update, when Calldorado holds both conditions, provider acceptance is set
        // again: two providers are marked not accepted and two accepted, each only if present in
        // the list. The opt-in acceptance then takes Calldorado's current EULA and privacy values.
        if (isInstallFromUpdate()) {
            calldoradoCurrentAcceptanceConditions = Calldorado.getAcceptedConditions(this);

            if ((calldoradoCurrentAcceptanceConditions.containsKey(Calldorado.Condition.EULA)) &&
                    (calldoradoCurrentAcceptanceConditions.containsKey(Calldorado.Condition.PRIVACY_POLICY))) {
                if (thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.ELNEZO.toString()) != null) {
                    thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.ELNEZO.toString()).getAcceptance().setEulaAccepted(false);
                    thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.ELNEZO.toString()).getAcceptance().setPrivacyPolicyAccepted(false);
                }

                if (thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.P3.toString()) != null) {
                    thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.P3.toString()).getAcceptance().setEulaAccepted(true);
                    thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.P3.toString()).getAcceptance().setPrivacyPolicyAccepted(true);
                }

                if (thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.TUTELA.toString()) != null) {
                    thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.TUTELA.toString()).getAcceptance().setEulaAccepted(true);
                    thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.TUTELA.toString()).getAcceptance().setPrivacyPolicyAccepted(true);
                }

                if (thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.OPEN_SIGNAL.toString()) != null) {
                    thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.OPEN_SIGNAL.toString()).getAcceptance().setEulaAccepted(false);
                    thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.OPEN_SIGNAL.toString()).getAcceptance().setPrivacyPolicyAccepted(false);
                }
                ThirdPartyUtils.setOptinAcceptance(this,
                        calldoradoCurrentAcceptanceConditions.get(Calldorado.Condition.EULA),
                        calldoradoCurrentAcceptanceConditions.get(Calldorado.Condition.PRIVACY_POLICY)
                );
            }
        }

        Log.d(TAG, "initializeCalldorado: " + thirdPartyList.toString());

        // Starts the opt-in flow with the possibly edited list. On the location screen's call to
        // action, third parties run off the main thread. When consent is given, both Calldorado
        // conditions are accepted. When the flow finishes, Calldorado is started and settings are
        // enabled for newly granted permissions.
        OptinApi.start(this, thirdPartyList, new OptinCallback() {

            @Override
            public void onPermissionResult(String permission, OptinCallback.Status status) {
                super.onPermissionResult(permission, status);

            }

            @Override
            public void onCtaClicked(OptinCallback.Screens currentScreen) {
                super.onCtaClicked(currentScreen);

                if (currentScreen.equals(OptinCallback.Screens.LOCATION_SCREEN)) {
                    // AsyncTask runs the third-party work off the main thread, with the
                    // application context rather than this activity.
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] params) {
                            ThirdParties.runThirdparties(MainActivity.this.getApplicationContext(), "optin");
                            return null;
                        }
                    }.execute();
                }
            }

            @Override
            public void onConsentGiven() {
                super.onConsentGiven();
                setCalldoradoAcceptance(true, true);
            }

            @Override
            public void onUpdateConsentGiven() {
                super.onUpdateConsentGiven();

            }

            @Override
            public void onOptinFinished() {
                super.onOptinFinished();
                // Starts Calldorado once the flow is done, then compares current permissions with
                // the record taken at launch.
                startCdo();
                enableCalldoradoSettingsIfPermissionsAreThere();
            }
        });
    }

    /**
     * True when the first install time and last update time differ, meaning the app has been
     * updated at least once. A fresh install has equal times and gives false, and a missing
     * package also gives false.
     */
    public boolean isInstallFromUpdate() {
        boolean userWasUpgraded = false;
        try {
            userWasUpgraded = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime !=
                    getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return userWasUpgraded;
    }

    private void startCdo() {
        Calldorado.start(this);
    }

    /**
     * Sends both conditions to Calldorado in one map. The opt-in consent callback passes true for
     * both.
     */
    private void setCalldoradoAcceptance(boolean eulaAccepted, boolean privacyPolicyAccepted) {
        Map<Calldorado.Condition, Boolean> calldoradoAcceptanceObject = new HashMap<>();
        calldoradoAcceptanceObject.put(Calldorado.Condition.EULA, eulaAccepted);
        calldoradoAcceptanceObject.put(Calldorado.Condition.PRIVACY_POLICY, privacyPolicyAccepted);
        Calldorado.acceptConditions(this, calldoradoAcceptanceObject);
    }

    /**
     * Turns on Calldorado settings only for permissions granted since the record taken in
     * newConfigSetup. If consent was absent at launch and has now been given, every permission
     * granted now enables its settings, whatever the record says. Example: phone denied at launch
     * and granted in the flow adds the seven call toggles; contacts granted before launch add
     * nothing unless consent is new.
     */
    private void enableCalldoradoSettingsIfPermissionsAreThere() {
        //Phone
        Log.d(TAG, "enableCalldoradoSettingsIfPermissionsAreThere: " + "permissionPhoneOldGranted = " +
                permissionPhoneOldGranted + ", permissionContactsOldGranted = " + permissionContactsOldGranted +
                ", permissionLocationOldGranted = " + permissionLocationOldGranted);
        Map<Calldorado.SettingsToggle, Boolean> calldoradoSettingsObject = new HashMap<>();
        if (!permissionPhoneOldGranted && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            calldoradoSettingsObject.put(Calldorado.SettingsToggle.COMPLETED_CALL, true);
            calldoradoSettingsObject.put(Calldorado.SettingsToggle.MISSED_CALL, true);
            calldoradoSettingsObject.put(Calldorado.SettingsToggle.NO_ANSWER_CALL, true);
            calldoradoSettingsObject.put(Calldorado.SettingsToggle.NOTIFICATION_REMINDERS, true);
            calldoradoSettingsObject.put(Calldorado.SettingsToggle.REAL_TIME_CALLER_ID, true);
            calldoradoSettingsObject.put(Calldorado.SettingsToggle.TUTORIALS_ENABLED, true);
            calldoradoSettingsObject.put(Calldorado.SettingsToggle.UNKNOWN_CALL, true);
        }

        //Contacts
        if (!permissionContactsOldGranted && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            calldoradoSettingsObject.put(Calldorado.SettingsToggle.CALLER_ID_FOR_CONTACTS, true);
        }

        //Location
        if (!permissionLocationOldGranted && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            calldoradoSettingsObject.put(Calldorado.SettingsToggle.LOCATION_ENABLED, true);
        }

        // Consent newly given since launch: settings follow current grants alone, repeating
        // toggles already added above without harm, since map keys are unique.
        if (!previousConsentGranted && OptinApi.Legality.hasConsentsBeenGiven(this)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                calldoradoSettingsObject.put(Calldorado.SettingsToggle.COMPLETED_CALL, true);
                calldoradoSettingsObject.put(Calldorado.SettingsToggle.MISSED_CALL, true);
                calldoradoSettingsObject.put(Calldorado.SettingsToggle.NO_ANSWER_CALL, true);
                calldoradoSettingsObject.put(Calldorado.SettingsToggle.NOTIFICATION_REMINDERS, true);
                calldoradoSettingsObject.put(Calldorado.SettingsToggle.REAL_TIME_CALLER_ID, true);
                calldoradoSettingsObject.put(Calldorado.SettingsToggle.TUTORIALS_ENABLED, true);
                calldoradoSettingsObject.put(Calldorado.SettingsToggle.UNKNOWN_CALL, true);
            }

            //Contacts
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                calldoradoSettingsObject.put(Calldorado.SettingsToggle.CALLER_ID_FOR_CONTACTS, true);
            }

            //Location
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                calldoradoSettingsObject.put(Calldorado.SettingsToggle.LOCATION_ENABLED, true);
            }
        }
        // setSettings is called only when at least one toggle was added.
        if (!calldoradoSettingsObject.isEmpty()) {
            Calldorado.setSettings(this, calldoradoSettingsObject);
        }
    }
}
