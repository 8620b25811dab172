/*
 * Presents an informational page about the phone permission whose only action, the call-to-action
 * button, removes the page again. Once the generic layout is bound, layoutReady hooks up the
 * button, fills texts and image, then applies themed colours and texts from Utils, which replace
 * the resource texts written just before. Both the button and the back action go through popFrag,
 * which hides the image, notifies the pages communicator when one is set, and asks the opt-in
 * activity to pop this fragment.
 */
package com.calldorado.optin.pages;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.R;
import com.calldorado.optin.Utils;
import com.calldorado.optin.databinding.PageGenericBinding;

public class InfoPhonePage extends BaseInfoPage {

	public static final String TAG = "InfoPhonePage";


	private PageGenericBinding binding;


	public InfoPhonePage() {
	}

	@Override
	protected int setLayout() {
		return R.layout.page_generic;
	}

	@Override
	protected void layoutCreated(Object binding) {
		// Only a PageGenericBinding is stored; any other object leaves the field unchanged, and
		// every later method reaches its views through this field.
		if (binding instanceof PageGenericBinding) {
			this.binding = (PageGenericBinding) binding;
		}
	}

	@Override
	protected void layoutReady(View rootView) {
		Log.d(TAG, "layoutReady: ");

		binding.optinThemeCtaBtn.setOnClickListener(v -> popFrag());
		if (Utils.isPermissionInManifest(getOptinActivity(), android.Manifest.permission.READ_CALL_LOG)) {
			binding.optinThemeBodyTitle.setText(getString(R.string.optin_content_info_phone_1_calllog));
		}

		// setupForCustomViews runs after setTexts and setImage, so its Utils title, body, button
		// and header texts are the ones left on screen.
		setTexts();
		setImage();
		setupForCustomViews();
		setViewsVisibility(View.VISIBLE);
	}

	private void setViewsVisibility(int visibility) {
		binding.optinThemeImage.setVisibility(visibility);
	}

	private void setTexts() {
		binding.optinThemeBodyTitle.setText(getString(R.string.optin_theme_title_phone));
		binding.optinThemeBodyContent.setText(getString(R.string.optin_theme_body_phone));
		binding.incHeaderTv.setText(Utils.getHeaderTextPhone(getContext()));
	}

	private void setImage() {
		binding.optinThemeImage.setImageResource(R.drawable.optin_theme_image_phone);
	}

	private void popFrag() {
		setViewsVisibility(View.INVISIBLE);
		if (pagesCommunicator != null)
			pagesCommunicator.fragmentPopped();
		getOptinActivity().popFragment(this);
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public boolean back() {
		popFrag();
		return false;
	}

	@Override
	public boolean shouldShow(OptinActivity optinActivity) {
		// Always eligible to be shown, with no permission check of the kind LocationPage makes.
		return true;
	}

	@Override
	public void setupForCustomViews() {
		binding.incHeaderTv.setTextColor(Utils.getCustomHeaderColor(getContext()).get(0));

		int color = Utils.getBodyTextColorMain(getContext());
		binding.optinThemeBodyTitle.setTextColor(color);
		binding.optinThemeBodyContent.setTextColor(color);

		binding.optinThemeCtaBtn.setTextColor(Utils.getCTATextColor(getContext()));

		binding.optinThemeBodyTitle.setText(Utils.getPhonePermissionTitleText(getContext()));
		binding.optinThemeBodyContent.setText(Utils.getPhonePermissionBodyText(getContext()));
		binding.optinThemeCtaBtn.setText(Utils.getCTAButtonPhoneText(getContext()));
		binding.incHeaderTv.setText(Utils.getHeaderTextPhone(getContext()));
	}

	public static InfoPhonePage newInstance() {
		Bundle args = new Bundle();
		InfoPhonePage fragment = new InfoPhonePage();
		fragment.setArguments(args);
		return fragment;
	}
}
