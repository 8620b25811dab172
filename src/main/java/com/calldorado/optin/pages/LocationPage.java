/*
 * Runs the location step of the opt-in flow: it explains the request, asks for coarse, fine and,
 * on older releases, background location in one system dialog, records the answer and moves the
 * activity to the next page. layoutReady sends shown statistics, writes stored flags, fills the
 * generic layout, applies theme texts and then turns the marked partner text in the body into a
 * clickable link. onCtaClicked records consent, starts the request and raises
 * isPageRequestingPermission, which onRequestPermissionsResult lowers before classifying the
 * coarse result as accepted, denied or never-ask and calling moveNext. shouldShow and
 * isNeverAskAgain decide from the current coarse permission state and a stored requested-first
 * flag that moveNext clears.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.R;
import com.calldorado.optin.Utils;
import com.calldorado.optin.databinding.PageGenericBinding;
import com.calldorado.optin.model.LinkifyModel;

import java.util.ArrayList;
import java.util.Arrays;

public class LocationPage extends BasePage {
	public static final String TAG = "LocationPage";
	/**
	 * Ties the dialog result back to this page; onRequestPermissionsResult handles no other
	 * request code.
	 */
	private static final int REQUEST_CODE = 2802;

	private PageGenericBinding binding;
	private SharedPreferences pref;

	private PreferencesManager pm;
	/**
	 * Set once a result containing coarse location arrives, whatever the answer; this class never
	 * sets it back to false.
	 */
	private boolean hasUserChosen;
	/**
	 * Holds the words between the first pair of ### markers in the location body resource, filled
	 * by getLinkedTextsStrings; a link tap whose text equals it sets partnerLinkClicked.
	 */
	private String partnerLinkText = "";
	private boolean partnerLinkClicked;

	@Override
	protected int setLayout() {
		return R.layout.page_generic;
	}

	@Override
	protected void layoutCreated(Object binding) {
		if (binding instanceof PageGenericBinding) {
			this.binding = (PageGenericBinding) binding;
		}
	}

	@Override
	protected void layoutReady(View rootView) {

		// When getOptinActivity returns null, nothing below runs, including wiring the button
		// listener.
		if (getOptinActivity() != null) {
			Log.d(TAG, "layoutReady: ");

			Calldorado.sendStat(getOptinActivity(), "optin_screen_location_shown");
			sendNotificationStatsIfNeeded("optin_notification_location_shown");
			sendFirstNotificationStatsIfNeeded("optin_notification_location_shown_first");

			pm = PreferencesManager.getInstance(getContext());
			// On Android 10 and up, onRequestPermissionsResult sets pm's location flag on a coarse
			// grant and clears it on a refusal, so finding it set here reports an earlier grant as
			// allow-once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				if (pm.isLocationPermissionGiven()) {
					Calldorado.sendStat(getOptinActivity(), "optin_permission_location_allowonce");
				}
			}
			pref = PreferenceManager.getDefaultSharedPreferences(getOptinActivity());
			// Written to the default shared preferences every time the layout is ready;
			// onCtaClicked later writes accepted_key into the same file.
			pref.edit().putInt("flow_key", 0).apply();
			binding.optinThemeCtaBtn.setOnClickListener(v -> onCtaClicked());
			getPrefManager().setOptinLocationScreenShown(true);
			setViewsVisibility(View.VISIBLE);
			// Order matters: setTexts fills the body from resources, setupForCustomViews reorders
			// its paragraphs, and only then does setPartnersLink turn the marked span of the final
			// text into a link; getLinkedTextsStrings can run last because the click callback
			// reads partnerLinkText only when a link is tapped.
			setTexts();
			setImage();
			setupForCustomViews();
			setPartnersLink();
			getLinkedTextsStrings();
		}
	}

	private void setViewsVisibility(int vis) {
		binding.optinThemeImage.setVisibility(vis);
	}

	private void setTexts() {
		binding.optinThemeBodyTitle.setText(getString(R.string.optin_theme_title_location));
		binding.optinThemeCtaBtn.setText(getString(R.string.optin_theme_cta_location));
		binding.optinThemeBodyContent.setText(getString(R.string.optin_theme_body_location));
		binding.incHeaderTv.setText(Utils.getHeaderTextLocation(getContext()));
	}

	private void setImage() {
		binding.optinThemeImage.setImageResource(R.drawable.optin_theme_image_location);
	}

	private void onCtaClicked() {
		// Consent is stored before the dialog appears, so it stays set whatever the user then
		// answers.
		getPrefManager().setLocationConsentGiven(true);
		if (OptinApi.callback != null)
			OptinApi.callback.onCtaClicked(OptinCallback.Screens.LOCATION_SCREEN);

		// Raised before the request and lowered again in onRequestPermissionsResult.
		isPageRequestingPermission = true;
		requestPermissions(PERMISSIONS.toArray(new String[PERMISSIONS.size()]), REQUEST_CODE);
		if (shouldSendFirstTypeStat())
			getOptinActivity().sendFirstStat("optin_cta_location_first");
		sendNotificationStatsIfNeeded("optin_notification_location_requested");

		// requestPermissions returns before the user answers, so this check still sees the state
		// from before the dialog; the requested stat is sent only while coarse is denied.
		if (PERMISSIONS.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
			if (ActivityCompat.checkSelfPermission(getOptinActivity(),
					Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
				Calldorado.sendStat(getOptinActivity(), "optin_permission_location_requested");
			}
		}
		pref.edit().putBoolean("accepted_key", true).apply();
	}

	public boolean getHasUserChosen() {
		return hasUserChosen;
	}

	private void setPartnersLink() {
		// The model carries the ### marker and the third-party partner list; the spannable built
		// from it and the current body text replaces the body.
		LinkifyModel model = new LinkifyModel("###", getPrefManager().getThirdPartyPartnersList(), null);

		// Receives the text of the tapped link; only a match with partnerLinkText counts as a
		// partner link click.
		Utils.LinkifyClickCallback linkClickCallback = clickedLink -> {
			if (clickedLink.equals(partnerLinkText))
				setPartnerLinkClicked(true);
		};
		SpannableStringBuilder spannableStringBuilder = Utils.highLightTextAndAddUrlPattern(getOptinActivity(),
				linkClickCallback, binding.optinThemeBodyContent.getText().toString(), model);
		binding.optinThemeBodyContent.setText(spannableStringBuilder);
		binding.optinThemeBodyContent.setMovementMethod(LinkMovementMethod.getInstance());
		Log.d(TAG, "setPartnersLink: success");
	}


	@Override
	public String getFragmentName() {
		return TAG;
	}

	/**
	 * Coarse and fine are requested in one dialog, with background too below Android 11. Only the coarse result drives the flow,
	 * and shouldShow looks at coarse alone.
	 */
	private ArrayList<String> PERMISSIONS = new ArrayList<String>() {{
		add(Manifest.permission.ACCESS_COARSE_LOCATION);
		add(Manifest.permission.ACCESS_FINE_LOCATION);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
			add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
	}};


	@Override
	public boolean back() {
		return false;
	}

	@Override
	public boolean shouldShow(OptinActivity optinActivity) {
		Log.d(TAG, "checkPermissions " + PERMISSIONS.toString());
		Log.d(TAG, "checkPermissions: shouldShowRationale = "
				+ ActivityCompat.shouldShowRequestPermissionRationale(getOptinActivity(), Manifest.permission.READ_PHONE_STATE)
				+ ", welcomeFirstReq = " + getPrefManager().isOptinWelcomeRequestedShown());

		// Below Android 6 the page is never shown; from Android 6 on it shows while coarse
		// location is not granted and not permanently refused.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& (ActivityCompat.checkSelfPermission(getOptinActivity(),
				Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED && !isNeverAskAgain());
	}

	@Override
	public void setupForCustomViews() {
		binding.incHeaderTv.setTextColor(Utils.getCustomHeaderColor(getContext()).get(0));
		int color = Utils.getBodyTextColorMain(getContext());
		binding.optinThemeBodyTitle.setTextColor(color);
		binding.optinThemeBodyContent.setTextColor(color);
		binding.optinThemeCtaBtn.setTextColor(Utils.getCTATextColor(getContext()));
		binding.optinThemeBodyTitle.setText(Utils.getLocationPermissionTitleText(getContext()));

		// Swaps the first two paragraphs of the body text
		String bodylocationText = binding.optinThemeBodyContent.getText().toString();
		// Example: a body of A, blank line, B, blank line, C splits into three parts and becomes
		// B, blank line, A; only the first two paragraphs are kept, and a body without a blank
		// line is written back unchanged.
		String[] list = bodylocationText.split("\n\n");
		if (list.length > 1) {
			Log.d(TAG, "setupForCustomViews: " + list[1] + "\n\n" + list[0]);
			binding.optinThemeBodyContent.setText(list[1] + "\n\n" + list[0]);
		} else {
			binding.optinThemeBodyContent.setText(bodylocationText);
		}


		binding.optinThemeCtaBtn.setText(Utils.getCTAButtonLocationText(getContext()));
		binding.incHeaderTv.setText(Utils.getHeaderTextLocation(getContext()));
	}

	public static LocationPage newInstance() {
		Bundle args = new Bundle();
		LocationPage fragment = new LocationPage();
		fragment.setArguments(args);
		return fragment;
	}

	private boolean isNeverAskAgain() {
		Log.d(TAG, "isNeverAskAgain: " + getPrefManager().isOptinLocationRequestedFirst() + "\n" + (ActivityCompat.checkSelfPermission(getOptinActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) + "\n" + (!ActivityCompat.shouldShowRequestPermissionRationale(getOptinActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)));
		// Android also reports no rationale before the first request, so the stored flag, cleared
		// by moveNext after a result, separates a never-asked permission from one refused for
		// good.
		return !getPrefManager().isOptinLocationRequestedFirst() &&
				ActivityCompat.checkSelfPermission(getOptinActivity(),
						Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED
				&& !ActivityCompat.shouldShowRequestPermissionRationale(getOptinActivity(),
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/**
	 * Marks the page as moving, asks the activity for the next page, then clears the
	 * requested-first flag that isNeverAskAgain reads.
	 */
	private void moveNext(boolean doWeHaveToWait) {
		Log.d(TAG, "moveNext() animate = " + doWeHaveToWait);
		pageMoving = true;
		getOptinActivity().nextPage();
		getPrefManager().setOptinLocationRequestedFirst(false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.d(TAG, "onRequestPermissionsResult requestCode = " + requestCode + ",\npermissions = " + Arrays.toString(permissions) + ",\ngrantResults = " + Arrays.toString(grantResults));
		isPageRequestingPermission = false;
		if (requestCode == REQUEST_CODE) {

			// Only the coarse entry is acted on; fine and background entries in the same result
			// are passed over, and the outcome is read from checkSelfPermission rather than
			// grantResults.
			for (String permission : permissions) {
				if (Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permission)) {
					hasUserChosen = true;
					if (ActivityCompat.checkSelfPermission(getOptinActivity(),
							permission) == PackageManager.PERMISSION_GRANTED) {

						// On Android 10 and up a coarse grant is split by background access:
						// granted background is reported as all the time, anything else as only
						// while using.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							if (getContext() != null) {
								pm.setLocationPermissionGiven(true);
								if (ActivityCompat.checkSelfPermission(getContext(),
										Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
									Calldorado.sendStat(getOptinActivity(), "optin_permission_location_allthetime");
								} else {
									Calldorado.sendStat(getOptinActivity(), "optin_permission_location_onlywhileusing");
								}
							}
						}

						Log.d(TAG, "onRequestPermissionsResult: StatConstants.optin_web_location_accept");
						Calldorado.sendStat(getOptinActivity(), "optin_permission_location_accepted");
						// Codes passed on: 0 accepted, 1 refused with rationale, 2 refused without
						// rationale.
						reportResultToCallback(Manifest.permission.ACCESS_COARSE_LOCATION, 0);
						sendNotificationStatsIfNeeded("optin_notification_location_accepted");
						sendFirstNotificationStatsIfNeeded("optin_notification_location_accepted_first");
						if (shouldSendFirstTypeStat()) {
							Log.d(TAG, "onRequestPermissionsResult: StatConstants.first_location_accept");
							getOptinActivity().sendFirstStat("optin_permission_location_accepted_first");
							getOptinActivity().sendFirebaseEvent("optin_permission_location_accepted_first");
						}
					} else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							pm.setLocationPermissionGiven(false);
						}
						Log.d(TAG, "onRequestPermissionsResult: StatConstants.optin_web_location_deny");

						// After a refusal, a true rationale means the dialog may be shown again,
						// so the activity is flagged to re-opt-in; false means the user chose not
						// to be asked again.
						if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
							Calldorado.sendStat(getOptinActivity(), "optin_permission_location_denied");
							sendNotificationStatsIfNeeded("optin_notification_location_denied");
							reportResultToCallback(Manifest.permission.ACCESS_COARSE_LOCATION, 1);
							getOptinActivity().setShouldReoptin(true);
						} else {
							Calldorado.sendStat(getOptinActivity(), "optin_permission_location_neverask");
							sendNotificationStatsIfNeeded("optin_notification_location_neverask");
							reportResultToCallback(Manifest.permission.ACCESS_COARSE_LOCATION, 2);
						}
					}
				}
			}
			// Runs for every result with this request code, so the flow advances even when no
			// coarse entry came back, such as an empty result from a cancelled dialog.
			moveNext(true);
		} else {
			Log.e(TAG, "How did you end up here!?");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult: ");
		switch (requestCode) {
			// Other request codes are ignored; this one ends the opt-in from this page.
			case 59731:
				Log.d(TAG, "requestCode for Autostart = " + 59731);
				getOptinActivity().finishOptin(OptinActivity.ActivityFinishingSource.BY_PAGE, -1, TAG);
		}

	}

	private void getLinkedTextsStrings() {
		String locationBodyText = getString(R.string.optin_theme_body_location);
		// Example: "see ###our partners### list" yields "our partners"; without two markers
		// partnerLinkText keeps its previous value.
		int fromIndex = locationBodyText.indexOf("###");
		if (fromIndex != -1) {
			String stringAfter_ = locationBodyText.substring(fromIndex + "###".length());
			int endIndex = stringAfter_.indexOf("###");
			if (endIndex != -1) {
				String betweenStars = stringAfter_.substring(0, endIndex);
				partnerLinkText = betweenStars;
			}
		}
	}


	public boolean getPartnerLinkClicked() {
		return partnerLinkClicked;
	}

	public void setPartnerLinkClicked(boolean partnerLinkClicked) {
		this.partnerLinkClicked = partnerLinkClicked;
	}
}
