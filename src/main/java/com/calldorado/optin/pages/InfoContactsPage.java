/*
 * Informational contacts page that fills the generic layout with contact texts, an image and
 * custom colours, then closes itself when its button is tapped or back is pressed. Closing hides
 * the content views, tells the pagesCommunicator from BaseInfoPage when one is set, and asks the
 * activity to pop this fragment. It requests no permission, and shouldShow always returns true.
 */
package com.calldorado.optin.pages;

import android.os.Bundle;
import android.view.View;

import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.R;
import com.calldorado.optin.Utils;
import com.calldorado.optin.databinding.PageGenericBinding;

public class InfoContactsPage extends BaseInfoPage {
    public static final String TAG = InfoContactsPage.class.getSimpleName();

    /**
     * Typed copy of the base class binding, set in layoutCreated; it stays null if the layout
     * inflates to another binding type.
     */
    private PageGenericBinding binding;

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
    protected void layoutReady(View v) {
        // The button requests nothing; it only closes the page.
        binding.optinThemeCtaBtn.setOnClickListener(view->{
            popFrag();
        });

        // This header is replaced twice more below, first by setTexts and then by
        // setupForCustomViews, which sets the text finally shown.
        binding.incHeaderTv.setText(optinHeader());

        ranAnimationIn = true;
        setTexts();
        setImage();
        setupForCustomViews();
        setViewsVisibility(View.VISIBLE);
    }

    private void setViewsVisibility(int visibility){
        binding.optinThemeImage.setVisibility(visibility);
        binding.optinThemeCtaBtn.setVisibility(visibility);
        binding.optinThemeBodyContent.setVisibility(visibility);
        binding.optinThemeBodyTitle.setVisibility(visibility);
    }
    private void setTexts() {

        binding.optinThemeBodyContent.setText(getString(R.string.optin_theme_body_contacts));
        binding.optinThemeBodyTitle.setText(getString(R.string.optin_theme_title_contacts));
        binding.incHeaderTv.setText(PreferencesManager.getInstance(getContext()).getHeaderTextContacts());
    }

    private void setImage(){
        binding.optinThemeImage.setImageResource(R.drawable.optin_theme_image_contacts);
    }

    private void popFrag() {
        // Content is hidden before notifying and popping, and it is not made visible again unless
        // layoutReady runs.
        setViewsVisibility(View.INVISIBLE);
        if (pagesCommunicator != null) pagesCommunicator.fragmentPopped();
        getOptinActivity().popFragment(this);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public boolean back() {
        // Back closes the page the same way as the button.
        popFrag();
        return false;
    }

    @Override
    public boolean shouldShow(OptinActivity optinActivity) {
        return true;
    }

    @Override
    public void setupForCustomViews() {

        binding.incHeaderTv.setTextColor(Utils.getCustomHeaderColor(getContext()).get(0));
        int bodyTextColor = Utils.getBodyTextColorMain(getContext());
        binding.optinThemeBodyTitle.setTextColor(bodyTextColor);
        binding.optinThemeBodyContent.setTextColor(bodyTextColor);

        binding.optinThemeCtaBtn.setTextColor(Utils.getCTATextColor(getContext()));
        // These texts overwrite the ones from setTexts, so the custom title, body, button label
        // and header are what the user sees.
        binding.optinThemeBodyTitle.setText(Utils.getContactsPermissionTitleText(getContext()));
        binding.optinThemeBodyContent.setText(Utils.getContactsPermissionBodyText(getContext()));
        binding.optinThemeCtaBtn.setText(Utils.getCTAButtonContactsText(getContext()));
        binding.incHeaderTv.setText(Utils.getHeaderTextContacts(getContext()));
    }

    public static InfoContactsPage newInstance() {

        Bundle args = new Bundle();
        InfoContactsPage fragment = new InfoContactsPage();
        fragment.setArguments(args);
        return fragment;
    }
}
