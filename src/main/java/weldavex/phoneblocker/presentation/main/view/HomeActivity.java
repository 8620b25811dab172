/*
 * Runs the home screen of a call blocker: a navigation drawer and five cards that open the call
 * log, blocked numbers, do-not-disturb, latest-call and settings screens. On creation it drops
 * duplicate launches, sets up remote config, views, session logs and third-party work, then
 * observes the view model's UI state. That state can start the Calldorado opt-in flow or a consent
 * dialog. When opt-in finishes, runtime phone permissions are requested. An activity result with
 * request code 2800, or an accepted call screening role prompt, turns on blocking in whitelist or
 * blacklist mode depending on the do-not-disturb settings. Each resume logs daily and session
 * events and may show a rating dialog.
 */
package weldavex.phoneblocker.presentation.main.view;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calldorado.Calldorado;
import com.calldorado.blocking.BlockingState;
import com.calldorado.blocking.CalldoradoBlocking;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.Acceptance;
import com.calldorado.optin.model.ThirdParty;
import com.calldorado.optin.model.Urls;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.app_session_logs.SessionLogs;
import weldavex.phoneblocker.config.SetupAppFirebaseRemoteConfig;
import weldavex.phoneblocker.helper.DAUAlarmManagerHelper;
import weldavex.phoneblocker.helper.ThirdParties;
import weldavex.phoneblocker.presentation.base.BaseActivity;
import weldavex.phoneblocker.presentation.base.cmp.CMPManager;
import weldavex.phoneblocker.presentation.base.extensions.ActivityExtensionsKt;
import weldavex.phoneblocker.presentation.main.viewmodel.HomeViewModel;
import weldavex.phoneblocker.presentation.main.viewmodel.MainState;
import weldavex.phoneblocker.presentation.main.viewmodel.MainUiState;
import weldavex.phoneblocker.rating.RatingDialogCalculations;
import weldavex.phoneblocker.rating.SharedPreferenceHelper;
import weldavex.phoneblocker.utils.DialogUtil;
import weldavex.phoneblocker.utils.FabricUtil;
import weldavex.phoneblocker.utils.LegalUtils;
import weldavex.phoneblocker.utils.PermissionUtil;
import weldavex.phoneblocker.utils.SharedPreference;
import weldavex.phoneblocker.utils.Utils;
import weldavex.phoneblocker.views.BlackListActivity;
import weldavex.phoneblocker.views.CallLogListActivity;
import weldavex.phoneblocker.views.DoNotDisturbActivity;
import weldavex.phoneblocker.views.RateUsCustomDialog;
import weldavex.phoneblocker.views.SettingsActivity;
import weldavex.phoneblocker.views.licenses.LicenseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;

public class HomeActivity extends BaseActivity<HomeViewModel> implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "CallLogListActivity";
    /**
     * Request code for the app details settings screen opened from the never-ask-again dialog;
     * onActivityResult closes the activity if phone state access is still missing on return.
     */
    protected static final int REQUST_CODE_PHONE = 4444;
    /**
     * Request code for the system call screening role prompt started by activateBlocking; its
     * result is handled in onActivityResult.
     */
    protected static final int REQUEST_CALL_SCREEN_ROLE_PERMISSIONS = 1122;
    /**
     * Holds the last rationale answer for READ_PHONE_STATE; false means the system will no longer
     * show its own prompt, so the user is offered the settings screen instead.
     */
    boolean showRationale = true;
    /**
     * Set to true just before the user is sent to the app settings screen for phone permission.
     */
    boolean fromSettings;
    NavigationView navigationView;
    /**
     * Request code used when asking for the PERMISSIONS group; its results drive the rationale and
     * settings dialogs in onRequestPermissionsResult.
     */
    protected static final int REQUEST_PERMISSION_PHONE_STATE_ACCESS = 1111;
    /**
     * Request code whose results are only turned into permission events for contacts and coarse
     * location.
     */
    protected static final int REQUEST_PERMISSION_OTHER_ACCESS = 2222;
    private SharedPreference sharedPreference;
    private CMPManager cmpManager;
    /**
     * Drawer entry that reopens the consent dialog; hidden in initViews and made visible only by a
     * Ready state that allows it.
     */
    private MenuItem privacyMenuItem;
    /**
     * Tracks the daily and ten-minute session timestamps used by makeAppSessionDauLogPointsLogic.
     */
    private SessionLogs sessionLogs;
    /**
     * Set to this activity in onCreate so the permission helper calls in handleLocalPermissions
     * receive the activity.
     */
    private Activity instance;
    protected static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 5;
    /**
     * Requested together whenever READ_PHONE_STATE is missing, so one system prompt covers call
     * log reading and writing, phone state and placing calls.
     */
    private String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.CALL_PHONE,
    };
    /**
     * Default shared preferences: written in onCreate and read for the after-call flag before the
     * rating dialog is shown.
     */
    private SharedPreferences pref;
    /**
     * When true at resume, the library's settings screen opens instead of the usual resume work,
     * and the flag is cleared first so this happens only once.
     */
    private boolean adClosed = false;
    /**
     * Day counts since the last rating dialog on which it may show again; counts that leave
     * remainder 3 when divided by 7 also qualify, see validateRateDialogDisplaying.
     */
    private final ArrayList<Integer> daysToDisplay = new ArrayList<>(Arrays.asList(1, 3, 10, 17, 24, 31, 38));

    /**
     * The base activity is given the Kotlin class of HomeViewModel, the type that getViewModel
     * returns in this class.
     */
    public HomeActivity() {
        super(JvmClassMappingKt.getKotlinClass(HomeViewModel.class));
    }

    /**
     * Left empty; view model observation is wired in initObservers, which is called at the end of
     * onCreate.
     */
    @Override
    protected void bindViewModel() {

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.cmpManager = new CMPManager(this);

        Log.d(TAG, "onCreate()");

        // The return statements below skip all later setup, including the content view, so a
        // duplicate instance does no work before it closes.
        if (getIntent() != null && !isTaskRoot()) {
            // Android launched another instance of the root activity into an existing task
            // so just quietly finish and go away, dropping the user back into the activity
            // at the top of the stack (ie: the last state of this task)
            if (getIntent().getBooleanExtra("onAppIconClick", false)) {
                Log.d(TAG, "finishing activity onCreate() for aftercall launch");
                finish();
                return;
            }
            // A second launcher start of the app into the existing task
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                Log.d(TAG, "finishing activity onCreate() for double launch");
                finish();
                return;
            }
        }

        // This flag is written as true on every full creation, not just the first one.
        this.pref = PreferenceManager.getDefaultSharedPreferences(this);
        pref.edit().putBoolean("dau_3rd_party_user_reloaded", true).apply();

        sharedPreference = new SharedPreference(this);
        setContentView(R.layout.drawer_layout_home);
        ViewGroup viewGroup = findViewById(R.id.containerLayout);
        setSnackBarContainerView(viewGroup);
        instance = this;

        // Remote config is set up here, before onResume first reads the rating switch from it.
        SetupAppFirebaseRemoteConfig setupAppFirebaseRemoteConfig = new SetupAppFirebaseRemoteConfig();
        setupAppFirebaseRemoteConfig.setupFireBaseRemoteConfig(this);
        initViews();

        sessionLogs = new SessionLogs(this);

        // A difference between install time and update time marks an updated install. In that case
        // the daily alarm is registered and the location feature dialog is shown once. On a fresh
        // install the dialog is only marked as seen, so it never appears.
        if (isInstallFromUpdate()) {
            DAUAlarmManagerHelper.registerAlarm(this);
            if (!new SharedPreference(this).getLocationFeatureDialogSeen()) {
                new Utils().locationFeatureDialog(this);
                new SharedPreference(this).setLocationFeatureDialogSeen(true);
            }
        } else {
            new SharedPreference(this).setLocationFeatureDialogSeen(true);
        }
        // The third-party run is tagged with the caller "OnCreate"; the opt-in flow runs it again
        // with the tag "optin".
        ThirdParties.runThirdparties(this, "OnCreate");
        calculateAndLogNoOfShownHomeScreen();

        // Observers start last, after initViews has set privacyMenuItem, so an early Ready state
        // can already change its visibility.
        initObservers();
    }

    /**
     * Each non-null UI state goes to updateUi; the lambda returns null because it implements a
     * Kotlin function type.
     */
    private void initObservers() {
        HomeViewModel viewModel = getViewModel();
        ActivityExtensionsKt.observe(this, viewModel.getUiState(), uiState -> {
            if (uiState != null) updateUi(uiState);
            return null;
        });
    }

    /**
     * Ready passes the personalised ads choice to the library and sets the consent menu entry's
     * visibility. StartOptin opens the opt-in flow, and ShowCMPConsentDialog shows the consent
     * dialog without forcing it. Any other state changes nothing here.
     */
    private void updateUi(MainUiState uiState) {
        MainState state = uiState.getState();
        if (state instanceof MainState.Ready) {
            MainState.Ready readyState = (MainState.Ready) state;
            Calldorado.setAllowPersonalizedAds(this, readyState.getPersonalisedAdsInCdoAllowed());

            if (privacyMenuItem != null) {
                privacyMenuItem.setVisible(readyState.getShowCMPOptionInMenu());
            }
        } else if (uiState.getState() instanceof MainState.StartOptin) {
            startOptin();
        } else if (uiState.getState() instanceof MainState.ShowCMPConsentDialog) {
            showCMPConsentDialog(false);
        }
    }

    /**
     * forceShow is false when the dialog comes from a view model state; the drawer entry forces it
     * instead. Success reports back through onConsentCompleted and failure through onConsentError,
     * so the view model can move to its next state.
     */
    private void showCMPConsentDialog(boolean forceShow) {
        cmpManager.presentConsent(forceShow, () -> {
            getViewModel().onConsentCompleted();
            return null;
        }, () -> {
            getViewModel().onConsentError();
            return null;
        });
    }

    /**
     * Makes sure a party with legal URLs is stored, then starts the opt-in screens with the six
     * permissions from getOptinPermissions.
     */
    private void startOptin() {
        // The welcome page links only the legal pages of a stored party with valid URLs; with none
        // stored, the program's own privacy policy, user agreement and data-transfer pages join.
        ThirdPartyList parties = ThirdPartyList.restoreListFromPref(this);
        if (parties.getThirdPartyWithFirstValidUrls() == null) {
            ThirdParty party = new ThirdParty();
            party.setName(getPackageName());
            // The fallback party's acceptance mirrors whether consents were already given, and the
            // same value fills both acceptance flags.
            boolean accepted = OptinApi.Legality.hasConsentsBeenGiven(this);
            party.setAcceptance(new Acceptance(accepted, accepted));
            party.setUrls(new Urls("https://legal.example/privacy-policy/", LegalUtils.EULA_LINK, LegalUtils.PRIVACY_TRANSFER_DATA_LINK));
            parties.add(party);
            // The list is saved back to preferences so the opt-in flow that starts next can read
            // the added party.
            ThirdPartyList.saveListToPref(this, parties);
        }
        // The value 2800 is also matched in onActivityResult, where it leads to activateBlocking.
        OptinApi.start(this, 2800, new OptinCallback() {
            @Override
            public void onPermissionResult(String permission, Status status) {
                super.onPermissionResult(permission, status);
            }

            @Override
            public void onCtaClicked(Screens screen) {
                super.onCtaClicked(screen);
                // Only the location screen's button triggers this; the third-party work runs on a
                // background task using the application context.
                if (screen.equals(Screens.LOCATION_SCREEN)){
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] objects) {
                            ThirdParties.runThirdparties(getApplicationContext(), "optin");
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
                // Giving consent marks both the EULA and the privacy policy conditions as accepted
                // in the library.
                setCalldoradoAcceptance();
            }

            @Override
            public void onOptinFinished() {
                super.onOptinFinished();
                // Local permission requests start before the view model is told that the flow has
                // ended.
                handleLocalPermissions();
                getViewModel().onOptinFinished();
            }
        }, getOptinPermissions());
    }

    /**
     * Both conditions are always set to true; nothing in this method records a refusal.
     */
    private void setCalldoradoAcceptance() {
        Map<Calldorado.Condition, Boolean> consents = new HashMap<>();
        consents.put(Calldorado.Condition.EULA, true);
        consents.put(Calldorado.Condition.PRIVACY_POLICY, true);
        Calldorado.acceptConditions(this, consents);
    }

    /**
     * Sends the general entry stat on every call and keeps a running count of home screen entries
     * in preferences. The fifth-entry stat fires only when the count reaches 5: a stored 4 becomes
     * 5 and sends it, while a stored 5 becomes 6 and sends nothing.
     */
    private void calculateAndLogNoOfShownHomeScreen() {
        Calldorado.sendStat(this, "app_enter");
        int value = sharedPreference.getHomeSeen() + 1;
        sharedPreference.setHomeSeenSharedPref(value);
        if (value == 5) {
            Log.d("HomeShown5", String.valueOf(value));
            Calldorado.sendStat(this, "app_enter_5th");

        }
    }

    /**
     * Builds the same six-permission list for startOptin and viewModelParams, so the should-show
     * check and the flow itself cover one set.
     */
    private ArrayList<OptinPermission> getOptinPermissions() {
        ArrayList<OptinPermission> permissions = new ArrayList<>();
        permissions.add(OptinPermission.PHONE_STATE);
        permissions.add(OptinPermission.CALL_LOG);
        permissions.add(OptinPermission.CONTACTS);
        permissions.add(OptinPermission.OVERLAY);
        permissions.add(OptinPermission.NOTIFICATION);
        permissions.add(OptinPermission.LOCATION);

        return permissions;
    }

    /**
     * Checks the runtime phone permissions and requests the missing ones
     */
    private void handleLocalPermissions() {

        Log.d(TAG, "handleLocalPermissions");

        // If phone state is missing, PermissionUtil shows a rationale and asks for the whole
        // PERMISSIONS group. Accepting also asks for READ_CALL_LOG on API levels above Oreo, and
        // declining closes the activity. When phone state is already granted, only the call log
        // check in requestOtherPermissions runs.
        if (!PermissionUtil.checkPermissionsGranted(instance, Manifest.permission.READ_PHONE_STATE)) {

            PermissionUtil.requestPermission(instance,
                    getString(R.string.permission_phone_rationale), PERMISSIONS,
                    REQUEST_PERMISSION_PHONE_STATE_ACCESS, new PermissionUtil
                            .OnPermissionDialogButtonClickCallback() {
                        @Override
                        public void onPositiveClick() {
                            Log.d(TAG, "user accepted local phone permission");
                            // Check/request other permissions
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {

                                    // Request code 10 matches no case in
                                    // onRequestPermissionsResult, so its result goes to the
                                    // superclass.
                                    ActivityCompat.requestPermissions(HomeActivity.this,
                                            new String[]{Manifest.permission.READ_CALL_LOG},
                                            10);
                                }
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                            Log.d(TAG, "onNegativeClick");
                            finish();
                        }
                    });
        } else {
            Log.d(TAG, "cdo callback. Permissions ok, filling log list");
            requestOtherPermissions("handleLocalPermissions");
        }
    }

    /**
     * Asks for READ_CALL_LOG alone, and only when the platform is newer than Oreo and it is not
     * yet granted; on Oreo and below nothing is requested. The caller name appears only in the
     * log.
     */
    private void requestOtherPermissions(String callerFunctionName) {
        Log.d(TAG, "requestOtherPermissions: " + callerFunctionName);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CALL_LOG},
                        10);
            }
        }

    }

    /**
     * Wires the drawer toggle to the toolbar and makes this activity the listener for the drawer
     * menu and the five home cards. Drawer item 0 starts out checked.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout_home);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        navigationView.getMenu().getItem(0).setChecked(true);
        privacyMenuItem = navigationView.getMenu().findItem(R.id.action_privacy_consent);
        // Stays hidden until updateUi receives a Ready state that allows the consent option.
        privacyMenuItem.setVisible(false);

        TextView titleTextView = (TextView) findViewById(R.id.toolbar_title);
        if (titleTextView != null) {
            titleTextView.setText(R.string.app_name_call_blocker);
        }

        findViewById(R.id.card_call_log).setOnClickListener(this);
        findViewById(R.id.card_blocked).setOnClickListener(this);
        findViewById(R.id.card_dont_disturb).setOnClickListener(this);
        findViewById(R.id.card_latest_call).setOnClickListener(this);
        findViewById(R.id.card_settings).setOnClickListener(this);

        setSelectedItem(0);
    }

    /**
     * A fresh install has equal first-install and last-update times, so any difference means the
     * app was updated over an earlier install. If the package lookup fails, the install is treated
     * as fresh.
     */
    public boolean isInstallFromUpdate() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime !=
                    getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks the item at pos and unchecks every other item from 0 to 7, so the drawer menu needs
     * at least eight items. A pos outside 0 to 7 leaves every item unchecked.
     */
    private void setSelectedItem(Integer pos) {
        for (int i = 0; i <= 7; i++) {
            if (i == pos) {

                navigationView.getMenu().getItem(i).setChecked(true);

            } else {
                navigationView.getMenu().getItem(i).setChecked(false);
            }
        }
    }

    /**
     * Handle side navigation menu clicks
     *
     * @param item the selected item
     * @return the result of onOptionsItemSelected for the item
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes first, whichever item was chosen.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_home);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        switch (item.getItemId()) {
            case R.id.item_home:
                // Handle the home action
                DrawerLayout drawer = findViewById(R.id.drawer_layout_home);
                drawer.closeDrawers();
                setSelectedItem(0);
                break;

            case R.id.action_settings:
                // Each screen entry first marks its drawer index, then opens its screen with
                // NEW_TASK and CLEAR_TOP; if that screen is already in the task, the activities
                // above it are cleared.
                setSelectedItem(5);
                Intent intent = new Intent(this, SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.log_calls:
                setSelectedItem(1);
                intent = new Intent(this, CallLogListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.blocked_numbers:
                setSelectedItem(2);
                intent = new Intent(this, BlackListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.donot_disturb:
                setSelectedItem(3);
                intent = new Intent(this, DoNotDisturbActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.show_last_aftercall:
                setSelectedItem(4);
                Calldorado.sendStat(this, "side_nav_latest_call_pressed");

                try {
                    Log.d(TAG, "show last aftercall");
                    // Any failure while opening the last call screen is swallowed, so the home
                    // screen simply stays as it is.
                    Calldorado.showLastCallScreen(this);
                } catch (Exception e) { }

                break;
            case R.id.action_privacy:
                setSelectedItem(6);
                Intent dIntent = new Intent(Intent.ACTION_VIEW);
                dIntent.setData(Uri.parse("https://legal.example/privacy-policy/"));
                startActivity(dIntent);
                break;
            case R.id.action_privacy_consent:
                // Unlike the state-driven dialog, this entry forces the consent dialog and leaves
                // the checked drawer item unchanged.
                cmpManager.presentConsent(true, () -> {
                    getViewModel().onConsentCompleted();
                    return null;
                }, () -> {
                    getViewModel().onConsentError();
                    return null;
                });
                break;
            case R.id.action_terms:
                setSelectedItem(7);

                dIntent = new Intent(Intent.ACTION_VIEW);
                dIntent.setData(Uri.parse("https://legal.example/end-user-license-agreement/"));
                // If no app can open the link, the tap does nothing.
                try {
                    startActivity(dIntent);
                } catch (ActivityNotFoundException ex) {

                }
                break;
            case R.id.action_licenses:
                startActivity(new Intent(this, LicenseActivity.class));
                break;
            default:
                break;
        }
        // The return value comes from the superclass options handler, not from whether a case
        // above handled the item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handle home screen card presses
     */
    @Override
    public void onClick(View v) {
        // Each card sends a stat named after that card, marks the matching drawer index, and opens
        // the same screen as its drawer entry with the same flags.
        switch (v.getId()) {
            case R.id.card_call_log:
                Calldorado.sendStat(this, "call_log_pressed");
                setSelectedItem(1);
                Intent intent = new Intent(this, CallLogListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.card_blocked:
                Calldorado.sendStat(this, "blocked_numbers_pressed");
                setSelectedItem(2);
                intent = new Intent(this, BlackListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.card_dont_disturb:
                Calldorado.sendStat(this, "dontdisturb_pressed");
                setSelectedItem(3);
                intent = new Intent(this, DoNotDisturbActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.card_settings:
                Calldorado.sendStat(this, "settings_pressed");
                setSelectedItem(5);
                intent = new Intent(this, SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.card_latest_call:
                Calldorado.sendStat(this, "latest_call_pressed");
                setSelectedItem(4);
                try {
                    Log.d(TAG, "show last aftercall");
                    Calldorado.showLastCallScreen(this);
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the app settings screen, the activity closes if phone state access is
        // still not granted.
        if (requestCode == REQUST_CODE_PHONE) {
            if (!PermissionUtil.checkPermissionsGranted(this, Manifest.permission.READ_PHONE_STATE)) {

                finish();
            }
        }
        // When the role is accepted, activateBlocking runs again and now finds the role held, so
        // blocking turns on; a refusal only shows a long toast.
        if (requestCode == REQUEST_CALL_SCREEN_ROLE_PERMISSIONS) {
            if (resultCode == RESULT_OK) {
                // Your app is now the call screening app
                // You can now use the CallScreeningService API
                activateBlocking();
            } else {
                // Your app is not the call screening app
                // You cannot use the CallScreeningService API
                Toast.makeText(this, "You need to accept call screening role for our app to use callblocking feature on your device", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2800) {
            // A result for the opt-in request code leads to activateBlocking regardless of its
            // resultCode.
            activateBlocking();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "requestCode = " + requestCode + ",     permissions = " + permissions.toString() + ",     grantResults = " + grantResults.toString());

        switch (requestCode) {
            case REQUEST_PERMISSION_PHONE_STATE_ACCESS:
                Log.d(TAG, "onRequestPermissionsResult: phone starts");

                // Only denied entries are acted on. For READ_PHONE_STATE the rationale flag is
                // read, and a permission that is granted by now resets it to true so the settings
                // dialog is not shown.
                final int numOfRequest = grantResults.length;
                for (int i = 0; i < numOfRequest; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        if (FirebaseCrashlytics.getInstance() != null) {
                            FabricUtil.logPermissionEvents("Phone permission", false, this);
                        }

                        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                            showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                showRationale = true;
                            }
                            // A false rationale means the system will no longer prompt. A dialog
                            // then offers the app settings screen, whose return is checked in
                            // onActivityResult, and declining it closes the activity. Otherwise
                            // the rationale and the group request are shown again, where declining
                            // also closes the activity.
                            if (!showRationale) {
                                Log.d(TAG, "onRequestPermissionsResult: Permission + " + permission);

                                DialogUtil.showNeverAskAgainDialog(this, new DialogUtil.OnDialogClickCallback() {
                                    @Override
                                    public void onPositiveClick(MaterialDialog dialog) {
                                        if (HomeActivity.this == null)
                                            return;
                                        fromSettings = true;
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivityForResult(intent, REQUST_CODE_PHONE);
                                    }

                                    @Override
                                    public void onNegativeClick(MaterialDialog dialog) {
                                        finish();
                                    }
                                });
                            } else {
                                if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                                    PermissionUtil.requestPermission(this,
                                            getString(R.string.permission_phone_rationale), PERMISSIONS,
                                            REQUEST_PERMISSION_PHONE_STATE_ACCESS, new PermissionUtil
                                                    .OnPermissionDialogButtonClickCallback() {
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
                            // Request other necessary permissions
                            requestOtherPermissions("onRequestPermissionResult");
                        }
                    }
                }
                break;

            // Results for this request code only produce analytics events; nothing else is granted
            // or blocked here.
            case REQUEST_PERMISSION_OTHER_ACCESS:
                // If request is cancelled, the result arrays are empty.
                Map<String, Integer> permissionsMap = new HashMap<>();

                // Initial
                for (String permission : permissions) {
                    if (permission.equals(Manifest.permission.WRITE_CONTACTS))
                        permissionsMap.put(Manifest.permission.WRITE_CONTACTS, 0);
                    if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION))
                        permissionsMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, 0);

                }

                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    // Each requested permission's entry is overwritten with its actual grant
                    // result.
                    permissionsMap.put(permissions[i], grantResults[i]);
                }

                // Check for write contacts permission
                if (permissionsMap.get(Manifest.permission.WRITE_CONTACTS) != null) {
                    if (permissionsMap.get(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        if (FirebaseCrashlytics.getInstance() != null) {
                            FabricUtil.logPermissionEvents("Contacts permission", true, this);
                        }
                    } else {
                        if (FirebaseCrashlytics.getInstance() != null) {
                            FabricUtil.logPermissionEvents("Contacts permission", false, this);
                        }
                    }

                }

                if (permissionsMap.get(Manifest.permission.ACCESS_COARSE_LOCATION) != null) {
                    if (permissionsMap.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (FirebaseCrashlytics.getInstance() != null) {
                            FabricUtil.logPermissionEvents("Location permission", true, this);
                        }
                    } else {
                        if (FirebaseCrashlytics.getInstance() != null) {
                            FabricUtil.logPermissionEvents("Location permission", false, this);
                        }
                    }

                }

                break;

            default:
                // Every other request code, including 10 from the call log requests, goes to the
                // superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Below Android 10 blocking turns on directly. From Android 10 on it also needs the call
     * screening role. If the role is held, blocking turns on now; if it is not held, the role
     * prompt opens and its result returns to onActivityResult; if the role is unavailable, nothing
     * changes. The mode follows isDndEnabled: whitelist blocking with contacts blocked, otherwise
     * blacklist blocking with contacts not blocked.
     */
    private void activateBlocking() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (isDndEnabled()) {
                CalldoradoBlocking.activateCallBlocking(BlockingState.WHITELIST_BLOCKING, null, null);
                CalldoradoBlocking.blockContacts(true);
            } else {
                CalldoradoBlocking.activateCallBlocking(BlockingState.BLACKLIST_BLOCKING, null, null);
                CalldoradoBlocking.blockContacts(false);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = getSystemService(RoleManager.class);
            if (roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING)) {
                if (roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                    if (isDndEnabled()) {
                        CalldoradoBlocking.activateCallBlocking(BlockingState.WHITELIST_BLOCKING, null, null);
                        CalldoradoBlocking.blockContacts(true);
                    } else {
                        CalldoradoBlocking.activateCallBlocking(BlockingState.BLACKLIST_BLOCKING, null, null);
                        CalldoradoBlocking.blockContacts(false);
                    }
                } else {
                    Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING);
                    startActivityForResult(intent, REQUEST_CALL_SCREEN_ROLE_PERMISSIONS);
                }
            }
        }
    }

    /**
     * True when do-not-disturb is switched on, or when the location option is on and the user is
     * in a saved place. For example, with do-not-disturb off, the location option on and the user
     * away, the result is false.
     */
    public boolean isDndEnabled() {
        return sharedPreference.getNotDisturb() || (sharedPreference.getDNDLocation() && sharedPreference.getIsUserInLocationPlaces());
    }

    /**
     * Only READ_CALL_LOG counts here; phone state is not checked.
     */
    protected boolean isMainPermissionsGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The early return skips session logging, the rating check and the update check for this
        // resume.
        if (adClosed) {
            adClosed = false;

            startActivity(
                    new Intent(this, com.calldorado.ui.settings.SettingsActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
            return;
        }

        makeAppSessionDauLogPointsLogic();

        // The rating dialog needs three things in turn: the remote switch, the day rule in
        // validateRateDialogDisplaying, and the after-call flag checked in showRatingDialog.
        if (isRatingDialogRemoteConfigEnabled()) {
            if (validateRateDialogDisplaying()) {
                showRatingDialog();
            }
        }
        checkForUpdate();
    }

    /**
     * Returns false once the user has rated. An empty stored date means the dialog was never
     * shown, so it qualifies and the first-shown stat is sent. Otherwise the day count from the
     * stored date to today must be in daysToDisplay or leave remainder 3 when divided by 7. For
     * example, 10 days qualifies through the list, 45 days through the remainder, and 2 days
     * through neither.
     */
    private boolean validateRateDialogDisplaying() {
        if (!SharedPreferenceHelper.getUserRated(HomeActivity.this)) {
            String displayedDate = SharedPreferenceHelper.getDisplayedRatingDialogDate(this);
            if (displayedDate.equals("")) {
                Calldorado.sendStat(this, "first_rating_dialog_shown");
                return true;
            } else if (daysToDisplay.contains(RatingDialogCalculations.INSTANCE.getCountOfDays(displayedDate, RatingDialogCalculations.INSTANCE.getCurrentDate())) || RatingDialogCalculations.INSTANCE.getCountOfDays(displayedDate, RatingDialogCalculations.INSTANCE.getCurrentDate()) % 7 == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog shows only after the after-call flag is set in preferences and while the user has
     * not rated. After a one-second delay, today's date is stored as the start of the next day
     * count and the dialog opens.
     */
    private void showRatingDialog() {
        if (pref.getBoolean("OneAfterCallIsShown", false) && !SharedPreferenceHelper.getUserRated(HomeActivity.this)) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    SharedPreferenceHelper.setDisplayedRatingDialogDate(getApplicationContext(), RatingDialogCalculations.INSTANCE.getCurrentDate());
                    new RateUsCustomDialog(HomeActivity.this).show();
                }
            }, 1000);
        }


    }

    //returns true if enabled
    private boolean isRatingDialogRemoteConfigEnabled() {
        // The rating switch is read from the "in_app_rating_controller" remote config key as a
        // boolean.
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        boolean value = firebaseRemoteConfig.getValue("in_app_rating_controller").asBoolean();
        Log.d("config_in_app_rating", "" + value);
        return value;
    }

    /**
     * Returns true only on the first call for the given preferences, because it writes false to
     * the same key before returning.
     */
    public boolean isFirstTime(SharedPreferences sharedPreferences) {
        boolean res = sharedPreferences.getBoolean("firstTimecellRebel", true);
        if (res) {
            sharedPreferences.edit().putBoolean("firstTimecellRebel", false).apply();
        }
        return res;
    }

    /**
     * A saved time of 0 means no time was stored yet, so the first run logs both a daily and a
     * session event. Daily logging also stores a midnight time for the next day check. The current
     * time is saved last, so the next ten-minute check measures from this resume.
     */
    private void makeAppSessionDauLogPointsLogic() {
        if (sessionLogs.isOneDayPassed(System.currentTimeMillis()) || sessionLogs.getSavedTimeFromSP() == 0) {
            sessionLogs.logAppDau();
            sessionLogs.setMidNightTimeToSP();
            Log.d("SessionLogs", "dauLogged");
        }

        if (sessionLogs.isMoreThan10MinutesPassed(System.currentTimeMillis()) || sessionLogs.getSavedTimeFromSP() == 0) {
            sessionLogs.logAppSession();
            Log.d("SessionLogs", "session logged");
        }

        sessionLogs.saveCurrentTimeToSP();
    }

    /**
     * The view model gets one parameter: whether the opt-in flow should be shown for the six
     * permissions from getOptinPermissions.
     */
    @Nullable
    @Override
    public ParametersHolder viewModelParams() {
        return ParametersHolderKt.parametersOf(
                OptinApi.shouldShowOptin(this, getOptinPermissions())
        );
    }
}
