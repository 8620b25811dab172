/*
 * Asks the user for the runtime permissions named in the launching intent, then optionally for
 * drawing over other apps and for an autostart setting, and reports the outcome. onCreate builds
 * the lists of still-denied permissions and either requests them or goes straight to the overlay
 * dialog. Each result updates parallel name/status arrays, a digit string saved to default shared
 * preferences, and queued stats events. finishPermissionFlow is the single exit used by results,
 * dialogs, back presses, onStop and onDestroy; flags make it send the permission-handler callback
 * or the SMS reply only once. In SMS mode the result goes to a WIC layout instead of the callback.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.view.KeyEvent;

import app.consent.SendTrigger;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.android.ui.wic.WICLayout;
import com.calldorado.android.ui.wic.WICLayoutA;
import com.calldorado.data.Setting;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.FabricReporter;
import com.calldorado.util.OverlayPermission;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Activity to handle runtime permission checking and requesting.
 */
public class PermissionCheckActivity extends Activity {
	private final String TAG = "PermissionCheckActivity";

	/**
	 * Compared against in onActivityResult; a result with this code ends the flow at once with an
	 * empty callback.
	 */
	private static final int requestCodeOverlayPermission = 154366743;

	/**
	 * Status per slot, parallel to permissionNames: 0 granted, 1 denied once, 2 denied with
	 * do-not-ask-again.
	 */
	private int[] permissionStatuses;
	/**
	 * Static, so it is shared by every instance; 57 for the runtime request, 57 plus the overlay
	 * slot index for the overlay settings screen.
	 */
	private static int requestCode;
	private boolean fromSearch;
	private Dialog overlayDialog;
	private boolean shouldAskForAutoRun;
	private PermissionObject permissionHelper = new PermissionObject();
	/**
	 * Display objects for the base permissions followed by any custom ones; indexed by
	 * selectedItemPosition when logging denials.
	 */
	private ArrayList<PermissionObject> permissionDisplayList;
	private boolean willIncludeCalldoPermissions;

	/**
	 * After initPermissionLists this is the same list object as permissionsMissingList, so
	 * removals from either show in both.
	 */
	private ArrayList<String> permissionsNeedUserInteraction = new ArrayList<>();
	ArrayList<String> calldoradoPermissions;
	private ArrayList<PermissionObject> customPermissions;
	private String[] permissionNames;
	/**
	 * One digit character per position in the base permission list, defaulting to three zeros when
	 * nothing was saved yet.
	 */
	private String permissionDeniedStatus;

	private ArrayList<String> permissionsMissingList = new ArrayList<>();
	private static PermissionCheckActivity currentInstance;
	/**
	 * True while the overlay settings screen is open, so onStop does not end the flow when the
	 * activity goes to the background.
	 */
	private boolean overlayRequestPending = false;
	private boolean callbackSent = false;
	private boolean handleSms = false;
	private boolean smsAlreadyGranted = false;
	/**
	 * -1 until a SEND_SMS result arrives; then 0, 1 or 2, passed to the WIC layout's handleSMS.
	 */
	private int smsStatus = -1;
	private boolean smsReplyHandled = false;
	private String wicVariant = null;
	/**
	 * Grant state of each entry in permissionsNeedUserInteraction as it was when the lists were
	 * built, used at finish to detect changes without a recorded result.
	 */
	private ArrayList<Boolean> initialStatusList;
	private boolean autoStartDialogShown = false;
	/**
	 * Stats event names collected during the flow and broadcast together when the callback is
	 * sent.
	 */
	private ArrayList<String> pendingStatsEvents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pendingStatsEvents = new ArrayList<>();
		currentInstance = this;

		// fromSearch suppresses the overlay step after the runtime results;
		// willIncludeCalldoPermissions controls whether the status string is saved.
		fromSearch = getIntent().getBooleanExtra("fromSearch", false);
		willIncludeCalldoPermissions = getIntent().getBooleanExtra("willIncludeCalldoPermissions", true);
		shouldAskForAutoRun = getIntent().getBooleanExtra("shouldAskForAutoRun", false);
		// Going straight to the exit shows only the autostart dialog when shouldAskForAutoRun is
		// also set; otherwise it ends with whatever callback the empty state produces.
		if (getIntent().getBooleanExtra("shouldOnlyAskForAutoRun", false)) {
			finishPermissionFlow();
			return;
		}
		DiagnosticLog.debug(TAG, "onCreate() shouldAskForAutorun: " + shouldAskForAutoRun);
		calldoradoPermissions = (ArrayList<String>) getIntent()
				.getSerializableExtra("calldoradoPermissions");

		// The saved status string lets denials from earlier runs keep their digits while this run
		// updates only the positions it receives results for.
		permissionDeniedStatus = PreferenceManager.getDefaultSharedPreferences(this).getString("permissionDeniedDoNotAskAgainStatus", "000");
		ArrayList<String> userAskable = (ArrayList<String>) getIntent()
				.getSerializableExtra("askAgainPermissionList");
		customPermissions = (ArrayList<PermissionObject>) getIntent()
				.getSerializableExtra("customPermissions");

		// Must run before the SMS handling and the request below, since both rely on
		// permissionsNeedUserInteraction and the name/status arrays it creates.
		initPermissionLists(calldoradoPermissions, customPermissions);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		handleSms = getIntent().getBooleanExtra("handleSms", false);
		// In SMS mode the first entry of the base list is taken to be the SMS permission.
		if (handleSms) {
			wicVariant = CalldoradoApplication.getInstance(this).getClientConfig().getWicType();
			DiagnosticLog.debug(TAG, "PermissionCheckActivity started from WIC sms functionality");

			// When the user earlier chose do-not-ask-again and SMS is still not granted, the lists
			// are rebuilt without the SMS entry so the remaining checks can proceed without a
			// dialog the system would not show.
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("smsPermissionDeniedDoNotAskAgain", false)	// if we are not allowed to ask for the users permission again
					&& (! PermissionObject.isPermissionGranted(this, calldoradoPermissions.get(0)))) {	// and we have not been granted sms permission
				DiagnosticLog.debug(TAG, "may not ask for sms permission again. Using the 10 second delay of aftercall to grant time to send the sms manually");
				ArrayList<String> withoutSms = new ArrayList<>(calldoradoPermissions);
				withoutSms.remove(0);	// remove the sms permission request, and continue with our permission checks
				initPermissionLists(withoutSms, customPermissions);
			} else if (PermissionObject.isPermissionGranted(this, calldoradoPermissions.get(0))) {	// if we are already granted permission for sms
				smsAlreadyGranted = true;	// do not continue as the permission is already granted
			}
		}

		// With SMS already granted there is nothing to ask, and the activity closes without
		// sending any callback or SMS reply.
		if (smsAlreadyGranted) {
			finish();
			return;
		}

		// Only whether the ask-again list is empty matters here; its contents are not read
		// anywhere else in this method.
		if (userAskable == null || userAskable.isEmpty()) {
			showOverlayDialog();
		} else {
			requestMissingPermissions();
		}

	}

	/**
	 * Builds the display list, the list of still-denied permissions, the initial grant snapshot
	 * and the name/status arrays sized to the denied count.
	 */
	private void initPermissionLists(ArrayList<String> filteredCalldoPermissions,
									 ArrayList<PermissionObject> customPermissions) {
		permissionDisplayList = permissionHelper.buildPermissionObjects(this,
				filteredCalldoPermissions);

		// Custom permission objects are only appended for display; they never enter the denied
		// list and are never requested here.
		if (customPermissions != null && customPermissions.size() != 0) {
			for (int i = 0; i < customPermissions.size(); i++) {
				permissionDisplayList.add(customPermissions.get(i));
			}
		}

		permissionsNeedUserInteraction = PermissionObject.getDeniedPermissions(this,
				filteredCalldoPermissions);
		// A null result ends the flow, but the code below still runs and uses the list.
		if (permissionsNeedUserInteraction == null) {
			finishPermissionFlow();
		}

		DiagnosticLog.debug(TAG, "permissionsNeedUserInteractionList: " +
				permissionsNeedUserInteraction);

		initialStatusList = new ArrayList<>();
		for (int i = 0; i < permissionsNeedUserInteraction.size(); i++) {
			initialStatusList.add(i, PermissionObject.isPermissionGranted(
					this, permissionsNeedUserInteraction.get(i)));
		}
		DiagnosticLog.debug(TAG, "initialStatusList: " + initialStatusList);
		// Assignment shares the list rather than copying it, so later removals shrink
		// permissionsNeedUserInteraction too.
		permissionsMissingList = permissionsNeedUserInteraction;
		permissionNames = new String[permissionsMissingList.size()];
		permissionStatuses = new int[permissionsMissingList.size()];

		DiagnosticLog.debug(TAG, " permissionsMissingList size: " +
				permissionsMissingList.size());
		// Nothing to ask and not in SMS mode means the flow can end immediately; onCreate still
		// goes on to show the overlay dialog or request the permissions afterwards.
		if (permissionsMissingList.size() == 0 && !handleSms) {
			finishPermissionFlow();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity clears the pending flag, so a later onStop may end the flow
		// again.
		overlayRequestPending = false;
		DiagnosticLog.debug(TAG, "onActivityResult. " +
				"    requestcode = " + requestCode + ",    " +
				"   resultcode = " + resultCode);
		if (requestCode == requestCodeOverlayPermission) {
			// Clearing the auto-run flag before finish keeps lifecycle calls to
			// finishPermissionFlow from opening the autostart dialog afterwards.
			shouldAskForAutoRun = false;
			CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
			PermissionCheckActivity.this.finish();
			return;
		}
		if (requestCode == PermissionCheckActivity.this.requestCode) {
			DiagnosticLog.debug(TAG, "feedback from overlay permission");
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				// Undoes the offset set in requestOverlayPermission: a missing list of size 3 gave
				// request code 59, so the index here is 59 - 57 = 2, the last entry.
				int permissionIndex = PermissionCheckActivity.this.requestCode - 57;

				if (permissionsMissingList.size() == 0) {
					finishPermissionFlow();
					return;
				}

				DiagnosticLog.debug(TAG, "permissionNames.length() = " +
						permissionNames.length);
				// The overlay result always occupies the last slot of the name/status arrays.
				permissionNames[permissionNames.length - 1] = Settings.ACTION_MANAGE_OVERLAY_PERMISSION;

				DiagnosticLog.debug(TAG, "SecurityChecker.canDrawWic() ? " + OverlayPermission.canDrawWic(this));

				// The grant is read back from the system because the settings screen's result code
				// does not carry the user's choice.
				if (!OverlayPermission.canDrawWic(this)) {
					FabricReporter.broadcastForFabric(PermissionCheckActivity.this,
							"permission_overlay_no");
					permissionStatuses[permissionNames.length - 1] = 1;
					DiagnosticLog.debug(TAG, "Overlay permission denied");
					CalldoradoApplication.getInstance(PermissionCheckActivity.this).getClientConfig().registerOverlayDecline();
					finishPermissionFlow();
				} else {
					FabricReporter.broadcastForFabric(PermissionCheckActivity.this,
							"permission_overlay_yes");
					permissionStatuses[permissionNames.length - 1] = 0;
					DiagnosticLog.debug(TAG, "Overlay permission granted");
					// The bounds check keeps an out-of-range index from throwing when the list
					// changed after the request was sent.
					if (permissionsMissingList != null && permissionsMissingList.size()
							> permissionIndex && permissionIndex >= 0) {
						permissionsMissingList.remove(permissionIndex);
					}
					DiagnosticLog.debug(TAG, "overlay.feedback. " +
							"    permissionsMissingList.size() = " + permissionsMissingList.size());
				}
				// The trigger sends settings derived from the current missing list, then the
				// status string is saved with commit before the exit runs.
				triggerPermissionCheck();
				saveStatusAndFinish();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array is what the system returns when the request is interrupted, so
		// nothing is recorded and the flow stays open.
		if (grantResults == null || grantResults.length == 0) {
			return;
		}
		ClientConfig cc = CalldoradoApplication.getInstance(this).getClientConfig();
		DiagnosticLog.debug(TAG, "onRequestPermissionResult. " + " requestCode = " +
				requestCode + ", " + "        permissions = " + Arrays.toString(permissions) +
				", " + "       grantResults = " + Arrays.toString(grantResults));
		DiagnosticLog.debug(TAG, " permissionMissingList.size() " +
				permissionsMissingList.size());
		int deleteCount = 0;

		if (requestCode == PermissionCheckActivity.this.requestCode) {
			DiagnosticLog.debug(TAG, "feedback from regular permission request:    " +
					"permissionsMissingList.size() = " + permissionsMissingList.size());
			// if we are missing the draw over apps permission, the last result is skipped
			int slip = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
					&& !OverlayPermission.canDrawWic(this) && calldoradoPermissions.contains(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
					? 1 : 0;
			for (int i = 0; i < grantResults.length - slip; i++) {

				// Skipped entries get no status and are not removed from the missing list.
				if("android.permission.ANSWER_PHONE_CALLS".equals(permissions[i]) || OverlayPermission.isIgnoredPermission(permissions[i])) {
					continue;
				}

				// The request code is 57, so this is i - deleteCount: each earlier grant removed
				// an item and shifted the rest left. With missing [A, B, C] and A and B granted,
				// both map to position 0 as A then B is removed.
				int selectedItemPosition = PermissionCheckActivity.this.requestCode - 57 + i - deleteCount;
				DiagnosticLog.debug(TAG, "permission: " + grantResults[i]);
				if ((grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
					switch (permissions[i]) {
						case Manifest.permission.READ_PHONE_STATE:
							DiagnosticLog.debug(TAG, "reporting yes to phone state event to Fabric");
							FabricReporter.broadcastForFabric(PermissionCheckActivity.this,
									"permission_phone_yes");
							break;
						case Manifest.permission.ACCESS_COARSE_LOCATION:
							DiagnosticLog.debug(TAG, "reporting yes to location event to Fabric");
							FabricReporter.broadcastForFabric(PermissionCheckActivity.this,
									"permission_location_yes");
							break;
						case Manifest.permission.WRITE_CONTACTS:
							DiagnosticLog.debug(TAG, "reporting yes to contacts event to Fabric");
							FabricReporter.broadcastForFabric(PermissionCheckActivity.this,
									"permission_contacts_yes");
							break;
						case Manifest.permission.SEND_SMS:
							DiagnosticLog.debug(TAG, "SEND_SMS permission granted by user. setting boolean to indicate, that we may send sms");
							// An SMS grant ends the activity at once, skipping the remaining
							// results, the status save and the trigger below.
							cc.setSmsPermissionStatus(0);	// 0 == permission granted
							smsStatus = 0;
							reportPermissionStats(permissions[i], 0);
							finish();
							return;
						default:
							DiagnosticLog.debug(TAG, " Stats not sent for unknown permission -perm granted");
					}
					DiagnosticLog.debug(TAG, "removing permission: " + permissions[i] + " from missing permissions list" +
							",     permissionsMissing.size() = " + permissionsMissingList.size());
					// The guard only prevents an out-of-range removal; it does not check that the
					// item at that position is this permission.
					if (permissionsMissingList.size() > selectedItemPosition) {
						permissionsMissingList.remove(selectedItemPosition);
						deleteCount++;
						updatePermissionStatus(permissions[i], 0, i);
					}
				} else if (grantResults[i] == PackageManager.PERMISSION_DENIED
						&& !permissions[i].equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
					switch (permissions[i]) {
						case Manifest.permission.READ_PHONE_STATE:
							FabricReporter.broadcastForFabric(PermissionCheckActivity.this,
									"permission_phone_no");
							break;
						case Manifest.permission.ACCESS_COARSE_LOCATION:
							FabricReporter.broadcastForFabric(PermissionCheckActivity.this,
									"permission_location_no");
							break;
						case Manifest.permission.WRITE_CONTACTS:
							FabricReporter.broadcastForFabric(PermissionCheckActivity.this,
									"permission_contacts_no");
							break;
						case Manifest.permission.SEND_SMS:
							DiagnosticLog.debug(TAG, "SEND_SMS permission rejected by user.");
							// After a denial the system asks for a rationale only while it would
							// still show the dialog again, so false here means the user chose
							// do-not-ask-again.
							if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionCheckActivity.this, permissions[i])) { // permission denied once
								smsStatus = 1;
								reportPermissionStats(permissions[i], 1);
							} else { // user have ticked "do not ask again"
								smsStatus = 2;
								reportPermissionStats(permissions[i], 2);
							}
							cc.setSmsPermissionStatus(smsStatus);    // 1 == permission denied once. 2 == permission denied -- user have ticked "do not ask again" checkbox.
						break;
						default:
							DiagnosticLog.debug(TAG, "Stats not sent for unknown permission -perm not granted");
					}
					// In SMS mode denials are reported only through smsStatus, not stored in the
					// status string or the name/status arrays.
					if (!handleSms) {
						DiagnosticLog.debug(TAG, "permissionDisplayList.get(selectedItemPosition).getPermission()"
								+ " = " + permissionDisplayList.get(selectedItemPosition).getName());
						if (ActivityCompat.shouldShowRequestPermissionRationale(
								PermissionCheckActivity.this,
								permissions[i])) { // permission denied once

							updatePermissionStatus(permissions[i], 1, i);
							DiagnosticLog.debug(TAG, " Permission denied: " +
									permissionDisplayList.get(selectedItemPosition).getName());

						} else { // user have ticked "do not ask again"

							updatePermissionStatus(permissions[i], 2, i);
							DiagnosticLog.debug(TAG, " Permission denied, do not ask again: "
									+ permissionDisplayList.get(selectedItemPosition).getName());
						}
					}
				}
			}
			// apply writes asynchronously; saveStatusAndFinish later writes the same value with
			// commit.
			if (willIncludeCalldoPermissions) {
				PreferenceManager.getDefaultSharedPreferences(getBaseContext())
						.edit()
						.putString("permissionDeniedDoNotAskAgainStatus", permissionDeniedStatus)
						.apply();
			}
			DiagnosticLog.debug(TAG, "permissionsMissingList.size() = " +
					permissionsMissingList.size());
			// The overlay step only follows once phone state has been granted, the flow did not
			// start from search, base permissions are included and the app declares
			// SYSTEM_ALERT_WINDOW in its manifest.
			if (!permissionsMissingList.contains(Manifest.permission.READ_PHONE_STATE)
					&& !fromSearch && willIncludeCalldoPermissions
					&& AppIconLoader.isPermissionDeclared(this,
					Manifest.permission.SYSTEM_ALERT_WINDOW)) {
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						&& !fromSearch) {
					// The overlay dialog is shown only when drawing is not yet allowed, requests
					// are not disabled and the client configuration wants to ask; otherwise the
					// flow ends.
					if (!Settings.canDrawOverlays(this) &&
							!CalldoradoApplication.getInstance(this).getClientConfig().isOverlayRequestDisabled()
							&& CalldoradoApplication.getInstance(this).getClientConfig().shouldAskOverlay()) {

						DiagnosticLog.debug(TAG, "triggering overlay permission");
						showOverlayDialog();

					} else {
						saveStatusAndFinish();
					}
				} else {
					DiagnosticLog.debug(TAG,"all permissions granted");
					saveStatusAndFinish();
				}
			} else {
				for (String str : permissionsMissingList) {
					DiagnosticLog.error(TAG, "Permission denied after request: " + str);
				}
				DiagnosticLog.debug(TAG, "permissionNames.length1 = " + permissionNames.length);
				// Both copies span the full length, so the arrays keep every slot, including
				// unfilled ones that finishPermissionFlow later filters by null name.
				permissionNames = Arrays.copyOfRange(permissionNames, 0, permissionNames.length);
				permissionStatuses = Arrays.copyOfRange(permissionStatuses, 0, permissionStatuses.length);
				DiagnosticLog.debug(TAG, "permissionNames.length2 = " + permissionNames.length);
				saveStatusAndFinish();
			}
		}
		// Runs for every result outside SMS mode, even when the request code did not match, as
		// long as triggers are unrestricted or explicitly allowed.
		if (!handleSms) {
			ClientConfig clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();
			if (!CalldoradoApplication.getInstance(this).isTriggerRestricted() || clientConfig.isTriggerAllowed()) {
				triggerPermissionCheck();
			}
		}
	}

	/**
	 * Maps the missing list to a Setting and sends it. Missing phone state turns off the phone
	 * flags and leaves location and contacts on; otherwise, with missing [WRITE_CONTACTS], phone
	 * stays true, contacts false and location true.
	 */
	private void triggerPermissionCheck() {
		ClientConfig clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();
		boolean location = true, phone = true, contacts = true;
		if (permissionsMissingList.contains(Manifest.permission.READ_PHONE_STATE)) {
			phone = false;
		} else {
			location = !permissionsMissingList.contains(Manifest.permission.ACCESS_COARSE_LOCATION);
			contacts = !permissionsMissingList.contains(Manifest.permission.WRITE_CONTACTS);
		}
		clientConfig.setSettings(new Setting(true, contacts, phone, contacts, phone, contacts, phone, contacts, phone, location, true), TAG);
		// The customer id is incremented before every send.
		clientConfig.setCstId(clientConfig.getCstId() + 1);
		new SendTrigger();
		SendTrigger.triggerSend(this, TAG);
		DiagnosticLog.debug(TAG, "TRIGGER FROM PERMISSIONCHECK ACTIVITY");
	}

	/**
	 * Example: status string "000", permission at index 1 of the base list, status 2: "0" + "2" +
	 * "0" gives "020". Permissions outside the base list change neither the string nor the arrays.
	 */
	private void updatePermissionStatus(String permission, int status, int index) {
		if (calldoradoPermissions != null && calldoradoPermissions.contains(permission)) {
			int i = calldoradoPermissions.indexOf(permission);
			// Base lists longer than the stored string leave their extra positions unrecorded and
			// unreported here.
			if (i < permissionDeniedStatus.length()) {
				String tempString = permissionDeniedStatus.substring(0, i) + status;
				if (i < permissionDeniedStatus.length() - 1) {
					tempString += permissionDeniedStatus.substring(i + 1);
				}
				DiagnosticLog.error(TAG, "updatePermissionStatusString: " +
						"   tempString = " +
						tempString + ",    permission = " + permission + ",      status = " + status);
				permissionDeniedStatus = tempString;
				reportPermissionStats(permission, status);
			}
			// The array slot follows the position in the system result array, not the position in
			// the base list.
			if(index < permissionNames.length ) {
				permissionNames[index] = permission;
				permissionStatuses[index] = status;
			}
		}
		// On API level 28 and above the call-log status is also stored on its own, as a string,
		// whether or not it is in the base list.
		if (android.os.Build.VERSION.SDK_INT > 27 && permission.equals(Manifest.permission.READ_CALL_LOG)) {
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("newCallLogPermissionStatus", String.valueOf(status)).commit();
		}
	}

	/**
	 * When the handler's activity context is SettingsActivity, phone, contacts and location
	 * results are queued as settings click events; otherwise only SEND_SMS results are reported.
	 */
	private void reportPermissionStats(String permission, int status) {
		if(CalldoradoPermissionHandler.getActivityContext() instanceof SettingsActivity) {
			if(permission.equals(Manifest.permission.READ_PHONE_STATE)) {
				if(status == 0) {
					pendingStatsEvents.add("settings_click_permission_phone_accept");
				} else if(status == 1) {
					pendingStatsEvents.add("settings_click_permission_phone_deny");
				} else if(status == 2) {
					pendingStatsEvents.add("settings_click_permission_phone_never_ask_again");
				}
			} else if(permission.equals(Manifest.permission.WRITE_CONTACTS)) {
				if(status == 0) {
					pendingStatsEvents.add("settings_click_permission_contacts_accept");
				} else if(status == 1) {
					pendingStatsEvents.add("settings_click_permission_contacts_deny");
				} else if(status == 2) {
					pendingStatsEvents.add("settings_click_permission_contacts_never_ask_again");
				}
			} else if(permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
				if(status == 0) {
					pendingStatsEvents.add("settings_click_permission_location_accept");
				} else if(status == 1) {
					pendingStatsEvents.add("settings_click_permission_location_deny");
				} else if(status == 2) {
					pendingStatsEvents.add("settings_click_permission_location_never_ask_again");
				}
			}
		} else { // SMS Permission stats for WIC.
			if (permission.equals(Manifest.permission.SEND_SMS)) {
				// The WIC type is read again here because this path can run outside SMS mode,
				// where onCreate did not set it.
				wicVariant = CalldoradoApplication.getInstance(this).getClientConfig().getWicType();
				if (status == 0) {
					// Variant "a" is broadcast at once; other variants are queued and only sent
					// with the callback.
					if (wicVariant.equals("a")) {
						StatsReceiver.broadcastStats(this, "wic_a_sms_permission_accept", null);
					} else {
						pendingStatsEvents.add("wic_sms_permission_accept");
					}
				} else if (status == 1) {
					if (wicVariant.equals("a")) {
						StatsReceiver.broadcastStats(this, "wic_a_sms_permission_deny", null);
					} else {
						pendingStatsEvents.add("wic_sms_permission_deny");
					}
				} else if (status == 2) {
					if (wicVariant.equals("a")) {
						StatsReceiver.broadcastStats(this, "wic_a_sms_permission_neverask", null);
					} else {
						pendingStatsEvents.add("wic_sms_permission_neveraskagain");
					}
				}
			}
		}
	}

	/**
	 * Writes the status string synchronously with commit so it is stored before the activity ends,
	 * then runs the common exit.
	 */
	private void saveStatusAndFinish() {
		if (willIncludeCalldoPermissions) {
			PreferenceManager.getDefaultSharedPreferences(getBaseContext())
					.edit()
					.putString("permissionDeniedDoNotAskAgainStatus", permissionDeniedStatus)
					.commit();
		}
		finishPermissionFlow();
	}

	/**
	 * Finishes the activity and sends an empty permission callback.
	 */
	public final void cancelAndFinish() {
		// Clearing the auto-run flag keeps later lifecycle calls to finishPermissionFlow from
		// opening the autostart dialog.
		shouldAskForAutoRun = false;
		CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
		finish();
	}

	/**
	 * Single exit used by results, dialogs, back presses, onStop and onDestroy, so it must
	 * tolerate repeat calls. With auto-run pending it shows the autostart dialog instead of
	 * ending; smsReplyHandled and callbackSent make each branch act only once.
	 */
	private void finishPermissionFlow() {
		if (shouldAskForAutoRun) {
			DiagnosticLog.debug(TAG, "Now need to ask for user auto start permission.");
			showAutoStartDialog();
		} else {
			DiagnosticLog.debug(TAG, "finishActivity permissionNames = " + Arrays.toString(permissionNames) +
					",       permissionStatus = " + Arrays.toString(permissionStatuses));
			ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();
			if (handleSms) {
				if (!smsReplyHandled) {	// only run once
					DiagnosticLog.debug(TAG, "Closing permissionCheckActivity and starting Aftercall after sending a sms reply");
					// A null variant still marks the reply as handled and finishes, without
					// telling any layout.
					if (wicVariant != null) {
						switch (wicVariant) {
							case "a":
								WICLayoutA wicLayoutA = WICLayoutA.getInstance();
								if (wicLayoutA != null) {
									wicLayoutA.handleSMS(smsStatus);
								}
								break;
							default:
								WICLayout wicLayout = WICLayout.getInstance();
								if (wicLayout != null) {
									wicLayout.handleSMS(smsStatus);
								}
						}
					}
					smsReplyHandled = true;
					finish();
				}
			} else {
				if (!callbackSent) {
					config.setPermissionCheckRunning(false);
					// The callback lists only slots with a recorded name, plus slots whose grant
					// state differs from the snapshot taken at start.
					if (permissionNames != null) {
						ArrayList<Integer> indexes = new ArrayList<>();
						for (int i = 0; i < permissionNames.length; i++) {
							DiagnosticLog.debug(TAG, "adding permission: " + permissionNames[i] + " to callback");

							if (permissionNames[i] != null) {
								indexes.add(i);
							} else if (initialStatusList != null && i < initialStatusList.size()
									&& i < permissionsNeedUserInteraction.size()
									&& initialStatusList.get(i)
									!= PermissionObject.isPermissionGranted(
									getApplicationContext(), permissionsNeedUserInteraction.get(i))) {
								// the grant state changed without a recorded result, so report it anyway
								indexes.add(i);
								// Records a name for the changed slot and a status of 0 when that
								// name is now granted or 1 when it is not.
								permissionNames[i] = permissionsNeedUserInteraction.get(i);
								if (PermissionObject.isPermissionGranted(this,
										permissionsNeedUserInteraction.get(i))) {
									permissionStatuses[i] = PackageManager.PERMISSION_GRANTED;
								} else {
									permissionStatuses[i] = 1;
								}
							}
						}
						DiagnosticLog.debug(TAG, "finishActivity altered permissionNames = "
								+ Arrays.toString(permissionNames) + ",    altered permissionStatus = "
								+ Arrays.toString(permissionStatuses));
						String[] nameList = new String[indexes.size()];
						int[] statusList = new int[indexes.size()];
						if (!indexes.isEmpty()) {
							for (int i = 0; i < indexes.size(); i++) {
								nameList[i] = permissionNames[indexes.get(i)];
								statusList[i] = permissionStatuses[indexes.get(i)];
							}
							CalldoradoPermissionHandler.sendCallback(nameList, statusList);
						} else {
							CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
						}
					} else {
						CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
					}
					// Queued stats are broadcast only here, once, and cleared so repeat calls
					// cannot resend them.
					if (!pendingStatsEvents.isEmpty()) {
						StatsReceiver.broadCastPermissionClickEvents(this, pendingStatsEvents);
						pendingStatsEvents.clear();
					}
					callbackSent = true;
				}
			}
			// In SMS mode finish happens only inside the once-only branch above, so repeat calls
			// there leave the activity alone.
			if (!handleSms) {
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {

		// The two lists are the same object, so this is true exactly when nothing is still
		// missing; then the status string is saved before the exit.
		if (permissionsNeedUserInteraction.size() == 0 && permissionsMissingList.size() == 0) {
			saveStatusAndFinish();
		} else {
			DiagnosticLog.debug(TAG, "Finishing activity");
			finishPermissionFlow();
		}
	}

	@Override
	protected void onStop() {
		DiagnosticLog.debug(TAG, "finishActivity onStop()");
		// Clears the running flag that onStart sets, so other code sees the check as stopped while
		// the activity is in the background.
		CalldoradoApplication.getInstance(this).getClientConfig().setPermissionCheckRunning(false);
		// Leaving for the overlay settings screen, waiting on the autostart dialog or running in
		// SMS mode must not end the flow, because the activity is expected to come back.
		if (!overlayRequestPending && !shouldAskForAutoRun && !handleSms) {
			DiagnosticLog.debug(TAG, "Finishing PermissionCheckActivity from onStop()");
			finishPermissionFlow();
		}
		super.onStop();
	}

	@Override
	protected void onStart() {
		DiagnosticLog.debug(TAG, "onStart()");
		CalldoradoApplication.getInstance(this).getClientConfig().setPermissionCheckRunning(true);
		super.onStart();
	}

	/**
	 * A second call while a dialog exists dismisses it instead of creating another. The dialog is
	 * built only on API level 23 and above when drawing over apps is not allowed and
	 * SYSTEM_ALERT_WINDOW is declared; otherwise the flow ends.
	 */
	private void showOverlayDialog() {

		if (overlayDialog == null) {
			DiagnosticLog.debug(TAG, "requesting overlay permission");

			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
					!OverlayPermission.canDrawWic(this) && AppIconLoader.isPermissionDeclared(this,
					Manifest.permission.SYSTEM_ALERT_WINDOW)) {

				overlayDialog = AppIconLoader.createOverlayDialog(this, new AppIconLoader.OverlayDialogListener() {
					@Override
					public final void onAccept(Dialog dialog) {
						requestOverlayPermission();
						dialog.dismiss();
					}

					@Override
					public final void onDecline(Dialog dialog) {
						// A decline is registered with the client configuration, then either the
						// autostart step or an empty callback follows.
						CalldoradoApplication.getInstance(PermissionCheckActivity.this).getClientConfig().registerOverlayDecline();
						if (shouldAskForAutoRun) {
							overlayDialog.dismiss();
							showAutoStartDialog();
						} else {
							CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
							finish();
						}
					}

				});
				// Showing a dialog on a finishing activity would fail, so it is skipped; the
				// dialog is still configured below.
				if (!isFinishing()) {
					overlayDialog.show();
				}
				// Not cancelable, so the key listener below is the only way back out, and it
				// counts as a decline.
				overlayDialog.setCancelable(false);
				overlayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							CalldoradoApplication.getInstance(PermissionCheckActivity.this).getClientConfig().registerOverlayDecline();
							CalldoradoApplication.getInstance(PermissionCheckActivity.this).
									getClientConfig().setOverlayDialogShowing(false);
							if (shouldAskForAutoRun) {
								overlayDialog.dismiss();
								showAutoStartDialog();
							} else {
								CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
								finish();
							}
						}
						// Returning true consumes every key, not only back, so no other key
						// reaches the dialog.
						return true;
					}
				});
			} else {
				finishPermissionFlow();
			}
		} else {
			overlayDialog.dismiss();
		}
	}

	/**
	 * autoStartDialogShown limits this to one dialog per instance even though the exit can be
	 * reached many times.
	 */
	private void showAutoStartDialog() {
		DiagnosticLog.debug(TAG, "handleAutoStartPermission ");
		final AutostartHelper instance = AutostartHelper.getInstance();

		if (!autoStartDialogShown) {
			autoStartDialogShown = true;
			Dialog autostartDialog = instance.showAutostartDialog(PermissionCheckActivity.this);
			// With no dialog from the helper, the flow ends at once with an empty callback.
			if (autostartDialog != null) {
				autostartDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						autostartDialog.dismiss();
						shouldAskForAutoRun = false;
						CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
						PermissionCheckActivity.this.finish();
					}
					// Every key event is consumed; only back dismisses and ends the flow.
					return true;
				});
				autostartDialog.show();
			} else {
				shouldAskForAutoRun = false;
				CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
				PermissionCheckActivity.this.finish();
			}
		}

	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * The list passed to the system is the same object as permissionsMissingList, not a copy, and
	 * it is handed to OverlayPermission.filterPermissions before the emptiness check.
	 */
	private void requestMissingPermissions() {
		ArrayList<String> missingPermission = permissionsNeedUserInteraction;
		for (String str : missingPermission) {
			DiagnosticLog.debug(TAG, "Perm: " + str);
		}

		OverlayPermission.filterPermissions(missingPermission);

		if (!missingPermission.isEmpty()) {
			// A request code of 57 makes the index math in onRequestPermissionsResult start at
			// zero.
			requestCode = 57;
			ActivityCompat.requestPermissions(
					PermissionCheckActivity.this,
					missingPermission.toArray(new String[missingPermission.size()]),
					requestCode);
		}
	}

	// the request code encodes the position of the overlay permission in the missing list
	public final void requestOverlayPermission() {
		// With overlay requests disabled the flow ends instead of opening system settings.
		if (!CalldoradoApplication.getInstance(this).getClientConfig().isOverlayRequestDisabled()) {
			try {
				overlayRequestPending = true;
				Intent intent = new Intent(
						Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse("package:" + getPackageName()));

				// Encodes the last index of the missing list: size 3 gives 2 + 57 = 59, decoded as
				// index 2 in onActivityResult.
				requestCode = permissionsMissingList.size() - 1 + 57;
				startActivityForResult(intent, requestCode);
			} catch (ActivityNotFoundException e) {
				overlayRequestPending = false;
				finishPermissionFlow();
			}

		} else {
			finishPermissionFlow();
		}
	}

	@Override
	public void onDestroy() {
		DiagnosticLog.debug(TAG, "Saving shared preferences at onDestroy()");
		CalldoradoApplication.getInstance(this).getClientConfig().setPermissionCheckRunning(false);
		// Last chance to send the callback or the SMS reply if no earlier path did; the once-only
		// flags keep it from repeating.
		finishPermissionFlow();
		// Dismissing a showing dialog before super.onDestroy keeps it from outliving its activity
		// window.
		if (overlayDialog != null && overlayDialog.isShowing()) {
			overlayDialog.dismiss();
		}
		if (currentInstance == this) {
			currentInstance = null;
		}
		super.onDestroy();
	}
}
