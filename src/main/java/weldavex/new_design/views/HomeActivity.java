/*
 * Runs the home screen of a call blocker and drives start-up consent and permission handling
 * around the Calldorado SDK. onCreate drops duplicate launches, snapshots which permissions and
 * SDK conditions were already granted, and takes an update-only path that carries earlier
 * acceptances into the third-party list before handing that list to OptinApi.start. When the
 * opt-in flow finishes, it restarts the SDK, enables SDK settings by comparing current grants with
 * those snapshots, then asks for local phone permissions, whose answers arrive in
 * onRequestPermissionsResult. Home cards and drawer items open the same screens and keep the
 * drawer's checked item in step through setSelectedItem.
 */
package weldavex.new_design.views;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calldorado.Calldorado;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.ThirdPartyConstants;
import com.calldorado.optin.lists.ThirdPartyList;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import weldavex.new_design.config.SetupAppFirebaseRemoteConfig;
import weldavex.new_design.helper.DAUAlarmManagerHelper;
import weldavex.new_design.helper.ThirdParties;
import weldavex.new_design.helper.ThirdPartyUtils;
import weldavex.new_design.utils.DialogUtil;
import weldavex.new_design.utils.FabricUtil;
import weldavex.new_design.utils.PermissionUtil;
import weldavex.new_design.utils.SharedPreference;
import weldavex.new_design.utils.Util;
import weldavex.new_design.utils.Utils;
import weldavex.phoneblocker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_CALL_LOG;

/**
 * Serves as both the drawer listener and the click listener for the home cards, so all navigation
 * from this screen passes through onNavigationItemSelected or onClick.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private static final String TAG = CallLogListActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate after setContentView; handleLocalPermissions uses it as the
     * context for PermissionUtil, so it must not be read before onCreate has set it.
     */
    private Activity instance;

    /**
     * Used when the user is sent to the app details settings screen; onActivityResult finishes the
     * activity if READ_PHONE_STATE is still not granted on return.
     */
    protected static final int REQUST_CODE_PHONE = 4444;
    /**
     * Request code passed to PermissionUtil.requestPermission for the four PERMISSIONS;
     * onRequestPermissionsResult matches on it to handle a denied phone permission.
     */
    protected static final int REQUEST_PERMISSION_PHONE_STATE_ACCESS = 1111;
    /**
     * Matched in onRequestPermissionsResult to log the contacts and location outcomes to
     * Crashlytics.
     */
    protected static final int REQUEST_PERMISSION_OTHER_ACCESS = 2222;
    protected static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 5;

    /**
     * Code for the call screening role request from activateBlocking; a RESULT_OK answer calls
     * activateBlocking again, which then finds the role held.
     */
    protected static final int REQUEST_CALL_SCREEN_ROLE_PERMISSIONS = 1122;



    boolean fromSettings;
    /**
     * Refreshed on every denied READ_PHONE_STATE result; false sends the user to the
     * never-ask-again dialog instead of asking again.
     */
    boolean showRationale = true;
    NavigationView navigationView;

    private SharedPreference sharedPreference;
    /**
     * Requested together by PermissionUtil, so a single prompt covers call log read and write,
     * phone state and placing calls.
     */
    private String[] PERMISSIONS = {  READ_CALL_LOG, READ_PHONE_STATE, WRITE_CALL_LOG, CALL_PHONE};

    private boolean adClosed = false;


    /**
     * These three flags record grants at onCreate time;
     * enableCalldoradoSettingsIfPermissionsAreThere only turns on settings for permissions that
     * were false here and granted later.
     */
    private boolean permissionPhoneOldGranted = false;
    private boolean permissionContactsOldGranted = false;
    private boolean permissionLocationOldGranted = false;


    /**
     * True only when the SDK already held both EULA and privacy policy acceptance at launch; it
     * blocks the first-consent branch of enableCalldoradoSettingsIfPermissionsAreThere.
     */
    private boolean previousConsentGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");

        // isTaskRoot is false when another activity already sits below this one in the task, so
        // these checks only close extra copies and never the first one.
        if (getIntent() != null && !isTaskRoot()) {
            // A launch carrying the onAppIconClick extra over an existing task is closed at once;
            // returning stops the rest of onCreate from running on a finishing activity.
            if (getIntent().getBooleanExtra("onAppIconClick", false)) {
                Log.d(TAG, "finishing activity onCreate() for aftercall launch");
                finish();

                return;
            } else if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                // A second launcher MAIN intent over an existing task is also closed, which keeps
                // a single home screen.
                Log.d(TAG, "finishing activity onCreate() for double launch");

                finish();

                return;
            }
        }
        // Written on every onCreate that passes the launch guards above.
        PreferenceManager.getDefaultSharedPreferences(HomeActivity.this).edit().putBoolean("dau_3rd_party_user_reloaded",true).apply();


        sharedPreference = new SharedPreference(this);
        setContentView(R.layout.drawer_layout_home);
        instance = this;



        new SetupAppFirebaseRemoteConfig().setupFireBaseRemoteConfig(this);

        // Must come after setContentView, because initViews looks up the toolbar, drawer,
        // navigation view and cards in that layout.
        initViews();

        // Taken before OptinApi.start can show any permission prompt, so these values reflect the
        // state before this launch's opt-in flow.
        permissionPhoneOldGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        permissionContactsOldGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        permissionLocationOldGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;


        // The consent snapshot is true only when both keys are present and both map to true; an
        // empty map or one with a missing key leaves it false.
        Map<Calldorado.Condition, Boolean> beforeConditionMap = Calldorado.getAcceptedConditions(HomeActivity.this);
        if (!beforeConditionMap.isEmpty()) {
            if (beforeConditionMap.containsKey(Calldorado.Condition.EULA) && beforeConditionMap.containsKey(Calldorado.Condition.PRIVACY_POLICY)) {

                previousConsentGranted = beforeConditionMap.get(Calldorado.Condition.EULA) && beforeConditionMap.get(Calldorado.Condition.PRIVACY_POLICY);
                Log.d(TAG, "onCreate: conditionMap = " + beforeConditionMap.toString());
            }
        }

        // Fetched once and passed to OptinApi.start further down, so acceptances set on it in the
        // update branch are part of what the opt-in flow receives.
        final ThirdPartyList thirdPartyList = ThirdPartyUtils.getThirdPartyStates(HomeActivity.this);
        // Registers the alarm and migrates earlier acceptance only when the install time differs
        // from the last update time; a fresh install takes the else branch.
        if (isInstallFromUpdate()) {

            DAUAlarmManagerHelper.registerAlarm(HomeActivity.this);
            Map<Calldorado.Condition, Boolean> conditionMap = Calldorado.getAcceptedConditions(HomeActivity.this);
            // With both condition keys present, each of ELNEZO, P3 and TUTELA found in the list is
            // marked as having accepted both EULA and privacy policy; a provider missing from the
            // list is skipped.
            if (conditionMap.containsKey(Calldorado.Condition.EULA) && conditionMap.containsKey(Calldorado.Condition.PRIVACY_POLICY)) {
                //this is an update from an previous version of dau

                if (thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.ELNEZO.toString()) != null) {
                    thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.ELNEZO.toString()).getAcceptance().setEulaAccepted(true);
                    thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.ELNEZO.toString()).getAcceptance().setPrivacyPolicyAccepted(true);
                }

                if (thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.P3.toString()) != null) {
                    thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.P3.toString()).getAcceptance().setEulaAccepted(true);
                    thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.P3.toString()).getAcceptance().setPrivacyPolicyAccepted(true);
                }

                if (thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.TUTELA.toString()) != null) {
                    thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.TUTELA.toString()).getAcceptance().setEulaAccepted(true);
                    thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.TUTELA.toString()).getAcceptance().setPrivacyPolicyAccepted(true);
                }

                // Passes the stored EULA and privacy values as they are, so a condition stored as
                // false stays false in the opt-in acceptance.
                ThirdPartyUtils.setOptinAcceptance(HomeActivity.this, conditionMap.get(Calldorado.Condition.EULA), conditionMap.get(Calldorado.Condition.PRIVACY_POLICY));
            }

            // Shows the location feature dialog at most once: the flag is set straight after
            // showing it, and a fresh install sets it without showing anything.
            if (!new SharedPreference(HomeActivity.this).getLocationFeatureDialogSeen()) {
                //this is an update from an previous version of dau and we show the location feature dialogue
                new Utils().locationFeatureDialog(HomeActivity.this);
                new SharedPreference(HomeActivity.this).setLocationFeatureDialogSeen(true);
            }
        } else {
            // new install, the dialogue is never shown
            new SharedPreference(HomeActivity.this).setLocationFeatureDialogSeen(true);
        }
        // The SDK is started before the opt-in flow and again in onOptinFinished, so it runs once
        // more with the consent and settings chosen during opt-in.
        startCdo();

        OptinApi.start(this, thirdPartyList, new OptinCallback() {
            @Override
            public void onPermissionResult(String permission, Status status) {
                super.onPermissionResult(permission, status);
            }

            @Override
            public void onCtaClicked(Screens screens) {
                super.onCtaClicked(screens);
                // Only the location screen's call to action runs the third parties, on a
                // background AsyncTask with the application context so the work does not hold the
                // activity.
                if (screens.equals(Screens.LOCATION_SCREEN)) {
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] objects) {
                            ThirdParties.runThirdparties(HomeActivity.this.getApplicationContext(), "optin");

                            return null;
                        }
                    }.execute();
                }
            }

            @Override
            public void onUpdateConsentGiven() {
                super.onUpdateConsentGiven();
            }

            @Override
            public void onConsentGiven() {
                super.onConsentGiven();
                // Records both EULA and privacy policy as accepted in the SDK whenever the opt-in
                // flow reports consent, then sends a stat.
                setCalldoradoAcceptance(true, true);
                Calldorado.sendStat(HomeActivity.this, "dau_obrazo_consent");
            }

            @Override
            public void onOptinFinished() {
                super.onOptinFinished();
                // Order matters here: the SDK restarts first, settings are enabled only when
                // consent exists, and local permission prompts come last so they do not overlap
                // the opt-in screens.
                startCdo();
                if (OptinApi.Legality.hasConsentsBeenGiven(HomeActivity.this)) {
                    enableCalldoradoSettingsIfPermissionsAreThere();
                }
                handleLocalPermissions();
            }
        });
        // Runs the third parties on the main thread with the "OnCreate" label, in addition to the
        // background run the location call to action can trigger.
        ThirdParties.runThirdparties(this, "OnCreate");

        Log.d(TAG, "initializeCalldorado: " + thirdPartyList.toString());

        // Counts this screen on every onCreate that gets past the launch guards.
        calculateAndLogNoOfShownHomeScreen();
    }

    /**
     * Adds one to the stored count and saves it; the extra stat fires only when the new count is
     * exactly 5, so a stored 4 becomes 5 and sends "app_enter_5th", while a stored 5 becomes 6 and
     * sends nothing more.
     */
    private void calculateAndLogNoOfShownHomeScreen() {
        Calldorado.sendStat(this, "app_enter");
        int homeShown = sharedPreference.getHomeSeen();
        homeShown++;
        sharedPreference.setHomeSeenSharedPref(homeShown);
        if (homeShown == 5) {
            Log.d("HomeShown5", String.valueOf(homeShown));
            Calldorado.sendStat(this, "app_enter_5th");
        }
    }

    /**
     * Asks for the phone permission set only when READ_PHONE_STATE is missing; otherwise it moves
     * on to requestOtherPermissions.
     */
    private void handleLocalPermissions() {
        Log.d(TAG, "handleLocalPermissions");

        // PermissionUtil shows the rationale text and requests all four PERMISSIONS with
        // REQUEST_PERMISSION_PHONE_STATE_ACCESS, so the system answer arrives in
        // onRequestPermissionsResult.
        if (!PermissionUtil.checkPermissionsGranted(instance, READ_PHONE_STATE)) {
            PermissionUtil.requestPermission(instance, getString(R.string.permission_phone_rationale), PERMISSIONS, REQUEST_PERMISSION_PHONE_STATE_ACCESS, new PermissionUtil.OnPermissionDialogButtonClickCallback() {
                @Override
                public void onPositiveClick() {
                    Log.d(TAG, "user accepted local phone permission");

                    // On API levels above 26, accepting the rationale also asks for READ_CALL_LOG
                    // on its own with request code 10 when it is still missing.
                    if (Build.VERSION.SDK_INT > 26) {
                       if(ContextCompat.checkSelfPermission(HomeActivity.this,Manifest.permission.READ_CALL_LOG)!= PackageManager.PERMISSION_GRANTED) {
                           ActivityCompat.requestPermissions(HomeActivity.this,new String[]{Manifest.permission.READ_CALL_LOG},10);
                       }
                    }


                }

                @Override
                public void onNegativeClick() {
                    Log.d(TAG, "onNegativeClick");
                    // Declining the rationale closes the home screen.
                    finish();
                }
            });


        } else {
            Log.d(TAG, "cdo callback. Permissions ok, filling log list");

            requestOtherPermissions("handleLocalPermissions");
        }
    }


    private void requestOtherPermissions(String caller) {
        Log.d(TAG, "requestOtherPermissions: " + caller);
        // On API levels above 26 this only asks for READ_CALL_LOG, with request code 10;
        // onRequestPermissionsResult does not match 10 and passes it to the superclass.
        if (Build.VERSION.SDK_INT > 26) {
            if(ContextCompat.checkSelfPermission(HomeActivity.this,Manifest.permission.READ_CALL_LOG)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeActivity.this,new String[]{Manifest.permission.READ_CALL_LOG},10);
        }
        } else {
            if (Util.isAndroid6()) {

                List<String> permissionsNeeded = new ArrayList<String>();

                List<String> permissionsList = new ArrayList<String>();


                if (permissionsList.size() > 0) {
                    if (permissionsNeeded.size() > 0) {
                        // Need Rationale
                        String message = "You need to grant access to " + permissionsNeeded.get(0);
                        for (int i = 1; i < permissionsNeeded.size(); i++) {
                            message = message + ", " + permissionsNeeded.get(i);
                        }

                        return;
                    }
                    ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]),
                            REQUEST_PERMISSION_OTHER_ACCESS);
                    return;
                }
            }

        }
    }

    private void initViews() {

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout_home);
        // The toggle links the drawer to the toolbar's navigation button, and syncState sets its
        // icon to match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The home item is checked here and again by setSelectedItem(0) at the end, which also
        // unchecks the other six items.
        navigationView.getMenu().getItem(0).setChecked(true);

        TextView mTitle = findViewById(R.id.toolbar_title);
        // The title view may be absent from the layout, so it is only set when found.
        if (mTitle != null) {
            mTitle.setText(R.string.app_name_call_blocker);
        }
        // Each card routes to onClick, which sends a stat and opens the same screen as the
        // matching drawer item.
        findViewById(R.id.card_call_log).setOnClickListener(this);
        findViewById(R.id.card_blocked).setOnClickListener(this);
        findViewById(R.id.card_dont_disturb).setOnClickListener(this);
        findViewById(R.id.card_latest_call).setOnClickListener(this);
        findViewById(R.id.card_settings).setOnClickListener(this);


        setSelectedItem(0);
    }

    /**
     * firstInstallTime and lastUpdateTime are equal until the package is updated, so unequal
     * values mean an update; if the package lookup fails the method returns false and onCreate
     * treats the run as a new install.
     */
    public boolean isInstallFromUpdate() {
        try {
            return (getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime !=
                    getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a two-entry map of EULA and privacy policy values and hands it to the SDK in one
     * call.
     */
    private void setCalldoradoAcceptance(boolean areEulaAccepted, boolean arePrivacyPolicyAccepted) {
        Map<Calldorado.Condition, Boolean> conditionMap = new HashMap<>();
        conditionMap.put(Calldorado.Condition.EULA, areEulaAccepted);
        conditionMap.put(Calldorado.Condition.PRIVACY_POLICY, arePrivacyPolicyAccepted);
        Calldorado.acceptConditions(HomeActivity.this, conditionMap);
    }

    /**
     * Enables the Calldorado settings whose permissions were granted after launch,
     * or all settings with granted permissions once consent has been given for the first time.
     */
    private void enableCalldoradoSettingsIfPermissionsAreThere() {
        Log.d(TAG, "enableCalldoradoSettingsIfPermissionsAreThere: permissionPhoneOldGranted = " + permissionPhoneOldGranted + ", permissionContactsOldGranted = " + permissionContactsOldGranted + ", permissionLocationOldGranted = " + permissionLocationOldGranted);


        // Collects only toggles to switch on; the SDK is not told about settings left out of this
        // map.
        Map<Calldorado.SettingsToggle, Boolean> finalMap = new HashMap<>();

        // A phone permission missing at launch and granted now turns on all seven call-related
        // toggles at once.
        if (!permissionPhoneOldGranted) {
            if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                finalMap.put(Calldorado.SettingsToggle.COMPLETED_CALL, true);
                finalMap.put(Calldorado.SettingsToggle.MISSED_CALL, true);
                finalMap.put(Calldorado.SettingsToggle.NO_ANSWER_CALL, true);
                finalMap.put(Calldorado.SettingsToggle.NOTIFICATION_REMINDERS, true);
                finalMap.put(Calldorado.SettingsToggle.REAL_TIME_CALLER_ID, true);
                finalMap.put(Calldorado.SettingsToggle.TUTORIALS_ENABLED, true);
                finalMap.put(Calldorado.SettingsToggle.UNKNOWN_CALL, true);

            }

        }

        if (!permissionContactsOldGranted) {
            if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                finalMap.put(Calldorado.SettingsToggle.CALLER_ID_FOR_CONTACTS, true);
            }
        }

        if (!permissionLocationOldGranted) {
            if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                finalMap.put(Calldorado.SettingsToggle.LOCATION_ENABLED, true);
            }

        }


        // When consent had not been given at launch but has been now, every permission currently
        // granted turns its toggles on, whatever the launch snapshot said; entries already in the
        // map are overwritten with the same true value.
        if(!previousConsentGranted){

            if(OptinApi.Legality.hasConsentsBeenGiven(HomeActivity.this)){

                if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    finalMap.put(Calldorado.SettingsToggle.COMPLETED_CALL, true);
                    finalMap.put(Calldorado.SettingsToggle.MISSED_CALL, true);
                    finalMap.put(Calldorado.SettingsToggle.NO_ANSWER_CALL, true);
                    finalMap.put(Calldorado.SettingsToggle.NOTIFICATION_REMINDERS, true);
                    finalMap.put(Calldorado.SettingsToggle.REAL_TIME_CALLER_ID, true);
                    finalMap.put(Calldorado.SettingsToggle.TUTORIALS_ENABLED, true);
                    finalMap.put(Calldorado.SettingsToggle.UNKNOWN_CALL, true);

                }
                if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    finalMap.put(Calldorado.SettingsToggle.CALLER_ID_FOR_CONTACTS, true);
                }
                if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    finalMap.put(Calldorado.SettingsToggle.LOCATION_ENABLED, true);
                }
            }
        }

        // Example: phone granted at launch, contacts granted during opt-in, consent already given
        // before launch; the map holds only CALLER_ID_FOR_CONTACTS, and it is sent. With nothing
        // new, the SDK is not called.
        if (!finalMap.isEmpty()) {
            Log.d(TAG, "enableCalldoradoSettingsIfPermissionsAreThere: finalMap = " + finalMap.toString());
            Calldorado.setCalldoradoSettings(HomeActivity.this, finalMap);
        }

    }

    private void startCdo() {
        // Starts the SDK before applying the colours, then gives the dark accent and the accent
        // the same parsed colour value.
        Calldorado.start(HomeActivity.this);
        HashMap<Calldorado.ColorElement, Integer> colorThemes = new HashMap<>();
        colorThemes.put(Calldorado.ColorElement.DarkAccentColor, Color.parseColor("#8288D1"));
        colorThemes.put(Calldorado.ColorElement.AccentColor, Color.parseColor("#8288D1"));
        Calldorado.setCustomColors(HomeActivity.this, colorThemes);
    }

    /**
     * Checks the item at selectedItem and unchecks the rest; it expects the drawer menu to hold at
     * least seven items, at indices 0 to 6.
     */
    private void setSelectedItem(Integer selectedItem) {
        for (int i = 0; i <= 6; i++) {
            if (i == selectedItem) {
                navigationView.getMenu().getItem(i).setChecked(true);
            } else {
                navigationView.getMenu().getItem(i).setChecked(false);
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        DrawerLayout drawer = findViewById(R.id.drawer_layout_home);
        // Closes the drawer first so it is not left open over the screen being started.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
        Intent intent;
        // Index mapping used by both this method and onClick: home 0, call log 1, blocked 2, do
        // not disturb 3, latest call 4, settings 5, terms 6.
        switch (id) {
            case R.id.item_home:
                DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout_home);
                mDrawerLayout.closeDrawers();
                setSelectedItem(0);
                break;
            case R.id.blocked_numbers:
                setSelectedItem(2);
                intent = new Intent(HomeActivity.this, BlackListActivity.class);
                // NEW_TASK with CLEAR_TASK clears the current task before starting the target, so
                // this home screen is removed and the target becomes the new task root.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.donot_disturb:
                setSelectedItem(3);
                intent = new Intent(HomeActivity.this, DoNotDisturbActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.log_calls:
                setSelectedItem(1);
                intent = new Intent(HomeActivity.this, CallLogListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.action_settings:
                setSelectedItem(5);
                intent = new Intent(HomeActivity.this, SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.action_terms:
                setSelectedItem(6);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://legal.calldorado.com/usage-and-privacy-terms/"));
                // Without an app able to view the link, ActivityNotFoundException is caught and
                // the tap does nothing.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                break;
            case R.id.show_last_aftercall:
                setSelectedItem(4);
                Calldorado.sendStat(this, "side_nav_latest_call_pressed");
                // Any exception from opening the SDK's last call screen is swallowed, so a failure
                // there leaves the user on the home screen.
                try {
                    Log.d(TAG, "show last aftercall");
                    Calldorado.showLastCallScreen(this);
                } catch (Exception ignored) {
                }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Mirrors the drawer routing, but first sends one stat per card so each entry point is counted
     * on its own.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.card_call_log:

                Calldorado.sendStat(this, "call_log_pressed");
                setSelectedItem(1);
                intent = new Intent(HomeActivity.this, CallLogListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                break;
            case R.id.card_blocked:
                Calldorado.sendStat(this, "blocked_numbers_pressed");
                setSelectedItem(2);
                intent = new Intent(HomeActivity.this, BlackListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.card_dont_disturb:

                Calldorado.sendStat(this, "dontdisturb_pressed");
                setSelectedItem(3);
                intent = new Intent(HomeActivity.this, DoNotDisturbActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;

            // The latest call card opens the SDK's last call screen rather than an activity of
            // this app, and stays on this screen if that fails.
            case R.id.card_latest_call:
                Calldorado.sendStat(this, "latest_call_pressed");
                setSelectedItem(4);


                try {
                    Log.d(TAG, "show last aftercall");
                    Calldorado.showLastCallScreen(this);
                } catch (Exception ignored) {
                }


                break;

            case R.id.card_settings:
                Calldorado.sendStat(this, "settings_pressed");
                setSelectedItem(5);
                intent = new Intent(HomeActivity.this, SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }

    }

    /**
     * Three request codes are handled: the settings return for the phone permission, the call
     * screening role answer, and code 2800.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUST_CODE_PHONE) {
            // Coming back from the settings screen still without READ_PHONE_STATE closes the home
            // screen.
            if (!PermissionUtil.checkPermissionsGranted(this, READ_PHONE_STATE)) {
                finish();
            }
        }
        else if (requestCode == REQUEST_CALL_SCREEN_ROLE_PERMISSIONS) {
            if (resultCode == Activity.RESULT_OK) {
                activateBlocking();

            } else {
                // A declined role leaves blocking off and shows a long toast explaining why.
                Toast.makeText(HomeActivity.this, "You need to accept call screening role for our app to use callblocking feature on your device", Toast.LENGTH_LONG).show();
            }
        }
        // Checked outside the if-else chain above, so code 2800 calls activateBlocking whatever
        // the result code is.
        if(requestCode ==2800){
            activateBlocking();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "requestCode = " + requestCode + ",     permissions = " + permissions.toString() + ",     grantResults = " + grantResults.toString());
        // Walks the results pair by pair, acting only on denied entries; granted entries are
        // passed over.
        if (REQUEST_PERMISSION_PHONE_STATE_ACCESS == requestCode) {
            Log.d(TAG, "onRequestPermissionsResult: phone starts");
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (FirebaseCrashlytics.getInstance() != null)
                        FabricUtil.logPermissionEvents("Phone permission", false, this);


                    if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {

                        // shouldShowRequestPermissionRationale returns false after the user picks
                        // "don't ask again", so a false value here leads to the settings dialog
                        // rather than another prompt.
                        showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                        // If the permission has been granted in the meantime, the rationale flag
                        // is forced to true so the settings dialog is not shown.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                            showRationale = true;
                        if (!showRationale) {
                            Log.d(TAG, "onRequestPermissionsResult: Permission + " + permission);
                            // Positive sends the user to this app's details settings with
                            // REQUST_CODE_PHONE, and onActivityResult checks the permission on
                            // return; negative closes the activity.
                            DialogUtil.showNeverAskAgainDialog(this, new DialogUtil.OnDialogClickCallback() {
                                @Override
                                public void onPositiveClick(MaterialDialog dialog) {
                                    if (HomeActivity.this == null)
                                        return;
                                    fromSettings = true;
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:" + HomeActivity.this.getPackageName()));
                                    startActivityForResult(intent, REQUST_CODE_PHONE);
                                }

                                @Override
                                public void onNegativeClick(MaterialDialog dialog) {

                                    finish();
                                }
                            });
                        } else {
                            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                                // Asks again for all four PERMISSIONS with the same request code,
                                // so another denial comes back into this method; declining closes
                                // the activity.
                                PermissionUtil.requestPermission(this, getString(R.string.permission_phone_rationale), PERMISSIONS, REQUEST_PERMISSION_PHONE_STATE_ACCESS, new PermissionUtil.OnPermissionDialogButtonClickCallback() {
                                    @Override
                                    public void onPositiveClick() {


                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        finish();
                                    }
                                });
                            }
                        }

                    } else if (PermissionUtil.isPermissionGranted(grantResults[0])) {
                        requestOtherPermissions("onRequestPermissionResult");
                    }
                }
            }

        } else if (REQUEST_PERMISSION_OTHER_ACCESS == requestCode) {

            // Maps each permission from this request to its result so the contacts and location
            // outcomes can be looked up by name.
            Map<String, Integer> perms = new HashMap<>();
            for (String permission : permissions) {
                if (permission.equals(Manifest.permission.WRITE_CONTACTS))
                    perms.put(Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);
                if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                }
            }
            // Fill with results
            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);
            // Check for WRITE_CONTACTS
            if (perms.get(Manifest.permission.WRITE_CONTACTS) != null) {
                // Logs a grant or a denial for contacts only when WRITE_CONTACTS was part of this
                // request; location is handled the same way below.
                if (perms.get(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    if (FirebaseCrashlytics.getInstance() != null)
                        FabricUtil.logPermissionEvents("Contacts permission", true, this);
                } else {
                    if (FirebaseCrashlytics.getInstance() != null)
                        FabricUtil.logPermissionEvents("Contacts permission", false, this);
                }
            }
            if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) != null) {
                if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (FirebaseCrashlytics.getInstance() != null)
                        FabricUtil.logPermissionEvents("Location permission", true, this);
                } else {
                    if (FirebaseCrashlytics.getInstance() != null)
                        FabricUtil.logPermissionEvents("Location permission", false, this);
                }
            }
        } else {
            // Any other request code, including 10 from the READ_CALL_LOG requests, goes to the
            // superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Below API 29 blocking is switched on directly; from API 29 on it needs the call screening
     * role.
     */
    private void activateBlocking() {
        if(Build.VERSION.SDK_INT<29){
            Calldorado.activateCallBlocking(this,true,null );
        }else {
            RoleManager roleManager = getSystemService(RoleManager.class);

            // If the role is not available on the device, nothing happens and blocking stays off.
            if (roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING)) {

                if (roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                    Calldorado.activateCallBlocking(getApplicationContext(), true,   "CallBlockerFragment");
                } else {
                    // Asking for the role returns through onActivityResult with
                    // REQUEST_CALL_SCREEN_ROLE_PERMISSIONS, which calls this method again so the
                    // held-role branch runs.
                    Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING);
                    startActivityForResult(intent, REQUEST_CALL_SCREEN_ROLE_PERMISSIONS);
                }


            }
        }
    }


    /**
     * True below Android 6, where permissions are granted at install; from Android 6 on it depends
     * only on READ_CALL_LOG.
     */
    protected boolean isMainPermissionsGranted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();



        // The flag is cleared before opening the SDK settings screen so that the next resume does
        // not open it again.
        if(adClosed){
            adClosed = false;
                    Calldorado.createSettingsActivity(this);
        }
    }



    /**
     * Reads a flag that defaults to true; the first call returns true and stores false, so every
     * later call on the same preferences returns false.
     */
    public boolean isFirstTime(SharedPreferences prefs) {
        boolean ranBefore = prefs.getBoolean("firstTimecellRebel", true);
        if (ranBefore) {
            // first time

            prefs.edit().putBoolean("firstTimecellRebel", false).apply();
            return true;
        } else {
            // second time run
            return false;
        }
    }




}
