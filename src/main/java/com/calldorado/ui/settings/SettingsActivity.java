/*
 * Shows and saves the user's caller screen preferences, and runs the consent, permission, state
 * opt-out, interstitial and data deletion flows tied to them. onCreate builds the screen in a
 * fixed order: configs and SettingsHandler first, then view binding, texts, colors, listeners and
 * the consent check, because later steps read fields that earlier ones set. Switch listeners write
 * into the shared SettingsHandler and set settingsDirty; onStop calls saveSettingsChanges, which
 * saves, publishes a diff of the stored Setting and flushes queued stat events. Permission
 * results, returns from system screens and local broadcasts all go back through
 * updateSettingsFromPermissions and updateSwitchStates, so switches and hints match granted
 * permissions and flags. Data deletion is a handshake between a host-supplied cleaner,
 * CalldoradoThirdPartyAsync and a 15-second timeout.
 */
package com.calldorado.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.CalldoradoEventsManager;
import com.calldorado.ThirdPartyLibraries;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.data.AdZoneList;
import com.calldorado.android.R;
import com.calldorado.android.databinding.CdoActivitySettingsBinding;
import com.calldorado.android.ui.LicensesActivity;
import com.calldorado.blocking.activity.CDODefaultBlockingActivity;
import com.calldorado.configs.CallBlockingRestriction;
import com.calldorado.configs.Configs;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.stats.StatEventList;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.BaseActivity;
import com.calldorado.ui.debug_dialog_items.DebugActivity;
import com.calldorado.ui.dialogs.DialogHandler;
import com.calldorado.ui.settings.data_models.Setting;
import com.calldorado.ui.settings.data_models.SettingFlag;
import com.calldorado.ui.views.CdoEdgeEffect;
import com.calldorado.util.AppUtils;
import com.calldorado.util.CampaignUtil;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.IntentUtil;
import com.calldorado.util.LegislationUtil;
import com.calldorado.util.NotificationUtil;
import com.calldorado.util.PermissionsUtil;
import com.calldorado.util.SnackbarUtil;
import com.calldorado.util.ViewUtil;
import com.calldorado.util.third_party.CalldoradoThirdPartyAsync;
import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner;
import com.calldorado.util.third_party.ThirdPartyListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import unnamed.AdvertisingIdTask;
import app.aftercall.cards.PackagePriority;
import unnamed.ConfirmDialog;
import unnamed.InterstitialListener;
import unnamed.InterstitialLoadCallback;
import unnamed.InterstitialLoader;
import unnamed.InterstitialLoaderList;
import unnamed.InterstitialManager;
import unnamed.LocalizedStrings;
import unnamed.PackageNameChecker;
import unnamed.PermissionHelper;
import unnamed.PreferenceUtil;
import unnamed.ReportingLogger;
import com.calldorado.ui.settings.data_models.SettingName;
import unnamed.SettingsBroadcastSender;
import unnamed.SettingsChangeReporter;
import unnamed.TextSizeUtil;
import com.calldorado.android.ui.WebPageDialog;

/**
 * Settings screen for the caller features, consent, legislation opt-outs and data deletion. Switch
 * state lives in SettingsHandler and is saved in onStop; as an Observer it receives ad
 * results.
 */
public class SettingsActivity extends BaseActivity implements Observer
{
	static final String TAG = "SettingsActivity";
	private static final String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
	private static final String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
	private static final String SAVED_INSTANCE_ENTER_INTERSTITIAL_KEY = "SAVED_INSTANCE_ENTER_INTERSTITIAL_KEY";
	/**
	 * Request code for the call screening role prompt started from the blocking row;
	 * onActivityResult opens the blocking screen only when this request returns RESULT_OK,
	 * otherwise it shows a toast.
	 */
	private static final int ROLE_REQUEST_CODE = 1988;
	/**
	 * Request code used by openAppSettings; the return leads to handlePermissionsReturn, which
	 * looks at the permission stored as pending when it was denied.
	 */
	private static final int GDPR_PERMISSION_MANAGE_ACCOUNT_INTENT = 59;
	/**
	 * Request code shared by every runtime permission request here (requestCallPermissions and
	 * requestContactsPermission), so onRequestPermissionsResult handles phone, contacts and
	 * location results in one branch; onActivityResult also syncs the contacts switch for this
	 * code.
	 */
	private static final int GDPR_PERMISSION_READ_CONTACTS = 58;
	/**
	 * Request code for the ads settings screen opened by PersonalizationDialogListener; on return
	 * the advertising info is read again and the ad tracking setting updated.
	 */
	private static final int GDPR_PERMISSION_ACCESS_ADVERTISERID = 69;

	/**
	 * True between onStart and onStop. It is static, so it is shared by all instances and holds
	 * whatever the last instance to start or stop wrote.
	 */
	public static boolean isVisible;

	Configs configs;
	/**
	 * Time the host app's cleaner gets during data deletion before startInAppTimeout treats it as
	 * done: 15000 ms, that is 15 seconds.
	 */
	private final long inAppTimeoutMillis = 15000;
	private Context context;
	AdResultSet adResultSet;
	private boolean canShowInterstitial = true;
	/**
	 * Updated by adServiceConnection; onDestroy unbinds only when this is true, since
	 * unbindService with a connection that is not bound throws IllegalArgumentException.
	 */
	private boolean adServiceBound = false;
	/**
	 * Counts onPause calls; onResume retries the enter interstitial only when this is above zero,
	 * so the first resume right after onCreate does not repeat the load that onCreate started.
	 */
	private int pauseCount = 0;
	/**
	 * Set by showInterstitial as soon as a load is attempted; onStop then stops the enter zone's
	 * ad handler.
	 */
	private boolean interstitialRequested;
	/**
	 * Read from the "reactivation" extra in showEnterInterstitialIfNeeded. It suppresses the enter
	 * interstitial and makes the next onPause send one "SettingsReOptin" callback, after which it
	 * is cleared so the callback is not sent twice.
	 */
	private boolean reoptinPending = false;
	private boolean uiRefreshed = false;

	private ConstraintLayout realtimeCallerIdLayout;
	private ConstraintLayout missedCallsLayout;
	private ConstraintLayout completedCallsLayout;
	private ConstraintLayout noAnswerLayout;
	private ConstraintLayout unknownCallerLayout;
	private ConstraintLayout showCallerIdLayout;
	private ConstraintLayout locationLayout;
	private ConstraintLayout notificationLayout;
	private ConstraintLayout darkModeLayout;
	private ConstraintLayout versionLayout;
	private ConstraintLayout blockingLayout;

	private SwitchCompat realtimeCallerSwitch;
	private SwitchCompat missedCallsSwitch;
	private SwitchCompat completedCallsSwitch;
	private SwitchCompat noAnswerSwitch;
	private SwitchCompat unknownCallerSwitch;
	private SwitchCompat showForContactsSwitch;
	private SwitchCompat locationSwitch;
	private SwitchCompat tutorialsSwitch;
	private SwitchCompat darkModeSwitch;
	private SwitchCompat lastToggledSwitch;

	/**
	 * Mirror the last state the user or a permission result gave the contacts and location
	 * switches.
	 */
	private boolean contactsChecked = false;
	private boolean locationChecked = false;
	/**
	 * True only when the missed-calls flag value is 4 and the server enables organic flow (see
	 * initConfigs). In organic flow a flag locks a call-type switch only if another host app
	 * already has that call type on.
	 */
	private boolean organicFlow;
	private boolean overlayDisabled = false;
	private boolean contactsOn = false;
	private boolean tutorialsChanged = false;
	/**
	 * Set by any change that must reach the stored Setting; saveSettingsChanges clears it after
	 * building and publishing the new Setting, so later saves without edits do not broadcast
	 * again.
	 */
	private boolean settingsDirty = false;

	private TextView categoryAppearanceText;
	private TextView categoryCallerIdText;
	private TextView appearanceTitleText;
	private TextView realtimeTitleText;
	private TextView realtimeSummaryText;
	private TextView realtimeHintText;
	private TextView missedCallsTitle;
	private TextView missedCallsSummaryText;
	private TextView missedCallsHintText;
	private TextView missedCallsTitleText;
	private TextView completedCallsSummaryText;
	private TextView completedCallsHintText;
	private TextView noAnswerTitleText;
	private TextView noAnswerSummaryText;
	private TextView noAnswerHintText;
	private TextView unknownCallerTitleText;
	private TextView unknownCallerSummaryText;
	private TextView unknownCallerHintText;
	private TextView categoryExtraText;
	private TextView contactsTitleText;
	private TextView contactsHintText;
	private TextView locationTitleText;
	private TextView locationHintText;
	private TextView notificationTitleText;
	private TextView notificationHintText;
	private TextView blockingHintText;
	private TextView darkModeTitleText;
	private TextView appearanceSummaryText;
	private TextView categoryOtherText;
	private TextView personalizationText;
	private TextView deleteText;
	private TextView aboutTitleText;
	private TextView privacyText;
	private TextView licensesText;
	private TextView ccpaText;
	private TextView coloradoText;
	private TextView utahText;
	private TextView connecticutText;
	private TextView virginiaText;
	private TextView limitDataCcpaText;
	private TextView reportTextView;
	private TextView versionTitleText;
	private TextView clientIdText;
	private TextView blockingTitleText;
	private TextView blockingSummaryText;
	private View breakerView1;
	private View breakerView2;
	private View breakerView3;

	/**
	 * These four become true in computeDetectedCallTypes when another host app on the device has
	 * the matching call type enabled; they are only computed in organic flow, and
	 * updateSwitchStates uses them to keep a flagged switch locked even then.
	 */
	boolean hasMissedCallOther;
	boolean hasCompletedCallOther;
	boolean hasNoAnswerOther;
	boolean unknownCallerFlag;

	/**
	 * Baselines taken in bindViews and refreshed after each save. trackSettingChanges and
	 * onRestoreInstanceState compare against them.
	 */
	private boolean lastMissedCalls;
	private boolean prevCompletedCalls;
	private boolean prevNoAnswer;
	private boolean prevUnknownCaller;
	private boolean prevShowForContacts;
	private boolean prevLocationEnabled;
	private boolean prevTutorials;
	private boolean prevDarkMode;
	/**
	 * Secondary color at 40% alpha, computed once in initConfigs.
	 */
	private int dimmedTextColor;

	/**
	 * Version string captured by updateVersionText; persistCampaignId writes it to the client
	 * config when a call feature is turned on or confirmed off, skipping an empty value.
	 */
	private String campaignId;
	/**
	 * Queue of stat event names built up during the visit. Methods add and remove names so that
	 * opposite events cancel out; saveSettingsChanges broadcasts the whole list in one call and
	 * then clears it.
	 */
	private StatEventList statEvents;
	/**
	 * Decides which state opt-out rows setTexts shows; assigned in onCreate before setTexts,
	 * because a switch over a null enum throws NullPointerException.
	 */
	private LegislationUtil.USALegislationUser legislationType;
	/**
	 * These three texts fill the limit-data dialog; they stay empty until onResume runs
	 * updateLegislationLinks for a CCPA user with location permission.
	 */
	private String locationDialogTitle = "";
	private String locationDialogSubtitle = "";
	private String locationDialogBody = "";
	/**
	 * Dialog used by the delete and opt-out flows; the cleaning callbacks update its message and
	 * progress through this reference, so it must point at the delete dialog while a deletion
	 * runs.
	 */
	private ConfirmDialog confirmDialog;
	CalldoradoApplication calldoradoApp;
	/**
	 * Registered in onCreate, because registerForActivityResult must be called before the activity
	 * is started; LimitDataDialogListener launches the app settings screen through it.
	 */
	ActivityResultLauncher<Intent> startActivityLauncher;
	private CdoActivitySettingsBinding binding;

	private SettingsHandler settingsState;

	/**
	 * Dialog offered after a permission is denied with no rationale; kept in a field so only one
	 * is created, and both buttons clear it so a later denial can show a new one.
	 */
	Dialog permissionRequestDialog;
	/**
	 * Order fixes the character positions in permissionStatus: index 0 phone state, index 1 write
	 * contacts, index 2 coarse location.
	 */
	private ArrayList<String> requiredPermissions;
	/**
	 * One status character per required permission, stored under
	 * "permissionDeniedDoNotAskAgainStatus" with default "000": '0' granted, '1' denied but
	 * rationale still shown, '2' denied with no rationale.
	 */
	private String permissionStatus;

	/**
	 * Deletion handshake: inAppDataCleared marks the host cleaner (or its timeout) done,
	 * cdoThirdPartyDataCleared marks CalldoradoThirdPartyAsync done, cleaningTimedOut rejects a
	 * host result arriving after the timeout, and pendingCleaningResume holds while the done
	 * dialog waits, so onPause can finish the last step.
	 */
	private boolean inAppDataCleared = false;
	boolean cleaningTimedOut = false;
	private boolean cdoThirdPartyDataCleared = false;
	private boolean pendingCleaningResume = false;
	/**
	 * Holds the 15-second timeout; hideDeleteDialog clears every pending message on it when
	 * cleaning fails, which also cancels the timeout.
	 */
	private Handler timeoutHandler;

	// Color states for the switch tints
	private int[][] colorStates;
	/**
	 * Index i of each tint array pairs with colorStates[i]: index 0 is the unchecked color, index
	 * 1 the checked color.
	 */
	private int[] thumbTintColors;
	private int[] trackTintColors;

	/**
	 * Header taps counted within the current two-second window; the version row toggles debug mode
	 * only when this is exactly 2.
	 */
	private int tapCount = 0;
	/**
	 * Created at field initialisation, so it posts to the looper of the thread that constructs the
	 * activity, the main thread.
	 */
	private Handler tapResetHandler = new Handler();
	private boolean tapCounting = false;

	private BroadcastReceiver settingsUpdateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Fired by a local "UPDATE_SETTINGS_ACTION" broadcast; re-runs the consent check and
			// the reoptin logic so a change made while the screen is open shows up without
			// recreating it.
			refreshSettings();
		}
	};

	/**
	 * Keeps adServiceBound in step with the state of the binding, which onDestroy reads.
	 */
	private ServiceConnection adServiceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			ReportingLogger.debug(TAG, "binding to AdLoadingService");
			adServiceBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			adServiceBound = false;
			ReportingLogger.debug(TAG, "unbinding from AdLoadingService");
		}
	};

	private BroadcastReceiver cleanerClassReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Runs when "CLEANER_CLASS_SET_ACTION" arrives after sendCleanerClassSetBroadcast, and
			// takes the cleaner the host app set on the application object; without one the
			// deletion fails at once with the failure message.
			CalldoradoThirdPartyCleaner cleaner =
					CalldoradoApplication.getInstance(SettingsActivity.this).getThirdPartyCleaner();
			ReportingLogger.debug(TAG, "onReceive: calldoradoThirdPartyCleaner " + (cleaner !=
					null ? " is set and ready to do in-app cleanup" : " is not set, can't do in-app cleanup. Failing the clean."));

			if (cleaner != null)
			{
				// The host cleaner's success counts only before the timeout; once
				// startInAppTimeout has fired, it has already moved on and the late result is only
				// logged.
				cleaner.doCleaningWork(SettingsActivity.this, new ThirdPartyListener()
				{
					@Override
					public void onAllDone()
					{
						if (!cleaningTimedOut)
						{
							inAppDataCleared = true;
							// Host data is done, so the second stage starts next; its success
							// turns the dialog into the done state.
							runThirdPartyCleanup();
						} else
						{
							ReportingLogger.debug(TAG, "onAllDone: Too late! A timeout is called and hereby failed the cleaning");
						}
					}

					@Override
					public void onAllFail()
					{
						// A host failure aborts the whole deletion, cancels the timeout and shows
						// the failure message.
						hideDeleteDialog();
					}
				});

			} else
			{
				ReportingLogger.debug(TAG, "No CalldoradoThirdPartyCleaner class found");
				hideDeleteDialog();
			}
		}
	};

	/**
	 * Relies on campaignId being set by updateVersionText, which setTexts runs in onCreate before
	 * any listener exists; an empty id is not written, so a previous value in the client config is
	 * kept.
	 */
	private void persistCampaignId()
	{
		if (configs != null && configs.getClientConfig() != null && !campaignId.isEmpty())
		{
			configs.getClientConfig().setCampaignId(campaignId);
		}
	}

	/**
	 * Applies the current color scheme's text color to every label and its background color to the
	 * scroll view. Called in onCreate and again after the dark mode switch changes, so a scheme
	 * change repaints the screen without recreating the activity.
	 */
	private void applyTextColors()
	{
		categoryAppearanceText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		categoryCallerIdText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		appearanceTitleText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		missedCallsTitle.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		missedCallsSummaryText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		missedCallsTitleText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		completedCallsSummaryText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		noAnswerTitleText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		noAnswerSummaryText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		unknownCallerTitleText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		unknownCallerSummaryText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		realtimeTitleText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		realtimeSummaryText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		categoryExtraText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		contactsTitleText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		locationTitleText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		notificationTitleText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		categoryOtherText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		darkModeTitleText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		appearanceSummaryText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		personalizationText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		deleteText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		aboutTitleText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		privacyText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		licensesText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		ccpaText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		coloradoText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		utahText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		connecticutText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		virginiaText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		limitDataCcpaText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		reportTextView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		blockingTitleText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		blockingSummaryText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		versionTitleText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		clientIdText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		// Divider lines use the text color with alpha 95 of 255, about 37% opacity, so they stay
		// lighter than the text in both schemes.
		breakerView1.setBackgroundColor(ColorUtils.setAlphaComponent(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(), 95));
		breakerView2.setBackgroundColor(ColorUtils.setAlphaComponent(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(), 95));
		breakerView3.setBackgroundColor(ColorUtils.setAlphaComponent(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(), 95));
		binding.scrollview.setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());
	}

	/**
	 * Persists the switches and, when something changed, publishes the change. Order matters:
	 * settingsState.save runs on every call, the Setting diff only when dirty, and
	 * trackSettingChanges must run before takeBaselines, because it compares against the old
	 * baselines that takeBaselines then replaces.
	 */
	private void saveSettingsChanges()
	{
		ReportingLogger.info(TAG, settingsState.toString());

		// Saved on every call, even without user edits, so state changed by hideFeatures or
		// permission handling is written too.
		settingsState.save();

		if (settingsDirty)
		{
			// Cleared first, so a second onStop without new edits skips the Setting rebuild and
			// broadcast.
			settingsDirty = false;

			// Arguments are positional; the contacts value fills three positions and contactsOn
			// fills another. Reordering them changes which stored field receives which value.
			Setting setting = new Setting(
					settingsState.isDismissedCalls(),
					settingsState.isContacts(),
					settingsState.isMissedCalls(),
					settingsState.isContacts(),
					settingsState.isCompletedCalls(),
					settingsState.isContacts(),
					settingsState.isUnknownCalls(),
					settingsState.isYourLocation(),
					contactsOn,
					settingsState.isTutorials());

			Configs configs = CalldoradoApplication.getInstance(this).getConfigs();
			Setting previousSetting = configs.getSettingsConfig().getSetting();
			// Stored with SettingFlag(-1); previousSetting, read just before, is what
			// broadcastSettingsChanges diffs against, so these two lines must keep this order.
			configs.getSettingsConfig().setSetting(setting, new SettingFlag(-1));
			broadcastSettingsChanges(previousSetting, setting);

			// Counts saves that changed something, not single switch flips: toggling three
			// switches and then leaving the screen adds 1.
			configs.getAppConfig().setSettingsChangeCount(configs.getAppConfig().getSettingsChangeCount() + 1);

			if (PermissionsUtil.isCalldoradoAccepted(this) && !setting.isAllDisabled())
			{
				// At least one feature is enabled, so pending reoptin dialogs and notifications are cleared
				NotificationUtil.removeAllExistingReoptinNotifications(this);
				NotificationUtil.cancelAllScheduledReoptinNotifications(this);
				// Clearing the activation date stops a scheduled reoptin dialog;
				// setOptOutDialogDate arms it again when the user opts out.
				PermissionsUtil.setDialogActivationDate(this, null);
			}

			new SettingsChangeReporter().report(this, "settings");

			// Only when all four call types are off after this change is the disabled event sent.
			if (!settingsState.isAnyCallSettingEnabled())
			{
				ReportingLogger.debug(TAG, "sending sets firebase event");
				IntentUtil.sendFirebaseEventIfPossible(
						SettingsActivity.this,
						"settings_cdo_disabled",
						IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase,
						"user_changed_settings_to_disabled");

			}

		}
		// Queue on and off events for differences since the last baseline, then move the baseline.
		// Example: missed calls on at onCreate and off now gives one settings_click_missedcall_off
		// event, and the baseline becomes off, so the next save reports nothing for it.
		trackSettingChanges();
		takeBaselines();
		// All queued events, including permission and opt-out ones, go out in one broadcast; the
		// list is cleared so none is sent twice.
		if (!statEvents.isEmpty())
		{
			StatsReceiver.broadCastSettingsClickEvents(this, statEvents);
			statEvents.clear();
		}
	}

	/**
	 * Gives each tappable row and text item a ripple in the scheme's accent color.
	 */
	private void applyRippleEffects()
	{
		ViewUtil.setRipple(this, binding.darkMode.getRoot(), false, calldoradoApp.getColorScheme().getAccentColor(this));
		ViewUtil.setRipple(this, binding.missedCalls.getRoot(), false, calldoradoApp.getColorScheme().getAccentColor(this));
		ViewUtil.setRipple(this, binding.completedCalls.getRoot(), false, calldoradoApp.getColorScheme().getAccentColor(this));
		ViewUtil.setRipple(this, binding.noAnswer.getRoot(), false, calldoradoApp.getColorScheme().getAccentColor(this));
		ViewUtil.setRipple(this, binding.unknowCaller.getRoot(), false, calldoradoApp.getColorScheme().getAccentColor(this));
		ViewUtil.setRipple(this, binding.showCallerId.getRoot(), false, calldoradoApp.getColorScheme().getAccentColor(this));
		ViewUtil.setRipple(this, binding.location.getRoot(), false, calldoradoApp.getColorScheme().getAccentColor(this));
		ViewUtil.setRipple(this, binding.notification.getRoot(), false, calldoradoApp.getColorScheme().getAccentColor(this));
		ViewUtil.setRipple(this, binding.textviewPrefPersonalization, false, calldoradoApp.getColorScheme().getAccentColor(this));
		ViewUtil.setRipple(this, binding.textviewPrefDelete, false, calldoradoApp.getColorScheme().getAccentColor(this));
		ViewUtil.setRipple(this, binding.textviewPrefPrivacy, false, calldoradoApp.getColorScheme().getAccentColor(this));
		ViewUtil.setRipple(this, binding.textviewPrefLicenses, false, calldoradoApp.getColorScheme().getAccentColor(this));
		ViewUtil.setRipple(this, binding.textviewPrefReport, false, calldoradoApp.getColorScheme().getAccentColor(this));
		ViewUtil.setRipple(this, binding.blocking.getRoot(), false, calldoradoApp.getColorScheme().getAccentColor(this));
	}

	/**
	 * Last step of deletion: sends the consent-revoked stat only when both stages are done, and
	 * clears pendingCleaningResume so a later onPause does not send it again. Called from the done
	 * dialog's OK button, from onPause and from the timeout.
	 */
	private void resumeRestOfCleaningProcedure()
	{
		if (inAppDataCleared && cdoThirdPartyDataCleared)
		{
			pendingCleaningResume = false;
			StatsReceiver.broadcastStats(SettingsActivity.this, "user_consent_revoked_by_user", null);
		} else
		{
			ReportingLogger.debug(TAG, "resumeRestOfCleaningProcedure: inApp3rdPartyDataCleared = " +
					inAppDataCleared + ", cdo3rdPartyDataCleared = " + cdoThirdPartyDataCleared);
		}
	}

	/**
	 * Builds the version label and captures campaignId. Outside debug mode the label is the
	 * localized version word, a space and getVersion(); in debug mode getFullVersion() is used
	 * instead; on staging "(staging)" is appended with no space before it.
	 */
	private void updateVersionText()
	{
		String versionBuildString = (calldoradoApp.getConfigs().getAppConfig().isStaging()) ? "(staging)" : "";
		campaignId = "";
		String versionText;
		if (calldoradoApp.getConfigs().getDebugConfig().isDebugMode())
		{
			versionText = LocalizedStrings.getInstance(SettingsActivity.this).versionLabel + " " + calldoradoApp.getFullVersion();
			campaignId = calldoradoApp.getFullVersion();
		} else
		{
			versionText = LocalizedStrings.getInstance(SettingsActivity.this).versionLabel + " " + calldoradoApp.getVersion();
			campaignId = calldoradoApp.getVersion();

		}
		versionText += versionBuildString;
		versionTitleText.setText(versionText);
	}

	/**
	 * Second stage of deletion, run after the host cleaner finishes or times out. Success records
	 * it and turns the dialog into the done state; failure shows the failure message and leaves
	 * the flag false.
	 */
	private void runThirdPartyCleanup()
	{
		new CalldoradoThirdPartyAsync(SettingsActivity.this, false, new ThirdPartyListener()
		{
			@Override
			public void onAllDone()
			{
				cdoThirdPartyDataCleared = true;
				startThirdPartyCleaning();
			}

			@Override
			public void onAllFail()
			{
				cdoThirdPartyDataCleared = false;
				hideDeleteDialog();
			}
		}).execute();
	}

	/**
	 * Applies the colorStates tints to the thumb and track of each switch; initColorStates must
	 * have run first, or the arrays are still null.
	 */
	private void tintSwitches()
	{

		DrawableCompat.setTintList(DrawableCompat.wrap(realtimeCallerSwitch.getThumbDrawable()), new ColorStateList(colorStates, thumbTintColors));
		DrawableCompat.setTintList(DrawableCompat.wrap(realtimeCallerSwitch.getTrackDrawable()), new ColorStateList(colorStates, trackTintColors));

		DrawableCompat.setTintList(DrawableCompat.wrap(missedCallsSwitch.getThumbDrawable()), new ColorStateList(colorStates, thumbTintColors));
		DrawableCompat.setTintList(DrawableCompat.wrap(missedCallsSwitch.getTrackDrawable()), new ColorStateList(colorStates, trackTintColors));

		DrawableCompat.setTintList(DrawableCompat.wrap(completedCallsSwitch.getThumbDrawable()), new ColorStateList(colorStates, thumbTintColors));
		DrawableCompat.setTintList(DrawableCompat.wrap(completedCallsSwitch.getTrackDrawable()), new ColorStateList(colorStates, trackTintColors));

		DrawableCompat.setTintList(DrawableCompat.wrap(noAnswerSwitch.getThumbDrawable()), new ColorStateList(colorStates, thumbTintColors));
		DrawableCompat.setTintList(DrawableCompat.wrap(noAnswerSwitch.getTrackDrawable()), new ColorStateList(colorStates, trackTintColors));

		DrawableCompat.setTintList(DrawableCompat.wrap(unknownCallerSwitch.getThumbDrawable()), new ColorStateList(colorStates, thumbTintColors));
		DrawableCompat.setTintList(DrawableCompat.wrap(unknownCallerSwitch.getTrackDrawable()), new ColorStateList(colorStates, trackTintColors));

		DrawableCompat.setTintList(DrawableCompat.wrap(showForContactsSwitch.getThumbDrawable()), new ColorStateList(colorStates, thumbTintColors));
		DrawableCompat.setTintList(DrawableCompat.wrap(showForContactsSwitch.getTrackDrawable()), new ColorStateList(colorStates, trackTintColors));

		DrawableCompat.setTintList(DrawableCompat.wrap(locationSwitch.getThumbDrawable()), new ColorStateList(colorStates, thumbTintColors));
		DrawableCompat.setTintList(DrawableCompat.wrap(locationSwitch.getTrackDrawable()), new ColorStateList(colorStates, trackTintColors));

		DrawableCompat.setTintList(DrawableCompat.wrap(tutorialsSwitch.getThumbDrawable()), new ColorStateList(colorStates, thumbTintColors));
		DrawableCompat.setTintList(DrawableCompat.wrap(tutorialsSwitch.getTrackDrawable()), new ColorStateList(colorStates, trackTintColors));

		DrawableCompat.setTintList(DrawableCompat.wrap(darkModeSwitch.getThumbDrawable()), new ColorStateList(colorStates, thumbTintColors));
		DrawableCompat.setTintList(DrawableCompat.wrap(darkModeSwitch.getTrackDrawable()), new ColorStateList(colorStates, trackTintColors));
	}

	/**
	 * Starts every hint and the blocking row hidden; updateSwitchStates and setUpBlockingRow later
	 * show only what applies, and onCreate calls this before both.
	 */
	private void hideHintViews()
	{
		blockingLayout.setVisibility(View.GONE);

		realtimeHintText.setVisibility(View.GONE);
		missedCallsHintText.setVisibility(View.GONE);
		completedCallsHintText.setVisibility(View.GONE);
		noAnswerHintText.setVisibility(View.GONE);
		unknownCallerHintText.setVisibility(View.GONE);
		contactsHintText.setVisibility(View.GONE);
		locationHintText.setVisibility(View.GONE);
		notificationHintText.setVisibility(View.GONE);

		blockingHintText.setVisibility(View.GONE);
	}

	// Header taps are counted for two seconds, then the count is reset
	private void resetTapCounter()
	{
		tapResetHandler.postDelayed(() -> runOnUiThread(() ->
		{
			tapCount = 0;
			tapCounting = false;
		}), 2000);
	}

	private void setUpToolbar()
	{
		binding.toolbar.tvHeader.setText(LocalizedStrings.getInstance(this).settingsTitle);
		// The first tap of a burst opens a two-second window through resetTapCounter; later taps
		// only increment tapCount until the window ends and resets it to 0.
		binding.toolbar.tvHeader.setOnClickListener(view ->
		{
			tapCount++;
			if (!tapCounting)
			{
				tapCounting = true;
				resetTapCounter();
			}
		});
		setSupportActionBar(binding.toolbar.toolbar);
		binding.toolbar.toolbar.setBackgroundColor(CalldoradoApplication.getInstance(this).getColorScheme().getAccentColor(this));
		binding.toolbar.icLogo.setImageDrawable(AppUtils.getAppIconStyled(this));

		// The logo opens DebugActivity only in debug mode; otherwise the tap does nothing.
		binding.toolbar.icLogo.setOnClickListener(view ->
		{
			if (calldoradoApp.getConfigs().getDebugConfig().isDebugMode())
			{
				Intent intent = new Intent(this, DebugActivity.class);
				startActivity(intent);
			}
		});

		binding.toolbar.icBack.setOnClickListener(view -> onBackPressed());
		ViewUtil.setRipple(this, binding.toolbar.icBack, true, getResources().getColor(R.color.greish));
	}

	/**
	 * Must run after context is set and before bindViews, which reads settingsState. organicFlow
	 * is derived here and computeDetectedCallTypes depends on it, so the two stay in this order.
	 */
	private void initConfigs()
	{
		this.calldoradoApp = CalldoradoApplication.getInstance(context.getApplicationContext());
		this.configs = CalldoradoApplication.getInstance(context).getConfigs();
		this.settingsState = SettingsHandler.getInstance(this);

		ReportingLogger.debug(TAG, "setUpCDOConfig: " + settingsState);
		dimmedTextColor = ViewUtil.adjustAlpha(CalldoradoApplication.getInstance(context).getColorScheme().getSecondaryColor(), 0.4f);
		boolean organicFromServer = calldoradoApp.getConfigs().getClientConfig().isOrganicFlowEnabled();
		// Example: flag value 4 with server organic flow on gives true; value 4 with it off, or
		// any other flag value, gives false.
		organicFlow = settingsState.getMissedCallsFlag().getValue() == 4 && organicFromServer;
		computeDetectedCallTypes();
	}

	/**
	 * Decides whether the blocking row is visible; the row starts GONE from hideHintViews, so it
	 * shows only when the server setting allows it.
	 */
	private void setUpBlockingRow()
	{
		CalldoradoApplication app = CalldoradoApplication.getInstance(getApplicationContext());

		final int blockingServerSetting = CalldoradoApplication.getInstance(SettingsActivity.this).getConfigs().getBlockingConfig().getBlockingServerSetting();
		final boolean isBlockingActivated = app.getConfigs().getBlockingConfig().isBlockingActivated();
		ReportingLogger.debug(TAG, "isBlockingActivated = " + isBlockingActivated);

		// Setting 0 or a restriction keeps the row hidden; the explicit GONE only matters when
		// blocking was already activated.
		if (blockingServerSetting == 0 || (CallBlockingRestriction.isRestricted(SettingsActivity.this)))
		{
			if (isBlockingActivated)
			{
				blockingLayout.setVisibility(View.GONE);
				ReportingLogger.warn(TAG, "Blocking deactivated by CDO server");
			}
		} else if (blockingServerSetting == 2 ||
				blockingServerSetting == 1 && isBlockingActivated)
		{
			blockingLayout.setVisibility(View.VISIBLE);
		}

		blockingLayout.setOnClickListener(view ->
		{
			// Below API 29 no role is needed. From 29 on, the app must hold the call screening
			// role; if it does not, the role is requested and onActivityResult continues. If the
			// role is not available at all, the tap does nothing.
			if (Build.VERSION.SDK_INT < 29)
			{
				openBlockingSettings();
			} else
			{
				RoleManager roleManager = context.getSystemService(RoleManager.class);

				if (roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING))
				{
					if (roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING))
					{
						openBlockingSettings();
					} else
					{
						Intent roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING);
						startActivityForResult(roleRequestIntent, ROLE_REQUEST_CODE);
					}
				}
			}
		});
	}

	/**
	 * Syncs every switch and hint with the flags in settingsState. A flagged feature shows
	 * unchecked, with its flag label as a hint; otherwise the switch shows the stored value.
	 * Called after every permission or consent change.
	 */
	private void updateSwitchStates()
	{
		SettingFlag setting = settingsState.getMissedCallsFlag();
		// Master row hint: shown when no call type is on and the missed-calls flag is anything but
		// -1. For flag values 2, 3 and 4 the switch becomes unclickable, leaving the hint, which
		// routes to handleActionForFlag.
		if (!settingsState.isAnyCallSettingEnabled() && setting.getValue() != -1)
		{
			realtimeHintText.setVisibility(View.VISIBLE);
			String hintMessage = settingsState.getFlagLabel(setting);
			realtimeHintText.setText(hintMessage);

			realtimeCallerSwitch.setChecked(false);

			int flag = settingsState.getMissedCallsFlag().getValue();
			if (flag == 4 || flag == 2 || flag == 3)
			{
				realtimeCallerSwitch.setClickable(false);
			}
		} else
		{
			realtimeCallerSwitch.setClickable(true);
			realtimeHintText.setVisibility(View.GONE);
		}

		ReportingLogger.debug(TAG, "setHints: " + settingsState.getMissedCallsFlag());

		// In organic flow a flag is ignored unless another host app already has this call type on.
		// Example: flag set, organicFlow true, no other app with missed calls: the else branch
		// shows the stored value and enables the switch.
		if (settingsState.hasMissedCallsFlag() && (!organicFlow || hasMissedCallOther))
		{
			missedCallsSwitch.setChecked(false);
			setting = settingsState.getMissedCallsFlag();
			missedCallsHintText.setVisibility(View.VISIBLE);
			String hintMessage = settingsState.getFlagLabel(setting);
			missedCallsHintText.setText(hintMessage);
		} else
		{
			missedCallsSwitch.setChecked(settingsState.isMissedCalls());
			missedCallsSwitch.setEnabled(true);
			missedCallsHintText.setVisibility(View.GONE);
		}

		if (settingsState.hasCompletedCallsFlag() && (!organicFlow || hasCompletedCallOther))
		{
			completedCallsSwitch.setChecked(false);
			setting = settingsState.getCompletedCallsFlag();
			completedCallsHintText.setVisibility(View.VISIBLE);
			String hintMessage = settingsState.getFlagLabel(setting);
			completedCallsHintText.setText(hintMessage);
		} else
		{
			completedCallsSwitch.setChecked(settingsState.isCompletedCalls());
			completedCallsSwitch.setEnabled(true);
			completedCallsHintText.setVisibility(View.GONE);
		}

		if (settingsState.hasDismissedCallsFlag() && (!organicFlow || hasNoAnswerOther))
		{
			noAnswerSwitch.setChecked(false);
			setting = settingsState.getDismissedCallsFlag();
			noAnswerHintText.setVisibility(View.VISIBLE);
			String hintMessage = settingsState.getFlagLabel(setting);
			noAnswerHintText.setText(hintMessage);
		} else
		{
			noAnswerSwitch.setChecked(settingsState.isDismissedCalls());
			noAnswerSwitch.setEnabled(true);
			noAnswerHintText.setVisibility(View.GONE);
		}

		if (settingsState.hasUnknownCallsFlag() && (!organicFlow || unknownCallerFlag))
		{
			unknownCallerSwitch.setChecked(false);
			setting = settingsState.getUnknownCallsFlag();
			unknownCallerHintText.setVisibility(View.VISIBLE);
			String hintMessage = settingsState.getFlagLabel(setting);
			unknownCallerHintText.setText(hintMessage);
		} else
		{
			unknownCallerSwitch.setChecked(settingsState.isUnknownCalls());
			unknownCallerSwitch.setEnabled(true);
			unknownCallerHintText.setVisibility(View.GONE);
		}

		// Contacts, location and tutorials ignore organic flow: any flag locks them.
		if (settingsState.hasContactsFlag())
		{
			showForContactsSwitch.setChecked(false);
			setting = settingsState.getContactsFlag();
			contactsHintText.setVisibility(View.VISIBLE);
			String hintMessage = settingsState.getFlagLabel(setting);
			contactsHintText.setText(hintMessage);
		} else
		{
			showForContactsSwitch.setChecked(settingsState.isContacts());
			showForContactsSwitch.setEnabled(true);
			contactsHintText.setVisibility(View.GONE);
		}

		if (settingsState.hasYourLocationFlag())
		{
			locationSwitch.setChecked(false);
			setting = settingsState.getYourLocationFlag();
			locationHintText.setVisibility(View.VISIBLE);
			String hintMessage = settingsState.getFlagLabel(setting);
			locationHintText.setText(hintMessage);
		} else
		{
			locationSwitch.setChecked(settingsState.isYourLocation());
			locationSwitch.setEnabled(true);
			locationHintText.setVisibility(View.GONE);
		}

		if (settingsState.hasShowReminderFlag())
		{
			tutorialsSwitch.setChecked(false);
			setting = settingsState.getShowReminderFlag();
			notificationHintText.setVisibility(View.VISIBLE);
			notificationHintText.setText(settingsState.getFlagLabel(setting));
		} else
		{
			tutorialsSwitch.setChecked(settingsState.isTutorials());
			tutorialsSwitch.setEnabled(true);
			notificationHintText.setVisibility(View.GONE);
		}
	}

	/**
	 * Records once in default shared preferences that the user changed a setting; later calls find
	 * the key already true and write nothing.
	 */
	private void markUserTookAction()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean hasUserActed = preferences.getBoolean("hasUserTakenActionSettings", false);
		if (!hasUserActed)
		{
			preferences.edit()
					.putBoolean("hasUserTakenActionSettings", true)
					.apply();
		}
	}

	private void registerSettingsReceiver()
	{
		// Unregistering first keeps a single registration even if this runs more than once. The
		// action is added twice to the filter, which matches the same intents as adding it once.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(settingsUpdateReceiver);
		IntentFilter intentFilter = new IntentFilter("UPDATE_SETTINGS_ACTION");
		intentFilter.addAction("UPDATE_SETTINGS_ACTION");
		LocalBroadcastManager.getInstance(context).registerReceiver(settingsUpdateReceiver, intentFilter);
	}

	private void refreshSettings()
	{
		checkConsentState();
		showReoptinDialogIfNeeded();
	}

	/**
	 * The two state sets must stay in the same order as the color arrays: a negative attribute id
	 * matches when that state is absent, so index 0 is unchecked and index 1 checked.
	 */
	private void initColorStates()
	{
		colorStates = new int[][]{
				new int[]{-android.R.attr.state_checked},
				new int[]{android.R.attr.state_checked},
		};

		// Unchecked thumb uses the text color at 80% alpha, checked thumb the accent color; tracks
		// use the text color at 60% and the accent color at 50%.
		thumbTintColors = new int[]{
				ViewUtil.adjustAlpha(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(), 0.8f),
				CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor(this),
		};
		trackTintColors = new int[]{
				ViewUtil.adjustAlpha(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(), 0.6f),
				ViewUtil.adjustAlpha(CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor(this), 0.5f)
		};

	}

	/**
	 * Fills all labels, then adds the state opt-out rows for the user's legislation type, each
	 * sending a "shown" stat. It also sends both active user pings and enables personalization and
	 * deletion only after EULA or privacy acceptance.
	 */
	private void setTexts()
	{
		categoryAppearanceText.setText("Appearance");
		categoryCallerIdText.setText(LocalizedStrings.getInstance(this).callerIdCategory);
		appearanceTitleText.setText(LocalizedStrings.getInstance(this).appearanceCategory);
		missedCallsTitle.setText(LocalizedStrings.getInstance(this).missedCallsTitle);
		missedCallsSummaryText.setText(LocalizedStrings.getInstance(this).missedCallsSummary);
		missedCallsTitleText.setText(LocalizedStrings.getInstance(this).completedCallsTitle);
		completedCallsSummaryText.setText(LocalizedStrings.getInstance(this).completedCallsSummary);
		noAnswerTitleText.setText(LocalizedStrings.getInstance(this).noAnswerTitle);
		noAnswerSummaryText.setText(LocalizedStrings.getInstance(this).noAnswerSummary);
		unknownCallerTitleText.setText(LocalizedStrings.getInstance(this).unknownCallerTitle);
		unknownCallerSummaryText.setText(LocalizedStrings.getInstance(this).unknownCallerSummary);
		categoryExtraText.setText(LocalizedStrings.getInstance(this).extraCategory);
		contactsTitleText.setText(LocalizedStrings.getInstance(this).showForContactsTitle);
		locationTitleText.setText(LocalizedStrings.getInstance(this).locationTitle);
		notificationTitleText.setText(LocalizedStrings.getInstance(this).tutorialsTitle);
		categoryOtherText.setText(LocalizedStrings.getInstance(this).otherCategory);
		personalizationText.setText(LocalizedStrings.getInstance(this).personalizationTitle);
		deleteText.setText(LocalizedStrings.getInstance(this).deleteDataTitle);
		aboutTitleText.setText(LocalizedStrings.getInstance(this).aboutCategory);
		privacyText.setText(LocalizedStrings.getInstance(this).privacyTitle);
		missedCallsHintText.setText(LocalizedStrings.getInstance(this).permissionHint);
		completedCallsHintText.setText(LocalizedStrings.getInstance(this).permissionHint);
		noAnswerHintText.setText(LocalizedStrings.getInstance(this).permissionHint);
		unknownCallerHintText.setText(LocalizedStrings.getInstance(this).permissionHint);
		contactsHintText.setText(LocalizedStrings.getInstance(this).permissionHint);
		locationHintText.setText(LocalizedStrings.getInstance(this).permissionHint);

		PackageNameChecker.check(getPackageName());
		licensesText.setText(LocalizedStrings.getInstance(this).licensesTitle);

		switch (legislationType)
		{
			case CCPA:
				// The limit-data row needs location permission; onResume computes its dialog texts
				// under the same condition, so a visible row always has texts once the screen has
				// resumed.
				if (PermissionHelper.hasLocationPermission(this))
				{
					limitDataCcpaText.setText(LocalizedStrings.getInstance(this).limitDataTitle);
					limitDataCcpaText.setVisibility(View.VISIBLE);
				}
				ccpaText.setText(LocalizedStrings.getInstance(this).ccpaTitle);
				ccpaText.setVisibility(View.VISIBLE);
				StatsReceiver.broadcastStats(SettingsActivity.this, "california_state_legislation_settings_shown", null);
				break;

			case MST:
				coloradoText.setText(LocalizedStrings.getInstance(this).coloradoTitle);
				coloradoText.setVisibility(View.VISIBLE);
				StatsReceiver.broadcastStats(SettingsActivity.this, "colorado_state_legislation_settings_shown", null);
				// Utah is shown only in the MST group and only while isUCPAInEffect returns true.
				if (LegislationUtil.isUCPAInEffect())
				{
					utahText.setText(LocalizedStrings.getInstance(this).utahTitle);
					utahText.setVisibility(View.VISIBLE);
					StatsReceiver.broadcastStats(SettingsActivity.this, "utah_state_legislation_settings_shown", null);
				}
				break;

			case EST:
				connecticutText.setText(LocalizedStrings.getInstance(this).connecticutTitle);
				connecticutText.setVisibility(View.VISIBLE);
				StatsReceiver.broadcastStats(SettingsActivity.this, "connecticut_state_legislation_settings_shown", null);
				virginiaText.setText(LocalizedStrings.getInstance(this).virginiaTitle);
				virginiaText.setVisibility(View.VISIBLE);
				StatsReceiver.broadcastStats(SettingsActivity.this, "virginia_state_legislation_settings_shown", null);
				break;

			default:
				break;
		}
		reportTextView.setText(LocalizedStrings.getInstance(this).reportTitle);

		blockingTitleText.setText(LocalizedStrings.getInstance(this).blockingTitle);
		blockingSummaryText.setText(LocalizedStrings.getInstance(this).blockingSummary);
		darkModeTitleText.setText(LocalizedStrings.getInstance(this).darkModeTitle);
		appearanceSummaryText.setText(LocalizedStrings.getInstance(this).darkModeSummary);

		versionTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		updateVersionText();
		// Each onCreate sends both active user pings, so recreating the screen sends them again.
		StatsReceiver.broadcastActiveUserOldPing(this);
		StatsReceiver.broadcastActiveUserPing(this);
		// Either accepted condition is enough to enable the personalization and delete items.
		if (Calldorado.getAcceptedConditions(this).get(Calldorado.Condition.EULA)
				|| Calldorado.getAcceptedConditions(this).get(Calldorado.Condition.PRIVACY_POLICY))
		{
			personalizationText.setEnabled(true);
			deleteText.setEnabled(true);
		} else
		{
			personalizationText.setEnabled(false);
			deleteText.setEnabled(false);
		}

		if (calldoradoApp.getConfigs().getClientConfig().isReportEnabled())
		{
			reportTextView.setVisibility(View.VISIBLE);
		}

		String clientId = CalldoradoApplication.getInstance(this).getConfigs().getClientConfig().getClientId();
		clientIdText.setText("Client ID " + clientId);
		clientIdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeUtil.getSmallTextSize());
		clientIdText.setTypeface(null, Typeface.ITALIC);
	}

	/**
	 * Starts the 15-second window for the host cleaner. If it is still not done then, deletion
	 * goes on as if it were: with the second stage already done it finishes at once, otherwise it
	 * starts that stage now. cleaningTimedOut makes a later host result be ignored.
	 */
	final void startInAppTimeout()
	{
		timeoutHandler = new Handler();
		timeoutHandler.postDelayed(() ->
		{
			// Checked when the timer fires, so a host cleaner that finished in time leaves nothing
			// to do; hideDeleteDialog removes this callback when a stage fails.
			if (!inAppDataCleared)
			{
				runOnUiThread(() ->
				{
					ReportingLogger.debug(TAG, "Inapp timeout! Moving on.");
					cleaningTimedOut = true;
					if (cdoThirdPartyDataCleared)
					{
						ReportingLogger.debug(TAG, "setTimeOutTask inApp3rdPartyDataCleared = " + inAppDataCleared);

						if (!inAppDataCleared)
						{
							inAppDataCleared = true;
							resumeRestOfCleaningProcedure();
						}
					} else
					{
						ReportingLogger.debug(TAG, "cdo3rdPartyDataCleared not cleared..clearing them now");
						inAppDataCleared = true;
						runThirdPartyCleanup();
					}
				});
			}
		}, inAppTimeoutMillis);

	}

	/**
	 * Wires every row. The call-type listeners act only when isPressed is true, because setChecked
	 * from code also fires them; the row click handlers below call setPressed(true) before toggle,
	 * so a tap on the row counts as a user tap.
	 */
	private void setUpSwitchListeners()
	{
		realtimeCallerSwitch.setOnCheckedChangeListener((buttonView, isEnabled) ->
		{
			// Only turning the master switch on does anything: with a missed-calls flag the switch
			// is reset and the flag handled, otherwise every feature is switched on.
			if (realtimeCallerSwitch.isPressed())
			{
				if (isEnabled)
				{
					if (settingsState.hasMissedCallsFlag())
					{
						realtimeCallerSwitch.setChecked(false);
						handleActionForFlag(new SettingName("MissedCalls"), settingsState.getMissedCallsFlag());
					} else
					{
						enableAllFeatures();
					}
				}

				markUserTookAction();
			}
		});

		missedCallsSwitch.setOnCheckedChangeListener((buttonView, isEnabled) ->
		{
			if (missedCallsSwitch.isPressed())
			{
				// A flag outside organic flow unchecks the switch and starts the fix for that
				// flag, the consent dialog or a permission request.
				if (settingsState.hasMissedCallsFlag() && !organicFlow)
				{
					missedCallsSwitch.setChecked(false);
					handleActionForFlag(new SettingName("MissedCalls"), settingsState.getMissedCallsFlag());
				}
				// The new value is stored before any dialog, so a switch-off is already in
				// settingsState while the confirm dialogs are open; choosing "keep" sets it back
				// to true.
				settingsState.setMissedCalls(isEnabled);
				lastToggledSwitch = missedCallsSwitch;
				settingsDirty = true;

				if (!isEnabled)
				{
					// The code tells showSettingDisableDialog which setting to restore or commit:
					// 1 missed, 2 completed, 3 no answer, 4 unknown caller, 5 contacts, 6
					// location.
					showSettingDisableDialog(missedCallsTitle.getText().toString(), true, missedCallsSwitch, 1);
				} else
				{
					persistCampaignId();
				}

				markUserTookAction();
			}
		});

		completedCallsSwitch.setOnCheckedChangeListener((buttonView, isEnabled) ->
		{
			if (completedCallsSwitch.isPressed())
			{
				if (settingsState.hasCompletedCallsFlag() && !organicFlow)
				{
					completedCallsSwitch.setChecked(false);
					handleActionForFlag(new SettingName("CompletedCalls"), settingsState.getCompletedCallsFlag());
				}

				settingsState.setCompletedCalls(isEnabled);
				lastToggledSwitch = completedCallsSwitch;
				settingsDirty = true;

				if (!isEnabled)
				{
					showSettingDisableDialog(missedCallsTitleText.getText().toString(), true, completedCallsSwitch, 2);
				} else
				{
					persistCampaignId();

				}
				markUserTookAction();
			}
		});

		noAnswerSwitch.setOnCheckedChangeListener((buttonView, isEnabled) ->
		{
			if (noAnswerSwitch.isPressed())
			{
				if (settingsState.hasDismissedCallsFlag() && !organicFlow)
				{
					noAnswerSwitch.setChecked(false);
					handleActionForFlag(new SettingName("DismissedCalls"), settingsState.getDismissedCallsFlag());
				}

				settingsState.setDismissedCalls(isEnabled);
				lastToggledSwitch = noAnswerSwitch;
				settingsDirty = true;

				if (!isEnabled)
				{
					showSettingDisableDialog(noAnswerTitleText.getText().toString(), true, noAnswerSwitch, 3);
				} else
				{
					persistCampaignId();

				}
			}
		});

		unknownCallerSwitch.setOnCheckedChangeListener((buttonView, isEnabled) ->
		{
			if (unknownCallerSwitch.isPressed())
			{
				if (settingsState.hasUnknownCallsFlag() && !organicFlow)
				{
					unknownCallerSwitch.setChecked(false);
					handleActionForFlag(new SettingName("UnknownCalls"), settingsState.getUnknownCallsFlag());
				}
				settingsState.setUnknownCalls(isEnabled);
				lastToggledSwitch = missedCallsSwitch;
				settingsDirty = true;

				if (!isEnabled)
				{
					showSettingDisableDialog(unknownCallerTitleText.getText().toString(), true, unknownCallerSwitch, 4);
				} else
				{
					persistCampaignId();
				}
				markUserTookAction();
			}
		});
		showForContactsSwitch.setOnCheckedChangeListener((buttonView, isEnabled) ->
		{
			if (showForContactsSwitch.isPressed())
			{
				if (settingsState.hasContactsFlag())
				{
					showForContactsSwitch.setChecked(false);
					handleActionForFlag(new SettingName("Contacts"), settingsState.getContactsFlag());
				}
				settingsState.setContacts(isEnabled);
				lastToggledSwitch = missedCallsSwitch;
				// Contacts and location, unlike the call types, do not persist the campaign id
				// when turned on.
				contactsChecked = isEnabled;
				settingsDirty = true;

				if (!isEnabled)
				{
					showSettingDisableDialog(contactsTitleText.getText().toString(), true, showForContactsSwitch, 5);
				}
				markUserTookAction();
			}
		});
		locationSwitch.setOnCheckedChangeListener((buttonView, isEnabled) ->
		{
			if (locationSwitch.isPressed())
			{
				if (settingsState.hasYourLocationFlag())
				{
					locationSwitch.setChecked(false);
					handleActionForFlag(new SettingName("YourLocation"), settingsState.getYourLocationFlag());
				}
				settingsState.setYourLocation(isEnabled);
				lastToggledSwitch = missedCallsSwitch;
				locationChecked = isEnabled;
				settingsDirty = true;

				if (!isEnabled)
				{
					showSettingDisableDialog(locationTitleText.getText().toString(), true, locationSwitch, 6);
				}

				markUserTookAction();
			}
		});
		// No isPressed guard here, so setChecked calls from hideFeatures, enableAllFeatures, the
		// row click and onRestoreInstanceState also store the value and mark settings dirty;
		// setChecked fires the listener only when the state actually changes.
		tutorialsSwitch.setOnCheckedChangeListener((buttonView, isEnabled) ->
		{
			settingsState.setTutorials(isEnabled);
			tutorialsChanged = isEnabled;
			settingsDirty = true;
		});

		// Also unguarded. Stores dark mode in settingsState and in the app config, marks the
		// default as chosen in preferences, tells other screens through a local "DARK_MODE_EVENT"
		// broadcast and repaints this one with applyTextColors.
		darkModeSwitch.setOnCheckedChangeListener((buttonView, isEnabled) ->
		{
			if (isEnabled)
			{
				Calldorado.sendStat(context, "dark_mode_enabled");
			}
			PreferenceUtil.putBoolean(context, "dark_mod_default_checked", true);
			settingsState.setDarkMode(isEnabled);
			calldoradoApp.getConfigs().getAppConfig().setDarkMode(isEnabled);

			ReportingLogger.debug(TAG, "darkmodeSwitch: " + settingsState.isDarkMode() + " " + calldoradoApp.getConfigs().getAppConfig().isDarkMode());


			// send local broadcast to restart UI
			Intent intent = new Intent("DARK_MODE_EVENT");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			applyTextColors();

		});

		// Debug toggle: only exactly two header taps in the current window flip debug mode.
		// Example: two taps, then this row: the mode flips, the version label is rebuilt and the
		// snackbar shows the new value; three taps: nothing. Any tap here resets the count.
		versionLayout.setOnClickListener(view ->
		{
			if (tapCount > 0 && tapCount == 2)
			{

				calldoradoApp.getConfigs().getDebugConfig().setDebugMode(this, !calldoradoApp.getConfigs().getDebugConfig().isDebugMode());
				updateVersionText();
				SnackbarUtil.showSnackbar(this, versionLayout, "" + calldoradoApp.getConfigs().getDebugConfig().isDebugMode());
			}
			tapCount = 0;
		});
		// Opens a confirm dialog; its listener handles the round trip to the ads settings screen.
		personalizationText.setOnClickListener(v ->
				CustomizationUtil.showMaterialDesignDialog(
						SettingsActivity.this,
						LocalizedStrings.getInstance(context).personalizationDialogTitle,
						LocalizedStrings.getInstance(context).personalizationDialogMessage,
						LocalizedStrings.getInstance(SettingsActivity.this.getApplicationContext()).personalizationDialogButton,
						LocalizedStrings.getInstance(SettingsActivity.this.getApplicationContext()).cancelButton.toUpperCase(),
						new PersonalizationDialogListener(SettingsActivity.this)
				));
		// The delete dialog is kept in confirmDialog so the cleaning callbacks can update its
		// progress and message.
		deleteText.setOnClickListener(v ->
				confirmDialog = new ConfirmDialog(
						SettingsActivity.this,
						LocalizedStrings.getInstance(SettingsActivity.this).deleteDataDialogTitle,
						LocalizedStrings.getInstance(SettingsActivity.this).deleteDataDialogMessage,
						LocalizedStrings.getInstance(SettingsActivity.this).dialogCancelButton.toUpperCase(),
						LocalizedStrings.getInstance(SettingsActivity.this).deleteDataButton.toUpperCase(),
						CalldoradoApplication.getInstance(SettingsActivity.this).getColorScheme().getDialogColor(),
						CalldoradoApplication.getInstance(SettingsActivity.this).getColorScheme().getDialogColor(),
						new DeleteDataDialogListener(SettingsActivity.this)));
		// Opens the terms page in a WebPageDialog sized to the full display width and its height
		// minus 50 pixels; a null window is ignored and the dialog keeps its default size.
		privacyText.setOnClickListener(v ->
		{
			StatsReceiver.broadCastSettingsClickEvents(context, "settings_click_readterms");
			Dialog privacyDialog = new WebPageDialog(context, "https://legal.example/end-user-license-agreement/");
			privacyDialog.show();
			try
			{
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int height = metrics.heightPixels - 50;
				int width = metrics.widthPixels;
				privacyDialog.getWindow().setLayout(width, height);
			} catch (NullPointerException ignored)
			{
			}
		});
		licensesText.setOnClickListener(v -> startActivity(new Intent(SettingsActivity.this, LicensesActivity.class)));

		// Each state row opens the same opt-out dialog with its own texts; the "opened" stat is
		// sent on tap, the "disabled" stat only from the confirm callback.
		ccpaText.setOnClickListener(v ->
		{
			showDeleteConfirmDialog(
					LocalizedStrings.getInstance(this).ccpaTitle,
					LocalizedStrings.getInstance(this).ccpaDialogMessage,
					() -> StatsReceiver.broadcastStats(SettingsActivity.this, "california_state_legislation_settings_disabled", null));
			StatsReceiver.broadcastStats(SettingsActivity.this, "california_state_legislation_settings_opened", null);
		});

		coloradoText.setOnClickListener(v ->
		{
			showDeleteConfirmDialog(
					LocalizedStrings.getInstance(this).coloradoDialogTitle,
					LocalizedStrings.getInstance(this).coloradoDialogMessage,
					() -> StatsReceiver.broadcastStats(SettingsActivity.this, "colorado_state_legislation_settings_disabled", null));
			StatsReceiver.broadcastStats(SettingsActivity.this, "colorado_state_legislation_settings_opened", null);
		});

		utahText.setOnClickListener(v ->
		{
			showDeleteConfirmDialog(
					LocalizedStrings.getInstance(this).utahDialogTitle,
					LocalizedStrings.getInstance(this).utahDialogMessage,
					() -> StatsReceiver.broadcastStats(SettingsActivity.this, "utah_state_legislation_settings_disabled", null));
			StatsReceiver.broadcastStats(SettingsActivity.this, "utah_state_legislation_settings_opened", null);
		});

		connecticutText.setOnClickListener(v ->
		{
			showDeleteConfirmDialog(
					LocalizedStrings.getInstance(this).connecticutDialogTitle,
					LocalizedStrings.getInstance(this).connecticutDialogMessage,
					() -> StatsReceiver.broadcastStats(SettingsActivity.this, "connecticut_state_legislation_settings_disabled", null));
			StatsReceiver.broadcastStats(SettingsActivity.this, "connecticut_state_legislation_settings_opened", null);
		});
		virginiaText.setOnClickListener(v ->
		{
			showDeleteConfirmDialog(
					LocalizedStrings.getInstance(this).virginiaDialogTitle,
					LocalizedStrings.getInstance(this).virginiaDialogMessage,
					() -> StatsReceiver.broadcastStats(SettingsActivity.this, "virginia_state_legislation_settings_disabled", null));
			StatsReceiver.broadcastStats(SettingsActivity.this, "virginia_state_legislation_settings_opened", null);
		});

		// The dialog texts come from updateLegislationLinks; a new dialog is built on each tap
		// with whatever the last onResume computed.
		limitDataCcpaText.setOnClickListener(v ->
				new ConfirmDialog(
						SettingsActivity.this,
						locationDialogBody,
						locationDialogTitle,
						LocalizedStrings.getInstance(SettingsActivity.this).dialogCancelButton.toUpperCase(),
						locationDialogSubtitle,
						CalldoradoApplication.getInstance(SettingsActivity.this).getColorScheme().getDialogColor(),
						CalldoradoApplication.getInstance(SettingsActivity.this).getColorScheme().getDialogColor(),
						new LimitDataDialogListener(SettingsActivity.this)));

		reportTextView.setOnClickListener(v -> CustomizationUtil.showMaterialDesignDialog(
				SettingsActivity.this,
				LocalizedStrings.getInstance(context).reportTitle,
				LocalizedStrings.getInstance(context).reportMessageIntro + "\n\n" + LocalizedStrings.getInstance(context).reportMessageBody + "\n\n" + LocalizedStrings.getInstance(context).reportMessageOutro,
				LocalizedStrings.getInstance(context).reportButton,
				LocalizedStrings.getInstance(context).cancelButton,
				new ReportDialogListener(SettingsActivity.this)
		));
		// The client id is read once here for the copy action; the long press copies this value
		// even if onLoadingFinished later updates the label.
		final Configs configs = CalldoradoApplication.getInstance(SettingsActivity.this).getConfigs();
		final String clientId = configs.getClientConfig().getClientId();


		clientIdText.setOnLongClickListener(v ->
		{

			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("ClientID", clientId);

			clipboard.setPrimaryClip(clip);
			Toast.makeText(context, "Client ID is copied to clipboard", Toast.LENGTH_SHORT).show();
			return true;
		});

		// Replaces any global events callback; onDestroy clears it again. When loading finishes,
		// the client id label is refreshed from config.
		CalldoradoEventsManager.getInstance().setCalldoradoEventCallback(new CalldoradoEventsManager.CalldoradoEventCallback()
		{
			@Override
			public void onLoadingStarted()
			{
			}

			@Override
			public void onLoadingFinished()
			{
				if (SettingsActivity.this != null && clientIdText != null)
				{
					final String clientId = configs.getClientConfig().getClientId();
					clientIdText.setText("Client ID " + clientId);
				}
			}

			@Override
			public void onLoadingError(String message)
			{
			}
		});


		// Tapping a hint runs the same flag action as toggling the locked switch.
		realtimeHintText.setOnClickListener(v -> handleActionForFlag(new SettingName("MissedCalls"), settingsState.getMissedCallsFlag()));
		missedCallsHintText.setOnClickListener(v -> handleActionForFlag(new SettingName("MissedCalls"), settingsState.getMissedCallsFlag()));
		completedCallsHintText.setOnClickListener(v -> handleActionForFlag(new SettingName("CompletedCalls"), settingsState.getCompletedCallsFlag()));
		noAnswerHintText.setOnClickListener(v -> handleActionForFlag(new SettingName("DismissedCalls"), settingsState.getDismissedCallsFlag()));
		unknownCallerHintText.setOnClickListener(v -> handleActionForFlag(new SettingName("UnknownCalls"), settingsState.getUnknownCallsFlag()));
		contactsHintText.setOnClickListener(v -> handleActionForFlag(new SettingName("Contacts"), settingsState.getContactsFlag()));
		locationHintText.setOnClickListener(v -> handleActionForFlag(new SettingName("YourLocation"), settingsState.getYourLocationFlag()));

		// Enable the switches to be clicked on the background layout
		binding.darkMode.getRoot().setOnClickListener(view ->
		{
			// setPressed(true) makes the listener's isPressed check pass for this toggle made from
			// code.
			darkModeSwitch.setPressed(true);
			darkModeSwitch.toggle();
		});
		binding.missedCalls.getRoot().setOnClickListener(view ->
		{
			missedCallsSwitch.setPressed(true);
			missedCallsSwitch.toggle();
		});
		binding.completedCalls.getRoot().setOnClickListener(view ->
		{
			completedCallsSwitch.setPressed(true);
			completedCallsSwitch.toggle();
		});
		binding.noAnswer.getRoot().setOnClickListener(view ->
		{
			noAnswerSwitch.setPressed(true);
			noAnswerSwitch.toggle();
		});
		binding.unknowCaller.getRoot().setOnClickListener(view ->
		{
			unknownCallerSwitch.setPressed(true);
			unknownCallerSwitch.toggle();
		});
		binding.showCallerId.getRoot().setOnClickListener(view ->
		{
			showForContactsSwitch.setPressed(true);
			showForContactsSwitch.toggle();
		});
		binding.location.getRoot().setOnClickListener(view ->
		{
			locationSwitch.setPressed(true);
			locationSwitch.toggle();
		});
		binding.notification.getRoot().setOnClickListener(view ->
		{
			tutorialsSwitch.setPressed(true);
			tutorialsSwitch.toggle();
		});

	}

	/**
	 * Handles returns from other activities by request code: contacts sync, the app settings
	 * return, the call screening role and the ads settings screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Without contacts permission the switch is forced off; with it the reoptin check runs,
		// settings are marked dirty and the switch turned on. updateCheckbox skips setChecked when
		// the state already matches.
		if (requestCode == GDPR_PERMISSION_READ_CONTACTS)
		{
			if (!PermissionHelper.hasContactsPermission(context))
			{
				updateCheckbox(showForContactsSwitch, false);

			} else
			{
				showReoptinDialogIfNeeded();
				settingsDirty = true;
				updateCheckbox(showForContactsSwitch, true);
			}
		} else if (requestCode == GDPR_PERMISSION_MANAGE_ACCOUNT_INTENT)
		{
			handlePermissionsReturn();
		} else if (requestCode == ROLE_REQUEST_CODE)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				openBlockingSettings();
			} else
			{
				Toast.makeText(context, "You need to accept call screening role for our app to use callblocking feature on your device", Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == GDPR_PERMISSION_ACCESS_ADVERTISERID)
		{
			// Reads the advertising info again; ad tracking is allowed exactly when
			// limit-ad-tracking is off. A null result leaves the stored value unchanged.
			final Configs configs = CalldoradoApplication.getInstance(context).getConfigs();
			new AdvertisingIdTask(context, TAG,
					adInfo ->
					{
						if (adInfo != null)
						{
							configs.getAdConfig().setAdTrackingAllowed(!adInfo.isLimitAdTrackingEnabled());
						}
					}).execute();
		}
	}

	/**
	 * Shows the exit interstitial preloaded by showEnterInterstitialIfNeeded, then lets the
	 * default back handling finish the screen.
	 */
	@Override
	public void onBackPressed()
	{
		InterstitialManager.showInterstitial(this, "settings_exit_interstitial");
		super.onBackPressed();
	}

	/**
	 * Queues the opt-out event and arms or clears the reoptin dialog date: the trigger is stored
	 * only when it is activated for "settings", otherwise the date is cleared.
	 */
	private void setOptOutDialogDate()
	{
		statEvents.addEvent("settings_opt_out");
		if (PermissionsUtil.isTriggerActivated(configs.getPermissionConfig().getReoptinTrigger(), "settings"))
		{
			PermissionsUtil.setDialogActivationDate(context, configs.getPermissionConfig().getReoptinTrigger());
		} else
		{
			PermissionsUtil.setDialogActivationDate(context, null);
		}
	}

	/**
	 * Shows the caller options unless the phone permission is granted and all four call types are
	 * off, in which case hideFeatures runs instead. Without the phone permission the options are
	 * shown.
	 */
	private void showFeaturesIfAccepted()
	{
		if (
				!configs.getOverlayConfig().isOverlayGranted(context) &&
						configs.getOverlayConfig().isOverlayRequired(context) && PermissionsUtil.shouldRequestOverlay(context))
		{
			overlayDisabled = false;
		}

		if (PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE) && !settingsState.isMissedCalls() && !settingsState.isDismissedCalls() && !settingsState.isUnknownCalls() && !settingsState.isCompletedCalls())
		{
			hideFeatures();
		} else
		{
			// The master row is hidden while the separate options are visible; it comes back only
			// through the second disable dialog when every call type is off.
			realtimeCallerIdLayout.setVisibility(View.GONE);
			categoryExtraText.setVisibility(View.VISIBLE);
			categoryOtherText.setVisibility(View.VISIBLE);
			categoryCallerIdText.setVisibility(View.VISIBLE);
			realtimeCallerIdLayout.setBackground(getResources().getDrawable(R.drawable.cdo_custom_ripple));
			realtimeTitleText.setText(LocalizedStrings.getInstance(this).realtimeCallerIdTitle);
			realtimeSummaryText.setText(LocalizedStrings.getInstance(this).realtimeCallerIdSummary);
			missedCallsLayout.setVisibility(View.VISIBLE);
			completedCallsLayout.setVisibility(View.VISIBLE);
			noAnswerLayout.setVisibility(View.VISIBLE);
			missedCallsLayout.setVisibility(View.VISIBLE);
			showCallerIdLayout.setVisibility(View.VISIBLE);
			locationLayout.setVisibility(View.VISIBLE);
			notificationLayout.setVisibility(View.VISIBLE);
			unknownCallerLayout.setVisibility(View.VISIBLE);


			personalizationText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
			deleteText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
			privacyText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
			licensesText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
			ccpaText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
			coloradoText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
			utahText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
			connecticutText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
			virginiaText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
			limitDataCcpaText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
			reportTextView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
			// Recomputes flags from the current permissions before updateSwitchStates reads them.
			settingsState.updateSettingsFromPermissions();
			updateSwitchStates();
		}
	}

	/**
	 * Collapses the screen to the master row and queues opt-out events. Features are switched off
	 * in settingsState and on the switches only when the missed-calls flag value is not 4; with 4
	 * they are hidden but keep their values.
	 */
	private void hideFeatures()
	{

		statEvents.addEvent("settings_opt_out");
		statEvents.remove("settings_click_realtimecaller_on");
		statEvents.addEvent("settings_click_realtimecaller_off");

		categoryExtraText.setVisibility(View.GONE);
		categoryOtherText.setVisibility(View.GONE);
		categoryCallerIdText.setVisibility(View.GONE);
		realtimeCallerIdLayout.setBackground(getResources().getDrawable(R.drawable.cdo_custom_preference_color));
		realtimeTitleText.setText(LocalizedStrings.getInstance(this).realtimeCallerIdOffTitle);
		realtimeSummaryText.setText(LocalizedStrings.getInstance(this).realtimeCallerIdOffSummary);
		missedCallsLayout.setVisibility(View.GONE);
		completedCallsLayout.setVisibility(View.GONE);
		noAnswerLayout.setVisibility(View.GONE);
		missedCallsLayout.setVisibility(View.GONE);
		unknownCallerLayout.setVisibility(View.GONE);
		showCallerIdLayout.setVisibility(View.GONE);
		locationLayout.setVisibility(View.GONE);
		notificationLayout.setVisibility(View.GONE);
		if (settingsState.getMissedCallsFlag().getValue() != 4)
		{
			settingsState.setMissedCalls(false);
			settingsState.setCompletedCalls(false);
			settingsState.setDismissedCalls(false);
			settingsState.setUnknownCalls(false);
			settingsState.setContacts(false);
			settingsState.setYourLocation(false);
			settingsState.setTutorials(false);

			missedCallsSwitch.setChecked(false);
			unknownCallerSwitch.setChecked(false);
			noAnswerSwitch.setChecked(false);
			completedCallsSwitch.setChecked(false);
			showForContactsSwitch.setChecked(false);
			locationSwitch.setChecked(false);
			tutorialsSwitch.setChecked(false);
		}

		personalizationText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		deleteText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		privacyText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		licensesText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		ccpaText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		coloradoText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		utahText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		connecticutText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		virginiaText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		limitDataCcpaText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		reportTextView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
	}

	/**
	 * Opposite of hideFeatures: removes opt-out events, shows all rows and turns every feature on,
	 * then lets the permission flags uncheck what cannot run yet. The tutorials listener also
	 * fires from the setChecked here.
	 */
	private void enableAllFeatures()
	{
		statEvents.remove("settings_opt_out");
		statEvents.remove("settings_click_realtimecaller_off");
		statEvents.addEvent("settings_click_realtimecaller_on");

		realtimeCallerIdLayout.setVisibility(View.GONE);
		categoryExtraText.setVisibility(View.VISIBLE);
		categoryOtherText.setVisibility(View.VISIBLE);
		categoryCallerIdText.setVisibility(View.VISIBLE);
		realtimeCallerIdLayout.setBackground(getResources().getDrawable(R.drawable.cdo_custom_ripple));
		realtimeTitleText.setText(LocalizedStrings.getInstance(this).realtimeCallerIdTitle);
		realtimeSummaryText.setText(LocalizedStrings.getInstance(this).realtimeCallerIdSummary);
		missedCallsLayout.setVisibility(View.VISIBLE);
		completedCallsLayout.setVisibility(View.VISIBLE);
		noAnswerLayout.setVisibility(View.VISIBLE);
		missedCallsLayout.setVisibility(View.VISIBLE);
		showCallerIdLayout.setVisibility(View.VISIBLE);
		locationLayout.setVisibility(View.VISIBLE);
		notificationLayout.setVisibility(View.VISIBLE);
		unknownCallerLayout.setVisibility(View.VISIBLE);
		settingsState.setMissedCalls(true);
		settingsState.setUnknownCalls(true);
		settingsState.setDismissedCalls(true);
		settingsState.setCompletedCalls(true);
		settingsState.setContacts(true);
		settingsState.setYourLocation(true);
		settingsState.setTutorials(true);
		missedCallsSwitch.setChecked(true);
		unknownCallerSwitch.setChecked(true);
		noAnswerSwitch.setChecked(true);
		completedCallsSwitch.setChecked(true);
		showForContactsSwitch.setChecked(true);
		locationSwitch.setChecked(true);
		tutorialsSwitch.setChecked(true);

		personalizationText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		deleteText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		privacyText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		licensesText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		ccpaText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		coloradoText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		utahText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		connecticutText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		virginiaText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		limitDataCcpaText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		reportTextView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		settingsState.updateSettingsFromPermissions();
		updateSwitchStates();

	}

	/**
	 * Asks for phone, contacts and coarse location together, and only if at least one is missing;
	 * results come to onRequestPermissionsResult with the shared request code.
	 */
	private void requestCallPermissions()
	{
		String[] permissions = new String[]{
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_CONTACTS,
				Manifest.permission.ACCESS_COARSE_LOCATION
		};

		if (!hasPermissions(SettingsActivity.this, permissions))
		{
			ActivityCompat.requestPermissions(SettingsActivity.this, permissions, GDPR_PERMISSION_READ_CONTACTS);
		}
	}

	/**
	 * Decides which interstitials load on entry. With in-app interstitials on, not disabled by the
	 * server (unless opened from aftercall) and not opened for reactivation, the enter ad loads on
	 * first creation, or on recreation only if the saved state says it was not shown. The exit ad
	 * is always preloaded on that path.
	 */
	private void showEnterInterstitialIfNeeded(Bundle savedInstanceState)
	{
		final boolean canShowInApp = configs.getClientConfig().isInAppInterstitialEnabled();
		final boolean isFromAftercall = getIntent().getBooleanExtra("isFromAftercall", false);
		// Also kept for onPause, which sends the reoptin callback.
		reoptinPending = getIntent().getBooleanExtra("reactivation", false);

		if (canShowInApp)
		{
			if (!isFromAftercall && !configs.getAdConfig().isInterstitialFromAppEnabled())
			{
				ReportingLogger.warn(TAG, "disabled from server, not showing interstitial in app");
			} else if (reoptinPending)
			{
				ReportingLogger.warn(TAG, "from dialog or notification, not showing interstitial");
			} else
			{
				// For a missing key the default is the current haveShownEnterInterstitial value.
				if (savedInstanceState != null
						&& !savedInstanceState.getBoolean(SAVED_INSTANCE_ENTER_INTERSTITIAL_KEY, haveShownEnterInterstitial))
				{
					showInterstitial("settings_enter_interstitial");
				} else if (savedInstanceState == null)
				{
					showInterstitial("settings_enter_interstitial");
				}

				showInterstitial("settings_exit_interstitial");
			}
		}
	}

	/**
	 * The settings update receiver is registered only while the conditions are not yet accepted.
	 */
	private void checkOrganicUser()
	{
		Calldorado.OrganicListener organicListener = new Calldorado.OrganicListener()
		{
			@Override
			public void isUserOrganic(boolean isOrganic)
			{
				if (!PermissionsUtil.isCalldoradoAccepted(SettingsActivity.this))
				{
					registerSettingsReceiver();
				}
			}
		};
		organicListener.isUserOrganic(CampaignUtil.isOrganicUser(this));
	}

	/**
	 * Setup order: context, legislation type, configs and the organic check come before
	 * setContentView; views are bound before anything touches them; statEvents exists before
	 * checkConsentState, which can queue events; updateSwitchStates runs near the end to settle
	 * switches and hints.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.context = this;
		legislationType = LegislationUtil.getUserLegislationType(this);

		// Another app's package name in the extras closes the screen. finish() only schedules the
		// close, so the rest of onCreate still runs.
		final String packageName = getIntent().getStringExtra("package_name");
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			ReportingLogger.debug(TAG, "onCreate() packageName = " + packageName);

			if (packageName != null &&
					!packageName.equals(getApplicationContext().getPackageName()))
			{
				finish();
			}
		}

		initColorStates();
		initConfigs();
		checkOrganicUser();


		binding = (CdoActivitySettingsBinding) DataBindingUtil.setContentView(this, R.layout.cdo_activity_settings);

		setUpToolbar();

		lastToggledSwitch = null;
		// Must exist before checkConsentState, since hideFeatures adds events.
		statEvents = new StatEventList();
		bindViews();
		applyTextColors();
		setTexts();
		hideHintViews();

		tintSwitches();
		setUpBlockingRow();
		setUpSwitchListeners();
		applyRippleEffects();

		checkConsentState();

		showEnterInterstitialIfNeeded(savedInstanceState);

		// This order sets the permissionStatus indices that updatePermissionStatus uses.
		requiredPermissions = new ArrayList<>();

		requiredPermissions.add(Manifest.permission.READ_PHONE_STATE);
		requiredPermissions.add(Manifest.permission.WRITE_CONTACTS);
		requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

		// Reads the stored status string, "000" when nothing has been stored yet.
		permissionStatus = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("permissionDeniedDoNotAskAgainStatus", "000");

		updateSwitchStates();

		registerCleanerReceiver();
		Intent intent = getIntent();
		if (intent != null)
		{
			String fromFeature = intent.getStringExtra("FromFeature");
			// Opened with FromFeature: after the first layout pass the listener removes itself,
			// and 300 ms later the view scrolls by the dark mode row's y offset, bringing the
			// appearance section into view from the top.
			if (!TextUtils.isEmpty(fromFeature)
					&& fromFeature.equals("FromFeature"))
			{
				binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
						binding.scrollview.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								float darkModeY = darkModeLayout.getY();
								binding.scrollview.smoothScrollBy(0, (int) darkModeY);
							}
						}, 300);

					}
				});
			}
		}

		// Callback for the app settings screen opened from the limit-data dialog: the location
		// switch follows the coarse location permission, and a toast tells when the feature
		// setting and fine location disagree.
		startActivityLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				new ActivityResultCallback<ActivityResult>()
				{
					@Override
					public void onActivityResult(ActivityResult result)
					{
						boolean configsLocation = configs.getClientConfig().isLocationEnabled();
						boolean coarseLocationPermission = PermissionHelper.hasPermission(SettingsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
						if (!coarseLocationPermission)
						{
							locationSwitch.setChecked(false);
						} else
						{
							locationSwitch.setChecked(true);
							locationHintText.setVisibility(View.GONE);

						}
						showLocationToast(configsLocation);

					}
				});
	}

	/**
	 * Releases what this screen registered: the ad service if bound, both local receivers and the
	 * global events callback.
	 */
	@Override
	protected void onDestroy()
	{
		if (adServiceBound)
		{
			unbindService(adServiceConnection);
		}
		LocalBroadcastManager.getInstance(SettingsActivity.this).unregisterReceiver(settingsUpdateReceiver);
		LocalBroadcastManager.getInstance(SettingsActivity.this).unregisterReceiver(cleanerClassReceiver);
		CalldoradoEventsManager.getInstance().setCalldoradoEventCallback(null);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The reoptin callback is sent once, with empty arrays, on the first pause after a
	 * reactivation launch. A deletion waiting on its OK button is finished here, so the revoked
	 * stat is still sent if the user leaves.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		pauseCount++;
		if (reoptinPending)
		{
			CalldoradoPermissionHandler.sendCallback(this, new String[]{}, new int[]{}, "SettingsReOptin");
			reoptinPending = false;
		}

		if (pendingCleaningResume)
		{
			resumeRestOfCleaningProcedure();
		}
	}

	/**
	 * All requests here share GDPR_PERMISSION_READ_CONTACTS. An empty result, as for a cancelled
	 * request, changes nothing. Each result maps to a status char, granted '0', denied with
	 * rationale '1', denied without rationale '2', and queues a matching stat event.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length == 0)
		{
			return;
		}
		if (requestCode == GDPR_PERMISSION_READ_CONTACTS)
		{
			for (int i = 0; i < grantResults.length; i++)
			{
				switch (grantResults[i])
				{
					case PackageManager.PERMISSION_GRANTED:
						// Granted: flags are recomputed first, then contacts or location are
						// switched on explicitly; phone state only needs the recompute.
						settingsDirty = true;
						settingsState.updateSettingsFromPermissions();
						updateSwitchStates();
						if (permissions[i].equals(Manifest.permission.WRITE_CONTACTS))
						{
							contactsChecked = true;
							settingsState.setContacts(true);
							showForContactsSwitch.setChecked(true);
						} else if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION))
						{
							locationChecked = true;
							settingsState.setYourLocation(true);
							locationSwitch.setChecked(true);
						}
						updatePermissionStatus(permissions[i], '0');
						trackPermissionEvent(permissions[i], '0');
						break;
					case PackageManager.PERMISSION_DENIED:
						// Rationale still shown means the system will ask again next time.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
						{
							updatePermissionStatus(permissions[i], '1');
							trackPermissionEvent(permissions[i], '1');
							if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE))
							{
								settingsState.updateSettingsFromPermissions();
								updateSwitchStates();
							} else if (permissions[i].equals(Manifest.permission.WRITE_CONTACTS))
							{
								contactsChecked = false;
								settingsState.updateSettingsFromPermissions();
								updateSwitchStates();
							} else if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION))
							{
								locationChecked = false;
								settingsState.updateSettingsFromPermissions();
								updateSwitchStates();
							}
						} else
						{
							// No rationale: a permission not in the manifest returns at once, so
							// later results in the same callback are not handled; otherwise it is
							// stored as pending so handlePermissionsReturn can recognise it after
							// the app settings screen.
							if (!PermissionsUtil.isPermissionOnManifest(this, permissions[i]))
							{
								return;
							}
							updatePermissionStatus(permissions[i], '2');
							configs.getPermissionConfig().setPendingPermission(permissions[i]);
							if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE))
							{
								settingsState.updateSettingsFromPermissions();
								updateSwitchStates();
							} else if (permissions[i].equals(Manifest.permission.WRITE_CONTACTS))
							{
								contactsChecked = false;
								settingsState.updateSettingsFromPermissions();
								updateSwitchStates();
							} else if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION))
							{
								locationChecked = false;
								settingsState.updateSettingsFromPermissions();
								updateSwitchStates();
							}
							trackPermissionEvent(configs.getPermissionConfig().getPendingPermission(), '2');
							// Only one such dialog at a time; "yes" opens app settings with
							// GDPR_PERMISSION_MANAGE_ACCOUNT_INTENT, and either button clears the
							// field.
							if (permissionRequestDialog == null)
							{
								permissionRequestDialog = CustomizationUtil.getMaterialDesignDialog(
										SettingsActivity.this,
										LocalizedStrings.getInstance(this).attentionTitle,
										LocalizedStrings.getInstance(this).permissionDeniedMessage,
										getString(android.R.string.yes),
										LocalizedStrings.getInstance(this).permissionDialogNoButton,
										new CustomizationUtil.MaterialDialogListener()
										{
											@Override
											public void onButtonNo(Dialog dialog)
											{
												ReportingLogger.debug(TAG, "permissionRequestDialog  onButtonNo()," +
														"    permissionRequestDialog.isShowing(): " + dialog.isShowing());
												if (dialog.isShowing())
												{
													permissionRequestDialog = null;
													dialog.dismiss();
												}
											}

											@Override
											public void onButtonYes(Dialog dialog)
											{
												ReportingLogger.debug(TAG, "permissionRequestDialog  onButtonYes()," +
														"    permissionRequestDialog.isShowing(): " + dialog.isShowing());
												if (dialog.isShowing())
												{
													permissionRequestDialog = null;
													dialog.dismiss();
												}
												PermissionsUtil.sendPermissionDialogStats(SettingsActivity.this);
												openAppSettings();
											}
										});

								// Shown only when not already showing and the activity is not
								// finishing.
								if (permissionRequestDialog != null &&
										!permissionRequestDialog.isShowing() &&
										!isFinishing())
								{
									permissionRequestDialog.show();
								}
							}
						}
						break;
				}
			}
		}
	}

	/**
	 * Example: feature on in config with fine location not granted shows the "on" toast; feature
	 * off with it granted shows the "off" toast; when they agree the message stays empty and no
	 * toast is shown.
	 */
	private void showLocationToast(boolean locationFeatureOn)
	{
		String message = "";
		boolean accepted = PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		if (locationFeatureOn && !accepted)
		{
			message = LocalizedStrings.getInstance(this).locationOnToast;
		} else if (!locationFeatureOn && accepted)
		{
			message = LocalizedStrings.getInstance(this).locationOffToast;
		}
		if (!message.isEmpty())
		{
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs after onCreate on recreation and puts the switches back to the baselines bindViews took
	 * from stored settings, replacing view state the framework restored. Guarded listeners ignore
	 * these calls; tutorials and dark mode react only if the value changes.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		darkModeSwitch.setChecked(prevDarkMode);
		completedCallsSwitch.setChecked(prevCompletedCalls);
		showForContactsSwitch.setChecked(prevShowForContacts);
		noAnswerSwitch.setChecked(prevNoAnswer);
		missedCallsSwitch.setChecked(lastMissedCalls);
		tutorialsSwitch.setChecked(prevTutorials);
		unknownCallerSwitch.setChecked(prevUnknownCaller);
		locationSwitch.setChecked(prevLocationEnabled);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ReportingLogger.debug(TAG, "onResume()");

		// Only after at least one pause, so the enter load from onCreate is not repeated on the
		// first resume.
		if (InterstitialManager.isInterstitialEnabled(this, false) && pauseCount > 0)
		{
			interstitialTryAgainAfterResume("settings_enter_interstitial");
		}
		// Recomputes the limit-data dialog texts on each resume, so a location change made in
		// system settings is picked up.
		if (LegislationUtil.isCCPAUser(this))
		{
			if (PermissionHelper.hasLocationPermission(this))
			{
				updateLegislationLinks();
			}
		}
	}

	/**
	 * Keeps whether the enter interstitial was shown, so a recreated screen does not load it
	 * again; an IllegalStateException while saving is swallowed.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		ReportingLogger.debug(TAG, "onSaveInstanceStateCalled");
		// An IllegalStateException thrown while saving the state is ignored
		try
		{
			outState.putBoolean(SAVED_INSTANCE_ENTER_INTERSTITIAL_KEY, haveShownEnterInterstitial);
			outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);

			super.onSaveInstanceState(outState);
		} catch (IllegalStateException ignored)
		{
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		isVisible = true;
	}

	/**
	 * Settings are saved on stop; the enter interstitial's ad handler is stopped first if a load
	 * was requested.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		if (interstitialRequested)
		{
			InterstitialLoader enterInterstitialLoader =
					InterstitialManager.getInstance(SettingsActivity.this).getLoader("settings_enter_interstitial");
			if (enterInterstitialLoader != null)
			{
				if (enterInterstitialLoader.getAdHandler() != null)
				{
					enterInterstitialLoader.getAdHandler().stop();
				}
			}
		}
		saveSettingsChanges();

		isVisible = false;
	}

	/**
	 * Observer callback: keeps the latest ad result, which may be null, and only logs it.
	 */
	@Override
	public void update(Observable o, Object arg)
	{
		adResultSet = (AdResultSet) arg;
		if (adResultSet != null)
		{
			ReportingLogger.debug(TAG, "updated with new ad - adResultSet = " + adResultSet.toString() + " callerid=" + toString());
		} else
		{
			ReportingLogger.debug(TAG, "updated with no ad - adResultSet==null");
		}
	}

	/**
	 * Without either EULA or privacy acceptance, MissedCalls gets flag 0, which
	 * handleActionForFlag answers with a consent dialog; it is saved at once and the features are
	 * hidden. Otherwise the features are shown if their state allows.
	 */
	private void checkConsentState()
	{
		if (!Calldorado.getAcceptedConditions(this).get(Calldorado.Condition.EULA)
				&& !Calldorado.getAcceptedConditions(this).get(Calldorado.Condition.PRIVACY_POLICY))
		{
			settingsState.addFlags(new SettingName("MissedCalls"),
					new SettingFlag[]{new SettingFlag(0)});
			settingsState.save();
			hideFeatures();
		} else
		{
			showFeaturesIfAccepted();
		}
	}

	/**
	 * Local broadcast limited to this package that starts the deletion; cleanerClassReceiver waits
	 * for "CLEANER_CLASS_SET_ACTION" to continue.
	 */
	final void sendCleanerClassSetBroadcast()
	{
		Intent intent = new Intent("CDO_SETTINGS_DELETE_MY_DATA_APP");
		intent.setPackage(getPackageName());
		LocalBroadcastManager.getInstance(SettingsActivity.this).sendBroadcast(intent);
	}

	/**
	 * Rewrites one character of permissionStatus at the permission's index in requiredPermissions.
	 * Example: "000", WRITE_CONTACTS (index 1), '2': before "0", after "0", result "020". For the
	 * last index, 2, after stays empty: "00" + "2". Permissions not in the list, such as
	 * READ_CONTACTS, leave it unchanged.
	 */
	private void updatePermissionStatus(String permission, char status)
	{
		int permissionIndex = requiredPermissions.indexOf(permission);
		if (permissionIndex != -1 && permissionStatus != null)
		{
			String before = permissionStatus.substring(0, permissionIndex);
			String after = "";

			if (permissionIndex < (permissionStatus.length() - 1))
			{
				after = permissionStatus.substring(permissionIndex + 1);
			}

			permissionStatus = before + status + after;

			PreferenceManager.getDefaultSharedPreferences(getBaseContext())
					.edit()
					.putString("permissionDeniedDoNotAskAgainStatus", permissionStatus)
					.apply();
		}

		// READ_CALL_LOG has its own one-character key, written only on API 28 and above.
		if (Build.VERSION.SDK_INT > 27 && permission.equals(Manifest.permission.READ_CALL_LOG))
		{
			PreferenceManager.getDefaultSharedPreferences(getBaseContext())
					.edit()
					.putString("newCallLogPermissionStatus", "" + status)
					.apply();
		}
	}

	/**
	 * True only if every permission is granted; a null context, a null array or an empty array
	 * also gives true. Every entry is checked, with no early exit.
	 */
	public static boolean hasPermissions(Context context, String... permission)
	{
		boolean hasPermissions = true;

		if (context != null && permission != null)
		{
			for (String permissionString : permission)
			{
				if (ActivityCompat.checkSelfPermission(context, permissionString) != PackageManager.PERMISSION_GRANTED)
				{
					hasPermissions = false;
				}
			}
		}
		return hasPermissions;
	}

	/**
	 * Skips setChecked when the state already matches, so no listener fires for a no-op; the
	 * request is logged either way.
	 */
	private void updateCheckbox(SwitchCompat toggle, boolean checked)
	{
		ReportingLogger.debug(TAG, "updateCheckbox: " + toggle.toString() + " = " + checked);
		if (toggle.isChecked() == checked)
		{
			return;
		}
		toggle.setChecked(checked);
	}

	/**
	 * Maps a permission and status char to one queued event; other permissions or chars add
	 * nothing. An accepted phone permission also sends an external event.
	 */
	public void trackPermissionEvent(String permission, char permissionState)
	{
		switch (permission)
		{
			case Manifest.permission.ACCESS_COARSE_LOCATION:
				if (permissionState == '0')
				{
					statEvents.addEvent("settings_click_permission_location_accept");
				} else if (permissionState == '1')
				{
					statEvents.addEvent("settings_click_permission_location_deny");
				} else if (permissionState == '2')
				{
					statEvents.addEvent("settings_click_permission_location_never_ask_again");
				}
				break;
			case Manifest.permission.READ_PHONE_STATE:
				if (permissionState == '0')
				{
					statEvents.addEvent("settings_click_permission_phone_accept");

					IntentUtil.sendFirebaseEventIfPossible(SettingsActivity.this, "cdo_phone_accepted",
							IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase, "phone permission accepted in cdo");

				} else if (permissionState == '1')
				{
					statEvents.addEvent("settings_click_permission_phone_deny");
				} else if (permissionState == '2')
				{
					statEvents.addEvent("settings_click_permission_phone_never_ask_again");
				}
				break;
			case Manifest.permission.WRITE_CONTACTS:
				if (permissionState == '0')
				{
					statEvents.addEvent("settings_click_permission_contacts_accept");
				} else if (permissionState == '1')
				{
					statEvents.addEvent("settings_click_permission_contacts_deny");
				} else if (permissionState == '2')
				{
					statEvents.addEvent("settings_click_permission_contacts_never_ask_again");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Sends only changed fields, keyed by name, to receivers in this package. Booleans are
	 * compared through their string forms, which equals plain equality. Example: missed call true
	 * before and false now, rest equal, gives {"MissedCall": false}; an unchanged Setting sends an
	 * empty map.
	 */
	private void broadcastSettingsChanges(Setting old, Setting neww)
	{
		Intent intent = new Intent();
		intent.setPackage(getPackageName());
		intent.setAction("com.sdk.event.settings");

		HashMap<String, Boolean> map = new HashMap<String, Boolean>();

		if (!String.valueOf(old.isCompletedCall()).equals(String.valueOf(neww.isCompletedCall())))
		{
			map.put("CompletedCall", neww.isCompletedCall());
		}
		if (!String.valueOf(old.isCompletedCallInContacts()).equals(String.valueOf(neww.isCompletedCallInContacts())))
		{
			map.put("CompletedCallInPhonebook", neww.isCompletedCallInContacts());
		}
		if (!String.valueOf(old.isLocationEnabled()).equals(String.valueOf(neww.isLocationEnabled())))
		{
			map.put("Location", neww.isLocationEnabled());
		}
		if (!String.valueOf(old.isMissedCall()).equals(String.valueOf(neww.isMissedCall())))
		{
			map.put("MissedCall", neww.isMissedCall());
		}
		if (!String.valueOf(old.isMissedCallInContacts()).equals(String.valueOf(neww.isMissedCallInContacts())))
		{
			map.put("MissedCallInPhonebook", neww.isMissedCallInContacts());
		}
		if (!String.valueOf(old.isNoAnswer()).equals(String.valueOf(neww.isNoAnswer())))
		{
			map.put("NoAnswer", neww.isNoAnswer());
		}
		if (!String.valueOf(old.isNoAnswerInContacts()).equals(String.valueOf(neww.isNoAnswerInContacts())))
		{
			map.put("NoAnswerInPhonebook", neww.isNoAnswerInContacts());
		}
		if (!String.valueOf(old.isUnknownCaller()).equals(String.valueOf(neww.isUnknownCaller())))
		{
			map.put("UnknownCaller", neww.isUnknownCaller());
		}
		if (!String.valueOf(old.isTutorialsEnabled()).equals(String.valueOf(neww.isTutorialsEnabled())))
		{
			map.put("tutorials", neww.isTutorialsEnabled());
		}

		intent.putExtra("settingsMap", map);
		ReportingLogger.debug(TAG, "Changes detected = " + intent.toString());
		// From API 26 the send goes through SettingsBroadcastSender; older versions call
		// sendBroadcast directly.
		if (Build.VERSION.SDK_INT >= 26)
		{
			SettingsBroadcastSender.send(this, intent);
		} else
		{
			this.sendBroadcast(intent);
		}
	}

	/**
	 * The values trackSettingChanges compares the switches with: taken in bindViews and again
	 * after each save.
	 */
	private void takeBaselines()
	{
		lastMissedCalls = settingsState.isMissedCalls();
		prevCompletedCalls = settingsState.isCompletedCalls();
		prevNoAnswer = settingsState.isDismissedCalls();
		prevUnknownCaller = settingsState.isUnknownCalls();
		prevShowForContacts = settingsState.isContacts();
		prevLocationEnabled = settingsState.isYourLocation();
		prevTutorials = settingsState.isTutorials();
		prevDarkMode = settingsState.isDarkMode();
	}

	/**
	 * Compares each switch with the value captured in bindViews or at the last save and queues an on or off event for
	 * every difference. Dark mode records only being turned on.
	 */
	private void trackSettingChanges()
	{
		if (lastMissedCalls != settingsState.isMissedCalls())
		{
			if (settingsState.isMissedCalls())
			{
				statEvents.addEvent("settings_click_missedcall_on");
			} else
			{
				statEvents.addEvent("settings_click_missedcall_off");
			}
		}
		if (prevCompletedCalls != settingsState.isCompletedCalls())
		{
			if (settingsState.isCompletedCalls())
			{
				statEvents.addEvent("settings_click_completedcall_on");
			} else
			{
				statEvents.addEvent("settings_click_completedcall_off");
			}
		}
		if (prevNoAnswer != settingsState.isDismissedCalls())
		{
			if (settingsState.isDismissedCalls())
			{
				statEvents.addEvent("settings_click_noanswer_on");
			} else
			{
				statEvents.addEvent("settings_click_noanswer_off");
			}
		}


		if (prevUnknownCaller != settingsState.isUnknownCalls())
		{
			if (settingsState.isUnknownCalls())
			{
				statEvents.addEvent("settings_click_unknowncaller_on");
			} else
			{
				statEvents.addEvent("settings_click_unknowncaller_off");
			}
		}
		if (prevShowForContacts != settingsState.isContacts())
		{
			if (settingsState.isContacts())
			{
				statEvents.addEvent("settings_click_showforcontacts_on");
			} else
			{
				statEvents.addEvent("settings_click_showforcontacts_off");
			}
		}
		if (prevLocationEnabled != settingsState.isYourLocation())
		{
			if (settingsState.isYourLocation())
			{
				statEvents.addEvent("settings_click_uselocation_on");
			} else
			{
				statEvents.addEvent("settings_click_uselocation_off");
			}
		}
		if (prevTutorials != settingsState.isTutorials())
		{
			if (settingsState.isTutorials())
			{
				statEvents.addEvent("settings_click_showtutorials_on");
			} else
			{
				statEvents.addEvent("settings_click_showtutorials_off");
			}
		}
		if (prevDarkMode != settingsState.isDarkMode())
		{
			if (settingsState.isDarkMode())
			{
				statEvents.addEvent("dark_mode_enabled");
			}
		}

	}

	/**
	 * Runs on return from app settings. Turns on the feature whose permission was stored as
	 * pending and is now granted, then clears the pending name so a later return does nothing. A
	 * granted phone permission hides the call hints and re-enables all features.
	 */
	private void handlePermissionsReturn()
	{
		String resolveAccount = configs.getPermissionConfig().getPendingPermission();
		if (PermissionHelper.hasPermission(context, Manifest.permission.READ_CONTACTS)
				&& resolveAccount.equals(Manifest.permission.READ_CONTACTS))
		{
			statEvents.addEvent("permission_contacts_enabled_in_app_settings");
			contactsChecked = true;
			settingsState.setContacts(true);
			showForContactsSwitch.setChecked(true);
			settingsDirty = true;
			contactsHintText.setVisibility(View.GONE);
			settingsState.updateSettingsFromPermissions();
		}

		if (PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
				&& resolveAccount.equals(Manifest.permission.ACCESS_COARSE_LOCATION))
		{
			statEvents.addEvent("permission_location_enabled_in_app_settings");
			locationChecked = true;
			settingsState.setYourLocation(true);
			locationSwitch.setChecked(true);
			settingsDirty = true;
			locationHintText.setVisibility(View.GONE);
			settingsState.updateSettingsFromPermissions();
		}
		if (PermissionHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE)
				&& resolveAccount.equals(Manifest.permission.READ_PHONE_STATE))
		{

			missedCallsHintText.setVisibility(View.GONE);
			completedCallsHintText.setVisibility(View.GONE);
			noAnswerHintText.setVisibility(View.GONE);
			unknownCallerHintText.setVisibility(View.GONE);
			statEvents.addEvent("permission_phone_enabled_in_app_settings");
			enableAllFeatures();
			settingsDirty = true;
		}
		configs.getPermissionConfig().setPendingPermission("");
	}

	/**
	 * Opens this app's system details page, kept out of the recents list; the return comes to
	 * onActivityResult with GDPR_PERMISSION_MANAGE_ACCOUNT_INTENT.
	 */
	public void openAppSettings()
	{
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + getPackageName()));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivityForResult(intent, GDPR_PERMISSION_MANAGE_ACCOUNT_INTENT);
	}

	/**
	 * Same unregister-then-register pattern as registerSettingsReceiver, called once from
	 * onCreate.
	 */
	private void registerCleanerReceiver()
	{
		LocalBroadcastManager.getInstance(SettingsActivity.this).unregisterReceiver(cleanerClassReceiver);
		IntentFilter intentFilter = new IntentFilter("CLEANER_CLASS_SET_ACTION");
		intentFilter.addAction("CLEANER_CLASS_SET_ACTION");
		LocalBroadcastManager.getInstance(SettingsActivity.this).registerReceiver(cleanerClassReceiver, intentFilter);
	}

	/**
	 * In organic flow, scans other host apps' settings (entries whose package differs from ours,
	 * ignoring case) and sets a flag when any of them has that call type on. The flags only ever
	 * become true here, never false.
	 */
	private void computeDetectedCallTypes()
	{
		if (organicFlow && calldoradoApp.getHostAppsInfo() != null
				&& calldoradoApp.getHostAppsInfo().getSettingsHolder() != null
				&& calldoradoApp.getHostAppsInfo().getSettingsHolder().getEntries() != null)
		{
			final String ownPackage = getPackageName();
			for (PackagePriority summary : calldoradoApp.getHostAppsInfo().getSettingsHolder().getEntries())
			{
				if (!summary.getPackageName().equalsIgnoreCase(ownPackage))
				{
					if (summary.getSettings().isMissedCall())
					{
						hasMissedCallOther = true;
					}

					if (summary.getSettings().isCompletedCall())
					{
						hasCompletedCallOther = true;
					}

					if (summary.getSettings().isNoAnswer())
					{
						hasNoAnswerOther = true;
					}
					if (summary.getSettings().isUnknownCaller())
					{

						unknownCallerFlag = true;
					}
				}
			}
		}
	}

	/**
	 * Success step of deletion: drops the host cleaner from the application object, marks the
	 * resume as pending and turns the progress dialog into a done message whose OK button finishes
	 * the process. Without a dialog nothing becomes pending.
	 */
	private void startThirdPartyCleaning()
	{
		CalldoradoApplication.getInstance(SettingsActivity.this).setThirdPartyCleaner((CalldoradoThirdPartyCleaner) null);
		ConfirmDialog dialog = confirmDialog;
		if (dialog != null)
		{
			pendingCleaningResume = true;

			dialog.setProgressVisible(false);
			confirmDialog.setMessage(LocalizedStrings.getInstance(SettingsActivity.this).dataDeletedMessage);
			confirmDialog.setPositiveButton(LocalizedStrings.getInstance(SettingsActivity.this).okButton, new ConfirmDialog.Listener()
			{
				@Override
				public void onPositive(ConfirmDialog dialog)
				{
					resumeRestOfCleaningProcedure();
					dialog.dismiss();
				}

				@Override
				public void onNegative(ConfirmDialog dialog)
				{
				}
			});
		}
	}

	/**
	 * Failure end of deletion: removes every pending callback on timeoutHandler, including the
	 * timeout, and shows the failure message in the dialog, which stays open.
	 */
	private void hideDeleteDialog()
	{
		if (timeoutHandler != null)
		{
			timeoutHandler.removeCallbacksAndMessages(null);
		}
		confirmDialog.setProgressVisible(false);
		confirmDialog.setMessage(LocalizedStrings.getInstance(SettingsActivity.this).dataDeletionFailedMessage);
	}

	/**
	 * When all four call types are off, shows the reoptin dialog at most once and refreshes app
	 * state; otherwise re-arms the dialog and drops the queued opt-out event. Personalization is
	 * hidden when disabled in config.
	 */
	private void showReoptinDialogIfNeeded()
	{
		ReportingLogger.debug(TAG, "Setting parameters: " + settingsState.toString());

		if (!settingsState.isMissedCalls() && !settingsState.isCompletedCalls() && !settingsState.isDismissedCalls() && !settingsState.isUnknownCalls())
		{
			if (CalldoradoApplication.getInstance(context).getConfigs().getSettingsConfig().shouldShowReoptinDialog()
					&& PermissionsUtil.isCalldoradoAccepted(context))
			{
				// Cleared before showing, so another call finds it false and the dialog appears
				// once until the else branch re-arms it.
				CalldoradoApplication.getInstance(context).getConfigs().getSettingsConfig().setShowReoptinDialog(false);

				Dialog dialog = CustomizationUtil.getMaterialDesignDialog(
						SettingsActivity.this,
						LocalizedStrings.getInstance(context).attentionTitle,
						LocalizedStrings.getInstance(context).reoptinMessage,
						LocalizedStrings.getInstance(context).reoptinButton,
						null,
						new CustomizationUtil.MaterialDialogListener()
						{

							@Override
							public void onButtonYes(Dialog dialog)
							{
								if (dialog != null)
								{
									dialog.dismiss();
									setOptOutDialogDate();
								}
							}

							@Override
							public void onButtonNo(Dialog dialog)
							{

							}
						});

				// Returns true for every key, so no key closes the dialog; back only records the
				// opt-out date. With setCancelable(false) the button is the only way out.
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					@Override
					public boolean onKey(DialogInterface dialogInterface, int i,
										 KeyEvent keyEvent)
					{
						ReportingLogger.debug(TAG, "back from reoptin/reactivate dialog");
						if (i == KeyEvent.KEYCODE_BACK)
						{
							setOptOutDialogDate();
						}
						return true;
					}
				});

				dialog.setCancelable(false);
				dialog.show();
			}

			CalldoradoApplication.getInstance(context)
					.refreshState(context);
		} else
		{
			statEvents.remove("settings_opt_out");
			CalldoradoApplication.getInstance(context).getConfigs().getSettingsConfig().setShowReoptinDialog(true);
			ReportingLogger.debug(TAG, "Enable caller ID checkboxes");
		}

		if (!CalldoradoApplication.getInstance(context).getConfigs().getPermissionConfig().isPersonalizationEnabled())
		{
			ReportingLogger.debug(TAG, "deactivated");
			personalizationText.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads an interstitial zone if interstitials are enabled and the zone list has it. The enter
	 * zone shows the loading overlay, sets a listener once ready and starts the timeout handler;
	 * the exit zone is only preloaded for onBackPressed.
	 */
	private void showInterstitial(final String zone)
	{
		if (!InterstitialManager.isInterstitialEnabled(this, false))
		{
			return;
		}

		interstitialRequested = true;

		final AdZoneList zoneList = CalldoradoApplication.getInstance(this).getAdContainer().getAdZoneList();
		final InterstitialManager manager = InterstitialManager.getInstance(this);
		// Attaches this activity to the shared manager before any load.
		manager.attach(this);

		if (zoneList != null && zoneList.containsZone(zone))
		{
			ReportingLogger.debug(TAG, "Zonelist size is: " + zoneList.size() + " long");
			ReportingLogger.debug(TAG, "Loading zone = " + zone);
			if ("settings_enter_interstitial".equals(zone))
			{
				ReportingLogger.debug(TAG, "il has result for zone zone");
				interstitialLoadLayout.setVisibility(View.VISIBLE);
				manager.loadZone(zone, new InterstitialLoadCallback()
				{
					@Override
					public void onReady()
					{
						ReportingLogger.info(TAG, "Enter interstitial ready");
						haveShownEnterInterstitial = true;
						final InterstitialLoaderList loaders = manager.getLoaderList();
						final InterstitialLoader loader = loaders.getLoader(zone);
						if (loader != null)
						{
							ReportingLogger.debug(TAG, "List not null, setting interface");
							loader.setListener(new InterstitialListener()
							{
								@Override
								public void onClosed()
								{
									ReportingLogger.debug(TAG, "Interstitial closed");
									loader.destroy();
									loaders.remove(loader);
									interstitialLoadLayout.setVisibility(View.GONE);
								}

								@Override
								public void onSuccess()
								{
									// A success counts only while the screen is in the foreground
									// and no timeout or failure has happened.
									if (isScreenInForeground)
									{
										if (!interstitialTimeout)
										{
											boolean looooaded = loader.isLoaded();
											ReportingLogger.debug(TAG, "looooaded = " + looooaded);
											enterInterstitialIsLoaded = true;
										} else
										{
											ReportingLogger.debug(TAG, "Interstitial timed out. Not showing interstitial");
										}
									}
								}

								@Override
								public void onFailed(int errorCode)
								{
									ReportingLogger.warn(TAG, "onAdFailedToLoad errorcode = "
											+ errorCode);
									interstitialLoadLayout.setVisibility(View.GONE);
									// A failure also ends the wait: the overlay goes away, the
									// timeout flag blocks a later success, and any aftercall enter
									// loader is cancelled.
									interstitialTimeout = true;
									InterstitialLoader aftercallInterstitialLoader =
											InterstitialManager.getInstance(SettingsActivity.this).getLoader("aftercall_enter_interstitial");
									if (aftercallInterstitialLoader != null)
									{
										aftercallInterstitialLoader.getAdHandler().cancel();
									}
								}
							});
						} else
						{
							ReportingLogger.warn(TAG, "ISL = null");
						}
					}

					@Override
					public void onFailed()
					{
						interstitialLoadLayout.setVisibility(View.GONE);

						interstitialTimeout = true;
						InterstitialLoader aftercallInterstitialLoader =
								InterstitialManager.getInstance(SettingsActivity.this).getLoader("aftercall_enter_interstitial");
						if (aftercallInterstitialLoader != null)
						{
							if (aftercallInterstitialLoader.getAdHandler() != null)
							{
								aftercallInterstitialLoader.getAdHandler().cancel();
							}
						}
					}
				});
				startInterstitialTimeoutHandler();
			} else if ("settings_exit_interstitial".equals(zone))
			{
				manager.loadZone(zone, new InterstitialLoadCallback()
				{
					@Override
					public void onReady()
					{
						ReportingLogger.info(TAG, "Exit interstitial ready");
						final InterstitialLoaderList loaders = manager.getLoaderList();
						if (loaders != null && loaders.getLoader(zone) != null)
						{
							ReportingLogger.debug(TAG, "Getting loader from list");
							final InterstitialLoader loader = loaders.getLoader(zone);
							if (loader != null)
							{
								ReportingLogger.debug(TAG, "List not null, setting interface");
								loader.setListener(new InterstitialListener()
								{
									@Override
									public void onClosed()
									{
										ReportingLogger.debug(TAG, "Interstitial closed");
										// Closing the exit ad destroys its loader and removes it
										// from the list, so the next load starts fresh.
										loader.destroy();
										loaders.remove(loader);

									}

									@Override
									public void onFailed(int errorCode)
									{

									}

									@Override
									public void onSuccess()
									{

									}
								});
							}
						}
					}

					@Override
					public void onFailed()
					{
						ReportingLogger.info(TAG, "Exit interstitial failed");
					}
				});
			}
			ReportingLogger.debug(TAG, "Loading " + zone);

		} else
		{
			ReportingLogger.warn(TAG, "All zones are null or no interstitial zones detected");
		}
	}

	/**
	 * Looks up every row and its title, summary, hint and switch by their shared child ids, sets
	 * the switches from settingsState before any listener exists, so nothing fires, and takes the
	 * first baselines.
	 */
	private void bindViews()
	{
		realtimeCallerIdLayout = (ConstraintLayout) findViewById(R.id.realtime_caller_id);
		missedCallsLayout = (ConstraintLayout) findViewById(R.id.missed_calls);
		completedCallsLayout = (ConstraintLayout) findViewById(R.id.completed_calls);
		noAnswerLayout = (ConstraintLayout) findViewById(R.id.noAnswer);
		unknownCallerLayout = (ConstraintLayout) findViewById(R.id.unknow_caller);
		showCallerIdLayout = (ConstraintLayout) findViewById(R.id.show_caller_id);
		locationLayout = (ConstraintLayout) findViewById(R.id.location);
		notificationLayout = (ConstraintLayout) findViewById(R.id.notification);
		darkModeLayout = (ConstraintLayout) findViewById(R.id.darkMode);
		versionLayout = (ConstraintLayout) findViewById(R.id.version);
		blockingLayout = (ConstraintLayout) findViewById(R.id.blocking);
		// The loading overlay is added to the base layout here, so it exists before
		// showInterstitial can make it visible.
		addInterstitialLoadLayout((ConstraintLayout) findViewById(R.id.baselayout));

		categoryAppearanceText = (TextView) findViewById(R.id.textviewCategoryAppearance);
		categoryCallerIdText = (TextView) findViewById(R.id.textviewCategoryCallerIdSettings);
		appearanceTitleText = (TextView) findViewById(R.id.textviewCategoryAppearance);
		realtimeTitleText = (TextView) realtimeCallerIdLayout.findViewById(R.id.text_title);
		realtimeSummaryText = (TextView) realtimeCallerIdLayout.findViewById(R.id.text_summary);
		realtimeHintText = (TextView) realtimeCallerIdLayout.findViewById(R.id.text_permission);
		missedCallsTitle = (TextView) missedCallsLayout.findViewById(R.id.text_title);
		missedCallsSummaryText = (TextView) missedCallsLayout.findViewById(R.id.text_summary);
		missedCallsHintText = (TextView) missedCallsLayout.findViewById(R.id.text_permission);
		missedCallsTitleText = (TextView) completedCallsLayout.findViewById(R.id.text_title);
		completedCallsSummaryText = (TextView) completedCallsLayout.findViewById(R.id.text_summary);
		completedCallsHintText = (TextView) completedCallsLayout.findViewById(R.id.text_permission);
		noAnswerTitleText = (TextView) noAnswerLayout.findViewById(R.id.text_title);
		noAnswerSummaryText = (TextView) noAnswerLayout.findViewById(R.id.text_summary);
		noAnswerHintText = (TextView) noAnswerLayout.findViewById(R.id.text_permission);
		unknownCallerTitleText = (TextView) unknownCallerLayout.findViewById(R.id.text_title);
		unknownCallerSummaryText = (TextView) unknownCallerLayout.findViewById(R.id.text_summary);
		unknownCallerHintText = (TextView) unknownCallerLayout.findViewById(R.id.text_permission);
		categoryExtraText = (TextView) findViewById(R.id.textviewCategoryExtra);
		contactsTitleText = (TextView) showCallerIdLayout.findViewById(R.id.text_title);
		contactsHintText = (TextView) showCallerIdLayout.findViewById(R.id.text_permission);
		locationTitleText = (TextView) locationLayout.findViewById(R.id.text_title);
		locationHintText = (TextView) locationLayout.findViewById(R.id.text_permission);
		notificationTitleText = (TextView) notificationLayout.findViewById(R.id.text_title);
		notificationHintText = (TextView) notificationLayout.findViewById(R.id.text_permission);
		blockingHintText = (TextView) blockingLayout.findViewById(R.id.text_permission);
		darkModeTitleText = (TextView) darkModeLayout.findViewById(R.id.text_title);
		appearanceSummaryText = (TextView) darkModeLayout.findViewById(R.id.text_summary);
		categoryOtherText = (TextView) findViewById(R.id.textviewCategoryOther);
		personalizationText = (TextView) findViewById(R.id.textviewPrefPersonalization);
		deleteText = (TextView) findViewById(R.id.textviewPrefDelete);
		aboutTitleText = (TextView) findViewById(R.id.textviewCategoryAbout);
		privacyText = (TextView) findViewById(R.id.textviewPrefPrivacy);
		licensesText = (TextView) findViewById(R.id.textviewPrefLicenses);
		ccpaText = (TextView) findViewById(R.id.textviewPrefCCPA);
		coloradoText = (TextView) findViewById(R.id.textviewPrefMSTColorado);
		utahText = (TextView) findViewById(R.id.textviewPrefMSTUtah);
		connecticutText = (TextView) findViewById(R.id.textviewPrefESTConnecticut);
		virginiaText = (TextView) findViewById(R.id.textviewPrefESTVirginia);
		limitDataCcpaText = (TextView) findViewById(R.id.textviewLimitDataCCPA);
		reportTextView = (TextView) findViewById(R.id.textviewPrefReport);
		versionTitleText = (TextView) versionLayout.findViewById(R.id.text_title);
		clientIdText = (TextView) versionLayout.findViewById(R.id.text_summary);
		blockingTitleText = (TextView) blockingLayout.findViewById(R.id.text_title);
		blockingSummaryText = (TextView) blockingLayout.findViewById(R.id.text_summary);
		realtimeCallerSwitch = (SwitchCompat) realtimeCallerIdLayout.findViewById(R.id.switch_component);
		missedCallsSwitch = (SwitchCompat) missedCallsLayout.findViewById(R.id.switch_component);
		completedCallsSwitch = (SwitchCompat) completedCallsLayout.findViewById(R.id.switch_component);
		noAnswerSwitch = (SwitchCompat) noAnswerLayout.findViewById(R.id.switch_component);
		unknownCallerSwitch = (SwitchCompat) unknownCallerLayout.findViewById(R.id.switch_component);
		showForContactsSwitch = (SwitchCompat) showCallerIdLayout.findViewById(R.id.switch_component);
		locationSwitch = (SwitchCompat) locationLayout.findViewById(R.id.switch_component);
		tutorialsSwitch = (SwitchCompat) notificationLayout.findViewById(R.id.switch_component);
		darkModeSwitch = (SwitchCompat) darkModeLayout.findViewById(R.id.switch_component);
		breakerView1 = findViewById(R.id.view_breaker1);
		breakerView2 = findViewById(R.id.view_breaker2);
		breakerView3 = findViewById(R.id.view_breaker3);

		// The master switch is on when any call type is enabled.
		realtimeCallerSwitch.setChecked(settingsState.isAnyCallSettingEnabled());
		missedCallsSwitch.setChecked(settingsState.isMissedCalls());
		completedCallsSwitch.setChecked(settingsState.isCompletedCalls());
		noAnswerSwitch.setChecked(settingsState.isDismissedCalls());
		unknownCallerSwitch.setChecked(settingsState.isUnknownCalls());
		showForContactsSwitch.setChecked(settingsState.isContacts());
		locationSwitch.setChecked(settingsState.isYourLocation());
		tutorialsSwitch.setChecked(settingsState.isTutorials());
		darkModeSwitch.setChecked(settingsState.isDarkMode());
		takeBaselines();
		ReportingLogger.debug(TAG, "darkModeInfo: " + settingsState.isDarkMode() + "should color be dark: " + calldoradoApp.getConfigs().getAppConfig().isDarkMode());

		CdoEdgeEffect.setEdgeGlowColor(binding.scrollview, CalldoradoApplication.getInstance(this).getColorScheme().getAccentColor(this));

		// setEdgeEffectColor exists only from API 29.
		if (Build.VERSION.SDK_INT > 28)
		{
			binding.scrollview.setEdgeEffectColor(CalldoradoApplication.getInstance(this).getColorScheme().getAccentColor(this));
		}
	}

	/**
	 * Builds the full-screen white overlay with a 100 dp progress bar above a loading text. It is
	 * clickable and focusable, so while visible it takes the touches meant for the rows below.
	 */
	private void addInterstitialLoadLayout(ConstraintLayout baseLayout)
	{
		interstitialLoadLayout = new LinearLayout(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		interstitialLoadLayout.setLayoutParams(layoutParams);
		interstitialLoadLayout.setClickable(true);
		interstitialLoadLayout.setFocusable(true);
		interstitialLoadLayout.setOrientation(LinearLayout.VERTICAL);
		interstitialLoadLayout.setGravity(Gravity.CENTER);
		interstitialLoadLayout.setVisibility(View.GONE);
		interstitialLoadLayout.setBackgroundColor(Color.WHITE);

		ProgressBar progressBar = new ProgressBar(this);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(CustomizationUtil.dpToPx(this, 100), CustomizationUtil.dpToPx(this, 100));

		progressBar.setLayoutParams(progressParams);
		progressBar.setPadding(0, 0, 0, CustomizationUtil.dpToPx(this, 10));

		TextView textView = new TextView(this);

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		textView.setLayoutParams(textParams);
		textView.setSingleLine();
		textView.setText(LocalizedStrings.getInstance(this).loadingAdText);
		textView.setTextColor(Color.parseColor("#919191"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);

		interstitialLoadLayout.addView(progressBar);
		interstitialLoadLayout.addView(textView);

		baseLayout.addView(interstitialLoadLayout);
	}

	private interface ConfirmCallback
	{
		void onConfirmed();
	}

	/**
	 * Asks for one permission; WRITE_CONTACTS is sent together with READ_CONTACTS. Example:
	 * WRITE_CONTACTS gives [WRITE_CONTACTS, READ_CONTACTS]; ACCESS_COARSE_LOCATION stays alone.
	 */
	private void requestContactsPermission(String permission)
	{
		String[] permissions = new String[]{
				permission
		};
		if (permission.equals(Manifest.permission.WRITE_CONTACTS))
		{
			permissions = Arrays.copyOf(permissions, 2);
			permissions[permissions.length - 1] = Manifest.permission.READ_CONTACTS;
		}

		ActivityCompat.requestPermissions(SettingsActivity.this, permissions, GDPR_PERMISSION_READ_CONTACTS);
	}

	/**
	 * Opens the host app's blocking activity named in config, loaded by class name; any exception
	 * or a null name falls back to CDODefaultBlockingActivity in a new task. The stat records
	 * which screen was opened.
	 */
	private void openBlockingSettings()
	{
		String hostAppActivity = calldoradoApp.getConfigs().getBlockingConfig().getHostAppBlockActivity();
		ReportingLogger.debug(TAG, "Settings block item pressed    hostAppActivity = " + hostAppActivity);
		if (hostAppActivity != null)
		{
			try
			{
				StatsReceiver.broadcastStats(SettingsActivity.this, "call_blocking_settings_local_ui", null);
				Class<?> clazz = Class.forName(hostAppActivity);

				Intent startIntentAppActivity = new Intent(SettingsActivity.this, clazz);
				startIntentAppActivity.putExtra("fromCalldorado", true);
				startActivity(startIntentAppActivity);
			} catch (Exception e)
			{
				StatsReceiver.broadcastStats(SettingsActivity.this, "call_blocking_settings_cdo_ui", null);
				ReportingLogger.warn(TAG, "Failed to start designated block Activity: " + hostAppActivity
						+ " Make sure to give a full path like com.appname.ActivityName");

				Intent startIntentCalldoradoActivity = new Intent(SettingsActivity.this, CDODefaultBlockingActivity.class);
				startIntentCalldoradoActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(startIntentCalldoradoActivity);
			}
		} else
		{
			StatsReceiver.broadcastStats(SettingsActivity.this, "call_blocking_settings_cdo_ui", null);
			ReportingLogger.debug(TAG, "Blocking activated and CDO set to manage blocking");

			Intent startIntentCalldoradoActivity = new Intent(SettingsActivity.this, CDODefaultBlockingActivity.class);
			startIntentCalldoradoActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(startIntentCalldoradoActivity);
		}
	}

	/**
	 * Fills the limit-data dialog texts. Fine location gives the fine-location texts; otherwise
	 * background location, checked only from API 29, gives its message, a blank line and the
	 * location message, else the location message alone.
	 */
	private void updateLegislationLinks()
	{
		boolean hasFineLocation = PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		boolean hasBackgroundLocation = false;
		if (Build.VERSION.SDK_INT >= 29)
		{
			hasBackgroundLocation = PermissionHelper.isPermissionAllowed(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		}

		if (hasFineLocation)
		{
			locationDialogTitle = LocalizedStrings.getInstance(this).fineLocationMessage;
			locationDialogSubtitle = LocalizedStrings.getInstance(this).fineLocationButton.toUpperCase();
			locationDialogBody = LocalizedStrings.getInstance(this).limitDataTitle;
		} else
		{
			if (hasBackgroundLocation)
			{
				locationDialogTitle = LocalizedStrings.getInstance(this).backgroundLocationMessage;
				locationDialogTitle += "\n\n" + LocalizedStrings.getInstance(this).locationMessage;
			} else
			{
				locationDialogTitle = LocalizedStrings.getInstance(this).locationMessage;
			}
			locationDialogSubtitle = LocalizedStrings.getInstance(this).locationButton.toUpperCase();
			locationDialogBody = LocalizedStrings.getInstance(this).limitLocationTitle;
		}
	}


	/**
	 * Builds the state opt-out dialog. Confirm turns off data sharing, opts out of and clears
	 * third-party libraries, shows a toast, then runs the callback for that state's stat.
	 */
	private void showDeleteConfirmDialog(String title, String descrip, final ConfirmCallback callback)
	{
		confirmDialog =
				new ConfirmDialog(SettingsActivity.this, title, descrip,
						LocalizedStrings.getInstance(SettingsActivity.this).dialogCancelButton.toUpperCase(),
						LocalizedStrings.getInstance(SettingsActivity.this).optOutButton.toUpperCase(),
						CalldoradoApplication.getInstance(SettingsActivity.this).getColorScheme().getDialogColor(),
						CalldoradoApplication.getInstance(SettingsActivity.this).getColorScheme().getDialogColor(),
						new ConfirmDialog.Listener()
						{
							@Override
							public void onPositive(ConfirmDialog dialog)
							{
								configs.getPermissionConfig().setDataSharingAllowed(false);
								ThirdPartyLibraries.optOut(SettingsActivity.this);
								ThirdPartyLibraries.clearData(SettingsActivity.this);
								Toast.makeText(SettingsActivity.this, LocalizedStrings.getInstance(SettingsActivity.this).optOutToast, Toast.LENGTH_LONG).show();
								callback.onConfirmed();
								dialog.dismiss();
							}

							@Override
							public void onNegative(ConfirmDialog dialog)
							{
								dialog.dismiss();
							}
						});
	}

	/**
	 * Routes a flag to its fix. Value 0 opens the consent dialog; value 1 requests the permission
	 * the setting needs, phone state for the four call types, contacts or coarse location; any
	 * other value is only logged.
	 */
	private void handleActionForFlag(SettingName conf, SettingFlag flag)
	{
		ReportingLogger.debug(TAG, "handleActionForFlag: " + SettingFlag.getLabel(this, flag));

		int flagValue = flag.getValue();
		if (flagValue != 0)
		{
			if (flagValue == 1)
			{
				if ("MissedCalls".equals(conf.getCode()) ||
						"CompletedCalls".equals(conf.getCode()) ||
						"DismissedCalls".equals(conf.getCode()) ||
						"UnknownCalls".equals(conf.getCode()))
				{
					requestContactsPermission(Manifest.permission.READ_PHONE_STATE);
				} else if ("Contacts".equals(conf.getCode()))
				{
					requestContactsPermission(Manifest.permission.WRITE_CONTACTS);
				} else if ("YourLocation".equals(conf.getCode()))
				{
					requestContactsPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
				} else
				{
					ReportingLogger.debug(TAG, "handleActionForFlag: N/A");
				}
			}
		} else
		{
			// On consent, flag 0 is removed from every setting before showFeaturesIfAccepted and
			// enableAllFeatures run, so updateSwitchStates does not lock the switches again; the
			// conditions are accepted in both stores and the permissions requested.
			DialogHandler.showConsentDialog(SettingsActivity.this, () ->
			{
				realtimeCallerSwitch.setChecked(true);
				settingsState.removeFlag0FromAll();
				settingsState.enableAll();
				PermissionsUtil.acceptCalldorado(SettingsActivity.this,
						true, false);

				PermissionsUtil.acceptConditions(SettingsActivity.this, "eula,privacy");
				Map<Calldorado.Condition, Boolean> conditionsMap = new HashMap<>();
				conditionsMap.put(Calldorado.Condition.EULA, true);
				conditionsMap.put(Calldorado.Condition.PRIVACY_POLICY, true);
				Calldorado.acceptConditions(SettingsActivity.this, conditionsMap);

				requestCallPermissions();
				showFeaturesIfAccepted();
				enableAllFeatures();
				saveOptinPrefs(true, true);
			});
		}
	}

	/**
	 * Two separate commits, each written synchronously before the next call.
	 */
	private void saveOptinPrefs(boolean eulaAccepted, boolean ppAccepted)
	{
		SharedPreferences optinPrefs = getSharedPreferences("optin_prefs", Context.MODE_PRIVATE);
		optinPrefs.edit().putBoolean("optin_eula_accepted", eulaAccepted).commit();
		optinPrefs.edit().putBoolean("optin_pp_accepted", ppAccepted).commit();
	}

	/**
	 * Two-step confirmation for turning a setting off. First dialog: keep restores switch and
	 * state, turn off opens the second. Second dialog: keep restores, turn off commits false and,
	 * for codes 1 to 4, persists the campaign id.
	 */
	private void showSettingDisableDialog(String header,
										  boolean firstDialog, SwitchCompat switchRef, int code)
	{
		if (firstDialog)
		{
			CustomizationUtil.showNewSettingsDesignDialog(
					SettingsActivity.this,
					header,
					LocalizedStrings.getInstance(SettingsActivity.this).disableSettingMessage,
					LocalizedStrings.getInstance(SettingsActivity.this).keepButton,
					LocalizedStrings.getInstance(SettingsActivity.this).turnOffButton,
					new CustomizationUtil.MaterialDialogListener()
					{
						@Override
						public void onButtonYes(Dialog dialog)
						{
							dialog.dismiss();
							switchRef.setChecked(true);
							switch (code)
							{
								case 1:
									settingsState.setMissedCalls(true);
									break;
								case 2:
									settingsState.setCompletedCalls(true);
									break;
								case 3:
									settingsState.setDismissedCalls(true);
									break;
								case 4:
									settingsState.setUnknownCalls(true);
									break;
								case 5:
									settingsState.setContacts(true);
									break;
								case 6:
									settingsState.setYourLocation(true);
									break;
								default:
									break;
							}
						}

						@Override
						public void onButtonNo(Dialog dialog)
						{
							dialog.dismiss();
							showSettingDisableDialog(header, false, switchRef, code);
						}
					});
		} else
		{
			CustomizationUtil.showNewSettingsDesignDialog(
					SettingsActivity.this,
					LocalizedStrings.getInstance(SettingsActivity.this).disableCallerIdTitle,
					LocalizedStrings.getInstance(SettingsActivity.this).disableCallerIdMessage,
					LocalizedStrings.getInstance(SettingsActivity.this).keepButton,
					LocalizedStrings.getInstance(SettingsActivity.this).turnOffButton,
					new CustomizationUtil.MaterialDialogListener()
					{
						@Override
						public void onButtonYes(Dialog dialog)
						{
							ReportingLogger.debug(TAG, "callback yes on disable CDO = diable");
							dialog.dismiss();
							switchRef.setChecked(true);
							switch (code)
							{
								case 1:
									settingsState.setMissedCalls(true);
									break;
								case 2:
									settingsState.setCompletedCalls(true);
									break;
								case 3:
									settingsState.setDismissedCalls(true);
									break;
								case 4:
									settingsState.setUnknownCalls(true);
									break;
								case 5:
									settingsState.setContacts(true);
									break;
								case 6:
									settingsState.setYourLocation(true);
									break;
								default:
									break;
							}
						}

						@Override
						public void onButtonNo(Dialog dialog)
						{
							dialog.dismiss();
							switch (code)
							{
								case 1:
									persistCampaignId();
									settingsState.setMissedCalls(false);
									break;
								case 2:
									persistCampaignId();
									settingsState.setCompletedCalls(false);
									break;
								case 3:
									persistCampaignId();
									settingsState.setDismissedCalls(false);
									break;
								case 4:
									persistCampaignId();
									settingsState.setUnknownCalls(false);
									break;
								case 5:
									settingsState.setContacts(false);
									break;
								case 6:
									settingsState.setYourLocation(false);
									break;
								default:
									break;
							}
							// If no call type remains on, the master row comes back unchecked and
							// the features collapse.
							if (!(settingsState.isMissedCalls() || settingsState.isCompletedCalls() ||
									settingsState.isDismissedCalls() ||
									settingsState.isUnknownCalls()))
							{
								realtimeCallerIdLayout.setVisibility(View.VISIBLE);
								realtimeCallerSwitch.setChecked(false);
								hideFeatures();

							}

						}
					});
		}


	}

	/**
	 * Personalized ads: "continue" opens the system's ads settings; on return onActivityResult
	 * reads the limit-ad-tracking choice again.
	 */
	static class PersonalizationDialogListener implements CustomizationUtil.MaterialDialogListener
	{
		private final SettingsActivity activity;

		PersonalizationDialogListener(SettingsActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onButtonYes(Dialog dialog)
		{
			dialog.dismiss();
			try
			{
				// An ads settings intent that no app handles throws ActivityNotFoundException; it
				// is caught and only logged.
				activity.startActivityForResult(new Intent("com.google.android.gms.settings.ADS_PRIVACY"), GDPR_PERMISSION_ACCESS_ADVERTISERID);
			} catch (Exception e)
			{
				ReportingLogger.warn(TAG, "Failed to take user to Device/Settings/Google/Ads");
			}
		}

		@Override
		public void onButtonNo(Dialog dialog)
		{
			dialog.dismiss();
		}
	}

	/**
	 * "Delete my data": the dialog stays open with its progress bar while the host app's cleaner
	 * and the SDK's own cleanup run; startThirdPartyCleaning or hideDeleteDialog end it.
	 */
	static class DeleteDataDialogListener implements ConfirmDialog.Listener
	{
		private final SettingsActivity activity;

		DeleteDataDialogListener(SettingsActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onPositive(ConfirmDialog dialog)
		{
			// Resets the handshake before each run, so a repeated delete starts clean; the timeout
			// starts before the broadcast so it covers the whole wait.
			activity.inAppDataCleared = false;
			activity.cdoThirdPartyDataCleared = false;
			activity.cleaningTimedOut = false;
			dialog.setProgressVisible(true);
			activity.startInAppTimeout();
			activity.sendCleanerClassSetBroadcast();
		}

		@Override
		public void onNegative(ConfirmDialog dialog)
		{
			dialog.dismiss();
		}
	}

	/**
	 * Limit data (CCPA): the confirm button opens this app's system settings, where location can
	 * be limited; on return startActivityLauncher puts the location switch in line.
	 */
	static class LimitDataDialogListener implements ConfirmDialog.Listener
	{
		private final SettingsActivity activity;

		LimitDataDialogListener(SettingsActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onPositive(ConfirmDialog dialog)
		{
			dialog.dismiss();
			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + activity.getPackageName()));
			// Launched through startActivityLauncher so its callback can sync the location switch
			// afterwards.
			activity.startActivityLauncher.launch(intent);
		}

		@Override
		public void onNegative(ConfirmDialog dialog)
		{
			dialog.dismiss();
		}
	}

	/**
	 * Report an issue: "report" opens the mail app with the report title as subject and the
	 * client id in the text; the mail app lets the user choose the recipient.
	 */
	static class ReportDialogListener implements CustomizationUtil.MaterialDialogListener
	{
		private final SettingsActivity activity;

		ReportDialogListener(SettingsActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onButtonYes(Dialog dialog)
		{
			dialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_SUBJECT, LocalizedStrings.getInstance(activity).reportTitle);
			// The body carries the same client id the version row shows.
			intent.putExtra(Intent.EXTRA_TEXT, "Client ID " + CalldoradoApplication.getInstance(activity).getConfigs().getClientConfig().getClientId());
			try
			{
				// startActivity throws when no mail app handles the intent; the exception is
				// caught and logged.
				activity.startActivity(intent);
			} catch (Exception e)
			{
				ReportingLogger.warn(TAG, "No mail app to report with");
			}
		}

		@Override
		public void onButtonNo(Dialog dialog)
		{
			dialog.dismiss();
		}
	}
}
