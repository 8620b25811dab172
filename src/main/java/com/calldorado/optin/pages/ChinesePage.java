/*
 * Opt-in page that sends the user to the device's auto-start settings and moves the flow on when
 * they come back. layoutReady fills the generic layout with manufacturer-specific texts and a
 * fixed image, applies the custom texts and colours, and reports shown stats. Tapping the
 * call-to-action clears the stored first-CTA flag, marks the page as requesting a permission and
 * opens the auto-start screen through AutoStartPermissionHelper, falling back to generic settings.
 * The next onResume, or an activity result with the page's request code, then calls nextPage.
 * shouldShow offers the page only on devices the helper recognises and only until that flag is
 * cleared.
 */
package com.calldorado.optin.pages;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.calldorado.Calldorado;
import com.calldorado.optin.AutoStartPermissionHelper;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.R;
import com.calldorado.optin.Utils;
import com.calldorado.optin.databinding.PageGenericBinding;

public class ChinesePage extends BasePage {
    public static final String TAG = ChinesePage.class.getSimpleName();

    /**
     * Typed copy of the base class binding, set in layoutCreated; it stays null if the layout
     * inflates to another binding type.
     */
    private PageGenericBinding binding;
    /**
     * Set only by the CTA tap; read by back() and getIsCtaClicked().
     */
    private boolean ctaClicked = false;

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

    /**
     * Assigned in layoutReady before setTexts reads its manufacturer checks; shouldShow uses its
     * own local instance instead.
     */
    AutoStartPermissionHelper autoStartPermissionHelper;

    @Override
    protected void layoutReady(View v) {
        Log.d(TAG, "layoutReady: ");

        if (Utils.shouldSendFirstStat(getOptinActivity())) {
            Calldorado.sendStat(getOptinActivity(), "first_open_autorun");
        }
        binding.optinThemeCtaBtn.setOnClickListener(view -> onCtaClicked());

        autoStartPermissionHelper = AutoStartPermissionHelper.getInstance(getOptinActivity());

        // These setters run in order and later ones overwrite earlier ones: the title, body, CTA
        // label and header finally shown are those set in setupForCustomViews.
        setTexts();
        setImage();
        setImages();
        setText();
        setupForCustomViews();


        setViewsVisibility(View.VISIBLE);

        sendNotificationStatsIfNeeded("optin_notification_autostart_shown");
        sendFirstNotificationStatsIfNeeded("optin_notification_autostart_shown_first");

    }
    private void setViewsVisibility(int visibility){
        binding.optinThemeImage.setVisibility(visibility);
    }

    private void setImages() {
    }

    private void onCtaClicked() {
        if (OptinApi.callback != null){
            OptinApi.callback.onCtaClicked(OptinCallback.Screens.CHINESE_SCREEN);
        }

        // Clearing this flag makes shouldShow return false from now on and lets isNeverAskAgain
        // treat this page as already requested.
        getPrefManager().setFirstChineseCTA(false);
        isPageRequestingPermission = true;
        ctaClicked = true;
        Calldorado.sendStat(getOptinActivity(), "optin_permission_battery_optimized_requested");
        // Settings are opened before the first-stat check; the flow continues in onResume once the
        // user returns.
        sendToSettings();
        if (shouldSendFirstTypeStat()) {
            getOptinActivity().sendFirstStat("optin_cta_chinese_first");
        }
        sendNotificationStatsIfNeeded("optin_notification_autostart_requested");
    }

    private void setText() {
        binding.optinThemeBodyTitle.setText(getString(R.string.optin_theme_title_chinese));
        binding.optinThemeBodyContent.setText(getString(R.string.optin_theme_body_chinese));
        binding.optinThemeCtaBtn.setText(getString(R.string.optin_theme_cta_chinese));
        binding.incHeaderTv.setText(Utils.getHeaderTextChinese(getContext()));
    }

    private void setTexts() {
        String contentText = "";

        // Each manufacturer branch builds the body as specific text, a blank line, then the shared
        // text; a device matching no branch gets an empty body. In the first branch, API 24 and up
        // uses the generic body text as the first part.
        if (autoStartPermissionHelper.isManufacturaHuawei()) {
            binding.optinThemeBodyTitle.setText(getString(R.string.optin_theme_title_chinese));
            String allContent = getString(R.string.optin_chinese_content_2_all);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentText = getString(R.string.optin_theme_body_chinese) + "\n\n" + allContent;
            } else {
                String content3 = getString(R.string.optin_chinese_content_3_huawei_old);
                contentText = content3 + "\n\n" + allContent;
            }
        } else if (autoStartPermissionHelper.isManufacturaOppo()) {
            String content1 = getString(R.string.optin_chinese_content_1_oppo);
            binding.optinThemeBodyTitle.setText(content1);

            String content2 = getString(R.string.optin_chinese_content_2_all);
            String content3 = getString(R.string.optin_chinese_content_3_oppo);
            contentText = content3 + "\n\n" + content2;

        } else if (autoStartPermissionHelper.isManufacturaXiaomi()) {
            String content1 = getString(R.string.optin_chinese_content_1_xiaomi);
            binding.optinThemeBodyTitle.setText(content1);
            String content2 = getString(R.string.optin_chinese_content_2_all);
            String content3 = getString(R.string.optin_chinese_content_3_xiaomi);
            contentText = content3 + "\n\n" + content2;
        }

        binding.optinThemeBodyContent.setText(contentText);
    }

    private void setImage() {
        binding.optinThemeImage.setImageResource(R.drawable.optin_theme_image_chinese);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set only by sendToSettings and is never reset here, so a resume before the
        // CTA tap does nothing, while every resume after it calls nextPage, whatever the API
        // level.
        if (successfullySentToSettings) {
            Log.d(TAG, "onResume: Returning from settings. Finalizing");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getOptinActivity().nextPage();
            } else {
                Log.d(TAG, "onResume: How did you get here? Go home!");
                getOptinActivity().nextPage();
            }
        }
    }

    private boolean successfullySentToSettings = false;
    private void sendToSettings() {
        // The result tells whether a manufacturer screen was opened; if not, generic settings are
        // opened and the flag is still set, so onResume advances in either case.
        successfullySentToSettings = autoStartPermissionHelper.requestPermission(getOptinActivity());
        if (successfullySentToSettings){
            Log.d(TAG, "sendToSettings: successfullySentToSettings! Let's see if the user can toggle it on");
        } else {
            successfullySentToSettings = true;
            Log.e(TAG, "sendToSettings: sent to generic settings");
            autoStartPermissionHelper.genericSettings();
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public boolean back() {
        // Leaving without tapping the CTA asks the activity to offer the opt-in again; false is
        // returned either way.
        if (!ctaClicked)
            getOptinActivity().setShouldReoptin(true);
        return false;
    }

    public boolean getIsCtaClicked() {
        return ctaClicked;
    }

    @Override
    public boolean shouldShow(OptinActivity optinActivity) {
        // Preference reads go through getPrefManager(), which uses the activity given to
        // setOptinActivity, not this parameter.
        AutoStartPermissionHelper autoStartPermissionHelper = AutoStartPermissionHelper.getInstance(optinActivity);
        Log.d(TAG, "shouldShow: " + getPrefManager().isFirstChineseCTA());
        return autoStartPermissionHelper.isAutoStartManufacture() && getPrefManager().isFirstChineseCTA();
    }

    @Override
    public void setupForCustomViews() {

        // get(0) takes the first entry of the custom header colour list, so that list must not be
        // empty.
        binding.incHeaderTv.setTextColor(Utils.getCustomHeaderColor(getContext()).get(0));
        int bodyTextColor = Utils.getBodyTextColorMain(getContext());
        binding.optinThemeBodyTitle.setTextColor(bodyTextColor);
        binding.optinThemeBodyContent.setTextColor(bodyTextColor);

        binding.optinThemeCtaBtn.setTextColor(Utils.getCTATextColor(getContext()));
        binding.optinThemeBodyTitle.setText(Utils.getChinesePermissionTitleText(getContext()));
        binding.optinThemeBodyContent.setText(Utils.getChinesePermissionBodyText(getContext()));
        binding.optinThemeCtaBtn.setText(Utils.getCTAButtonChineseText(getContext()));
        binding.incHeaderTv.setText(Utils.getHeaderTextChinese(getContext()));


    }

    public static ChinesePage newInstance() {

        // The arguments bundle is empty; the page reads nothing from it.
        Bundle args = new Bundle();

        ChinesePage fragment = new ChinesePage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code moves the flow on; other results are ignored.
        if (requestCode == 59731) {
            Log.d(TAG, "onActivityResult: Back from chinese");
            getOptinActivity().nextPage();
        }
    }
}
