/*
 * A fragment page of the optin flow that asks for the POST_NOTIFICATIONS runtime permission. Once
 * the layout is ready it sends shown statistics, wires the CTA button, and fills texts, image and
 * custom colors from PreferencesManager. A CTA tap launches the system request. The result
 * callback then reports statistics and a result code to the optin callback and advances the
 * activity to the next page. Whether the page appears at all is decided by
 * NotificationPageHelper.shouldShow.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.OptinLogger;
import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.R;
import com.calldorado.optin.Utils;
import com.calldorado.optin.databinding.PageGenericBinding;

import java.util.ArrayList;
import java.util.Map;

public class NotificationPage extends BasePage {

	public static final String TAG = "NotificationPage";
	public static final String PAGE_NAME = "NotificationPage";
	private static final int REQUEST_CODE = 2804;


	/**
	 * Set by layoutCreated; the view setup methods dereference it, so they must run after that
	 * call.
	 */
	private PageGenericBinding binding;
	/**
	 * Assigned in layoutReady before the setup methods that read it, and also read by the
	 * permission callback and onCtaClicked.
	 */
	private PreferencesManager pm;
	private SharedPreferences pref;
	/**
	 * Handles the request result: a grant reports code 0, a denial with rationale code 1, and a
	 * denial without rationale (never ask again) code 2. Entries for other permissions are
	 * ignored. If the page has no activity, nothing is reported and the page does not advance.
	 */
	private ActivityResultCallback<Map<String, Boolean>> permissionsCallback = result -> {
		isPageRequestingPermission = false;
		if (getOptinActivity() == null) {
			return;
		}
		for (Map.Entry<String, Boolean> entry : result.entrySet()) {
			if (Manifest.permission.POST_NOTIFICATIONS.equals(entry.getKey())) {
				if (ActivityCompat.checkSelfPermission(getOptinActivity(),
								entry.getKey()) == PackageManager.PERMISSION_GRANTED) {
					OptinLogger.sendStat(getOptinActivity(),
							"optin_permission_notification_accepted");
					sendNotificationStatsIfNeeded("optin_notification_notification_accepted");
					sendFirstNotificationStatsIfNeeded("optin_notification_notification_accepted_first");

					getOptinActivity().sendFirebaseEvent("optin_permission_notification_accepted");
					// The event is sent when shouldSendFirstTypeStat allows it or the screen has
					// not yet been marked viewed; the mark set below makes the second condition
					// false on later calls.
					if (shouldSendFirstTypeStat() || !Utils.hasScreenAlreadyBeenShown("optin_cta_notification_first", getOptinActivity())) {
						getOptinActivity().sendFirstStat("optin_cta_notification_first");
						getOptinActivity().sendFirebaseEvent("optin_cta_notification_first");
						pm.setScreenViewed("optin_cta_notification_first");
					}
					reportResultToCallback(Manifest.permission.POST_NOTIFICATIONS, 0);
				} else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
					OptinLogger.sendStat(getOptinActivity(),
							"optin_permission_notification_denied");
					sendNotificationStatsIfNeeded("optin_notification_notification_denied");

					getPrefManager().setHasUserDismissed(
							"LocationPage_" + Manifest.permission.POST_NOTIFICATIONS);
					// Only this rejected-with-rationale outcome flags the activity for re-optin;
					// the granted and never-ask paths leave that flag unchanged.
					getOptinActivity().setShouldReoptin(true);
					//rejected
					reportResultToCallback(Manifest.permission.POST_NOTIFICATIONS, 1);
				} else {
					//never ask again
					OptinLogger.sendStat(getOptinActivity(),
							"optin_permission_notification_neverask");
					sendNotificationStatsIfNeeded("optin_notification_notification_neverask");
					reportResultToCallback(Manifest.permission.POST_NOTIFICATIONS, 2);
				}
			}
		}
		// Runs after the loop whatever the outcome, including a result map without
		// POST_NOTIFICATIONS, so the flow moves on from this page whenever the activity is
		// present.
		moveNext(true);
	};
	/**
	 * Registered as a field initializer so the launcher exists before the fragment is created, as
	 * the Activity Result API requires; the launch itself happens in onCtaClicked.
	 */
	private ActivityResultLauncher<String[]> permissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissionsCallback);

	protected int setLayout() {
		return R.layout.page_generic;
	}

	@Override
	protected void layoutCreated(Object createdObject) {
		// Any other object leaves binding unassigned, and layoutReady would then fail on its first
		// binding access.
		if (createdObject instanceof PageGenericBinding) {
			binding = (PageGenericBinding) createdObject;
		}
	}

	@Override
	protected void layoutReady(View view) {
		if (getOptinActivity() != null) {
			Log.d(TAG, "layoutReady: ");
			OptinLogger.sendStat(getOptinActivity(), "optin_screen_notification_shown");
			sendNotificationStatsIfNeeded("optin_notification_notification_shown");
			sendFirstNotificationStatsIfNeeded("optin_notification_notification_shown_first");
			pm = PreferencesManager.getInstance(getContext());
			pref = PreferenceManager.getDefaultSharedPreferences(getOptinActivity());
			pref.edit().putInt("flow_key", 0).apply();
			binding.optinThemeCtaBtn.setOnClickListener((btn) -> {
				onCtaClicked();
			});
			getPrefManager().setOptinLocationScreenShown(true);

			setViewsVisibility(View.VISIBLE);
			// setupForCustomViews runs last, so the title, button and header text it sets replace
			// those set by setTexts.
			setTexts();
			setImage();
			setupForCustomViews();
		}
	}

	private void setViewsVisibility(int visibility) {
		binding.optinThemeImage.setVisibility(visibility);
	}

	private void setTexts() {
		binding.optinThemeBodyTitle.setText(getString(R.string.optin_notification_title));
		binding.optinThemeCtaBtn.setText(getString(R.string.optin_theme_cta_location));
		binding.optinThemeBodyContent.setText(getString(R.string.optin_notification_text));
		binding.incHeaderTv.setText(pm.getHeaderTextLocation());
	}

	private void setImage() {
		binding.optinThemeImage.setImageResource(R.drawable.optin_theme_image_notification);
	}

	private void onCtaClicked() {
		if (OptinApi.callback != null) {
			OptinApi.callback.onCtaClicked(OptinCallback.Screens.NOTIFICATION_SCREEN);
		}
		// The flag is raised before the launch and lowered at the start of the result callback.
		isPageRequestingPermission = true;
		permissionsLauncher.launch(new String[]{Manifest.permission.POST_NOTIFICATIONS});
		// Clears the requested-first flag, which NotificationPageHelper.isNeverAskAgain needs
		// cleared before it can report never ask again.
		NotificationPageHelper.setPermissionRequested(getContext());
		if (shouldSendFirstTypeStat() || !Utils.hasScreenAlreadyBeenShown("optin_cta_notification_first", getOptinActivity())) {
			getOptinActivity().sendFirstStat("optin_cta_notification_first");
			getOptinActivity().sendFirebaseEvent("optin_cta_notification_first");
			pm.setScreenViewed("optin_cta_notification_first");
		}
		sendNotificationStatsIfNeeded("optin_notification_notification_requested");
		// launch returns before the user answers, so this check sees the state from before the
		// request; the requested stat is sent only while the permission is still denied.
		if (ActivityCompat.checkSelfPermission(getOptinActivity(),
						Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
			OptinLogger.sendStat(getOptinActivity(), "optin_permission_notification_requested");
		}
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public boolean back() {
		return false;
	}

	@Override
	public boolean shouldShow(OptinActivity activity) {
		return shouldShow(activity, activity.getOptinPermissions());
	}

	public boolean shouldShow(OptinActivity activity, ArrayList<OptinPermission> permissions) {
		return NotificationPageHelper.shouldShow(activity, permissions);
	}

	@Override
	public void setupForCustomViews() {
		// Only the first entry of the custom header color list is used, so the list must not be
		// empty.
		binding.incHeaderTv.setTextColor(pm.getCustomHeaderColor().get(0));
		int titleSubtitleColor = pm.getBodyTextColorMain();
		binding.optinThemeBodyTitle.setTextColor(titleSubtitleColor);

		binding.optinThemeBodyContent.setTextColor(titleSubtitleColor);

		binding.optinThemeCtaBtn.setTextColor(pm.getCTATextColor());

		binding.optinThemeBodyTitle.setText(pm.getLocationPermissionTitleText());
		binding.optinThemeCtaBtn.setText(pm.getCTAButtonLocationText());

		binding.incHeaderTv.setText(pm.getHeaderTextLocation());
	}

	public static NotificationPage newInstance() {

		Bundle args = new Bundle();

		NotificationPage fragment = new NotificationPage();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Moves on to the next optin page.
	 * @param withAnimation only logged
	 */
	private void moveNext(boolean withAnimation) {
		Log.d(TAG, "moveNext() animate = " + withAnimation);
		pageMoving = true;
		this.getOptinActivity().nextPage();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    }


}
