/*
 * Runs the first consent screen of the opt-in flow. It fills in the welcome texts and policy
 * links, records which permission groups (phone, call log, contacts) are neither granted nor
 * blocked, and when the accept button is tapped asks for them one group at a time. layoutReady
 * does the setup once layoutCreated has stored the binding. The accept tap records consent if the
 * terms are not yet accepted. After that, requestNext and onRequestPermissionsResult take turns
 * over the shared PERMISSIONS list and curIndex until every group has been asked, and moveNext
 * then hands control to the activity's next page. Info links open stacked detail pages, and a
 * back-stack listener shows the theme image again when those pages close.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.R;
import com.calldorado.optin.Utils;
import com.calldorado.optin.databinding.PageWelcomeBinding;
import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.LinkifyModel;
import com.calldorado.optin.model.ThirdParty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * First page in the OptIn.
 * Asks for consent and requests the phone, call log and contacts permissions that are still needed.
 */
public class WelcomePage extends BasePage implements PagesCommunicator {
    /**
     * Serves as the log tag and as the fragment name, and is the page key passed to
     * isNeverAskAgain for every permission check.
     */
    public static final String TAG = "WelcomePage";

    /**
     * Sent with every permission group. onRequestPermissionsResult continues the request sequence
     * only for this code.
     */
    private static final int REQUEST_CODE = 2801;

    /**
     * Set to true by the link callback built in layoutReady when the tapped link text equals
     * privacyText or userAgreementText. Other links leave it unchanged.
     */
    private boolean eulaOrUserAgreementClicked;

    /**
     * List of ArrayLists, a list for each group of permissions requested together.
     */
    private ArrayList<ArrayList<String>> PERMISSIONS = new ArrayList<>();
    /**
     * Current index of the {@link #PERMISSIONS} array list. Incremented by {@link #requestNext()} call.
     */
    private int curIndex = 0;
    /**
     * Filled by getLinkedTextsStrings at the end of layoutReady. The link callback reads them only
     * when a link is tapped, which happens after they are set.
     */
    private String privacyText = "";
    private String userAgreementText = "";

    /**
     * Assigned in layoutCreated, which must run before layoutReady because every view access goes
     * through this field. It stays null if the inflated binding is of another type.
     */
    private PageWelcomeBinding binding;

    /**
     * Kept so that onDestroyView can remove the same listener instance that setBackStackListener
     * registered.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    @Override
    protected int setLayout() {
        return R.layout.page_welcome;
    }

    @Override
    protected void layoutCreated(Object binding) {
        if (binding instanceof PageWelcomeBinding) {
            this.binding = (PageWelcomeBinding) binding;
        }
    }

    @Override
    protected void layoutReady(View v) {
        Log.d(TAG, "layoutCreated()");

        // This link sends the call-log stat as well when READ_CALL_LOG is declared in the
        // manifest, because the phone row can then also name the call log.
        binding.contentMore1Tv.setOnClickListener(view -> {
            fullscreenDialog(DIALOG_TYPES.PHONE);
            Calldorado.sendStat(getOptinActivity(), "optin_more_info_phone");
            if (Utils.isPermissionInManifest(getOptinActivity(),
                    Manifest.permission.READ_CALL_LOG)){
                Calldorado.sendStat(getOptinActivity(), "optin_more_info_calllog");
            }
        });

        binding.contentMore2Tv.setOnClickListener(view -> {
            fullscreenDialog(DIALOG_TYPES.CONTACTS);
            Calldorado.sendStat(getOptinActivity(), "optin_more_info_contacts");
        });

        // Links are added only when the third-party list has an entry with valid URLs. Otherwise
        // content4Tv keeps the plain layout text with its markers.
        if (getOptinActivity() != null && getOptinActivity().getThirdPartyList() != null) {
            ThirdPartyList list = getOptinActivity().getThirdPartyList();
            ThirdParty party = list.getThirdPartyWithFirstValidUrls();

            if (party != null) {
                LinkifyModel privacy = new LinkifyModel("###", party.getUrls().getPrivacyPolicy(), "optin_more_info_privacy");
                LinkifyModel eula = new LinkifyModel("###", party.getUrls().getEula(), "optin_more_info_eula");
                LinkifyModel data = new LinkifyModel("###", "optin_more_info_data", "optin_more_info_data");

                // The text is read back from the view with its ### markers still in place. The
                // opt-out line is appended before linking so that it forms one more marked span.
                String bodyText = binding.content4Tv.getText().toString();
                // The opt-out line is added for CCPA users, or whenever CCPA test mode is set in
                // preferences. The "shown" stat is sent each time; the first-time stat is sent
                // only when shouldSendFirstTypeStat allows it.
                if (Utils.isCCPAUser(getOptinActivity(), false) || getPrefManager().isCCPATestMode()) {
                    bodyText += "\n###Do not sell my info###";
                    if(shouldSendFirstTypeStat()){
                        Calldorado.sendStat(getOptinActivity(), "optin_ccpa_shown_first");
                    }
                    Calldorado.sendStat(getOptinActivity(), "optin_ccpa_shown");
                }

                // Only taps on the privacy or user agreement link set the flag. Taps on the data
                // link or the opt-out link do not change it.
                Utils.LinkifyClickCallback callback = text -> {
                    if (text.equals(privacyText)||text.equals(userAgreementText)){
                        setEulaOrUserAgreementClicked(true);
                    }
                };

                // Each model links the next marked text: the opt-out line, the fourth, leads to the
                // CPRA page as "your data" does.
                binding.content4Tv.setText(Utils.highLightTextAndAddUrlPattern(getOptinActivity(), callback, bodyText, privacy, eula, data, data
                ));
                // LinkMovementMethod makes the link spans respond to taps. The transparent
                // highlight color stops the tapped span from being tinted.
                binding.content4Tv.setMovementMethod(LinkMovementMethod.getInstance());
                binding.content4Tv.setHighlightColor(Color.TRANSPARENT);
            }
        }

        // The remaining setup needs the activity. The order matters: setTexts runs before
        // setupForCustomViews, which replaces those texts. As a result, the phone row keeps the
        // call-log wording only while the call log still has to be asked.
        if (getOptinActivity() != null) {
            addNeededPermissionsToArray();

            binding.contentAcceptBtn.setOnClickListener(view -> {
                // Disabling the button stops a second tap from starting another request sequence
                // while one is running. Nothing in this page enables it again.
                binding.contentAcceptBtn.setEnabled(false);
                onCtaClicked();
            });

            sendStats();
            setupViewsVisibility();

            setBackStackListener();

            setTexts();

            setupForCustomViews();
            setViewsVisibility(View.VISIBLE);
            // This runs last because the strings are only needed once a link is tapped.
            getLinkedTextsStrings();

        }
    }

    /**
     * Extracts the privacy policy and user agreement link texts, which are enclosed in "###" markers.
     */
    private void getLinkedTextsStrings() {
        // The first and second marked spans are taken. Example: "See ###Privacy### and ###Terms###
        // now" gives privacyText "Privacy" (the text after the first marker, up to the second) and
        // userAgreementText "Terms" (the text after the third marker, up to the fourth). With
        // fewer markers, the unmatched field keeps its previous value.
        String welcomeText = getString(R.string.optin_content_welcome_4);
        if(welcomeText.indexOf("###") != -1){
            String indexText = welcomeText.substring(welcomeText.indexOf("###")+3);
            if (indexText.indexOf("###")!=-1){
                privacyText = indexText.substring(0, indexText.indexOf("###"));
                String indexText2 = indexText.substring(indexText.indexOf("###")+3);
                if (indexText2.indexOf("###") != -1){
                    String indexText3 = indexText2.substring(indexText2.indexOf("###")+3);
                    if(indexText3.indexOf("###") != -1){
                        userAgreementText = indexText3.substring(0, indexText3.indexOf("###"));
                    }
                }
            }
        }
    }

    private void setBackStackListener() {
        // Runs on every back-stack change. The theme image, hidden by fullscreenDialog, is shown
        // again only when the stack is empty, that is, once the stacked info page has been popped.
        backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // getFragmentManager returns null once the fragment is detached, so the callback
                // does nothing in that case.
                if (getFragmentManager() == null) {
                    return;
                }
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    setViewsVisibility(View.VISIBLE);
                }
            }
        };
        getFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    private void setViewsVisibility(int visibility) {
        binding.optinThemeImage.setVisibility(visibility);
    }

    private void setTexts() {
        // These texts last only until setupForCustomViews runs later in layoutReady and sets the
        // same three views again.
        binding.content22Tv.setText(R.string.optin_theme_title_phone);
        binding.content32Tv.setText(R.string.optin_theme_title_contacts);
        binding.incHeaderTv.setText(getString(R.string.optin_theme_header_phone));
        Log.d(TAG, "View: " + binding.content22Tv.getTag().toString() + " String: "  + binding.content22Tv.getText());
        Log.d(TAG, "View: " + binding.content32Tv.getId() + " String: "  + binding.content32Tv.getText());
        Log.d(TAG, "View: " + binding.incHeaderTv.getId() + " String: "  + binding.incHeaderTv.getText());
    }

    /**
     * Builds PERMISSIONS in the order the groups will be asked: phone, then call log, then
     * contacts. Example: phone and contacts are needed but READ_CALL_LOG is not declared, so two
     * groups result and requestNext asks twice before moving on.
     */
    private void addNeededPermissionsToArray() {
        if (shouldShowPhone()) {
            ArrayList<String> phonePerms = new ArrayList<>();
            phonePerms.add(Manifest.permission.READ_PHONE_STATE);
            phonePerms.add(Manifest.permission.CALL_PHONE);
            // ANSWER_PHONE_CALLS exists only from API 26, so older devices get the group without
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                phonePerms.add(Manifest.permission.ANSWER_PHONE_CALLS);
            }
            // PROCESS_OUTGOING_CALLS joins the phone group only when the app declares it, because
            // a permission missing from the manifest cannot be granted.
            if(Utils.isPermissionInManifest(getOptinActivity(), Manifest.permission.PROCESS_OUTGOING_CALLS)){
                phonePerms.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
            }
            PERMISSIONS.add(phonePerms);
        }

        if (shouldShowCallLog() && Utils.isPermissionInManifest(getOptinActivity(), Manifest.permission.READ_CALL_LOG)) {
            ArrayList<String> callLogPerms = new ArrayList<>();
            // This flag is stored when the group is queued, before any permission dialog is shown.
            getPrefManager().setAskedCallLogPermissionOutsideOptin(true);
            callLogPerms.add(Manifest.permission.READ_CALL_LOG);
            // setTexts overwrites this wording later in layoutReady, and setupForCustomViews then
            // decides the final text.
            binding.content22Tv.setText(getString(R.string.optin_content_welcome_2_2_calllog));
            PERMISSIONS.add(callLogPerms);
        }
        if (shouldShowContact()) {
            ArrayList<String> contactPerms = new ArrayList<>();
            contactPerms.add(Manifest.permission.READ_CONTACTS);
            contactPerms.add(Manifest.permission.WRITE_CONTACTS);
            PERMISSIONS.add(contactPerms);
        }
    }

    /**
     * Consent is recorded only while the terms are not yet accepted; otherwise the tap goes
     * straight to the permission requests. requestNext runs even when PERMISSIONS is empty, and in
     * that case it moves to the next page at once.
     */
    private void onCtaClicked() {
        if (OptinApi.callback != null) {
            OptinApi.callback.onCtaClicked(OptinCallback.Screens.WELCOME_SCREEN);
        }

        if (!Utils.termsAccepted(getOptinActivity())) {
            verifyAcceptance();
            if (OptinApi.callback != null) {
                OptinApi.callback.onConsentGiven();
            }
        }
        if (shouldSendFirstTypeStat()) {
            getOptinActivity().sendFirstStat("optin_cta_consent_first");
            getOptinActivity().sendFirebaseEvent("optin_cta_consent_first");
        }

        Log.d(TAG, "layoutReady: PERMISSIONS list order: " + PERMISSIONS.toString());

        requestNext();
    }

    /**
     * Requests the next group of permissions.
     * If all groups have been requested, calls move next instead.
     */
    private void requestNext() {
        // This branch is reached on the first tap when no group is needed, or from
        // onRequestPermissionsResult after the last group has been answered. Example: with two
        // groups, curIndex goes 0, 1, 2, and the third call moves on.
        if (curIndex >= PERMISSIONS.size()) {
            // All permission groups were already requested, move on
            isPageRequestingPermission = false;
            moveNext();
            return;
        }

        // Tells the base page that a system permission dialog is open. onRequestPermissionsResult
        // clears the flag again.
        isPageRequestingPermission = true;

        ArrayList<String> permissionArray = PERMISSIONS.get(curIndex);

        String[] perms = new String[permissionArray.size()];
        permissionArray.toArray(perms);

        // Stats are sent per group, keyed on its main permission. Other members such as CALL_PHONE
        // or WRITE_CONTACTS send no stats of their own.
        if (permissionArray.contains(Manifest.permission.READ_PHONE_STATE)) {
            Calldorado.sendStat(getOptinActivity(), "optin_permission_phone_requested");
            sendNotificationStatsIfNeeded("optin_notification_phone_requested");
            sendFirstNotificationStatsIfNeeded("optin_notification_phone_shown_first");
        }

        if (permissionArray.contains(Manifest.permission.READ_CONTACTS)) {
            Calldorado.sendStat(getOptinActivity(), "optin_permission_contact_requested");
            sendNotificationStatsIfNeeded("optin_notification_contacts_requested");
            sendFirstNotificationStatsIfNeeded("optin_notification_contacts_shown_first");
        }

        if (permissionArray.contains(Manifest.permission.READ_CALL_LOG)) {
            Calldorado.sendStat(getOptinActivity(), "optin_permission_calllog_requested");
            sendNotificationStatsIfNeeded("optin_notification_calllog_requested");
            sendFirstNotificationStatsIfNeeded("optin_notification_calllog_shown_first");
        }

        // The answer arrives later in onRequestPermissionsResult, which calls requestNext again.
        requestPermissions(perms, REQUEST_CODE);

        // curIndex advances right after the request and before the answer, so the next requestNext
        // call picks the following group.
        curIndex++;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ranAnimationIn=" + ranAnimationIn);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ranAnimationIn=" + ranAnimationIn + ", pageMoving = " + pageMoving);
    }

    @Override
    public void onDestroyView() {
        // The listener is removed together with the view, because each layoutReady registers a new
        // one through setBackStackListener.
        if (backStackListener != null && getFragmentManager() != null) {
            getFragmentManager().removeOnBackStackChangedListener(backStackListener);
        }
        backStackListener = null;
        super.onDestroyView();
    }

    /**
     * Hides the theme image and stacks an info page on top of this one. The back-stack listener
     * shows the image again once that page is popped.
     */
    private void fullscreenDialog(DIALOG_TYPES dialogType) {
        setViewsVisibility(View.INVISIBLE);
        BaseInfoPage fragment;

        switch (dialogType) {
            case PHONE:
                fragment = InfoPhonePage.newInstance();
                break;
            case CONTACTS:
                fragment = InfoContactsPage.newInstance();
                break;
            // Not reached with the two enum values; this branch ensures fragment has a value on
            // every path.
            default:
                fragment = InfoPhonePage.newInstance();

        }
        fragment.setValuesForProgressBar(0, getScreens());
        fragment.setOptinActivity(getOptinActivity());
        // Registers this page as the info page's PagesCommunicator.
        fragment.setPagesCommunicator(this);
        getOptinActivity().stackFragment(fragment);

    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public boolean back() {
        Log.d(TAG, "back: ");

        // Before consent is given, a back press shows the consent-required dialog and reports
        // true. Once the terms are accepted it reports false and does nothing else.
        if (Utils.termsAccepted(getContext()))
            return false;

        showConsentRequiredDialog();

        return true;
    }

    private void showConsentRequiredDialog() {
        final Dialog dialog = new Dialog(getOptinActivity(), R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutInflater.from(getOptinActivity())
                .inflate(R.layout.optin_dialog_consent_required, null));
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            // The dialog is the screen width minus 48dp. Example: a 1080px screen at density 3
            // gives 1080 − 144 = 936px.
            dialog.getWindow().setLayout(Utils.getScreenWidth(getOptinActivity()) -
                    Utils.dpToPx(getOptinActivity(), 48), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Button consentRequiredBtn = dialog.findViewById(R.id.optin_consent_dialog_reuired_btn);
        TextView textBody = dialog.findViewById(R.id.optin_consent_dialog_reuired_content);

        consentRequiredBtn.setTextColor(Utils.getBodyTextColorSecond(getContext()));
        textBody.setTextColor(Utils.getBodyTextColorSecond(getContext()));

        AppCompatImageView closeIcon = dialog.findViewById(R.id.optin_consent_dialog_reuired_ic);
        closeIcon.setImageDrawable(Utils.changeDrawableColor(closeIcon.getDrawable(),
                getResources().getColor(R.color.optin_theme_accent_color)));


        consentRequiredBtn.setOnClickListener(view -> {
            dialog.dismiss();
        });
        // The listener returns true for every key, so the dialog consumes all key presses. Only
        // Back dismisses it.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }


    /**
     * Nothing to do here: the back-stack listener already restores the theme image.
     */
    @Override
    public void fragmentPopped() {

    }

    /**
     * New instance of WelcomePage.
     *
     * @return the welcome page
     */
    public static WelcomePage newInstance() {
        // The bundle is empty; the page gets its state from the activity and preferences rather
        // than from arguments.
        Bundle bundle = new Bundle();
        WelcomePage fragment = new WelcomePage();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onClick(View view) {
        onCtaClicked();
    }

    private void sendStats() {
        Log.d(TAG, "checkPermissions " + PERMISSIONS.toString());
        // The call-log variant of the intro stat is sent only when READ_CALL_LOG is declared. The
        // general intro stat is sent every time.
        if(Utils.isPermissionInManifest(getOptinActivity(), Manifest.permission.READ_CALL_LOG)){
            Calldorado.sendStat(getOptinActivity(), "optin_screen_intro_shown_calllog");
        }
        Calldorado.sendStat(getOptinActivity(), "optin_screen_intro_shown");
        if (Utils.shouldSendFirstStat(getOptinActivity())) {
            getOptinActivity().sendFirstStat("optin_screen_consent_shown_first");
            getOptinActivity().sendFirebaseEvent("optin_screen_consent_shown_first");
            // Below API 23, permissions are granted at install time, so the first showing also
            // reports them as granted by default.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Calldorado.sendStat(getOptinActivity(), "optin_permission_granted_by_default");
                getOptinActivity().sendFirebaseEvent("optin_permission_granted_by_default");
            }
        }

        sendNotificationStatsIfNeeded("optin_notification_intro_shown");
    }

    private void setupViewsVisibility() {

        // Once the terms are accepted, the consent text with its links is hidden.
        if (Utils.termsAccepted(getOptinActivity())) {
            Log.d(TAG, "setupViewsVisibility: Terms accepted");
            binding.content4Tv.setVisibility(View.GONE);
        }

        if (!shouldShowContact()) {
            Log.d(TAG, "setupViewsVisibility: Should not show contacts");
            binding.contentMore2Tv.setVisibility(View.GONE);
            binding.content32Tv.setVisibility(View.GONE);
        }

        // The phone row stays visible while either phone or call log still has to be asked,
        // because its text can name the call log.
        if (!shouldShowCallLog() && !shouldShowPhone()) {
            Log.d(TAG, "setupViewsVisibility: Should not show phone");
            binding.contentMore1Tv.setVisibility(View.GONE);
            binding.content22Tv.setVisibility(View.GONE);
        }

        // The intro line is hidden only when there is nothing at all to ask.
        if (!shouldShowContact() && !shouldShowPhone() && !shouldShowCallLog()) {
            Log.d(TAG, "setupViewsVisibility: Should not show call log");
            binding.content1Tv.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldShow(OptinActivity oa) {
        Log.d(TAG, "shouldShow: terms accepted: " + Utils.termsAccepted(oa) + "\n calllog: " + shouldShowCallLog() + "\nphone: " + shouldShowPhone() + "\ncontact: " + shouldShowContact());

        // Below API 23 with terms accepted, the page is skipped. Without accepted terms it is
        // always shown. On API 23 and up with terms accepted, it is shown only if some permission
        // group is still needed.
        if (Utils.termsAccepted(oa) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;

        } else if (!Utils.termsAccepted(oa) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (shouldShowCallLog() || shouldShowPhone() || shouldShowContact()))) {
            return true;
        }
        return false;
    }


    @Override
    public void setupForCustomViews() {
        // The header color is the first entry of the list returned by getCustomHeaderColor.
        binding.incHeaderTv.setTextColor(Utils.getCustomHeaderColor(getContext()).get(0));
        int bodyTextColorMain = Utils.getBodyTextColorMain(getContext());
        binding.content22Tv.setTextColor(bodyTextColorMain);
        binding.content32Tv.setTextColor(bodyTextColorMain);

        binding.content1Tv.setTextColor(Utils.getBodyTextColorSecond(getContext()));
        binding.content4Tv.setTextColor(Utils.getBodyTextColorSecond(getContext()));

        binding.contentAcceptBtn.setTextColor(Utils.getCTATextColor(getContext()));
        int primaryColor = Utils.getPrimaryColor(getContext());
        binding.contentMore1Tv.setTextColor(primaryColor);
        binding.contentMore2Tv.setTextColor(primaryColor);


        binding.incHeaderTv.setText(Utils.getHeaderTextWelcome(getContext()));
        binding.content1Tv.setText(Utils.getIntroText(getContext()));
        // The phone row names the call log too while that is still to be asked, as setTexts has it.
        binding.content22Tv.setText(shouldShowCallLog()
                ? getString(R.string.optin_content_welcome_2_2_calllog)
                : Utils.getPhonePermissionTitleText(getContext()));
        binding.content32Tv.setText(Utils.getContactsPermissionTitleText(getContext()));
    }

    private boolean shouldShowContact() {
        // Contacts and phone are checked without looking at the manifest. The call log is asked
        // only when READ_CALL_LOG is declared.
        return !granted(Manifest.permission.READ_CONTACTS) && !isNeverAskAgain(TAG,
                Manifest.permission.READ_CONTACTS);
    }

    private boolean shouldShowCallLog() {
        return Utils.isPermissionInManifest(getOptinActivity(), Manifest.permission.READ_CALL_LOG) &&
                !granted(Manifest.permission.READ_CALL_LOG) &&
                !isNeverAskAgain(TAG, Manifest.permission.READ_CALL_LOG);
    }

    private boolean shouldShowPhone() {
        Log.d(TAG, "shouldShowPhone: granted: " + granted(Manifest.permission.READ_PHONE_STATE) +
                "\nneverask: " + isNeverAskAgain(TAG, Manifest.permission.READ_PHONE_STATE));
        return !granted(Manifest.permission.READ_PHONE_STATE) && !isNeverAskAgain(TAG,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Marks the welcome request as shown in preferences and sets pageMoving before the activity
     * switches pages.
     */
    private void moveNext() {
        Log.d(TAG, "moveNext()");

        setViewsVisibility(View.INVISIBLE);
        binding.optinThemeImage.setVisibility(View.GONE);

        pageMoving = true;
        getPrefManager().setOptinWelcomeRequestedShown(true);
        getOptinActivity().nextPage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // grantResults are only logged; the code below checks each permission's state again with
        // checkSelfPermission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d(TAG, "onRequestPermissionsResult requestCode = " + requestCode + ",\n" +
                "permissions = " + Arrays.toString(permissions) + ",\n" +
                "grantResults = " + Arrays.toString(grantResults));

        // Cleared for any request code, but only REQUEST_CODE continues the request sequence.
        isPageRequestingPermission = false;

        switch (requestCode) {
            case REQUEST_CODE: {

                Log.d(TAG,
                        "onRequestPermissionsResult: shouldShowRequestPermissionRationale = "
                                + ActivityCompat
                                .shouldShowRequestPermissionRationale(getOptinActivity(),
                                        Manifest.permission.READ_PHONE_STATE));
                // Only READ_PHONE_STATE, READ_CONTACTS and READ_CALL_LOG are reported; other
                // permissions in a group fall through the loop. Callback codes are: 0 granted; 1
                // denied while a rationale can still be shown, which also flags a later re-opt-in;
                // 2 denied with no rationale, counted as never ask again.
                for (String s : permissions) {
                    if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(s)) {
                        if (ActivityCompat.checkSelfPermission(getOptinActivity(), s)
                                == PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "onRequestPermissionsResult: StatConstants.optin_web_phone_accept");
                            Calldorado.sendStat(getOptinActivity(), "optin_permission_phone_accepted");
                            sendNotificationStatsIfNeeded("optin_notification_phone_accepted");
                            sendFirstNotificationStatsIfNeeded("optin_notification_phone_accepted_first");
                            getOptinActivity().sendFirebaseEvent("optin_permission_phone_accepted");
                            if (shouldSendFirstTypeStat()) {
                                Log.d(TAG, "onRequestPermissionsResult: StatConstants.first_phone_accept");
                                getOptinActivity().sendFirstStat("optin_permission_phone_accepted_first");
                                getOptinActivity().sendFirebaseEvent("optin_permission_phone_accepted_first");
                            }
                            Utils.sendFirebaseEventIfPossible(getOptinActivity(), "cdo_phone_accepted", "phone permission accepted in optin");
                            reportResultToCallback(Manifest.permission.READ_PHONE_STATE, 0);
                        } else {

                            Log.d(TAG, "onRequestPermissionsResult: StatConstants.optin_web_phone_deny");
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                                Calldorado.sendStat(getOptinActivity(), "optin_permission_phone_denied");
                                sendNotificationStatsIfNeeded("optin_notification_phone_denied");
                                getOptinActivity().setShouldReoptin(true);
                                reportResultToCallback(
                                        Manifest.permission.READ_PHONE_STATE, 1);
                            } else {
                                Calldorado.sendStat(getOptinActivity(), "optin_permission_phone_neverask");
                                sendNotificationStatsIfNeeded("optin_notification_phone_neverask");
                                reportResultToCallback(Manifest.permission.READ_PHONE_STATE, 2);
                            }
                        }
                    } else if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(s)) {
                        if (ActivityCompat.checkSelfPermission(getOptinActivity(), s)
                                == PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "onRequestPermissionsResult: StatConstants.optin_web_contacts_accept");
                            Calldorado.sendStat(getOptinActivity(), "optin_permission_contacts_accepted");
                            sendNotificationStatsIfNeeded("optin_notification_contacts_accepted");
                            sendFirstNotificationStatsIfNeeded("optin_notification_contacts_accepted_first");
                            if (shouldSendFirstTypeStat()) {
                                Log.d(TAG,
                                        "onRequestPermissionsResult: StatConstants.first_contacts_accept");
                                getOptinActivity()
                                        .sendFirstStat("optin_permission_contacts_accepted_first");
                                getOptinActivity().sendFirebaseEvent("optin_permission_contacts_accepted_first");
                            }
                            reportResultToCallback(Manifest.permission.READ_CONTACTS, 0);
                        } else {
                            Log.d(TAG, "onRequestPermissionsResult: StatConstants.optin_web_contacts_deny");
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                                Calldorado.sendStat(getOptinActivity(), "optin_permission_contacts_denied");
                                sendNotificationStatsIfNeeded("optin_notification_contacts_denied");
                                getOptinActivity().setShouldReoptin(true);
                                reportResultToCallback(
                                        Manifest.permission.READ_CONTACTS, 1);
                            } else {
                                Calldorado.sendStat(getOptinActivity(), "optin_permission_contacts_neverask");
                                sendNotificationStatsIfNeeded("optin_notification_contacts_neverask");
                                reportResultToCallback(Manifest.permission.READ_CONTACTS, 2);
                            }
                        }
                    } else if (Manifest.permission.READ_CALL_LOG.equalsIgnoreCase(s)) {
                        if (ActivityCompat.checkSelfPermission(getOptinActivity(), s)
                                == PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "onRequestPermissionsResult: StatConstants.");
                            Calldorado.sendStat(getOptinActivity(), "optin_permission_calllog_accepted");
                            sendNotificationStatsIfNeeded("optin_notification_calllog_accepted");
                            sendFirstNotificationStatsIfNeeded("optin_notification_calllog_accepted_first");
                            if (shouldSendFirstTypeStat()) {
                                Log.d(TAG,
                                        "onRequestPermissionsResult: StatConstants.FIRST_CALLLOG_ACCEPT");
                                getOptinActivity()
                                        .sendFirstStat("optin_permission_calllog_accepted_first");
                                getOptinActivity().sendFirebaseEvent("optin_permission_calllog_accepted_first");
                            }
                            reportResultToCallback(Manifest.permission.READ_CALL_LOG, 0);
                        } else {
                            Log.d(TAG, "onRequestPermissionsResult: StatConstants.");
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALL_LOG)) {
                                Calldorado.sendStat(getOptinActivity(), "optin_permission_calllog_denied");
                                sendNotificationStatsIfNeeded("optin_notification_calllog_denied");
                                getOptinActivity().setShouldReoptin(true);
                                reportResultToCallback(
                                        Manifest.permission.READ_CALL_LOG, 1);
                            } else {
                                Calldorado.sendStat(getOptinActivity(), "optin_permission_calllog_neverask");
                                sendNotificationStatsIfNeeded("optin_notification_calllog_neverask");
                                reportResultToCallback(Manifest.permission.READ_CALL_LOG, 2);
                            }
                        }
                    }
                }
                Log.d(TAG, "onRequestPermissionsResult: welcomeReqFirst = " + getPrefManager()
                        .isOptinWelcomeRequestedShown() + ", sholdShowRationale =  "
                        + ActivityCompat
                        .shouldShowRequestPermissionRationale(getOptinActivity(),
                                Manifest.permission.READ_PHONE_STATE));

                // Called after every answer, denials included, so one refused group does not stop
                // the groups after it.
                requestNext();
            }
        }
    }

    /**
     * The enum Dialog types.
     */
    public enum DIALOG_TYPES {
        /**
         * Phone dialog type.
         */
        PHONE,
        /**
         * Contacts dialog types.
         */
        CONTACTS
    }

    /**
     * Reports whether the privacy or user agreement link was tapped, as set by the link callback.
     */
    public boolean getEulaOrUserAgreementClicked() {
        return eulaOrUserAgreementClicked;
    }

    public void setEulaOrUserAgreementClicked(boolean clicked) {
        eulaOrUserAgreementClicked = clicked;
    }

    /**
     * Marks every third party as accepted and commits the privacy and EULA preferences. It then
     * saves the updated list and passes both conditions to Calldorado.acceptConditions. It is
     * called only from onCtaClicked while the terms are not yet accepted.
     */
    private void verifyAcceptance() {
        Log.d(TAG, "verifyAcceptance: ");
        getOptinActivity().getThirdPartyList().setAllThirdPartiesAcceptance(true);
        PreferencesManager preferencesManager = PreferencesManager.getInstance(getOptinActivity());
        preferencesManager.setOptinPrivacyPolicyAcceptedCommit(true);
        preferencesManager.setOptinEulaAcceptedCommit(true);
        ThirdPartyList.saveListToPref(getOptinActivity(),
                getOptinActivity().getThirdPartyList());

        Map<Calldorado.Condition, Boolean> conditionsMap = new HashMap<>();
        conditionsMap.put(Calldorado.Condition.PRIVACY_POLICY, true);
        conditionsMap.put(Calldorado.Condition.EULA, true);
        Calldorado.acceptConditions(getContext(), conditionsMap);
    }
}
