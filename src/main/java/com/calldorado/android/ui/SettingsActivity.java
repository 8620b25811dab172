/*
 * Builds the settings screen entirely in code and keeps its checkboxes, the stored settings and
 * the runtime permissions in step. The screen is a header over a scroll view of card groups for
 * caller ID, optional call blocking, extras, optional data, about and support, plus a full-screen
 * wait overlay used while an enter interstitial loads. Checkbox state lives in boolean fields that
 * loadSettings fills from the client config. Each checkbox listener updates those fields, sets
 * settingsChanged, may request a permission and queues analytics keys in settingsClicks.
 * updateCallerIdAvailability then finds views by ids derived from each row id and enables or dims
 * them, so the id arithmetic in the row builders and that method must stay in step. Permission
 * answers return through onRequestPermissionsResult and onActivityResult with request codes 58 and
 * 59, and saveSettingsIfChanged writes a new Setting, broadcasts the differences and flushes
 * analytics when the screen stops or back is pressed.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.aftercall.cards.BlockedPackages;
import app.consent.IntentSender;
import app.consent.Localization;
import app.consent.SendTrigger;

import com.calldorado.Calldorado;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.analytics.StatsStore;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.XMLAttributes;
import com.calldorado.blocking.activity.CDODefaultBlockingActivity;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.adaptor.AdProvider;
import com.calldorado.ui.BaseActivity;
import com.calldorado.ui.aftercall.card_list.BannerCardViewSimple;
import com.calldorado.ui.debug_dialog_items.DebugActivity;
import com.calldorado.ui.views.HeaderView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.AdZoneList;
import com.calldorado.data.Setting;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.BannerHelper;
import com.calldorado.util.OverlayPermission;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import unnamed.InterstitialListener;
import unnamed.InterstitialLoadCallback;
import unnamed.InterstitialLoader;
import unnamed.InterstitialLoaderList;
import unnamed.InterstitialManager;

/**
 * Acts as an Observer of an ad source through update(), which only stores the delivered
 * AdResultSet. Everything else is Activity lifecycle, view builders and listeners. Two static
 * fields, debugTapCount and activityVisible, are shared by every instance and can be changed from
 * outside the class.
 */
public class SettingsActivity extends BaseActivity implements Observer {

    /**
     * Byte table that decodeString reads. The static initializer fills it through
     * initEncodedBytes, so it is set before onCreate or any other instance code can use it.
     */
    private static byte[] encodedBytes;
    /**
     * Seed that is set together with encodedBytes. onCreate masks it with & 7 to get one
     * decodeString argument, so that argument is always in the range 0 to 7.
     */
    private static int decodeSeed;
    // Encoded string table used by the delete-data dialog
    private static final byte[] deleteDialogBytes = {31, 51, -52, -33, -21, 2, -22, -5, -2, -3, 46,
            -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23,
            28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
    private static int deleteDialogSeed = 174;
    /**
     * Tag for every DiagnosticLog call in this class, including the calls made from the anonymous
     * listeners.
     */
    static final String logTag = SettingsActivity.class.getSimpleName();

    /**
     * Counter for the hidden taps on the version card. Any scroll of the settings list resets it
     * to 0, and onVersionTapped zeroes it once it reaches 5. Because it is public and static, all
     * instances share it and other code can set it.
     */
    public static int debugTapCount = 0;
    /**
     * True between onStart and onStop. It is static, so it reflects whichever instance last
     * started or stopped, not one particular screen.
     */
    public static boolean activityVisible = false;

    /**
     * Vertical list inside the scroll view that holds every section. updateCallerIdAvailability
     * calls findViewById on it, so a row must be added somewhere under this container to be found
     * there.
     */
    LinearLayout settingsContainer = null;
    RelativeLayout rootLayout;
    private LinearLayout rootColumn;

    /**
     * Per-package preferences named after the package name plus "settings". Only loadSettings uses
     * them, to check and set the flag that says the XML defaults were already copied in once.
     */
    SharedPreferences prefs;
    /**
     * These booleans mirror one Setting plus some screen-only state. They default to true only
     * until loadSettings overwrites them in onCreate. overlayEnabled and contactsCallerId are not
     * passed to the Setting built in saveSettingsIfChanged; contactsCallerId is derived from the
     * in-contacts flags instead.
     */
    boolean realTimeCallerId = true;
    boolean wicInContacts = true;
    boolean noAnswer = true;
    boolean noAnswerInContacts = true;
    boolean missedCall = true;
    boolean missedCallInContacts = true;
    boolean completedCall = true;
    boolean completedCallInContacts = true;
    boolean unknownCaller = true;
    boolean contactsCallerId = true;
    boolean locationEnabled = true;
    boolean overlayEnabled = true;
    boolean tutorialsEnabled = true;

    /**
     * Dirty flag set by the checkbox listeners and by the overlay result in onActivityResult.
     * saveSettingsIfChanged writes only while it is true and clears it before doing any other
     * work.
     */
    boolean settingsChanged = false;
    Context activityContext;

    /**
     * References that wireCheckbox stores, so that permission handling, setCheckedSilently and
     * refreshCheckboxes can change the boxes later. overlayBox is assigned only for row id 8011,
     * and onCreate builds no such row, so every use of it is null-checked.
     */
    private AppCompatCheckBox contactsCallerIdBox;
    private AppCompatCheckBox noAnswerBox;
    private AppCompatCheckBox missedCallBox;
    private AppCompatCheckBox completedCallBox;
    AppCompatCheckBox realTimeCallerIdBox;
    private AppCompatCheckBox unknownCallerBox;
    private AppCompatCheckBox locationBox;
    private AppCompatCheckBox overlayBox;
    private AppCompatCheckBox tutorialsBox;
    /**
     * Analytics event keys queued by recordSettingChange, recordPermissionResult,
     * applyInAppPermissionResult and updateCallerIdAvailability. They are broadcast and cleared
     * only inside saveSettingsIfChanged, when settings have changed. The same key can be queued
     * more than once.
     */
    private ArrayList<String> settingsClicks;
    private TextView pleaseWaitText;
    private ProgressBar progressBar;
    /**
     * The real-time caller ID value captured at the end of onCreate. saveSettingsIfChanged logs
     * its disable event only when this was true and the current value is false.
     */
    private boolean initialRealTimeCaller = false;
    /**
     * The checkbox whose click led to a permission request. When an answer arrives it is compared
     * by reference with the stored box fields to decide which setting the granted permission
     * confirms. Only onCreate sets it back to null.
     */
    private AppCompatCheckBox pendingCheckBox;
    private ClientConfig clientConfig;
    /**
     * While this is false, checkbox listeners leave the fields alone and recordSettingChange
     * queues nothing and sets it back to true. setCheckedSilently and refreshPermissionToggles
     * clear it just before a programmatic click, so that click is not treated as a user change.
     */
    private boolean userToggleEnabled = true;
    /**
     * The order of this list fixes the character positions in permissionStatus: phone state is at
     * 0, contacts at 1 and coarse location at 2.
     */
    private ArrayList<String> permissionList;
    /**
     * Three-character status string with one character per permissionList entry, read from default
     * preferences with "000" as the default. recordPermissionStatus replaces a single character
     * with '0', '1' or '2' and stores the result.
     */
    private String permissionStatus;
    private AdProvider adProvider;
    /**
     * Set only by the adServiceConnection callbacks. onDestroy unbinds only when it is true, so it
     * must track the binding state exactly.
     */
    private boolean adServiceBound = false;
    /**
     * Counts onPause calls. onResume requests an interstitial only when this is above 0, so the
     * first resume after onCreate never triggers one.
     */
    private int pauseCount = 0;

    /**
     * The ad result that update() replaces and that the "adResultSet" intent extra sets, when it is
     * still null, just before the ad card code in onCreate, and again at the end of onCreate.
     */
    AdResultSet adResultSet;
    /**
     * Tracks the binding only through adServiceBound. The IBinder passed to the callback is not
     * kept.
     */
    private ServiceConnection adServiceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            DiagnosticLog.debug(SettingsActivity.logTag, "binding to AdLoadingService");
            adServiceBound = true;
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            adServiceBound = false;
            DiagnosticLog.debug(SettingsActivity.logTag, "unbinding from AdLoadingService");
        }
    };

    /**
     * Builds the whole view tree in code and then decides which interstitials to load.
     * loadSettings must run before the rows are built, because each createSettingRow calls
     * wireCheckbox, which reads the fields. setContentView comes after all rows and the overlay
     * are attached.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String stringExtra = getIntent().getStringExtra("package_name");
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            DiagnosticLog.debug(logTag, "onCreate() packageName = " + stringExtra);
            // When a "package_name" extra is present, it is compared with a value from a method
            // looked up by reflection. The class and method names both come from decodeString, and
            // the method is invoked on the application context. A mismatch calls finish(), but
            // onCreate still runs to its end.
            if (stringExtra != null) {
                Context applicationContext = getApplicationContext();
                Object packageName;
                try {
                    // All three decodeString arguments come from the last byte of encodedBytes and
                    // from decodeSeed, so any change to that table changes both which strings are
                    // produced and their lengths.
                    byte first = encodedBytes[38];
                    Class<?> contextClass = Class.forName(decodeString(first, (byte) (first + 1), encodedBytes[38]));
                    byte seed = (byte) (decodeSeed & 7);
                    byte second = encodedBytes[38];
                    packageName = contextClass.getMethod(decodeString(seed, second, (byte) (second + 1)), null)
                            .invoke(applicationContext, null);
                } catch (Throwable e) {
                    // Reflection wraps a failure of the invoked method in an exception whose cause
                    // is the real error. The cause is rethrown unchecked when present, otherwise
                    // the original Throwable, so onCreate fails instead of carrying on without a
                    // value.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(e);
                }
                if (!stringExtra.equals(packageName)) {
                    finish();
                }
            }
        }

        // clientConfig is cached here and used later by listeners, loadSettings and the
        // interstitial checks, so it must be set before loadSettings runs.
        clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();
        boolean isSdkInitialized = clientConfig.isSdkInitialized();
        Date firstOpenDate = new Date(clientConfig.getFirstOpenDate().getTime());
        // True once the current time is past the stored first-open date. Together with SDK
        // initialization, this gates all interstitial loading at the end of onCreate.
        boolean afterFirstOpen = Calendar.getInstance(TimeZone.getDefault()).getTime().after(firstOpenDate);
        // Outside the EEA, and when the config asks for it, the opt-in flow is started with
        // SETTINGS as its source before the screen is built.
        if (!AppIconLoader.isEeaUser(this) && CalldoradoApplication.getInstance(this).getClientConfig().isOptInShouldShow()) {
            DiagnosticLog.debug(logTag, "setting optin 2");
            CalldoradoApplication.getInstance(this);
            CalldoradoPermissionHandler.showOptIn(this, Calldorado.OptinSource.SETTINGS);
        }
        activityContext = this;
        pendingCheckBox = null;
        settingsClicks = new ArrayList<String>();
        // prefs must be assigned before loadSettings, which reads the "set_settings_from_xml" flag
        // from it.
        prefs = getSharedPreferences(getPackageName() + "settings",
                Context.MODE_PRIVATE);
        loadSettings();

        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);

        rootColumn = new LinearLayout(this);
        RelativeLayout.LayoutParams rootColumnParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootColumn.setLayoutParams(rootColumnParams);
        rootColumn.setOrientation(LinearLayout.VERTICAL);
        rootColumn.setBackgroundColor(CalldoradoApplication.getInstance(this).getTheme()
                .getBackgroundColor());

        // Tells the header whether the host package is reported active. It is evaluated once, when
        // the screen is built.
        boolean isActive = BlockedPackages.isAllowed(getPackageName());

        // The header's back action shows the exit interstitial and then finishes. Its debug action
        // opens DebugActivity with a fixed set of intent flags.
        HeaderView header = new HeaderView(this, null, true, isActive,
                false, false, new ImageView(this), false, false, "a",
                new HeaderView.IconBackListener() {
                    @Override
                    public void onBackIconClicked() {
                        InterstitialManager.showInterstitial(SettingsActivity.this, "settings_exit_interstitial");
                        finish();
                    }

                    @Override
                    public void onDebug() {
                        Intent intent = new Intent(SettingsActivity.this, DebugActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                });
        header.addSettingsStyle();
        // The header height comes from the header attributes in dp and is converted to pixels and
        // rounded up. For example, 56 dp at a density of 2.0 becomes 112 px.
        RelativeLayout.LayoutParams headerParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                header.getHeaderViewAttr().getHeight(),
                                getResources().getDisplayMetrics())));
        header.setLayoutParams(headerParams);
        rootColumn.addView(header);

        ScrollView scrollView = new ScrollView(this);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(scrollParams);

        settingsContainer = new LinearLayout(this);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        settingsContainer.setLayoutParams(containerParams);
        settingsContainer.setOrientation(LinearLayout.VERTICAL);

        // Each section is a header from createSectionHeader followed by a group from
        // createGroupLayout that holds the cards. The second string becomes the header's content
        // description.
        LinearLayout group0 = createSectionHeader(this,
                Localization.forDeviceLocale(this).callerIdSettingsLabel,
                Localization.forDeviceLocale(this).headerCallerIdLabel);
        settingsContainer.addView(group0);

        LinearLayout callerIdLayout = createGroupLayout();
        // Row id 8001 drives every derived id for this row: row layout 8101, icon 8201, checkbox
        // 8301, title 8401 and description 8501. updateCallerIdAvailability later looks these up
        // by number.
        View row0 = createSettingRow(this,
                "\ue90e",
                Localization.forDeviceLocale(this).realTimeCallerIdLabel,
                Localization.forDeviceLocale(this).identifyCallersDescription,
                8001);
        callerIdLayout.addView(row0);

        ViewGroup adLayout = null;
        if (adResultSet == null) {
            adResultSet = (AdResultSet) getIntent().getSerializableExtra("adResultSet");
        }
        // The ad card is built only when ads are enabled, adResultSet is not null at this point
        // and its loader returns a view. Otherwise the caller ID group has no ad card and only a
        // log line is written.
        if (CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig()
                .isShowAds()) {
            if (adResultSet != null) {
                adProvider = adResultSet.getAdLoader();
                adProvider.setCallFlags(false, false, false, true);
                ViewGroup adView = adProvider.getAdView();
                if (adView != null) {
                    adLayout = createCard(this);
                    FrameLayout.LayoutParams adLayoutParams =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    FrameLayout adContainer = new FrameLayout(this);
                    adContainer.setLayoutParams(adLayoutParams);

                    BannerCardViewSimple adCardView = new BannerCardViewSimple(this);
                    ViewGroup adViewContainer = adCardView.getAdviewContainer();

                    // A view can have only one parent, so the ad view is detached from any earlier
                    // container before the banner card's container takes it. Skipping this would
                    // make addView throw.
                    ViewGroup parent = (ViewGroup) adView.getParent();

                    if (parent != null) {
                        parent.removeView(adView);
                    }

                    DiagnosticLog.debug(logTag, "adView=" + adView.toString());
                    adViewContainer.removeAllViews();
                    adViewContainer.addView(adView);
                    adContainer.addView(adViewContainer);
                    adLayout.addView(adContainer);
                } else {
                    DiagnosticLog.debug(logTag, "adView is null");
                }
            } else {
                DiagnosticLog.debug(logTag, "adResultset is null");
            }
        }
        // The ad card is placed right after the real-time row and before the per-call-type rows.
        if (adLayout != null) {
            callerIdLayout.addView(adLayout);
        }
        // Ids 8002, 8003, 8004 and 8008 are the missed, completed, unanswered and unknown-caller
        // rows. updateCallerIdAvailability uses their four fields to decide whether caller ID
        // stays on at all.
        View row1 = createSettingRow(this,
                "\ue90d",
                Localization.forDeviceLocale(this).missedCallCaption,
                Localization.forDeviceLocale(this).missedCallCallerIdDescription,
                8002);
        callerIdLayout.addView(row1);
        View row2 = createSettingRow(this,
                "\ue90c",
                Localization.forDeviceLocale(this).completedCallLabel,
                Localization.forDeviceLocale(this).completedCallCallerIdDescription,
                8003);
        callerIdLayout.addView(row2);
        View row3 = createSettingRow(this,
                "\ue90b",
                Localization.forDeviceLocale(this).noAnswerCaption,
                Localization.forDeviceLocale(this).unansweredCallCallerIdDescription,
                8004);
        callerIdLayout.addView(row3);
        View row4 = createSettingRow(this,
                "\ue90a",
                Localization.forDeviceLocale(this).unknownCallerLabel,
                Localization.forDeviceLocale(this).unknownCallerCallerIdDescription,
                8008);
        callerIdLayout.addView(row4);

        settingsContainer.addView(callerIdLayout);

        LinearLayout blockingLayout = createGroupLayout();

        CalldoradoApplication app = CalldoradoApplication.getInstance(getApplicationContext());

        // Rules for the blocking section. Mode 0, or a restricted device, hides it and only logs
        // if the server still marks blocking as active. Mode 2 always shows it. Mode 1 shows it
        // only when blocking is activated. Any other mode shows nothing. For example, mode 1 with
        // blocking not activated adds no section.
        int blockingMode = CalldoradoApplication.getInstance(this)
                .getClientConfig().getBlockingMode();
        boolean isBlockingActivated = app.getClientConfig().isBlockingActivated();
        DiagnosticLog.debug(logTag, "isBlockingActivated = " + isBlockingActivated);
        if (blockingMode == 0 || AppIconLoader.isBlockingRestricted(this)) {
            if (isBlockingActivated) {
                DiagnosticLog.error(logTag, "Blocking deactivated by SDK server");
            }
        } else if (blockingMode == 2
                || (blockingMode == 1 && isBlockingActivated)) {
            // Class name of the host app's blocking screen, captured as final for the row's click
            // listener.
            final String activityName = app.getClientConfig().getHostAppBlockActivity();

            LinearLayout blockingHeader = createSectionHeader(this,
                    Localization.forDeviceLocale(this).callBlockingTitle,
                    Localization.forDeviceLocale(this).headerCallBlockingLabel);
            settingsContainer.addView(blockingHeader);

            String manageBlockedTitle =
                    Localization.forDeviceLocale(this).manageBlockedLabel;
            DiagnosticLog.debug(logTag, "createPlacementItemLayout()    title = " + manageBlockedTitle);
            CardView cardView = createCard(this);
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setBackgroundColor(CalldoradoApplication.getInstance(this)
                    .getTheme().getCardColor());

            LinearLayout manageBlockedRow = new LinearLayout(this);
            manageBlockedRow.setOrientation(LinearLayout.HORIZONTAL);
            // The ids here are set by hand to match what updateCallerIdAvailability looks up: row
            // 8106, icon 8206 (200 plus 8006), title 8306 and subtitle 8406.
            manageBlockedRow.setId(8106);
            manageBlockedRow.setPadding(0,
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            XMLAttributes.getInstance(this).getVerticalPadding(),
                            getResources().getDisplayMetrics())),
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            XMLAttributes.getInstance(this).getHorizontalPadding(),
                            getResources().getDisplayMetrics())),
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            XMLAttributes.getInstance(this).getVerticalPadding(),
                            getResources().getDisplayMetrics())));
            manageBlockedRow.setGravity(Gravity.CENTER_VERTICAL);
            manageBlockedRow.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            View manageBlockedIcon = createIconView(this, "\ue936", 8006, 25);
            manageBlockedRow.addView(manageBlockedIcon);

            LinearLayout manageBlockedTextColumn = new LinearLayout(this);
            manageBlockedTextColumn.setOrientation(LinearLayout.VERTICAL);
            TextView customTextView = new TextView(this);
            customTextView.setId(8306);
            customTextView.setText(manageBlockedTitle);
            customTextView.setTextColor(CalldoradoApplication.getInstance(this)
                    .getTheme().getTextColor());
            customTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            customTextView.setTypeface(null, Typeface.BOLD);
            RelativeLayout.LayoutParams manageBlockedTitleParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            manageBlockedTitleParams.rightMargin =
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            XMLAttributes.getInstance(activityContext).getHorizontalPadding(),
                            getResources().getDisplayMetrics()));
            manageBlockedTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            manageBlockedTitleParams.addRule(RelativeLayout.RIGHT_OF, manageBlockedIcon.getId());
            manageBlockedTextColumn.addView(customTextView, manageBlockedTitleParams);

            TextView manageNumbersText = new TextView(this);
            // The localized format string receives the phone number from AppIconLoader and the
            // constant 1 as its arguments.
            String format = String.format(
                    Localization.forDeviceLocale(this).manageNumbersFormat,
                    AppIconLoader.getPhoneNumber(this), 1);
            manageNumbersText.setId(8406);
            manageNumbersText.setText(format);
            manageNumbersText.setTextColor(CalldoradoApplication.getInstance(this).getTheme()
                    .getTextColor());
            manageNumbersText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    XMLAttributes.getInstance(activityContext).getSubtitleTextSize());
            manageBlockedTextColumn.addView(manageNumbersText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            manageBlockedRow.addView(manageBlockedTextColumn);

            manageBlockedRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the host app's blocking screen; without one, or when it cannot be
                    // started, the SDK's own blocking screen.
                    DiagnosticLog.debug(logTag, "Settings block item pressed    hostAppActivity = " + activityName);
                    if (activityName != null) {
                        try {
                            StatsReceiver.broadcastStats(SettingsActivity.this, "call_blocking_settings_local_ui", null);
                            // The name must be a fully qualified class name. A failed launch
                            // records both events.
                            Intent intent = new Intent(SettingsActivity.this, Class.forName(activityName));
                            intent.putExtra("fromCalldorado", true);
                            startActivity(intent);
                            return;
                        } catch (Exception e) {
                            DiagnosticLog.error(logTag, "Failed to start designated block Activity: " + activityName
                                    + " Make sure to give a full path like com.appname.ActivityName");
                        }
                    } else {
                        DiagnosticLog.debug(logTag, "Blocking activated and CDO set to manage blocking");
                    }
                    StatsReceiver.broadcastStats(SettingsActivity.this, "call_blocking_settings_cdo_ui", null);
                    Intent intent = new Intent(SettingsActivity.this, CDODefaultBlockingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            });

            // API 21 and above get a gray ripple background. Older releases get a pressed-state
            // drawable built from the background and card colors. The inner version check repeats
            // the outer one.
            if (Build.VERSION.SDK_INT >= 21) {
                if (Build.VERSION.SDK_INT >= 21) {
                    manageBlockedRow.setBackground(AppIconLoader
                            .createRippleBackground(getApplicationContext(), manageBlockedRow,
                                    Color.parseColor("#8A8A8A"), true));
                }
            } else {
                manageBlockedRow.setBackgroundDrawable(AppIconLoader.createPressedDrawable(AppIconLoader
                                .createColorDrawable(CalldoradoApplication
                                        .getInstance(this).getTheme()
                                        .getBackgroundColor()),
                        AppIconLoader.createColorDrawable(CalldoradoApplication
                                .getInstance(this).getTheme()
                                .getCardColor())));
            }

            frameLayout.addView(manageBlockedRow);
            cardView.addView(frameLayout);
            blockingLayout.addView(cardView);
            settingsContainer.addView(blockingLayout);
        }

        LinearLayout featuresGroup = createSectionHeader(this,
                Localization.forDeviceLocale(this).extrasLabel,
                Localization.forDeviceLocale(this).headerExtrasLabel);
        settingsContainer.addView(featuresGroup);

        LinearLayout featuresLayout = createGroupLayout();

        // Rows 8005 (contacts) and 8010 (location) are built with a null description, and
        // createSettingRow skips the description view for these ids.
        View row5 = createSettingRow(this, "\ue90f",
                Localization.forDeviceLocale(this).showCallerIdContactsLabel,
                null, 8005);
        featuresLayout.addView(row5);
        // The tutorials row is built for its checkbox but not shown
        createSettingRow(this, "\ue915",
                Localization.forDeviceLocale(this).manageTutorialsLabel,
                Localization.forDeviceLocale(this).tutorialToggleLabel,
                8015);
        View row7 = createSettingRow(this, "\ue900",
                Localization.forDeviceLocale(this).useLocationSearchLabel,
                null, 8010);
        featuresLayout.addView(row7);
        settingsContainer.addView(featuresLayout);

        // The data section appears only when data collection is enabled. Ad personalization is
        // always built enabled. The delete row is enabled only after the EEA terms were accepted;
        // otherwise it is dimmed and gets no click listener.
        if (CalldoradoApplication.getInstance(this).isDataCollectionEnabled()) {
            LinearLayout extraOptionsGroup = createSectionHeader(this,
                    Localization.forDeviceLocale(this).dataLabel,
                    Localization.forDeviceLocale(this).headerDataLabel);
            settingsContainer.addView(extraOptionsGroup);

            LinearLayout adPersonalizationRow = createGroupLayout();

            View row8 = createPlacementRow(this, "\ue916",
                    Localization.forDeviceLocale(this).adPersonalizationLabel,
                    Localization.forDeviceLocale(this).adPersonalizationDescription,
                    8013,
                    true);
            adPersonalizationRow.addView(row8);

            View row9 = createPlacementRow(this, "\ue917",
                    Localization.forDeviceLocale(this).deleteDataLabel,
                    Localization.forDeviceLocale(this).deleteDataDescription,
                    8014,
                    CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().isEeaTermsAccepted());
            adPersonalizationRow.addView(row9);

            settingsContainer.addView(adPersonalizationRow);
        }

        LinearLayout aboutHeader = createSectionHeader(this,
                Localization.forDeviceLocale(this).aboutLabel,
                Localization.forDeviceLocale(this).headerAboutLabel);
        settingsContainer.addView(aboutHeader);

        LinearLayout row10 = createGroupLayout();

        // Simple rows get their click handlers from attachClickListener by id: 8007 opens the
        // usage terms dialog and 8016 opens LicensesActivity.
        View row11 = createSimpleRow(this, "\ue910",
                Localization.forDeviceLocale(this).usageTermsLink, 8007);
        row10.addView(row11);
        View row12 = createSimpleRow(this, "\ue918",
                Localization.forDeviceLocale(this).licensesLabel, 8016);
        row10.addView(row12);

        final String versionLabel =
                Localization.forDeviceLocale(this).versionLabel;
        CardView cardView = createCard(this);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(CalldoradoApplication.getInstance(this)
                .getTheme().getCardColor());

        LinearLayout versionRow = new LinearLayout(this);
        versionRow.setOrientation(LinearLayout.HORIZONTAL);
        versionRow.setId(8109);
        versionRow.setPadding(0,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getVerticalPadding(),
                        getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getHorizontalPadding(),
                        getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getVerticalPadding(),
                        getResources().getDisplayMetrics())));
        versionRow.setGravity(Gravity.CENTER_VERTICAL);
        versionRow.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        View versionIcon = createIconView(this, "\ue92a", 8009, 25);
        versionRow.addView(versionIcon);

        final CalldoradoApplication application = CalldoradoApplication.getInstance(getApplicationContext());
        LinearLayout versionTextColumn = new LinearLayout(this);
        versionTextColumn.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams versionColumnParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        versionColumnParams.topMargin =
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(activityContext).getVerticalPadding(),
                        getResources().getDisplayMetrics()));
        versionColumnParams.bottomMargin =
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(activityContext).getVerticalPadding(),
                        getResources().getDisplayMetrics()));
        versionColumnParams.rightMargin =
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        28.0f,
                        getResources().getDisplayMetrics()));
        versionColumnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        versionColumnParams.addRule(RelativeLayout.RIGHT_OF, versionIcon.getId());
        versionTextColumn.setLayoutParams(versionColumnParams);

        final TextView versionText = new TextView(this);
        versionText.setId(8309);
        String stagingSuffix;
        // The version line is the label, a space, then the version name when the Qwcb flag is on
        // or the build version when it is off, then "(staging)" on staging configs. For example,
        // label "Version", build "1.2" and staging give "Version 1.2(staging)", with no space
        // before the suffix.
        if (application.getClientConfig().isStaging()) {
            stagingSuffix = "(staging)";
        } else {
            stagingSuffix = "";
        }
        if (application.getClientConfig().isQwcbEnabled()) {
            versionText.setText(versionLabel + " " + CalldoradoApplication.getVersionName() + stagingSuffix);
        } else {
            versionText.setText(versionLabel + " " + CalldoradoApplication.getBuildVersion() + stagingSuffix);
        }
        versionText.setTypeface(null, Typeface.BOLD_ITALIC);
        versionText.setTextColor(CalldoradoApplication.getInstance(this).getTheme()
                .getTextColor());
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        versionTextColumn.addView(versionText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView clientIdText = new TextView(this);
        final String distributionPartnerId =
                CalldoradoApplication.getInstance(this).getClientConfig()
                        .getDistributionPartnerId();
        clientIdText.setId(8409);
        // A long press copies the distribution partner ID to the clipboard and shows a toast. The
        // ID is captured as final for the listener.
        clientIdText.setText("Client ID " + distributionPartnerId);
        clientIdText.setTextColor(CalldoradoApplication.getInstance(this).getTheme()
                .getTextColor());
        clientIdText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                XMLAttributes.getInstance(activityContext).getSubtitleTextSize());
        clientIdText.setTypeface(null, Typeface.ITALIC);
        clientIdText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Client ID", distributionPartnerId);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activityContext.getApplicationContext(), "Client ID copied to clipboard", Toast.LENGTH_LONG).show();

                return true;
            }
        });
        versionTextColumn.addView(clientIdText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        versionRow.addView(versionTextColumn);
        frameLayout.addView(versionRow);

        // The card, the title and the client ID line all send taps to onVersionTapped, so a tap
        // anywhere on the card counts toward the hidden actions.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVersionTapped(application, versionLabel, versionText);
            }
        });

        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVersionTapped(application, versionLabel, versionText);
            }
        });
        clientIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVersionTapped(application, versionLabel, versionText);
            }
        });
        cardView.addView(frameLayout);
        row10.addView(cardView);
        settingsContainer.addView(row10);
        LinearLayout supportHeaderLayout = createSectionHeader(this,
                Localization.forDeviceLocale(this).supportLabel,
                Localization.forDeviceLocale(this).headerSupportLabel);
        settingsContainer.addView(supportHeaderLayout);

        LinearLayout supportLayout = createGroupLayout();

        final String reportIssueLabel =
                Localization.forDeviceLocale(this).reportIssueLabel;
        CardView cardView2 = createCard(this);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(CalldoradoApplication.getInstance(this)
                .getTheme().getCardColor());
        LinearLayout.LayoutParams layoutParams15 =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout reportIssueRow = new LinearLayout(this);
        // Ids in the report row: layout 8112 and icon 8212, drawn with the larger icon size of 30.
        reportIssueRow.setId(8112);
        reportIssueRow.setOrientation(LinearLayout.HORIZONTAL);
        reportIssueRow.setPadding(0,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(activityContext)
                                .getVerticalPadding(),
                        getResources().getDisplayMetrics())),
                0,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(activityContext)
                                .getVerticalPadding(),
                        getResources().getDisplayMetrics())));
        reportIssueRow.setGravity(Gravity.CENTER_VERTICAL);
        View reportIssueIcon = createIconView(this, "\ue930", 8012, 30);
        reportIssueRow.addView(reportIssueIcon);

        TextView reportIssueText = new TextView(this);
        reportIssueText.setId(8312);
        reportIssueText.setText(reportIssueLabel);
        reportIssueText.setTextColor(CalldoradoApplication.getInstance(this).getTheme()
                .getTextColor());
        reportIssueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        reportIssueText.setTypeface(null, Typeface.BOLD);
        reportIssueRow.addView(reportIssueText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        relativeLayout.addView(reportIssueRow);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets the user report an issue by e-mail, after a dialog that says a data file
                // goes with it. Only the cancel label is upper-cased.
                AppIconLoader.showDialog(SettingsActivity.this,
                        Localization.forDeviceLocale(SettingsActivity.this).reportIssueAction,
                        Localization.forDeviceLocale(SettingsActivity.this).reportIssueDisclaimer,
                        Localization.forDeviceLocale(SettingsActivity.this).emailIssueTitle,
                        Localization.forDeviceLocale(SettingsActivity.this).cancelDialogButton.toUpperCase(),
                        new AppIconLoader.DialogCallback() {
                            @Override
                            public void onPositive(Dialog dialog) {
                                SupportMailer.sendSupportEmail(SettingsActivity.this, adResultSet);
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegative(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
            }
        });
        cardView2.addView(relativeLayout);
        supportLayout.addView(cardView2);
        settingsContainer.addView(supportLayout);

        scrollView.addView(settingsContainer);

        // Any scroll of the list resets the hidden tap counter, so the debug taps only add up when
        // no scroll happens between them.
        scrollView
                .getViewTreeObserver()
                .addOnScrollChangedListener(
                        new ViewTreeObserver.OnScrollChangedListener() {
                            @Override
                            public final void onScrollChanged() {
                                debugTapCount = 0;
                            }
                        });
        rootColumn.addView(scrollView);

        rootLayout.addView(rootColumn);
        // On API 21 and above, the window flags are adjusted and the status bar is painted with
        // the theme's status bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(
                    CalldoradoApplication.getInstance(this).getTheme()
                            .getStatusBarColor()
            );
        }

        ViewGroup viewGroup = rootLayout;

        // Full-screen white overlay with a spinner and a "please wait" text. It stays hidden until
        // openInterstitial shows it for the enter interstitial. Being clickable and focusable, it
        // takes the touches so the settings beneath cannot be used while it shows.
        interstitialLoadLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams overlayParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        interstitialLoadLayout.setLayoutParams(overlayParams);
        interstitialLoadLayout.setClickable(true);
        interstitialLoadLayout.setFocusable(true);
        interstitialLoadLayout.setOrientation(LinearLayout.VERTICAL);
        interstitialLoadLayout.setGravity(Gravity.CENTER);
        interstitialLoadLayout.setVisibility(View.GONE);
        interstitialLoadLayout.setBackgroundColor(Color.WHITE);
        progressBar = new ProgressBar(this);
        // The spinner is 100 dp square with 10 dp of bottom padding, each rounded up to whole
        // pixels; at a density of 3.0 that is 300 px and 30 px.
        LinearLayout.LayoutParams progressParams =
                new LinearLayout.LayoutParams(
                        (int) Math.ceil(
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        100.0f,
                                        getResources().getDisplayMetrics())),
                        (int) Math.ceil(
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        100.0f,
                                        getResources().getDisplayMetrics())));

        progressBar.setLayoutParams(progressParams);
        progressBar.setPadding(0, 0, 0, (int) Math.ceil(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10.0f,
                        getResources().getDisplayMetrics())));

        pleaseWaitText = new TextView(this);
        LinearLayout.LayoutParams pleaseWaitParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        pleaseWaitText.setLayoutParams(pleaseWaitParams);
        pleaseWaitText.setSingleLine();
        pleaseWaitText.setText(
                Localization.forDeviceLocale(this).pleaseWaitMessage);
        pleaseWaitText.setTextColor(Color.parseColor("#919191"));
        pleaseWaitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0f);
        interstitialLoadLayout.addView(progressBar);
        interstitialLoadLayout.addView(pleaseWaitText);
        // The overlay is added last to the root RelativeLayout, so it draws above the settings
        // column.
        viewGroup.addView(interstitialLoadLayout);

        setContentView(rootLayout);
        boolean fromAftercall =
                getIntent().getBooleanExtra("isFromAftercall", false);
        boolean reactivation =
                getIntent().getBooleanExtra("reactivation", false);
        // Interstitials load only when the SDK is initialized and the first-open date has passed.
        // When the screen was not opened from the aftercall, the server's in-app switch must allow
        // them. A "reactivation" launch never loads them.
        if (isSdkInitialized && afterFirstOpen) {
            if (!fromAftercall && !clientConfig.isInterstitialInApp()) {
                DiagnosticLog.error(logTag, "disabled from server, not showing interstitial in app");
            } else if (reactivation) {
                DiagnosticLog.error(logTag, "from dialog or notification, not showing " +
                        "interstitial");
            } else {
                // The enter interstitial loads on a fresh create, or on a restore where the saved
                // flag says it was not shown yet; if the key is absent, the current field is the
                // default. The exit interstitial is always loaded here, so onBackPressed or the
                // header back action can show it later.
                if (bundle != null && !bundle.getBoolean("SAVED_INSTANCE_ENTER_INTERSTITIAL_KEY",
                        haveShownEnterInterstitial)) {
                    openInterstitial("settings_enter_interstitial");
                } else if (bundle == null) {
                    openInterstitial("settings_enter_interstitial");
                }
                openInterstitial("settings_exit_interstitial");
            }
        }
        StatsReceiver
                .broadcastActiveUserPing(this);
        // The order of these three permissions must match the character positions in
        // permissionStatus, which recordPermissionStatus finds through indexOf.
        permissionList = new ArrayList<String>();
        permissionList.add("android.permission.READ_PHONE_STATE");
        permissionList.add("android.permission.WRITE_CONTACTS");
        permissionList.add("android.permission.ACCESS_COARSE_LOCATION");
        // The status string persists across launches in default shared preferences. "000" means
        // every entry is still at the '0' state.
        permissionStatus = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext()).
                        getString("permissionDeniedDoNotAskAgainStatus", "000");
        // Captured after loadSettings and after the dependent rules it applies, so this is the
        // value the user saw when the screen opened.
        initialRealTimeCaller = realTimeCallerId;

        // It is read again here, after the ad card code above has already run, so later reads of
        // the field see the intent extra.
        adResultSet = (AdResultSet) getIntent().getSerializableExtra("adResultSet");
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        DiagnosticLog.debug(logTag, "onSaveInstanceStateCalled");
        try {
            bundle.putBoolean("SAVED_INSTANCE_ENTER_INTERSTITIAL_KEY", haveShownEnterInterstitial);
            bundle.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
            super.onSaveInstanceState(bundle);
        } catch (IllegalStateException unused) {
        }
    }

    /**
     * Vertical, full-width container for one section's cards, on the theme background color. It is
     * padded 8 dp left and right and 4 dp top and bottom.
     */
    private LinearLayout createGroupLayout() {
        LinearLayout group = new LinearLayout(this);

        LinearLayout.LayoutParams groupParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        group.setOrientation(LinearLayout.VERTICAL);
        group.setLayoutParams(groupParams);
        group.setBackgroundColor(CalldoradoApplication.getInstance(this).getTheme().getBackgroundColor());
        group.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        8, getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        4, getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        8, getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        4, getResources().getDisplayMetrics())));
        return group;
    }

    /**
     * Card wrapper for a single row: full width, centered, 4 dp top and bottom margins, a 2 dp
     * corner radius and 2 dp elevation, each rounded up to whole pixels.
     */
    private CardView createCard(Context context) {
        CardView cardView = new CardView(context);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics())),
                0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        4, getResources().getDisplayMetrics())));
        layoutParams.gravity = Gravity.CENTER;
        cardView.setLayoutParams(layoutParams);
        cardView.setRadius((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics())));
        cardView.setCardElevation((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics())));
        return cardView;
    }

    /**
     * A 1 dp strip that fades from transparent to black at alpha 0x40 (about 25 percent). It sits
     * above every section header.
     */
    private FrameLayout topShadow() {
        FrameLayout layout0 = new FrameLayout(this);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        AppIconLoader.dpToPx(1, this));
        layout0.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0, Color.parseColor("#40000000")}));
        layout0.setLayoutParams(layoutParams);
        return layout0;
    }

    /**
     * A 4 dp strip with the reverse fade, from alpha 0x40 black to transparent. It sits below
     * every section header.
     */
    private FrameLayout bottomShadow() {
        FrameLayout layout0 = new FrameLayout(this);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        AppIconLoader.dpToPx(4, this));
        layout0.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#40000000"), 0}));
        layout0.setLayoutParams(layoutParams);
        return layout0;
    }

    /**
     * Builds a 30 dp square with a round accent background that holds the glyph. The glyph view
     * gets id 200 plus the row id, which updateCallerIdAvailability uses to dim icons. For
     * example, row 8010 gives icon 8210.
     */
    private FrameLayout createIconView(Context context, String symbolCode, int id, int size) {
        LinearLayout.LayoutParams layoutParams1 =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER;
        layoutParams1.setMargins(AppIconLoader.dpToPx(6, context), 0, AppIconLoader.dpToPx(6, context), 0);

        FrameLayout layer1 = new FrameLayout(context);
        layer1.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        // The padding shrinks as the glyph grows, with integer division: size 30 gives 23 - 15 = 8
        // dp, and size 25 gives 23 - 12 = 11 dp.
        int padding2 = AppIconLoader.dpToPx(23 - (size / 2), context);

        // A null context gives a 0 by 0 square. Every caller in this class passes the activity
        // itself.
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(
                context != null
                        ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                        context.getResources().getDisplayMetrics())) : 0,
                context != null
                        ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                        context.getResources().getDisplayMetrics())) : 0);

        SvgFontView svgFontView = new SvgFontView(context, symbolCode);
        svgFontView.setId(200 + id);
        svgFontView.setTextColor(CalldoradoApplication.getInstance(this).getTheme()
                .getTextColor());
        svgFontView.setSize(size);
        svgFontView.setPadding(padding2, padding2, padding2, padding2);
        svgFontView.setGravity(Gravity.CENTER);
        AppIconLoader.applyRipple(context, svgFontView);
        // A 50 dp corner radius is more than half of the 30 dp square, so the background draws as
        // a circle. Start and end colors are both the accent color, which gives a flat fill.
        GradientDrawable roundBg = makeRoundedDrawable(
                AppIconLoader.dpToPx(50, context),
                CalldoradoApplication.getInstance(this).getTheme().getAccentColor(),
                CalldoradoApplication.getInstance(this).getTheme().getAccentColor());

        RelativeLayout relativeLayout3 = new RelativeLayout(context);

        layoutParams3.gravity = Gravity.CENTER;
        relativeLayout3.setLayoutParams(layoutParams3);
        relativeLayout3.setBackgroundDrawable(roundBg);
        relativeLayout3.addView(svgFontView);
        layer1.addView(relativeLayout3, layoutParams2);
        return layer1;
    }

    /**
     * Makes a diagonal gradient from top-left to bottom-right between the two colors, with radius
     * r on every corner. setCornerRadii takes eight values: an x and a y radius for each corner,
     * in the order top-left, top-right, bottom-right, bottom-left.
     */
    private static GradientDrawable makeRoundedDrawable(int r, int startColor, int endColor) {
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{startColor, endColor});
        float[] radius = new float[8];
        radius[0] = r;
        radius[1] = r;
        radius[2] = r;
        radius[3] = r;
        radius[4] = r;
        radius[5] = r;
        radius[6] = r;
        radius[7] = r;

        background.setCornerRadii(radius);
        return background;
    }

    /**
     * On API 23 and above, the checkboxes are matched to the current runtime permissions every
     * time the screen starts. This covers permissions changed in system settings while the screen
     * was hidden.
     */
    @Override
    public void onStart() {
        if (Build.VERSION.SDK_INT >= 23) {
            refreshPermissionToggles();
        }
        super.onStart();
        activityVisible = true;
    }

    @Override
    public void onStop() {
        // Saves before super.onStop, so changed settings are written whenever the screen leaves
        // view, not only on back.
        saveSettingsIfChanged();
        super.onStop();
        activityVisible = false;
    }

    /**
     * Does nothing unless settingsChanged is set. The flag is cleared first, so one batch of
     * changes is saved once even if onBackPressed and onStop both run.
     */
    private void saveSettingsIfChanged() {
        DiagnosticLog.debug(logTag,
                "mCheckboxHasBeenClicked " + settingsChanged + "mWic = " + realTimeCallerId +
                        ",     mMissed_call = " + missedCall);
        if (settingsChanged) {
            settingsChanged = false;
            DiagnosticLog.debug(logTag,
                    "saveSetting()   mNoAnswer = " + noAnswer +
                            ",     mNo_answer_in_contacts = " + noAnswerInContacts);

            // Builds the new Setting from the fields. The argument order must match the Setting
            // constructor, which takes eleven booleans.
            Setting settings = new Setting(realTimeCallerId, wicInContacts, noAnswer,
                    noAnswerInContacts, missedCall, missedCallInContacts, completedCall,
                    completedCallInContacts, unknownCaller, locationEnabled, tutorialsEnabled);

            ClientConfig clientConfig =
                    CalldoradoApplication.getInstance(this).getClientConfig();
            // The diff event is built before setSettings, so getSettings still returns the
            // previously stored values to compare against. Swapping these two lines would produce
            // an empty diff.
            sendSettingsChangedEvent(clientConfig.getSettings(), settings);
            clientConfig.setSettings(settings, logTag);
            // The CstId counter goes up by one on every save.
            clientConfig.setCstId(clientConfig.getCstId() + 1);

            new SendTrigger();
            // Requests a send with the "settings" reason. The queued click keys then go out in one
            // broadcast, and the list is cleared so they are not sent again with the next save.
            SendTrigger.triggerSend(this, "settings");
            if (!settingsClicks.isEmpty()) {
                StatsReceiver.broadCastSettingsClickEvents(
                        this, settingsClicks);
                settingsClicks.clear();
            }
            DiagnosticLog.debug(logTag,
                    "mWic = " + realTimeCallerId + ",       initWic = " + initialRealTimeCaller);
            // Logs the disable event only for the change from on at creation to off now. Turning
            // it off and back on within one visit sends nothing.
            if (!realTimeCallerId && initialRealTimeCaller) {
                DiagnosticLog.debug(logTag, "sending sets firebase event");
                AppIconLoader.logFirebaseEvent(this, "settings_cdo_disabled",
                        "image_name",
                        "user_changed_settings_to_disabled");
            }
        }
    }

    /**
     * Builds a section header: the top shadow, a bold title padded by the horizontal padding with
     * vertical margins, then the bottom shadow, all on the card color. The description becomes the
     * content description of both the container and the title.
     */
    private LinearLayout createSectionHeader(Context context, String title, String description) {
        LinearLayout header = new LinearLayout(context);
        header.setContentDescription(description);
        header.setOrientation(LinearLayout.VERTICAL);
        header.addView(topShadow());

        TextView titleView = new TextView(context);
        titleView.setContentDescription(description);
        titleView.setTextSize(XMLAttributes.getInstance(context).getTitleTextSize());
        titleView.setTextColor(CalldoradoApplication.getInstance(this).getTheme().getTextColor());
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(activityContext).getHorizontalPadding(),
                        context.getResources().getDisplayMetrics())),
                0, 0, 0);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titleParams.setMargins(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(activityContext).getVerticalPadding(),
                        context.getResources().getDisplayMetrics())),
                0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(activityContext).getVerticalPadding(),
                        context.getResources().getDisplayMetrics())));
        header.setBackgroundColor(CalldoradoApplication.getInstance(this)
                .getTheme().getCardColor());
        header.addView(titleView, titleParams);
        header.addView(bottomShadow());

        return header;
    }

    /**
     * Builds one checkbox row: icon, title, an optional description, then a checkbox whose state
     * and listener come from wireCheckbox. Ids derived from id are: row layout id+100, icon
     * id+200, checkbox id+300, title id+400, description id+500 and the "current screen" badge
     * id+600. For 8002 that gives 8102 through 8602.
     */
    private CardView createSettingRow(Context context, String symbolCode, String title,
                                      String description, int id) {

        CardView cardView = createCard(context);

        FrameLayout.LayoutParams frmLayoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        FrameLayout rowFrame = new FrameLayout(context);
        rowFrame.setLayoutParams(frmLayoutParams);

        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(CalldoradoApplication.getInstance(this)
                .getTheme().getCardColor());
        row.setId(100 + id);
        row.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams rowParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        row.setLayoutParams(rowParams);

        // Padding is 0 on the left (the icon has its own margins), the XML vertical padding on top
        // and bottom, and 12 dp on the right.
        row.setPadding(
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        0, getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getVerticalPadding(),
                        getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        12, getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getVerticalPadding(),
                        getResources().getDisplayMetrics())));

        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the text column take all the space the icon and checkbox
        // leave free.
        LinearLayout.LayoutParams textColumnParams =
                new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f);

        textColumn.setLayoutParams(textColumnParams);
        textColumn.setOrientation(LinearLayout.VERTICAL);

        View iconView = createIconView(context, symbolCode, id, 30);
        row.addView(iconView);

        TextView titleView = new TextView(context);
        titleView.setId(id + 400);
        titleView.setText(title);
        titleView.setTextColor(CalldoradoApplication.getInstance(this).getTheme().getTextColor());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        titleView.setTypeface(null, Typeface.BOLD);
        textColumn.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Rows 8005, 8010 and 8011 get no description, so no view with id+500 exists for them.
        if (id != 8005 && id != 8010 && id != 8011) {
            TextView descriptionView = new TextView(context);
            descriptionView.setId(id + 500);
            descriptionView.setText(description);
            descriptionView.setTextColor(CalldoradoApplication.getInstance(this).getTheme().getTextColor());
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    XMLAttributes.getInstance(activityContext).getSubtitleTextSize());
            textColumn.addView(descriptionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        row.addView(textColumn);

        AppCompatCheckBox chkBox = new AppCompatCheckBox(this);
        chkBox.setId(300 + id);
        // Checked by default. wireCheckbox immediately replaces this with the stored value for
        // known ids; any other id keeps a checked box with no listener.
        chkBox.setChecked(true);

        // The tint uses the same theme text color for both the checked and the unchecked state.
        CompoundButtonCompat.setButtonTintList(chkBox,
                new ColorStateList(
                        new int[][]{new int[]{-android.R.attr.state_checked}, new
                                int[]{android.R.attr.state_checked}},
                        new int[]{CalldoradoApplication.getInstance(context).getTheme().
                                getTextColor(),
                                CalldoradoApplication.getInstance(context).getTheme().
                                        getTextColor()}));

        LinearLayout.LayoutParams layoutParamsCheckBox =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f);

        layoutParamsCheckBox.leftMargin =
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(activityContext).getHorizontalPadding(),
                        context.getResources().getDisplayMetrics()));
        layoutParamsCheckBox.gravity = Gravity.CENTER_VERTICAL;

        row.addView(chkBox, layoutParamsCheckBox);

        wireCheckbox(id, chkBox);

        rowFrame.addView(row);

        // When the screen is opened with "ShowCurrentScreen", the matching call-type row gets an
        // accent background and a "current screen" badge aligned to the end edge with 9 by 2 dp
        // padding.
        if (shouldHighlightRow(id)) {
            rowFrame.setBackgroundColor(CalldoradoApplication.getInstance(this).getTheme().getAccentColor());
            TextView currentScreenBadge = new TextView(context);
            currentScreenBadge.setId(id + 600);
            currentScreenBadge.setText(Localization.forDeviceLocale(context).currentScreenLabel);
            currentScreenBadge.setTextColor(CalldoradoApplication.getInstance(this).getTheme().getTextColor());
            currentScreenBadge.setGravity(Gravity.END);
            currentScreenBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(activityContext).getSubtitleTextSize());
            currentScreenBadge.setBackgroundDrawable(AppIconLoader.createBackgroundDrawable(this,
                    CalldoradoApplication.getInstance(this).getTheme().getAccentColor()));
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            badgeParams.gravity = Gravity.END;
            badgeParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    XMLAttributes.getInstance(this).getHorizontalPadding(), context.getResources().getDisplayMetrics()));
            currentScreenBadge.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.0f,
                    context.getResources().getDisplayMetrics())),
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics())),
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.0f, context.getResources().getDisplayMetrics())),
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics())));
            rowFrame.addView(currentScreenBadge, badgeParams);
        }

        cardView.addView(rowFrame);
        return cardView;

    }

    /**
     * Observer callback that replaces adResultSet with the delivered object. The object must be an
     * AdResultSet or null, or the cast throws. It only stores and logs the value; no views are
     * rebuilt.
     */
    @Override
    public void update(Observable ob, Object data) {
        adResultSet = (AdResultSet) data;
        if (adResultSet != null) {
            DiagnosticLog.debug(logTag, "updated with new ad" + " - adResultSet = " + adResultSet.toString() +
                    " callerid=" + this.toString());
        } else {
            DiagnosticLog.debug(logTag, "updated with no ad - adResultSet" +
                    "==null");
        }
    }

    /**
     * Builds a row without a checkbox: layout id+100, icon id+200, title id+300 and description
     * id+400. For 8014 that gives 8114, 8214, 8314 and 8414, which updateCallerIdAvailability
     * looks up. When enabled is false, the text is drawn at half alpha and no click listener is
     * attached, so a tap does nothing.
     */
    private FrameLayout createPlacementRow(Context context, String symbolCode, String title, String description, int id, boolean enabled) {
        DiagnosticLog.debug(logTag, "createPlacementItemLayout()    title = " + title);

        CardView cardView = createCard(context);

        FrameLayout rowFrame = new FrameLayout(context);
        rowFrame.setBackgroundColor(CalldoradoApplication.getInstance(this)
                .getTheme().getCardColor());

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setId(id + 100);
        row.setPadding(0,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getVerticalPadding(),
                        getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getHorizontalPadding(),
                        getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getVerticalPadding(),
                        getResources().getDisplayMetrics())));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = createIconView(context, symbolCode, id, 25);
        row.addView(view);

        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textColumnParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        textColumnParams.topMargin =
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(activityContext).getVerticalPadding(),
                        context.getResources().getDisplayMetrics()));
        textColumnParams.bottomMargin =
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(activityContext).getVerticalPadding(),
                        context.getResources().getDisplayMetrics()));
        textColumnParams.rightMargin =
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        28.0f,
                        context.getResources().getDisplayMetrics()));
        textColumnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textColumnParams.addRule(RelativeLayout.RIGHT_OF, view.getId());
        textColumn.setLayoutParams(textColumnParams);
        TextView titleView = new TextView(context);
        titleView.setId(id + 300);
        titleView.setText(title);
        if (enabled) {
            titleView.setTextColor(CalldoradoApplication.getInstance(this).getTheme().getTextColor());
        } else {
            titleView.setTextColor(AppIconLoader.withAlpha(
                    CalldoradoApplication.getInstance(this).getTheme().getTextColor(), 0.5f));
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        titleView.setTypeface(null, Typeface.BOLD);
        textColumn.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView descriptionView = new TextView(context);
        descriptionView.setId(id + 400);
        descriptionView.setText(description);
        if (enabled) {
            descriptionView.setTextColor(CalldoradoApplication.getInstance(this).getTheme().getTextColor());
        } else {
            descriptionView.setTextColor(AppIconLoader.withAlpha(
                    CalldoradoApplication.getInstance(this).getTheme().getTextColor(), 0.5f));
        }
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                XMLAttributes.getInstance(activityContext).getSubtitleTextSize());
        textColumn.addView(descriptionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        row.addView(textColumn);
        // Only an enabled row gets a listener. A disabled delete row therefore stays inert even
        // after updateCallerIdAvailability later makes its layout clickable.
        if (enabled) {
            attachClickListener(row, id);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= 21) {
                row.setBackground(AppIconLoader
                        .createRippleBackground(getApplicationContext(), row,
                                Color.parseColor("#8A8A8A"), true));
            }
        } else {
            row.setBackgroundDrawable(AppIconLoader.createPressedDrawable(
                    AppIconLoader
                            .createColorDrawable(CalldoradoApplication
                                    .getInstance(this).getTheme()
                                    .getBackgroundColor()),
                    AppIconLoader
                            .createColorDrawable(CalldoradoApplication
                                    .getInstance(this).getTheme()
                                    .getCardColor())));
        }

        rowFrame.addView(row);
        cardView.addView(rowFrame);
        return cardView;
    }


    /**
     * Sets a row's click handler by row id. Ids other than 8007, 8013, 8014 and 8016 get no
     * handler, and a second call would replace the earlier one.
     */
    private void attachClickListener(LinearLayout row, int itemNumber) {
        DiagnosticLog.debug(logTag, "settings click listener, itemNumber = " + itemNumber);
        switch (itemNumber) {
            case 8007:
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shows the usage terms page in a WebPageDialog, then stretches it to the
                        // full display size and records the click. A NullPointerException while
                        // sizing or recording is ignored, which leaves the dialog at its default
                        // size.
                        Dialog termsDialog =
                                new WebPageDialog(activityContext,
                                        "http://sdk-vendor.example/?p=998");
                        termsDialog.show();
                        try {
                            Display display =
                                    ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).
                                            getDefaultDisplay();
                            int width = display.getWidth();
                            int height = display.getHeight();
                            termsDialog.getWindow().setLayout(width, height);
                            StatsReceiver
                                    .broadCastSettingsClickEvents(activityContext,
                                            "settings_click_readterms");
                        } catch (NullPointerException unused) {
                        }
                    }
                });
                break;
            case 8013:
                DiagnosticLog.debug(logTag, "settings clicklistener personalization");
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirmation dialog. Continuing opens the system ads privacy settings;
                        // if that screen cannot be started, the failure is only logged. Cancelling
                        // just closes the dialog.
                        AppIconLoader.showConfirmDialog(SettingsActivity.this,
                                Localization.forDeviceLocale(SettingsActivity.this).customizeAdsQuestion,
                                Localization.forDeviceLocale(SettingsActivity.this)
                                        .customizeAdsDescription,
                                Localization.forDeviceLocale(SettingsActivity.this).continueButton,
                                Localization.forDeviceLocale(SettingsActivity.this).cancelButton
                                        .toUpperCase(),
                                new AppIconLoader.DialogListener() {
                                    @Override
                                    public void onPositive(Dialog dialog) {
                                        DiagnosticLog.debug(logTag,
                                                "callback yes on personalized ads " +
                                                        "dialog  = disable");
                                        dialog.dismiss();

                                        try {
                                            Intent intent = new Intent(
                                                    "com.google.android.gms.settings.ADS_PRIVACY");
                                            SettingsActivity.this.startActivity(intent);
                                        } catch (Exception e) {
                                            DiagnosticLog.error(logTag,
                                                    "Failed to take user to " +
                                                            "Device/Settings/Google/Ads");
                                        }
                                    }

                                    @Override
                                    public void onNegative(Dialog dialog) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        DiagnosticLog.debug(logTag,
                                                "callback no on personalized ads dialog = " +
                                                        "'Keep on'");
                                    }
                                });
                    }
                }
                );
                break;
            case 8014:
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DiagnosticLog.debug(logTag, "clicked delete");

                        // Deletion flow: confirm, check that the stats store is ready, find the
                        // launcher activity class, call its static reset hook by reflection, then
                        // broadcast the revoked-consent stat.
                        AppIconLoader.showConfirmDialog(SettingsActivity.this,
                                Localization.forDeviceLocale(SettingsActivity.this).deleteDataLabel,
                                Localization.forDeviceLocale(SettingsActivity.this).deleteDataWarning,
                                Localization.forDeviceLocale(SettingsActivity.this).deleteButton,
                                Localization.forDeviceLocale(SettingsActivity.this).cancelButton
                                        .toUpperCase(),
                                new AppIconLoader.DialogListener() {
                                    @Override
                                    public void onPositive(Dialog dialog) {
                                        DiagnosticLog.debug(logTag,
                                                "callback yes on delete info dialog  = delete");
                                        // If the stats store is not ready, the deletion stops with
                                        // a toast before any reflective call, and no stat is sent.
                                        if (!StatsStore.isReady(SettingsActivity.this)) {
                                            Toast.makeText(SettingsActivity.this,
                                                    "Failed to delete data. Please try again later",
                                                    Toast.LENGTH_LONG).show();
                                            dialog.dismiss();
                                            return;
                                        }

                                        PackageManager pm = getPackageManager();
                                        Context applicationContext = getApplicationContext();

                                        // The String stored in packageName comes from a method
                                        // named by decodeDeleteString on a class named the same
                                        // way, invoked on the application context. Failures are
                                        // rethrown unchecked, as in onCreate.
                                        String packageName;
                                        try {
                                            byte first = deleteDialogBytes[38];
                                            Class<?> contextClass = Class.forName(decodeDeleteString(first, first, first));
                                            byte second = (byte) (deleteDialogBytes[5] - 1);
                                            packageName = (String) contextClass.getMethod(
                                                    decodeDeleteString(second, second, second), null)
                                                    .invoke(applicationContext, null);
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw sneakyThrow(cause);
                                            }
                                            throw sneakyThrow(e);
                                        }

                                        Intent launchIntent =
                                                pm.getLaunchIntentForPackage(packageName);
                                        ComponentName componentName = launchIntent.
                                                resolveActivity(pm);

                                        DiagnosticLog.debug(logTag,
                                                "componentName = " + componentName);

                                        // ComponentName.toString() has the form
                                        // "ComponentInfo{package/class}", so the class is the text
                                        // after the slash without the closing brace. For example,
                                        // "ComponentInfo{a.b/a.b.Main}" yields "a.b.Main". Without
                                        // a slash the index stays 0, and the text starts at the
                                        // second character.
                                        int startIndex = 0;
                                        if (componentName != null
                                                && componentName.toString().contains("/")) {
                                            startIndex = componentName.toString().indexOf("/");
                                        }
                                        String className = componentName.toString().substring(
                                                startIndex + 1, componentName.toString().length() - 1);

                                        DiagnosticLog.debug(logTag,
                                                "componentName = " + componentName +
                                                        ",      className = " + className);
                                        // Tells the host app that its data was reset
                                        try {
                                            // Looks up a public "onCdoDataReset" method on that
                                            // class taking one parameter of the decoded class and
                                            // invokes it statically with the application context.
                                            // Any failure here is only logged, and the dismiss and
                                            // stats broadcast below still run.
                                            Class<?> c = Class.forName(className);
                                            DiagnosticLog.debug(logTag, "reflect1");

                                            byte first = deleteDialogBytes[38];
                                            Method method = c.getMethod("onCdoDataReset",
                                                    Class.forName(decodeDeleteString(first, first, first)));

                                            DiagnosticLog.debug(logTag, "reflect2");
                                            method.invoke(null, getApplicationContext());
                                        } catch (Exception e) {
                                            DiagnosticLog.debug(logTag,
                                                    "failed to find class RecordService using reflection");
                                        }

                                        dialog.dismiss();
                                        // The stat is sent whether or not the reflective reset
                                        // hook was found.
                                        StatsReceiver.broadcastStats(
                                                SettingsActivity.this,
                                                "user_consent_revoked_by_user",
                                                null);
                                    }

                                    @Override
                                    public void onNegative(Dialog dialog) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        DiagnosticLog.debug(logTag,
                                                "callback no on delete info dialog  = cancel");
                                    }
                                });
                    }
                }
                );
                break;
            case 8016:
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts LicensesActivity through activityContext, which is this activity.
                        Intent intent = new Intent(activityContext, LicensesActivity.class);
                        activityContext.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Builds a title-only row: layout id+100, icon id+200 and title id+300, with its click handler
     * from attachClickListener. Unlike createPlacementRow, the handler is always attached.
     */
    private CardView createSimpleRow(Context context, String symbolCode, String title, int id) {
        CardView cardView = createCard(context);

        FrameLayout rowFrame = new FrameLayout(context);
        rowFrame.setBackgroundColor(CalldoradoApplication.getInstance(this).getTheme().getCardColor());

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setId(id + 100);
        row.setPadding(
                0,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getVerticalPadding(),
                        getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getHorizontalPadding(),
                        getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getVerticalPadding(),
                        getResources().getDisplayMetrics()))
        );

        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        View iconView = createIconView(context, symbolCode, id, 25);
        row.addView(iconView);

        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(context);
        titleView.setId(id + 300);
        titleView.setText(title);
        titleView.setTextColor(CalldoradoApplication.getInstance(this).getTheme().getTextColor());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        titleView.setTypeface(null, Typeface.BOLD);

        RelativeLayout.LayoutParams titleParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        titleParams.rightMargin =
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(activityContext).getHorizontalPadding(),
                        context.getResources().getDisplayMetrics()));

        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());

        textColumn.addView(titleView, titleParams);

        row.addView(textColumn);

        rowFrame.addView(row);

        attachClickListener(row, id);

        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= 21) {
                row.setBackground(
                        AppIconLoader.createRippleBackground(getApplicationContext(),
                                row, Color.parseColor("#8A8A8A"), true));
            }
        } else {
            row.setBackgroundDrawable(AppIconLoader.createPressedDrawable(
                    AppIconLoader.createColorDrawable(
                            CalldoradoApplication.getInstance(this).getTheme().
                                    getBackgroundColor()),
                    AppIconLoader.createColorDrawable(
                            CalldoradoApplication.getInstance(this).getTheme().getCardColor())));
        }

        cardView.addView(rowFrame);
        return cardView;
    }

    /**
     * Returns true for at most one call-type row, and only when the screen was opened with
     * "ShowCurrentScreen". Each permission combination maps to exactly one row. Caller ID denied
     * with overlay granted gives 8002. Caller ID granted with overlay granted gives 8003, and so
     * does caller ID granted without overlay for a known caller. Caller ID denied without overlay
     * for a known caller gives 8004. Any case without overlay for an unknown caller gives 8008.
     */
    private boolean shouldHighlightRow(int id) {
        if (!getIntent().getBooleanExtra("ShowCurrentScreen", false)) {
            return false;
        }
        boolean isUnknownCaller = getIntent().getBooleanExtra("isUnknownCaller", false);
        boolean deniedCallerId = !CalldoradoApplication.getInstance(getApplicationContext()).
                getUserState().isCallerIdGranted();
        boolean grantedOverlay =
                CalldoradoApplication.getInstance(getApplicationContext()).
                        getUserState().isOverlayGranted();

        boolean returnBool = false;
        switch (id) {
            case 8002:
                returnBool = deniedCallerId && grantedOverlay;
                break;
            case 8003:
                returnBool = grantedOverlay && !deniedCallerId
                        || !deniedCallerId && !grantedOverlay && !isUnknownCaller;
                break;
            case 8004:
                returnBool = deniedCallerId && !grantedOverlay && !isUnknownCaller;
                break;
            case 8008:
                returnBool = !deniedCallerId && !grantedOverlay && isUnknownCaller ||
                        deniedCallerId && !grantedOverlay && isUnknownCaller;
                break;
            default:
                break;
        }
        return returnBool;
    }

    /**
     * Sets each known checkbox from its field, gives it a content description and a click
     * listener, and stores it in the matching field. Every listener follows one pattern. It
     * updates the field (and any derived in-contacts flag) only when userToggleEnabled is true. It
     * then requests a missing permission and returns early. Otherwise it records the change and,
     * for call types, recomputes availability.
     */
    private void wireCheckbox(int id, AppCompatCheckBox checkBox) {
        switch (id) {
            case 8001:
                checkBox.setChecked(realTimeCallerId);
                checkBox
                        .setContentDescription(Localization.forDeviceLocale(this)
                                .activateCallerIdButton);
                checkBox
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                                boolean isChecked = appCompatCheckBox
                                        .isChecked();
                                if (userToggleEnabled) {
                                    realTimeCallerId = isChecked;
                                    // The in-contacts variant follows the contacts toggle. With
                                    // contactsCallerId false it is always false; for example,
                                    // turning real-time on while contacts is off leaves
                                    // wicInContacts false.
                                    wicInContacts = contactsCallerId && realTimeCallerId;
                                    settingsChanged = true;
                                }
                                // For this row, the overlay request is made only on API 23 and
                                // above, when the box is checked, the overlay permission is
                                // missing and the config is in debug mode. In every other case the
                                // change is recorded straight away.
                                if (Build.VERSION.SDK_INT >= 23 && isChecked &&
                                        !OverlayPermission.hasOverlayPermission(activityContext) &&
                                        clientConfig.isDebugMode()) {
                                    // The box is remembered before the request so that
                                    // onActivityResult and the permission handlers can tell which
                                    // setting the answer belongs to.
                                    pendingCheckBox = appCompatCheckBox;
                                    requestSettingPermission("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                                    return;
                                }
                                recordSettingChange("mWic", realTimeCallerId);
                                updateCallerIdAvailability();
                            }
                        });
                realTimeCallerIdBox = checkBox;
                break;
            case 8002:
                checkBox.setChecked(missedCall);
                checkBox.setContentDescription(Localization.forDeviceLocale(this)
                        .missedCallsCallerIdLabel);
                checkBox
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                                boolean isChecked = appCompatCheckBox
                                        .isChecked();
                                if (userToggleEnabled) {
                                    missedCall = isChecked;
                                    missedCallInContacts =
                                            contactsCallerId && missedCall;
                                    settingsChanged = true;
                                }
                                // Turning a call type on needs phone state access on API 23 and
                                // above. Without it, the request is made and the analytics and
                                // availability steps wait for the answer.
                                if (Build.VERSION.SDK_INT >= 23 && isChecked
                                        && !OverlayPermission.hasPermission(activityContext,
                                        "android.permission.READ_PHONE_STATE")) {
                                    pendingCheckBox = appCompatCheckBox;
                                    requestSettingPermission("android.permission.READ_PHONE_STATE");
                                    return;
                                }
                                recordSettingChange("mMissed_call",
                                        missedCall);
                                updateCallerIdAvailability();
                            }
                        });
                missedCallBox = checkBox;
                break;
            case 8003:
                checkBox.setChecked(completedCall);
                checkBox.setContentDescription(Localization.forDeviceLocale(this)
                        .completedCallsCallerIdLabel);
                checkBox
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                                boolean isChecked = appCompatCheckBox
                                        .isChecked();
                                if (userToggleEnabled) {
                                    completedCall = isChecked;
                                    completedCallInContacts =
                                            contactsCallerId && completedCall;
                                    settingsChanged = true;
                                }
                                if (Build.VERSION.SDK_INT >= 23 && isChecked
                                        && !OverlayPermission.hasPermission(activityContext,
                                        "android.permission.READ_PHONE_STATE")) {
                                    pendingCheckBox = appCompatCheckBox;
                                    requestSettingPermission("android.permission.READ_PHONE_STATE");
                                    return;
                                }
                                recordSettingChange("mCompleted_call", completedCall);
                                updateCallerIdAvailability();
                            }
                        });
                completedCallBox = checkBox;
                break;
            case 8004:
                checkBox.setChecked(noAnswer);
                checkBox.setContentDescription(
                        Localization.forDeviceLocale(this).unansweredCallsCallerIdLabel);
                checkBox
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                                boolean isChecked = appCompatCheckBox
                                        .isChecked();
                                if (userToggleEnabled) {
                                    noAnswer = isChecked;
                                    noAnswerInContacts =
                                            contactsCallerId && noAnswer;
                                    settingsChanged = true;
                                }
                                if (Build.VERSION.SDK_INT >= 23 && isChecked
                                        && !OverlayPermission.hasPermission(activityContext,
                                        "android.permission.READ_PHONE_STATE")) {
                                    pendingCheckBox = appCompatCheckBox;
                                    requestSettingPermission("android.permission.READ_PHONE_STATE");
                                    return;
                                }
                                recordSettingChange("mNoAnswer", noAnswer);
                                updateCallerIdAvailability();
                            }
                        });
                noAnswerBox = checkBox;
                break;
            case 8005:
                checkBox.setChecked(contactsCallerId);
                checkBox.setContentDescription(
                        Localization.forDeviceLocale(this).contactsCallerIdLabel);
                checkBox
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                                boolean isChecked = appCompatCheckBox
                                        .isChecked();
                                if (userToggleEnabled) {
                                    contactsCallerId = isChecked;
                                    settingsChanged = true;
                                    // Only call types that are on take the new contacts value. A
                                    // call type that is off keeps its in-contacts flag, for
                                    // example completedCallInContacts when completedCall is false.
                                    if (realTimeCallerId) {
                                        wicInContacts = contactsCallerId;
                                    }

                                    if (noAnswer) {
                                        noAnswerInContacts = contactsCallerId;
                                    }

                                    if (missedCall) {
                                        missedCallInContacts = contactsCallerId;
                                    }

                                    if (completedCall) {
                                        completedCallInContacts = contactsCallerId;
                                    }
                                }

                                // With missed, completed and no-answer all off, contacts caller ID
                                // cannot be on. The box is forced off through setCheckedSilently
                                // and a banner says a screen must be enabled first; no permission
                                // request or analytics key follows.
                                if (!missedCall && !completedCall && !noAnswer) {
                                    setCheckedSilently(contactsCallerIdBox, false);
                                    BannerHelper.showBanner(SettingsActivity.this, rootLayout,
                                            Localization.forDeviceLocale(SettingsActivity.this)
                                                    .enableScreensMessage);
                                    userToggleEnabled = true;
                                    return;
                                }
                                // Checking the contacts row needs the contacts write permission on
                                // API 23 and above. It is requested here, and the answer is
                                // recorded later through recordPermissionResult.
                                if (Build.VERSION.SDK_INT >= 23 && isChecked
                                        && !OverlayPermission.hasPermission(activityContext,
                                        "android.permission.WRITE_CONTACTS")) {
                                    pendingCheckBox = appCompatCheckBox;
                                    requestSettingPermission("android.permission.WRITE_CONTACTS");
                                    return;
                                }
                                recordSettingChange(
                                        "mShow_caller_id_in_contacts", contactsCallerId);
                            }
                        });

                contactsCallerIdBox = checkBox;
                break;
            case 8008:
                checkBox.setChecked(unknownCaller);
                checkBox.setContentDescription(Localization.forDeviceLocale(this)
                        .activateUnknownCallerIdLabel);
                checkBox
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                                boolean isChecked = appCompatCheckBox
                                        .isChecked();
                                if (userToggleEnabled) {
                                    unknownCaller = isChecked;
                                    settingsChanged = true;
                                }
                                // The unknown-caller row uses the same phone state permission as
                                // the other call types, so one grant can complete whichever of
                                // these four boxes is pending.
                                if (Build.VERSION.SDK_INT >= 23 && isChecked
                                        && !OverlayPermission.hasPermission(activityContext,
                                        "android.permission.READ_PHONE_STATE")) {
                                    pendingCheckBox = appCompatCheckBox;
                                    requestSettingPermission("android.permission.READ_PHONE_STATE");
                                    return;
                                }
                                recordSettingChange("mShow_unknown_caller",
                                        unknownCaller);
                                updateCallerIdAvailability();
                            }
                        });

                unknownCallerBox = checkBox;
                break;
            case 8010:
                checkBox.setChecked(locationEnabled);
                checkBox
                        .setContentDescription(Localization.forDeviceLocale(this)
                                .useLocationSearchDescription);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                        boolean isChecked = appCompatCheckBox
                                .isChecked();
                        if (userToggleEnabled) {
                            locationEnabled = isChecked;
                            settingsChanged = true;
                        }
                        // Checking location needs coarse location on API 23 and above. Turning it
                        // off never triggers a request.
                        if (Build.VERSION.SDK_INT >= 23 && isChecked
                                && !OverlayPermission.hasPermission(activityContext,
                                "android.permission.ACCESS_COARSE_LOCATION")) {
                            pendingCheckBox = appCompatCheckBox;
                            requestSettingPermission("android.permission.ACCESS_COARSE_LOCATION");
                            return;
                        }

                        recordSettingChange("mLocation_enabled", locationEnabled);
                    }
                });
                locationBox = checkBox;
                break;
            case 8011:
                checkBox.setChecked(overlayEnabled);
                checkBox
                        .setContentDescription(Localization.forDeviceLocale(this)
                                .enableNumberSearchLabel);
                // This listener only updates overlayEnabled and may open the overlay request. It
                // never calls recordSettingChange or updateCallerIdAvailability.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                        boolean isChecked = appCompatCheckBox
                                .isChecked();
                        if (userToggleEnabled) {
                            overlayEnabled = isChecked;
                            settingsChanged = true;
                        }

                        if (Build.VERSION.SDK_INT >= 23 && isChecked &&
                                !OverlayPermission.hasOverlayPermission(activityContext)) {
                            pendingCheckBox = appCompatCheckBox;
                            requestSettingPermission("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                        }
                    }
                });
                overlayBox = checkBox;
                break;
            case 8015:
                checkBox.setChecked(tutorialsEnabled);
                // Updates tutorialsEnabled only; there is no permission or analytics step. The
                // tutorials row is built for this box but never added to the screen.
                checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AppCompatCheckBox checkBox = (AppCompatCheckBox) view;

                        boolean isChecked = checkBox.isChecked();

                        if (userToggleEnabled) {
                            tutorialsEnabled = isChecked;
                            settingsChanged = true;
                        }
                    }
                });

                tutorialsBox = checkBox;
                break;
            default:
                break;
        }
    }

    /**
     * Turns a field key and its new value into an "_on" or "_off" analytics key and queues it. For
     * example, ("mNoAnswer", false) queues "settings_click_noanswer_off". Unknown keys queue
     * nothing. When userToggleEnabled is false, nothing is queued and the flag is set back to
     * true, which ends the suppression begun by setCheckedSilently.
     */
    private void recordSettingChange(String key, boolean value) {
        CalldoradoApplication.getInstance(this);
        if (userToggleEnabled) {
            if (key.equals("mWic")) {
                if (value) {
                    settingsClicks.add("settings_click_realtimecaller_on");
                } else {
                    settingsClicks.add("settings_click_realtimecaller_off");
                }
            }

            if (key.equals("mMissed_call")) {
                if (value) { settingsClicks.add("settings_click_missedcall_on"); }
                else { settingsClicks.add("settings_click_missedcall_off"); }
            }

            if (key.equals("mCompleted_call")) {
                if (value) { settingsClicks.add("settings_click_completedcall_on"); }
                else { settingsClicks.add("settings_click_completedcall_off"); }
            }

            if (key.equals("mNoAnswer")) {
                if (value) { settingsClicks.add("settings_click_noanswer_on"); }
                else { settingsClicks.add("settings_click_noanswer_off"); }
            }

            if (key.equals("mShow_unknown_caller")) {
                if (value) { settingsClicks.add("settings_click_unknowncaller_on"); }
                else { settingsClicks.add("settings_click_unknowncaller_off"); }
            }

            if (key.equals("mShow_caller_id_in_contacts")) {
                if (value) { settingsClicks.add("settings_click_showforcontacts_on"); }
                else { settingsClicks.add("settings_click_showforcontacts_off"); }
            }

            if (key.equals("mLocation_enabled")) {
                if (value) { settingsClicks.add("settings_click_uselocation_on"); }
                else { settingsClicks.add("settings_click_uselocation_off"); }
            }

            if (key.equals("tutorials")) {
                if (value) { settingsClicks.add("settings_click_showtutorials_on");}
                else { settingsClicks.add("settings_click_showtutorials_off"); }
            }
        } else {
            userToggleEnabled = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so nothing is recorded and the
        // boxes stay as they are.
        if (grantResults.length == 0) {
            return;
        }

        // Only request code 58 is handled. Results for ANSWER_PHONE_CALLS are skipped so they
        // never change boxes or status.
        if (requestCode == 58) {
            for (int i = 0; i < grantResults.length; i++) {
                if (!"android.permission.ANSWER_PHONE_CALLS".equals(permissions[i])) {
                    // 0 is the granted result: availability is recomputed and both the stored
                    // status and the analytics result become '0'.
                    if (grantResults[i] == 0) {
                        updateCallerIdAvailability();
                        recordPermissionStatus(permissions[i], '0');
                        recordPermissionResult(permissions[i], '0');
                    } else if (grantResults[i] == -1) {
                        refreshPermissionToggles();

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            recordPermissionStatus(permissions[i], '1');
                            recordPermissionResult(permissions[i], '1');
                        } else {
                            // A permission not declared in the manifest stops processing of this
                            // and all later results in the array.
                            if (!AppIconLoader.isPermissionDeclared(this, permissions[i])) {
                                return;
                            }
                            recordPermissionStatus(permissions[i], '2');
                            // The permission is kept in the config so that
                            // applyInAppPermissionResult can check, when the screen starts again,
                            // whether it was granted from the system app page.
                            clientConfig.setNeverAskAgainTemp(permissions[i]);
                            String freeCallerIdTitle =
                                    Localization.forDeviceLocale(this).freeCallerIdTitle;
                            AppIconLoader.showConfirmDialog(this, freeCallerIdTitle,
                                    Localization.forDeviceLocale(this).permissionsRequiredMessage,
                                    getString(android.R.string.yes),
                                    Localization.forDeviceLocale(this).cancelPermissionButton,
                                    new AppIconLoader.DialogListener() {
                                        @Override
                                        public void onPositive(Dialog dialog) {
                                            dialog.dismiss();
                                            AppIconLoader.resetPermissionFlags(SettingsActivity.this);
                                            // Opens this app's system details page with request
                                            // code 59. onActivityResult then marks a pending
                                            // settings refresh.
                                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                                    Uri.parse("package:" + SettingsActivity.this.getPackageName()));
                                            intent.addCategory("android.intent.category.DEFAULT");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            SettingsActivity.this.startActivityForResult(intent, 59);
                                        }

                                        @Override
                                        public void onNegative(Dialog dialog) {
                                            dialog.dismiss();
                                            // Declining the dialog records the never-ask result
                                            // for the stored permission and matches the boxes to
                                            // the current permissions.
                                            recordPermissionResult(clientConfig.getNeverAskAgainTemp(), '2');
                                            refreshPermissionToggles();
                                        }
                                    });
                        }
                    }
                }
            }
        }
    }

    /**
     * Request 58 arriving here is the return from the overlay settings screen. If the overlay
     * permission is still missing, the real-time box is turned off. If it was granted, the change
     * is recorded, the settings are marked changed and the real-time and overlay boxes are
     * checked. Request 59 only marks a pending settings refresh in the config.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 58) {
            if (!OverlayPermission.hasOverlayPermission(activityContext)) {
                setCheckedSilently(realTimeCallerIdBox, false);
            } else {
                recordSettingChange("mWic", true);
                updateCallerIdAvailability();
                settingsChanged = true;
                setCheckedSilently(realTimeCallerIdBox, true);
                if (overlayBox != null) {
                    setCheckedSilently(overlayBox, true);
                }
            }
        } else if (requestCode == 59) {
            CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig()
                    .setPendingSettingsRefresh(true);
        }
    }

    /**
     * Sets a box to a state without it counting as a user action. For example, to force a checked
     * box off: userToggleEnabled becomes false, setChecked(true) leaves it checked, and
     * performClick toggles it to false and runs its listener, which skips the field updates. If
     * the listener reaches recordSettingChange, that call sets userToggleEnabled back to true. A
     * box already in the wanted state is left alone.
     */
    private void setCheckedSilently(AppCompatCheckBox button, boolean checked) {
        if (button.isChecked() == checked) {
            return;
        }
        userToggleEnabled = false;
        button.setChecked(!checked);
        button.performClick();
    }

    /**
     * Replaces one character of permissionStatus. For example, with "000" and the contacts
     * permission (index 1) set to '2': substring(0, 1) is "0", adding '2' gives "02", and because
     * 1 < 2 the tail substring(2) "0" is appended, giving "020". At index 2 there is no tail to
     * append. Permissions not in permissionList leave the string as it is.
     */
    private void recordPermissionStatus(String permission, char permStatus) {
        int index = permissionList.indexOf(permission);
        if (index != -1 && permissionStatus != null) {
            String requestedStatusString = permissionStatus.substring(0, index);
            String statusString0 = requestedStatusString + permStatus;
            if (index < permissionStatus.length() - 1) {
                statusString0 = statusString0 + permissionStatus.substring(index + 1);
            }

            permissionStatus = statusString0;
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            prefs.edit().putString("permissionDeniedDoNotAskAgainStatus", permissionStatus).apply();
        }

        // On API 28 and above the call log status is also stored under its own key, written
        // synchronously with commit rather than apply.
        if (Build.VERSION.SDK_INT > 27 && permission.equals("android.permission.READ_CALL_LOG")) {
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            prefs.edit().putString("newCallLogPermissionStatus", String.valueOf(permStatus)).commit();
        }
    }

    /**
     * Turns a permission result into analytics keys: '0' accept, '1' deny, '2' never ask again. A
     * phone accept also records the "on" change for whichever call-type box is pending; if none is
     * pending, only the accept key is queued.
     */
    public final void recordPermissionResult(String permission, char permStatus) {
        if (permission.equals("android.permission.READ_PHONE_STATE")) {
            if (permStatus == '0') {
                settingsClicks.add("settings_click_permission_phone_accept");
                if (pendingCheckBox == null) {
                    return;
                }

                if (pendingCheckBox == missedCallBox) {
                    recordSettingChange("mMissed_call", true);
                } else if (pendingCheckBox == completedCallBox) {
                    recordSettingChange("mCompleted_call", true);
                } else if (pendingCheckBox == noAnswerBox) {
                    recordSettingChange("mNoAnswer", true);
                } else if (pendingCheckBox == unknownCallerBox) {
                    recordSettingChange("mShow_unknown_caller", true);
                }
            } else if (permStatus == '1') {
                settingsClicks.add("settings_click_permission_phone_deny");
            } else if (permStatus == '2') {
                settingsClicks.add("settings_click_permission_phone_never_ask_again");
            }
        } else if (permission.equals("android.permission.WRITE_CONTACTS")) {
            if (permStatus == '0') {
                settingsClicks.add("settings_click_permission_contacts_accept");
                recordSettingChange("mShow_caller_id_in_contacts", true);
            } else if (permStatus == '1') {
                settingsClicks.add("settings_click_permission_contacts_deny");
            } else if (permStatus == '2') {
                settingsClicks.add("settings_click_permission_contacts_never_ask_again");
            }
        } else if (permission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
            if (permStatus == '0') {
                settingsClicks.add("settings_click_permission_location_accept");
                recordSettingChange("mLocation_enabled", true);
            } else if (permStatus == '1') {
                settingsClicks.add("settings_click_permission_location_deny");
            } else if (permStatus == '2') {
                settingsClicks.add("settings_click_permission_location_never_ask_again");
            }
        }
    }

    /**
     * Handles a permission the user may have granted in the system app page after choosing never
     * to ask again. When contact lookup is enabled and that stored permission is now held, it
     * queues the matching analytics and records the setting as on. The stored permission is always
     * reset to an empty string at the end, so each return is handled once.
     */
    private void applyInAppPermissionResult() {
        String permission = clientConfig.getNeverAskAgainTemp();
        boolean bool;
        if (CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig()
                .isContactLookupEnabled()) {
            bool = true;
        } else {
            bool = false;
        }

        if (bool) {
            if (OverlayPermission.hasPermission(activityContext, "android.permission.WRITE_CONTACTS")
                    && permission.equals("android.permission.WRITE_CONTACTS")) {
                settingsClicks.add("permission_contacts_enabled_in_app_settings");
                recordSettingChange("mShow_caller_id_in_contacts", true);
            }

            if (OverlayPermission.hasPermission(activityContext, "android.permission.ACCESS_COARSE_LOCATION")
                    && permission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
                settingsClicks.add("permission_location_enabled_in_app_settings");
                recordSettingChange("mLocation_enabled", true);
            }

            if (OverlayPermission.hasPermission(activityContext, "android.permission.READ_PHONE_STATE")
                    && permission.equals("android.permission.READ_PHONE_STATE")) {
                settingsClicks.add("permission_phone_enabled_in_app_settings");
                if (pendingCheckBox != null) {
                    if (pendingCheckBox == missedCallBox) {
                        recordSettingChange("mMissed_call", true);
                    } else if (pendingCheckBox == completedCallBox) {
                        recordSettingChange("mCompleted_call", true);
                    } else if (pendingCheckBox == noAnswerBox) {
                        recordSettingChange("mNoAnswer", true);
                    } else if (pendingCheckBox == unknownCallerBox) {
                        recordSettingChange("mShow_unknown_caller", true);
                    }
                }
            }
        }

        clientConfig.setNeverAskAgainTemp("");
    }

    /**
     * Matches the boxes to the permissions actually held. Boxes whose permission is missing are
     * forced off. When a permission is held and its box is the pending one, that box is forced on.
     * The config's pending-refresh flag is then cleared.
     */
    public final void refreshPermissionToggles() {
        applyInAppPermissionResult();
        boolean shouldUncheckContact = false;
        boolean shouldUncheckLocation = false;

        if (!OverlayPermission.hasPermission(activityContext, "android.permission.WRITE_CONTACTS")) {
            setCheckedSilently(contactsCallerIdBox, false);
            if (CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().
                    isContactLookupEnabled()) {
                shouldUncheckContact = true;
            }
        } else if (pendingCheckBox != null && pendingCheckBox == contactsCallerIdBox) {
            setCheckedSilently(contactsCallerIdBox, true);
        }

        if (!OverlayPermission.hasPermission(activityContext,
                "android.permission.ACCESS_COARSE_LOCATION")) {
            setCheckedSilently(locationBox, false);
            if (CalldoradoApplication.getInstance(getApplicationContext())
                    .getClientConfig().isContactLookupEnabled()) {
                shouldUncheckLocation = true;
            }
        } else if (pendingCheckBox != null && pendingCheckBox == locationBox) {
            setCheckedSilently(locationBox, true);
        }

        // With suppression re-armed, the contacts and location boxes are kept off when their
        // permission is missing and contact lookup is enabled, and suppression is then ended
        // without changing the fields.
        if (shouldUncheckContact || shouldUncheckLocation) {
            userToggleEnabled = false;
            if (shouldUncheckContact) {
                setCheckedSilently(contactsCallerIdBox, false);
            }
            userToggleEnabled = false;
            if (shouldUncheckLocation) {
                setCheckedSilently(locationBox, false);
            }
            userToggleEnabled = true;
        }
        // Without phone state access, all four call-type boxes are forced off. With it, only a
        // pending call-type box is forced on.
        if (!OverlayPermission.hasPermission(activityContext, "android.permission.READ_PHONE_STATE")) {
            setCheckedSilently(noAnswerBox, false);
            setCheckedSilently(missedCallBox, false);
            setCheckedSilently(completedCallBox, false);
            setCheckedSilently(unknownCallerBox, false);
        } else if (pendingCheckBox != null && (pendingCheckBox == missedCallBox
                || pendingCheckBox == completedCallBox || pendingCheckBox == noAnswerBox
                || pendingCheckBox == unknownCallerBox)) {
            setCheckedSilently(pendingCheckBox, true);
        }

        CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig()
                .setPendingSettingsRefresh(false);
    }

    /**
     * Reloads the fields from the stored settings and sets every box directly. setChecked does not
     * call the click listeners, so this changes no fields beyond what loadSettings sets.
     * updateCallerIdAvailability then applies the enable rules.
     */
    public final void refreshCheckboxes() {
        loadSettings();
        realTimeCallerIdBox.setChecked(realTimeCallerId);
        noAnswerBox.setChecked(noAnswer);
        missedCallBox.setChecked(missedCall);
        completedCallBox.setChecked(completedCall);
        unknownCallerBox.setChecked(unknownCaller);
        contactsCallerIdBox.setChecked(contactsCallerId);
        locationBox.setChecked(locationEnabled);
        tutorialsBox.setChecked(tutorialsEnabled);

        if (overlayBox != null) {
            overlayBox.setChecked(overlayEnabled);
        }

        updateCallerIdAvailability();
    }

    /**
     * Enables or dims rows based on which call types are on. The views are found by id under
     * settingsContainer. The real-time, contacts and location views always exist; the overlay box,
     * blocking, personalization and delete views may be absent, so those are null-checked.
     */
    private void updateCallerIdAvailability() {
        DiagnosticLog.debug(logTag, "checkCallerIDScreenDisable() mMissedCall = " + missedCall +
                ",     mCompleted_call = " + completedCall + ",     mNoAnswer = " + noAnswer +
                ",       mShow_unknown_caller = " + unknownCaller);
        // The ids follow the row builders: icon 8200 plus the row number, checkbox 8300 plus,
        // title 8400 plus and description 8500 plus for checkbox rows. Placement rows use one step
        // less for title and description, so delete 8014 has title 8314 and description 8414.
        TextView realTimeIconRef = (SvgFontView) settingsContainer.findViewById(8201);
        AppCompatCheckBox realTimeCheckboxRef =
                (AppCompatCheckBox) settingsContainer.findViewById(8301);
        AppCompatCheckBox contactsCheckboxRef =
                (AppCompatCheckBox) settingsContainer.findViewById(8305);
        AppCompatCheckBox locationCheckboxRef =
                (AppCompatCheckBox) settingsContainer.findViewById(8310);
        AppCompatCheckBox overlayCheckboxRef =
                (AppCompatCheckBox) settingsContainer.findViewById(8311);
        TextView locationIconRef = (SvgFontView) settingsContainer.findViewById(8210);
        TextView locationTitleRef =
                (TextView) settingsContainer.findViewById(8410);
        TextView realTimeTitleRef =
                (TextView) settingsContainer.findViewById(8401);
        TextView realTimeDescriptionRef =
                (TextView) settingsContainer.findViewById(8501);
        TextView contactsIconRef = (SvgFontView) settingsContainer.findViewById(8205);
        TextView contactsTitleRef =
                (TextView) settingsContainer.findViewById(8405);
        TextView blockingIconRef = (SvgFontView) settingsContainer.findViewById(8206);
        TextView blockingTitleRef =
                (TextView) settingsContainer.findViewById(8306);
        TextView blockingDescriptionRef =
                (TextView) settingsContainer.findViewById(8406);
        TextView personalizationIconRef = (SvgFontView) settingsContainer.findViewById(8213);
        TextView personalizationTitleRef =
                (TextView) settingsContainer.findViewById(8313);
        TextView personalizationDescriptionRef =
                (TextView) settingsContainer.findViewById(8413);
        TextView deleteIconRef = (SvgFontView) settingsContainer.findViewById(8214);
        TextView deleteTitleRef =
                (TextView) settingsContainer.findViewById(8314);
        TextView deleteDescriptionRef =
                (TextView) settingsContainer.findViewById(8414);
        // Contacts caller ID depends on missed, completed or no-answer being on; unknown caller
        // alone is not enough. Only the box is changed here, not the field.
        if (!missedCall && !completedCall && !noAnswer) {
            contactsCheckboxRef.setChecked(false);
        }

        // With all four call types off, caller ID is off as a whole. The real-time, contacts and
        // location boxes are unchecked and disabled, the related fields are forced false and their
        // texts are dimmed to half alpha.
        if (!missedCall && !completedCall && !noAnswer && !unknownCaller) {
            DiagnosticLog.debug(logTag, "Disable caller ID checkboxes");
            realTimeCallerId = false;
            realTimeCheckboxRef.setEnabled(false);
            realTimeCheckboxRef.setChecked(false);
            contactsCheckboxRef.setEnabled(false);
            contactsCheckboxRef.setChecked(false);
            locationCheckboxRef.setEnabled(false);
            locationCheckboxRef.setChecked(false);
            if (overlayCheckboxRef != null) {
                overlayCheckboxRef.setChecked(false);
            }

            overlayEnabled = false;
            locationEnabled = false;
            completedCallInContacts = false;
            missedCallInContacts = false;
            noAnswerInContacts = false;
            wicInContacts = false;
            contactsCallerId = false;
            realTimeIconRef.setTextColor(
                    AppIconLoader.withAlpha(
                            CalldoradoApplication
                                    .getInstance(this)
                                    .getTheme().getTextColor(), 0.5f));
            realTimeTitleRef.setTextColor(
                    AppIconLoader.withAlpha(
                            CalldoradoApplication
                                    .getInstance(this)
                                    .getTheme().getTextColor(), 0.5f));
            realTimeDescriptionRef.setTextColor(
                    AppIconLoader.withAlpha(
                            CalldoradoApplication
                                    .getInstance(this)
                                    .getTheme().getTextColor(), 0.5f));
            locationIconRef.setTextColor(
                    AppIconLoader.withAlpha(
                            CalldoradoApplication
                                    .getInstance(this)
                                    .getTheme().getTextColor(), 0.5f));
            contactsIconRef.setTextColor(
                    AppIconLoader.withAlpha(
                            CalldoradoApplication
                                    .getInstance(this)
                                    .getTheme().getTextColor(), 0.5f));
            contactsTitleRef.setTextColor(
                    AppIconLoader.withAlpha(
                            CalldoradoApplication
                                    .getInstance(this)
                                    .getTheme().getTextColor(), 0.5f));
            locationTitleRef.setTextColor(
                    AppIconLoader.withAlpha(
                            CalldoradoApplication
                                    .getInstance(this)
                                    .getTheme().getTextColor(), 0.5f));
            // For EEA users with caller ID enabled in the config, the config value is switched off
            // and a one-button dialog explains what real-time caller ID requires.
            if (CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().
                    isCallerIdEnabled() && AppIconLoader.isEeaUser(this)) {
                CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().
                        setCallerIdEnabled(false);
                AppIconLoader.showConfirmDialog(this,
                        Localization.forDeviceLocale(this).freeCallerIdTitle,
                        Localization.forDeviceLocale(this).realTimeRequirementNote,
                        Localization.forDeviceLocale(this).okayButton, null,
                        new AppIconLoader.DialogListener() {
                            @Override
                            public void onPositive(Dialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onNegative(Dialog dialog) {
                            }
                        });
            }
            // Queues the opt-out key and shuts the application's SDK part down through its static
            // shutdown call. The key is sent only if a later save happens.
            settingsClicks.add("settings_opt_out");
            CalldoradoApplication.getInstance(this);
            CalldoradoApplication.shutdown(this);
        } else {
            // Turning any call type back on removes one queued opt-out key;
            // ArrayList.remove(Object) removes only the first match. The config value is switched
            // back on.
            settingsClicks.remove("settings_opt_out");
            CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().
                    setCallerIdEnabled(true);
            DiagnosticLog.debug(logTag, "Enable caller ID checkboxes");
            realTimeCheckboxRef.setEnabled(true);
            contactsCheckboxRef.setEnabled(true);
            locationCheckboxRef.setEnabled(true);
            realTimeIconRef.setTextColor(
                    CalldoradoApplication
                            .getInstance(this)
                            .getTheme().getTextColor());
            realTimeTitleRef.setTextColor(
                    CalldoradoApplication
                            .getInstance(this)
                            .getTheme().getTextColor());
            realTimeDescriptionRef.setTextColor(
                    CalldoradoApplication
                            .getInstance(this)
                            .getTheme().getTextColor());
            contactsIconRef.setTextColor(
                    CalldoradoApplication
                            .getInstance(this)
                            .getTheme().getTextColor());
            locationIconRef.setTextColor(
                    CalldoradoApplication
                            .getInstance(this)
                            .getTheme().getTextColor());
            contactsTitleRef.setTextColor(
                    CalldoradoApplication
                            .getInstance(this)
                            .getTheme().getTextColor());
            locationTitleRef.setTextColor(
                    CalldoradoApplication
                            .getInstance(this)
                            .getTheme().getTextColor());
        }

        // The blocking, delete and personalization rows are null when their sections were not
        // built, which depends on blocking mode and data collection.
        View blockingRowRef = (LinearLayout) settingsContainer.findViewById(8106);
        View deleteRowRef = (LinearLayout) settingsContainer.findViewById(8114);
        View personalizationRowRef = (LinearLayout) settingsContainer.findViewById(8113);

        // With caller ID off, the blocking, delete and personalization rows stop taking clicks and
        // are dimmed. Otherwise they become clickable and use full text color again.
        if (!missedCall && !completedCall && !noAnswer && !unknownCaller) {
            DiagnosticLog.debug(logTag,
                    "Deactivate blocking, reset data & personalized");
            if (blockingRowRef != null) {
                blockingRowRef.setClickable(false);
            }

            if (deleteRowRef != null) {
                deleteRowRef.setClickable(false);
            }

            if (personalizationRowRef != null) {
                personalizationRowRef.setClickable(false);
            }

            if (blockingIconRef != null) {
                blockingIconRef.setTextColor(
                        AppIconLoader.withAlpha(
                                CalldoradoApplication
                                        .getInstance(this)
                                        .getTheme().getTextColor(), 0.5f));
            }

            if (personalizationIconRef != null) {
                personalizationIconRef.setTextColor(
                        AppIconLoader.withAlpha(
                                CalldoradoApplication
                                        .getInstance(this)
                                        .getTheme().getTextColor(), 0.5f));
            }

            if (deleteIconRef != null) {
                deleteIconRef.setTextColor(
                        AppIconLoader.withAlpha(
                                CalldoradoApplication
                                        .getInstance(this)
                                        .getTheme().getTextColor(), 0.5f));
            }

            if (blockingTitleRef != null) {
                blockingTitleRef.setTextColor(
                        AppIconLoader.withAlpha(
                                CalldoradoApplication
                                        .getInstance(this)
                                        .getTheme().getTextColor(), 0.5f));
            }

            if (blockingDescriptionRef != null) {
                blockingDescriptionRef.setTextColor(
                        AppIconLoader.withAlpha(
                                CalldoradoApplication
                                        .getInstance(this)
                                        .getTheme().getTextColor(), 0.5f));
            }

            if (personalizationTitleRef != null) {
                personalizationTitleRef.setTextColor(
                        AppIconLoader.withAlpha(
                                CalldoradoApplication
                                        .getInstance(this)
                                        .getTheme().getTextColor(), 0.5f));
            }

            if (deleteTitleRef != null) {
                deleteTitleRef.setTextColor(
                        AppIconLoader.withAlpha(
                                CalldoradoApplication
                                        .getInstance(this)
                                        .getTheme().getTextColor(), 0.5f));
            }

            if (personalizationDescriptionRef != null) {
                personalizationDescriptionRef.setTextColor(
                        AppIconLoader.withAlpha(
                                CalldoradoApplication
                                        .getInstance(this)
                                        .getTheme().getTextColor(), 0.5f));
            }

            if (deleteDescriptionRef != null) {
                deleteDescriptionRef.setTextColor(
                        AppIconLoader.withAlpha(
                                CalldoradoApplication
                                        .getInstance(this)
                                        .getTheme().getTextColor(), 0.5f));
            }

        } else {
            DiagnosticLog.debug(logTag, "Activate blocking, reset data & personalized");
            if (blockingRowRef != null) {
                blockingRowRef.setClickable(true);
            }

            if (deleteRowRef != null) {
                deleteRowRef.setClickable(true);
            }

            if (personalizationRowRef != null) {
                personalizationRowRef.setClickable(true);
            }

            if (blockingIconRef != null) {
                blockingIconRef.setTextColor(
                        CalldoradoApplication
                                .getInstance(this)
                                .getTheme().getTextColor());
            }

            if (personalizationIconRef != null) {
                personalizationIconRef.setTextColor(
                        CalldoradoApplication
                                .getInstance(this)
                                .getTheme().getTextColor());
            }

            if (deleteIconRef != null) {
                deleteIconRef.setTextColor(
                        CalldoradoApplication
                                .getInstance(this)
                                .getTheme().getTextColor());
            }

            if (blockingTitleRef != null) {
                blockingTitleRef.setTextColor(
                        CalldoradoApplication
                                .getInstance(this)
                                .getTheme().getTextColor());
            }

            if (blockingDescriptionRef != null) {
                blockingDescriptionRef.setTextColor(
                        CalldoradoApplication
                                .getInstance(this)
                                .getTheme().getTextColor());
            }

            if (personalizationTitleRef != null) {
                personalizationTitleRef.setTextColor(
                        CalldoradoApplication.getInstance(this)
                                .getTheme().getTextColor());
            }

            if (deleteTitleRef != null) {
                deleteTitleRef.setTextColor(
                        CalldoradoApplication
                                .getInstance(this).getTheme()
                                .getTextColor());
            }

            if (personalizationDescriptionRef != null) {
                personalizationDescriptionRef.setTextColor(
                        CalldoradoApplication
                                .getInstance(this).getTheme().getTextColor());
            }

            if (deleteDescriptionRef != null) {
                deleteDescriptionRef.setTextColor(
                        CalldoradoApplication
                                .getInstance(this).getTheme().getTextColor());
            }
        }

        // This runs after the rules above. Even with caller ID on, the delete row is dimmed and
        // not clickable until the first-open date has passed and the first-time dialog has been
        // shown.
        Date date = new Date(clientConfig.getFirstOpenDate().getTime());
        if (!Calendar.getInstance(TimeZone.getDefault()).getTime().after(date) ||
                !CalldoradoApplication.getInstance(this).getClientConfig().
                        isFirstTimeDialogShown()) {
            DiagnosticLog.debug(logTag, "deactivated");
            if (deleteIconRef != null) {
                deleteIconRef.setTextColor(
                        AppIconLoader.withAlpha(
                                CalldoradoApplication
                                        .getInstance(this)
                                        .getTheme()
                                        .getTextColor(), 0.5f));
            }

            if (deleteTitleRef != null) {
                deleteTitleRef.setTextColor(
                        AppIconLoader.withAlpha(
                                CalldoradoApplication
                                        .getInstance(this)
                                        .getTheme()
                                        .getTextColor(), 0.5f));
            }
            if (deleteDescriptionRef != null) {
                deleteDescriptionRef.setTextColor(
                        AppIconLoader.withAlpha(
                                CalldoradoApplication
                                        .getInstance(this)
                                        .getTheme()
                                        .getTextColor(), 0.5f));
            }
            if (deleteRowRef != null) {
                deleteRowRef.setClickable(false);
            }
        }
    }

    /**
     * Fills the fields from the stored Setting. The first run of any instance also copies the XML
     * defaults into prefs under fixed keys, once, guarded by "set_settings_from_xml". The fields
     * themselves are always read from the client config, not from prefs.
     */
    private void loadSettings() {
        boolean haveSettingsBeenFetchedFromXML =
                prefs.getBoolean("set_settings_from_xml", false);
        if (!haveSettingsBeenFetchedFromXML) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("set_settings_from_xml", true);
            XMLAttributes attributes = XMLAttributes.getInstance(this);

            editor.putBoolean("wic", attributes.isWic());
            editor.putBoolean("wic_in_contacts", attributes.isWicInContacts());
            editor.putBoolean("redial", attributes.isRedial());
            editor.putBoolean("redial_in_contacts", attributes.isRedialInContacts());
            editor.putBoolean("missed_call", attributes.isMissedCall());
            editor.putBoolean("missed_call_in_contacts", attributes.isMissedCallInContacts());
            editor.putBoolean("completed_call", attributes.isCompletedCall());
            editor.putBoolean("completed_call_in_contacts",
                    attributes.isCompletedCallInContacts());
            editor.putBoolean("unknown_caller", attributes.isUnknownCaller());
            editor.putBoolean("location_enabled", attributes.isLocationEnabled());
            editor.putBoolean("tutorials_enabled", attributes.isTutorialsEnabled());
            editor.apply();
        }
        Setting setting = CalldoradoApplication.getInstance(this).getClientConfig().getSettings();

        realTimeCallerId = setting.isWic();
        wicInContacts = setting.isWicInContacts();
        noAnswer = setting.isNoAnswer();
        noAnswerInContacts = setting.isNoAnswerInContacts();
        missedCall = setting.isMissedCall();
        missedCallInContacts = setting.isMissedCallInContacts();
        completedCall = setting.isCompletedCall();
        completedCallInContacts = setting.isCompletedCallInContacts();
        unknownCaller = setting.isUnknownCaller();
        locationEnabled = setting.isLocationEnabled();
        tutorialsEnabled = setting.isTutorialsEnabled();
        // Without the overlay permission, real-time caller ID is forced off only in debug mode,
        // while its contacts variant and overlayEnabled are always forced off. This runs before
        // the contacts rule below, so wicInContacts cannot count toward contactsCallerId.
        if (!OverlayPermission.hasOverlayPermission(this)) {
            if (clientConfig.isDebugMode()) {
                realTimeCallerId = false;
            }
            wicInContacts = false;
            overlayEnabled = false;
        }

        // contactsCallerId is derived, not stored. For example, with missed call on and only
        // missedCallInContacts true, it becomes true. With missed, completed and no-answer all
        // off, it is false, and if unknown caller is also off, real-time and location are forced
        // off as well.
        if (!missedCall && !completedCall && !noAnswer) {
            if (!unknownCaller) {
                realTimeCallerId = false;
                locationEnabled = false;
            }
            contactsCallerId = false;
        } else {
            contactsCallerId =
                    wicInContacts || noAnswerInContacts || missedCallInContacts ||
                            completedCallInContacts;
        }
    }

    /**
     * Loads one interstitial zone. When interstitials are disabled, it only recomputes row
     * availability and returns. The enter zone shows the wait overlay until the ad shows, fails or
     * a 1000 ms timeout passes. The exit zone is only preloaded here and is shown later by
     * InterstitialManager.show.
     */
    private void openInterstitial(final String zoneName) {
        boolean intersitialEnabled =
                InterstitialManager.isInterstitialEnabled(this, false);

        if (!intersitialEnabled) {
            updateCallerIdAvailability();
            return;
        }

        final AdZoneList list =
                CalldoradoApplication.getInstance(this).getAdContainer().getAdZoneList();
        final InterstitialManager manager = InterstitialManager.getInstance(this);


        // Only zones present in the ad zone list load. Otherwise the call just logs, and the
        // overlay is never shown.
        if (list != null && list.containsZone(zoneName)) {
            DiagnosticLog.debug(logTag, "Zonelist size is: " + list.size() + " long");

            DiagnosticLog.debug(logTag, "Loading zone = " + zoneName);

            if ("settings_enter_interstitial".equals(zoneName)) {
                DiagnosticLog.debug(logTag, "il has result for zone zone");

                // The overlay goes up before loading starts, so the settings cannot be used while
                // the ad loads.
                interstitialLoadLayout.setVisibility(View.VISIBLE);

                manager.loadZone(zoneName, new InterstitialLoadCallback() {
                    @Override
                    public void onReady() {
                        DiagnosticLog.info(logTag, "Enter interstitial ready");
                        // Set as soon as the ad reports loaded, before it is shown.
                        // onSaveInstanceState saves this flag so a recreated screen skips the
                        // enter interstitial.
                        haveShownEnterInterstitial = true;
                        final InterstitialLoaderList il =
                                manager.getLoaderList();
                        final InterstitialLoader l = il.getLoader(zoneName);

                        if (l != null) {
                            DiagnosticLog.debug(logTag, "List not null, setting interface");
                            l.setListener(
                                    new InterstitialListener() {
                                        @Override
                                        public void onSuccess() {
                                            // The ad counts as loaded only when the base activity
                                            // reports the interstitial active and the timeout has
                                            // not already set interstitialTimeout.
                                            if (isScreenInForeground) {
                                                if (!interstitialTimeout) {
                                                    boolean load = l.isLoaded();
                                                    DiagnosticLog.debug(logTag,
                                                            "looooaded = " + load);

                                                    enterInterstitialIsLoaded = true;
                                                    return;
                                                }
                                                DiagnosticLog.debug(logTag,
                                                        "Interstitial timed out. Not " +
                                                                "showing interstitial");
                                            }
                                        }

                                        // On close, the loader is closed and removed from the list
                                        // so it is not reused, the overlay is hidden and row
                                        // availability is recomputed.
                                        @Override
                                        public void onClosed() {
                                            DiagnosticLog.debug(logTag, "Interstitial closed");
                                            l.destroy();

                                            il.remove(l);
                                            interstitialLoadLayout.setVisibility(View.GONE);
                                            updateCallerIdAvailability();
                                        }

                                        // On a load failure, the overlay is hidden and the failure
                                        // is marked. An aftercall enter loader, if one exists, has
                                        // its ad provider cancelled before availability is
                                        // recomputed.
                                        @Override
                                        public void onFailed(int errorCode) {
                                            DiagnosticLog.error(logTag,
                                                    "onAdFailedToLoad errorcode = " + errorCode);
                                            interstitialLoadLayout.setVisibility(View.GONE);
                                            interstitialTimeout = true;
                                            InterstitialLoader afterCallLoader =
                                                    InterstitialManager
                                                            .getInstance(
                                                                    SettingsActivity.this)
                                                            .getLoader(
                                                                    "aftercall_enter_interstitial");
                                            if (afterCallLoader != null) {
                                                afterCallLoader.getAdHandler().cancel();
                                            }
                                            updateCallerIdAvailability();
                                        }
                                    });
                            return;
                        }
                        DiagnosticLog.error(logTag, "ISL = null");
                    }

                    @Override
                    public void onFailed() {
                        interstitialLoadLayout.setVisibility(View.GONE);
                        interstitialTimeout = true;
                        InterstitialLoader afterCallLoader =
                                InterstitialManager.getInstance(SettingsActivity.this).
                                        getLoader("aftercall_enter_interstitial");
                        if (afterCallLoader != null && afterCallLoader.getAdHandler() != null) {
                            afterCallLoader.getAdHandler().cancel();
                        }
                    }
                });
                CalldoradoApplication.getInstance(this);
                // Stops waiting for the enter interstitial after 1000 ms. enterInterstitialIsLoaded is
                // set only in onShown, so an ad that loaded but has not shown by then is also
                // treated as failed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stops waiting for the enter interstitial once the delay has passed
                        if (!enterInterstitialIsLoaded) {
                            interstitialTimeout = true;
                            interstitialLoadLayout.setVisibility(View.GONE);
                        }
                    }
                }, 1000L);
            } else if ("settings_exit_interstitial".equals(zoneName)) {
                // The exit zone gets a listener only to close and remove its loader when the ad is
                // dismissed; showing it is left to onBackPressed and the header back action.
                manager.loadZone(zoneName,
                        new InterstitialLoadCallback() {
                            @Override
                            public void onReady() {
                                DiagnosticLog.info(logTag, "Exit interstitial ready");
                                final InterstitialLoaderList il = manager.getLoaderList();
                                if (il != null && il.getLoader(zoneName) != null) {
                                    DiagnosticLog.debug(logTag, "Getting loader from list");
                                    final InterstitialLoader l = il.getLoader(zoneName);
                                    if (l != null) {
                                        DiagnosticLog.debug(logTag,
                                                "List not null, setting interface");

                                        l.setListener(
                                                new InterstitialListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                    }

                                                    @Override
                                                    public void onClosed() {
                                                        DiagnosticLog.debug(logTag,
                                                                "Interstitial closed");
                                                        l.destroy();
                                                        il.remove(l);
                                                    }

                                                    @Override
                                                    public void onFailed(int errorCode) {
                                                    }
                                                });
                                    }
                                }
                            }

                            @Override
                            public void onFailed() {
                                DiagnosticLog.info(logTag, "Exit interstitial failed");
                            }
                        });
            }
            DiagnosticLog.debug(logTag, "Loading " + zoneName);
        } else {
            DiagnosticLog.error(logTag,
                    "All zones are null or no interstitial zones detected");
        }
    }

    /**
     * Saves before showing the exit interstitial, so settings are written even if the ad keeps the
     * user from returning; onStop then finds nothing to save.
     */
    @Override
    public void onBackPressed() {
        saveSettingsIfChanged();

        InterstitialManager.showInterstitial(this, "settings_exit_interstitial");
        super.onBackPressed();
    }

    /**
     * Broadcasts to this package only the settings whose values changed, keyed by fixed names. For
     * example, if only missed call went from true to false, the map is {MissedCall=false}. With no
     * change, the map is empty but the intent is still sent.
     */
    private void sendSettingsChangedEvent(Setting oldSetting, Setting newSetting) {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("com.sdk.event.settings");

        HashMap<String, Object> map = new HashMap<String, Object>();
        if (!String.valueOf(oldSetting.isWic()).equals(String.valueOf(newSetting.isWic()))) {
            map.put("RealTimeCallerId", newSetting.isWic());
        }

        if (!String.valueOf(oldSetting.isWicInContacts()).equals(
                String.valueOf(newSetting.isWicInContacts()))) {
            map.put("RealTimeCallerIdInPhonebook", newSetting.isWicInContacts());
        }

        if (!String.valueOf(oldSetting.isCompletedCall()).equals(
                String.valueOf(newSetting.isCompletedCall()))) {
            map.put("CompletedCall", newSetting.isCompletedCall());
        }

        if (!String.valueOf(oldSetting.isCompletedCallInContacts()).equals(
                String.valueOf(newSetting.isCompletedCallInContacts()))) {
            map.put("CompletedCallInPhonebook", newSetting.isCompletedCallInContacts());
        }

        if (!String.valueOf(oldSetting.isLocationEnabled()).equals(
                String.valueOf(newSetting.isLocationEnabled()))) {
            map.put("Location", newSetting.isLocationEnabled());
        }

        if (!String.valueOf(oldSetting.isMissedCall()).equals(
                String.valueOf(newSetting.isMissedCall()))) {
            map.put("MissedCall", newSetting.isMissedCall());
        }

        if (!String.valueOf(oldSetting.isMissedCallInContacts()).equals(
                String.valueOf(newSetting.isMissedCallInContacts()))) {
            map.put("MissedCallInPhonebook", newSetting.isMissedCallInContacts());
        }

        if (!String.valueOf(oldSetting.isNoAnswer()).equals(
                String.valueOf(newSetting.isNoAnswer()))) {
            map.put("NoAnswer", newSetting.isNoAnswer());
        }

        if (!String.valueOf(oldSetting.isNoAnswerInContacts()).equals(
                String.valueOf(newSetting.isNoAnswerInContacts()))) {
            map.put("NoAnswerInPhonebook", newSetting.isNoAnswerInContacts());
        }

        if (!String.valueOf(oldSetting.isUnknownCaller()).equals(
                String.valueOf(newSetting.isUnknownCaller()))) {
            map.put("UnknownCaller", newSetting.isUnknownCaller());
        }

        if (!String.valueOf(oldSetting.isTutorialsEnabled()).equals(
                String.valueOf(newSetting.isTutorialsEnabled()))) {
            map.put("tutorials", newSetting.isTutorialsEnabled());
        }

        intent.putExtra("settingsMap", map);
        DiagnosticLog.debug(logTag,
                "Changes detected = " + intent.toString());

        // On API 26 and above the intent goes through IntentSender.sendIntent; older releases use
        // a plain sendBroadcast.
        if (Build.VERSION.SDK_INT >= 26) {
            IntentSender.sendIntent(this, intent);
        } else {
            sendBroadcast(intent);
        }
    }

    /**
     * Unbinds only if a connection was made, since unbindService throws for a connection that is
     * not registered.
     */
    @Override
    protected void onDestroy() {
        if (adServiceBound) {
            unbindService(adServiceConnection);
        }
        super.onDestroy();
    }

    /**
     * Counts pauses so onResume can tell a return to the screen from the first resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseCount++;
    }

    /**
     * When coming back after a pause with interstitials enabled, the base activity is asked for
     * the enter interstitial again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (InterstitialManager.isInterstitialEnabled(this, false) && pauseCount > 0) {
            interstitialTryAgainAfterResume("settings_enter_interstitial");
        }
    }

    // Hidden debug actions triggered by tapping the version card
    private void onVersionTapped(CalldoradoApplication application, String versionLabel, TextView versionText) {
        // Pre-increments the shared counter and acts on 3, 4 or 5. Three toggles the Qwcb flag,
        // rewrites the version line and shows the new value in a banner. Four toggles file logging
        // and shows its state. Five shows the log and starts an e-mail with it. The counter is
        // zeroed once it reaches 5, so these values are reached on the third, fourth and fifth
        // tap in a row.
        if (++debugTapCount == 3) {
            application.getClientConfig().setQwcbEnabled(this, !application.getClientConfig().isQwcbEnabled());
            String stagingSuffix;
            if (application.getClientConfig().isStaging()) {
                stagingSuffix = "(staging)";
            } else {
                stagingSuffix = "";
            }
            if (application.getClientConfig().isQwcbEnabled()) {
                versionText.setText(versionLabel + " " + CalldoradoApplication.getVersionName() + stagingSuffix);
            } else {
                versionText.setText(versionLabel + " " + CalldoradoApplication.getBuildVersion() + stagingSuffix);
            }
            BannerHelper.showBanner(this, rootLayout, "" + application.getClientConfig().isQwcbEnabled());
        } else {
            // The count is copied after the increment, so tapCount 4 means the counter held 3 when
            // this tap started.
            int tapCount = debugTapCount;
            if (tapCount == 4) {
                application.getClientConfig().setIifbEnabled(this, !application.getClientConfig().isIifbEnabled());
                RelativeLayout root = rootLayout;
                StringBuilder builder = new StringBuilder("File logging activated: ");
                DiagnosticLog.getInstance(this);
                BannerHelper.showBanner(this, root, builder.append(DiagnosticLog.isFileLoggingEnabled()).toString());
            } else if (tapCount == 5) {
                // Shows the whole log in a scrolling dialog and, at the same time, starts a SENDTO
                // mail intent whose body is the same log text.
                TextView logView = new TextView(this);
                logView.setText(DiagnosticLog.getInstance(this).readLogs());
                ViewGroup scroll = new ScrollView(this);
                logView.setSingleLine(false);
                scroll.addView(logView);
                Dialog dialog = new Dialog(this);
                dialog.setContentView(scroll);
                dialog.show();
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setType("*/*");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.SUBJECT", "SDK log");
                intent.putExtra("android.intent.extra.TEXT", logView.getText());
                startActivity(intent);
            }
        }
        // Reset after the fifth tap, so the next tap starts counting from 1 again unless the
        // field is changed elsewhere.
        if (debugTapCount >= 5) {
            debugTapCount = 0;
        }
    }

    /**
     * Asks for one permission. The overlay setting is handled with an explanatory dialog that
     * opens the system overlay screen with request code 58. Any other permission is recorded as
     * requested and asked for at runtime with the same code 58.
     */
    private void requestSettingPermission(String permission) {
        if (permission.equals("android.settings.action.MANAGE_OVERLAY_PERMISSION")) {
            // If SYSTEM_ALERT_WINDOW is not declared in the manifest, no dialog is shown; the
            // permission handler gets an empty callback and the pending box stays as the user left
            // it.
            if (!AppIconLoader.isPermissionDeclared(this, "android.permission.SYSTEM_ALERT_WINDOW")) {
                DiagnosticLog.error(logTag, "overlay permission not present in the manifest");
                CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
                return;
            }
            final Dialog dialog = AppIconLoader.buildDialog(this,
                    Localization.forDeviceLocale(this).overlayPermissionTitle,
                    Localization.forDeviceLocale(this).overlayPermissionExplanation,
                    getString(android.R.string.yes), null, new AppIconLoader.DialogListener() {
                        @Override
                        public void onPositive(Dialog shownDialog) {
                            shownDialog.dismiss();
                            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 58);
                        }

                        @Override
                        public void onNegative(Dialog shownDialog) {
                            shownDialog.dismiss();
                        }
                    });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Releasing the back key while the dialog is open sends the empty callback and
                    // dismisses it. The dialog is not cancelable, so this is the only way back out
                    // besides its button.
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            dialog.setCancelable(false);
            dialog.show();
            return;
        }
        ArrayList<String> list = new ArrayList<String>();
        list.add(permission);
        OverlayPermission.recordRequested(list);
        // The one-element array carries the single permission; the answer arrives in
        // onRequestPermissionsResult under code 58.
        ActivityCompat.requestPermissions(this, list.toArray(new String[1]), 58);
    }

    /**
     * Rebuilds a string from encodedBytes. The start index is position * 22 + 4, the length is 23
     * - sizeSeed * 9 bytes and the first byte is 103 - valueSeed * 6. Each later byte adds the
     * next table byte minus 8 to the running value, truncated to a byte. new String(bytes, 0) maps
     * each byte to a char with a zero high byte.
     */
    private static String decodeString(byte position, int valueSeed, short sizeSeed) {
        byte[] table = encodedBytes;
        int index = position * 22 + 4;
        int size = 23 - sizeSeed * 9;
        int value = 103 - valueSeed * 6;
        byte[] result = new byte[size];
        int i3 = -1;
        int length = size - 1;
        // The static initializer always sets the table first, so this branch is never taken.
        if (table == null) {
            index++;
            value = (value + length) - 8;
        }
        while (true) {
            i3++;
            result[i3] = (byte) value;
            if (i3 == length) {
                return new String(result, 0);
            }
            byte next = table[index];
            index++;
            value = value + next - 8;
        }
    }

    /**
     * Uses the same scheme on deleteDialogBytes, but the first byte is valueSeed * 6 + 97, and
     * each step subtracts the next table byte and 8 from the running value.
     */
    private static String decodeDeleteString(int position, short sizeSeed, int valueSeed) {
        byte[] table = deleteDialogBytes;
        int value = valueSeed * 6 + 97;
        int size = 23 - sizeSeed * 9;
        int index = position * 22 + 4;
        byte[] result = new byte[size];
        int last = size - 1;
        int i6 = 0;
        if (table == null) {
            index++;
            value = last + -value - 8;
        }
        while (true) {
            result[i6] = (byte) value;
            if (i6 == last) {
                return new String(result, 0);
            }
            i6++;
            byte next = table[index];
            index++;
            value = value + -next - 8;
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring it, by casting to an
     * inferred unchecked type. The return type lets callers write "throw sneakyThrow(e)" so the
     * compiler sees the branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs when the class is loaded, before any instance exists, so decodeString always finds
        // its table.
        initEncodedBytes();
    }

    /**
     * Fills the table that decodeString reads and sets decodeSeed. Both must change together,
     * because onCreate derives the decodeString arguments from the table's last byte and from the
     * seed.
     */
    private static void initEncodedBytes() {
        encodedBytes = new byte[]{77, 43, -100, 95, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23,
                -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        decodeSeed = 73;
    }
}
