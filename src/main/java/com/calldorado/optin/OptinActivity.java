/*
 * Runs the opt-in screen flow as a single activity. onCreate records the launch, takes the
 * third-party list from the launching intent, carries earlier acceptances into PreferencesManager,
 * builds an ordered page list from the remotely configured screen order and shows pages one at a
 * time through nextPage. Pages call back into the activity to advance, stack popup fragments over
 * the current page, or end the flow. Every exit, whether by page, back press, consent dialog,
 * battery result or destruction, goes through finishOptin. finishOptin packs the drop-out step,
 * source, stored third-party list and consent flags into the result intent, checks the reoptin
 * notification and finishes.
 */
package com.calldorado.optin;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.calldorado.Calldorado;
import com.calldorado.optin.helperInterfaces.PermissionLogicHandlerInterface;
import com.calldorado.optin.lists.PageList;
import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.ThirdParty;
import com.calldorado.optin.pages.BasePage;
import com.calldorado.optin.pages.ChinesePage;
import com.calldorado.optin.pages.LocationPage;
import com.calldorado.optin.pages.NotificationPage;
import com.calldorado.optin.pages.OverlayPage;
import com.calldorado.optin.pages.WelcomePage;
import com.calldorado.optin.progressbar.StateProgressBar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Map;

/**
 * Also receives remote-config callbacks through firebaseConfigsReady, which can rebuild pageList
 * while the first page is on screen.
 */
public class OptinActivity extends FragmentActivity implements PermissionLogicHandlerInterface, PreferencesManager.FirebaseRemoteConfigListener {
    private static final String TAG = OptinActivity.class.getSimpleName();
    /**
     * Compared in addFragment against the transition read from PreferencesManager; any value other
     * than SLIDE or FADE means no animation.
     */
    private static final int OPTIN_ANIMATION_NONE = 0;
    private static final int OPTIN_ANIMATION_SLIDE = 1;
    private static final int OPTIN_ANIMATION_FADE = 2;
    /**
     * Index of the next page nextPage will consider, not of the page on screen: after page i is
     * shown it becomes i+1, so a value of pageList.size() or more means every page has been
     * consumed.
     */
    private int curPageIndex = 0;
    private PageList pageList = new PageList();
    private ConstraintLayout popupContainer;
    private StateProgressBar progressBar;
    private PreferencesManager pm;
    private Dialog consentDialog;
    /**
     * Set by finishOptin; onDestroy reads it so a flow that already reported its result is not
     * reported again as cancelled.
     */
    private boolean optinFinished = false;
    private boolean finishedCalled = false;
    /**
     * Set when a back press is not handled by the page, or by pages through setShouldReoptin; read
     * only by checkReoptinNotification.
     */
    private boolean shouldReoptin = false;
    private FirebaseAnalytics firebaseAnalytics;
    private ThirdPartyList thirdPartyList;
    private boolean backPressed;
    /**
     * Captured once in checkFromNotifcation and exposed to pages through isFromNotification.
     */
    private boolean fromNotification = false;

    /**
     * Sent back to the caller as the "drop_out_source" extra, using the constant's name via
     * toString.
     */
    public enum ActivityFinishingSource{
        ON_DESTROY,
        ON_BACK,
        BY_PAGE,
        BY_CONSENT_UPDATE,
        BY_REOPTIN,
        BY_BATTERY_OPTIMIZATION
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before startOptinFlow, because that method looks up the popup
        // container and progress bar views. pm must be assigned before cacheThirdPartyValue, which
        // writes through it. hasAcceptedBefore runs before startOptinFlow, so the acceptance flags
        // it copies are already stored when the flow decides what to show.
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        setContentView(R.layout.activity_optin);
        Utils.checkForUserUpgrade(this);
        pm = PreferencesManager.getInstance(this);
        pm.incrementOptinCalls();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Retrieve ThirdPartyList from intent extra, not from Prefs.
        thirdPartyList = Utils.parseThirdPartyList(getIntent());

        cacheThirdPartyValue();

        // Mark the optin screen as visible
        OptinApi.activityVisible = true;

        checkFromNotifcation();

        hasAcceptedBefore();
        startOptinFlow();
        migrateBrokenUsers();

        // This local list comes from preferences and shadows the field, which came from the
        // intent. The dialog is shown when terms are accepted and either the stored list lacks
        // consent from some party or the terms changed relative to the intent's list.
        ThirdPartyList thirdPartyList = ThirdPartyList.restoreListFromPref(this);
        if (Utils.termsAccepted(this) && (!thirdPartyList.hasConsentFromAllThirdParty()
                || Utils.termsHasBeenUpdated(this, this.thirdPartyList))) {
            Log.d(TAG, "onCreate: Show consent dialog");

            pm.setNewConsentTimestamp(System.currentTimeMillis());
            // Removes the page on top so the consent dialog is shown without an opt-in page behind
            // it.
            clearBackground();

            //Show consent Dialog
            consentDialog = showConsentDialog(this.thirdPartyList, true);
        }



    }

    /**
     * One-time migration. If the aftercall preferences say the alternative AC was accepted, every
     * third party is marked accepted and saved. The marker is written only after the save
     * succeeds, so a run that throws, including one where thirdPartyList is null, is retried on
     * the next onCreate.
     */
    private void migrateBrokenUsers() {
        // Return if migrated already
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (defaultSharedPreferences.getBoolean("has_migrated_broken_user", false)) {
            return;
        }

        // If the users has not accepted alternative AC
        // return
        SharedPreferences sharedPreferences = getSharedPreferences("cdo_pref_aftercall", Context.MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("hasAlternativeACBeenAccepted", false)) {
            return;
        }

        try {
            thirdPartyList.setAllThirdPartiesAcceptance(true);

            ThirdPartyList.saveListToPref(this, thirdPartyList);

            // All done, update has_migrated_broken_user
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean("has_migrated_broken_user", true)
                    .apply();

        } catch (Exception e) {
            Log.e(TAG, "migrateBrokenUsers: " + e.getMessage());
        }
    }

    /**
     * Stores the partner list of the first third party that has valid URLs, if any, so the pages
     * can read it from PreferencesManager later.
     */
    private void cacheThirdPartyValue() {
        if (thirdPartyList != null) {
            ThirdParty thirdpartyThatNeedsConsent = thirdPartyList.getThirdPartyWithFirstValidUrls();
            if (thirdpartyThatNeedsConsent != null) {
                pm.saveThirdPartyPartnersList(thirdpartyThatNeedsConsent.getUrls().getPartners());
            }
        }
    }

    // Carry over legal approvals already given through the Calldorado library
    private void hasAcceptedBefore() {
        Map<Calldorado.Condition, Boolean> acceptedMap = Calldorado.getAcceptedConditions(this);
        PreferencesManager pm = PreferencesManager.getInstance(this);
        // Both EULA and privacy policy must already be accepted through the Calldorado library
        // before the opt-in copies either flag; the commit variants are used for these writes.
        if (acceptedMap.get(Calldorado.Condition.EULA) && acceptedMap.get(Calldorado.Condition.PRIVACY_POLICY)) {
            pm.setOptinPrivacyPolicyAcceptedCommit(true);
            pm.setOptinEulaAcceptedCommit(true);
        }

        // A true "accepted_key" in the default preferences is carried over as location consent.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("accepted_key", false)) {
            pm.setLocationConsentGiven(true);
        }
    }

    private void checkFromNotifcation(){
        // The flag is cleared right after it is read, so a later launch that does not come from
        // the notification is not counted as one.
        fromNotification =  PreferencesManager.getInstance(this).getIsFromNotification(this);
        if (fromNotification){
            PreferencesManager.getInstance(this).setIsFromNotification(false);
        }
        Log.d(TAG, "checkFromNotifcation: " + fromNotification );
    }

    public boolean isFromNotification(){
        return fromNotification;
    }

    /**
     * Show user the consent dialog.
     *
     * @param updatedThirdPartyList - third parties shown in the dialog.
     * @param showAcceptWithoutUpdate - flag passed on to the dialog
     */
    private Dialog showConsentDialog(ThirdPartyList updatedThirdPartyList, boolean showAcceptWithoutUpdate){
        // Every listener callback finishes the activity only when curPageIndex has passed the end
        // of pageList, that is, when no opt-in page is still pending. Otherwise the dialog closes
        // and the page flow continues. Accept marks all parties accepted and persists the list,
        // then finishes with RESULT_OK and source BY_REOPTIN. Later and never-ask only send a stat
        // and finish with RESULT_CANCELED.
        return ThirdPartyConsentDialog.showDialog(
                this,
                updatedThirdPartyList,
                showAcceptWithoutUpdate,
                new ThirdPartyConsentDialog.ThirdPartyUpdateListener() {
            @Override
            public void onAccepted(ThirdPartyList updatedThirdPartyList) {
                Log.d(TAG, "onAccepted: ");
                updatedThirdPartyList.setAllThirdPartiesAcceptance(true);
                ThirdPartyList.saveListToPref(OptinActivity.this, updatedThirdPartyList);
                if (curPageIndex >= pageList.size()) {
                    finishOptin(
                            ActivityFinishingSource.BY_REOPTIN,
                            RESULT_OK,
                            TAG + "'s consent dialog onAccepted()"
                    );
                }
                if (OptinApi.callback != null) {
                    OptinApi.callback.onUpdateConsentGiven();
                }
            }

            @Override
            public void onLater(ThirdPartyList updatedThirdPartyList) {
                Log.d(TAG, "onLater: ask when doing reoptin");
                Calldorado.sendStat(OptinActivity.this, "optin_consent_dialog_update_later");
                if (curPageIndex >= pageList.size()) {
                    finishOptin(
                            ActivityFinishingSource.BY_REOPTIN,
                            RESULT_CANCELED,
                            TAG + "'s consent dialog onLater()"
                    );
                }
            }

            @Override
            public void onNeverAskAgain(ThirdPartyList thirdPartyList) {
                Log.d(TAG, "onNeverAskAgain: never ask again until new consent update");
                Calldorado.sendStat(OptinActivity.this, "optin_consent_dialog_update_neverask");

                if (curPageIndex >= pageList.size()) {
                    finishOptin(
                            ActivityFinishingSource.BY_REOPTIN,
                            RESULT_CANCELED,
                            TAG + "'s consent dialog onNeverAskAgain()"
                    );
                }
            }
        });
    }

    private void startOptinFlow() {
        Log.d(TAG, "startOptinFlow()");

        // The views are looked up here rather than in onCreate, and popupContainer must be set
        // before any page calls stackFragment.
        popupContainer = findViewById(R.id.popup_container);

        progressBar = findViewById(R.id.optin_progress_bar);

        createFragments();
        PreferencesManager pm = PreferencesManager.getInstance(this);
        // Registering the listener lets a later remote-config arrival rebuild pageList through
        // firebaseConfigsReady.
        pm.setFirebaseRemoteConfigListener(this);
        // nextPage runs only when the reoptin interval has passed or the terms are not yet
        // accepted, thanks to short-circuiting. If neither holds, or no page wants to be shown,
        // the activity finishes cancelled with source ON_DESTROY.
        if ((pm.reoptinIntervalPast() || !Utils.termsAccepted(this)) && nextPage()) {

            // Save timestamp of when optin is shown
            pm.setOptinShownTimestamp(System.currentTimeMillis());

            // Send first time stats
            if (Utils.shouldSendFirstStat(this)) {
                Log.d(TAG, "onCreate: StatConstants.FIRST_OPTIN_SHOWN recorded");

                // The first-time event goes to Firebase unconditionally inside this branch, while
                // the Calldorado stat is additionally gated by sendFirstStat.
                sendFirebaseEvent("optin_shown_first");
                sendFirstStat("optin_shown_first");
            }

            // Send optin shown stats
            Log.d(TAG, "onCreate: StatConstants.OPTIN_SCREEN ");
            Calldorado.sendStat(this, "optin_shown");
            sendFirebaseEvent("optin_shown");
        } else if (!optinFinished) {
            finishOptin(ActivityFinishingSource.ON_DESTROY, RESULT_CANCELED, "");
        }
    }

    /**
     * Logs the event with no parameters.
     */
    public void sendFirebaseEvent(String event) {
        firebaseAnalytics.logEvent(event, null);
    }

    /**
     * Sends first time stats.
     * @param statConstant = {@link String}
     */
    public void sendFirstStat(String statConstant) {
        // The Calldorado stat is sent only when Utils.isFirstStatSend reports false for this
        // constant.
        if (!Utils.isFirstStatSend(this, statConstant)) {
            Log.d(TAG, "sendFirstStat: sending first stat = " + statConstant);
            Calldorado.sendStat(this, statConstant);
        }
    }

    /**
     * Initial page building and remote-config updates share one code path.
     */
    private void createFragments() {
        firebaseConfigsReady();
    }

    /**
     * Replaces whatever is in the main fragment container with the named page from pageList. For
     * SLIDE, the new page enters from the right and the old one exits left, and the pop animations
     * are the mirror image. For FADE, only the exit and pop-enter animations use the fade.
     * commitAllowingStateLoss lets the commit happen even after the activity state has been saved,
     * where commit() would throw.
     */
    private void addFragment(String fragmentName, int direction) {
        if (direction == OPTIN_ANIMATION_SLIDE) {
            int enterFromLeft = R.anim.enter_left_to_right;
            int exitToRight = R.anim.exit_left_to_right;
            int enterFromRight = R.anim.enter_right_to_left;
            int exitToLeft = R.anim.exit_right_to_left;

            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            enterFromRight, exitToLeft,
                            enterFromLeft, exitToRight
                    )
                    .replace(
                            R.id.fragment_container,
                            pageList.getFragmentByName(fragmentName)
                    )
                    .commitAllowingStateLoss();

        } else if (direction == OPTIN_ANIMATION_FADE) {

            int fade_anim = R.anim.optin_fade_out;
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            0,
                            fade_anim,
                            fade_anim,
                            0
                    )
                    .replace(
                            R.id.fragment_container,
                            pageList.getFragmentByName(fragmentName)
                    )
                    .commitAllowingStateLoss();
        } else {

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.fragment_container,
                            pageList.getFragmentByName(fragmentName)
                    )
                    .commitAllowingStateLoss();
        }


    }

    /**
     * Adds the page over the current one in the popup container and pushes a back-stack entry
     * named after it. getPageOnTop depends on each such call adding exactly one fragment and one
     * entry.
     */
    public void stackFragment(BasePage page) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(
                        popupContainer.getId(),
                        page,
                        page.getFragmentName()
                )
                .addToBackStack(page.getFragmentName())
                .commitAllowingStateLoss();
    }

    /**
     * The explicit remove is committed first, then the back stack is popped, so the popup is taken
     * out even if it was not added through the back stack.
     */
    public void popFragment(BasePage page) {

        getSupportFragmentManager()
                .beginTransaction()
                .remove(page)
                .commitAllowingStateLoss();

        getSupportFragmentManager().popBackStack();

    }

    /**
     * Shows the first page at or after curPageIndex whose shouldShow is true, skipping the others
     * by recursion, and returns whether one was shown. Reaching the end finishes the activity.
     * Example with three pages where page 0 declines: index 0 is skipped and becomes 1, page 1 is
     * shown, the index becomes 2 and the method returns true.
     */
    public boolean nextPage() {
        Log.d(TAG, "nextPage: curIndex = " + curPageIndex + ", size: " + pageList.size());
        if (curPageIndex < pageList.size()) {

            if (pageList.get(curPageIndex).shouldShow(this)) {
                Log.d(TAG, "nextPage: should show page " + pageList.get(curPageIndex).getFragmentName());

                // Only index 0 is shown without animation. If page 0 was skipped, page 1 is shown
                // with the configured transition because the index is already 1.
                int transition = curPageIndex != 0 ? (int) pm.getOptinDefaultTransition() : 0;

                addFragment(pageList.get(curPageIndex).getFragmentName(), transition);
                // The progress bar gets the index before the increment below, together with the
                // total page count, including pages that were skipped.
                pageList.get(curPageIndex).setValuesForProgressBar(curPageIndex, pageList.size());

                curPageIndex++;

                return true;
            } else {
                Log.d(TAG, "nextPage: should not show");
                curPageIndex++;

                return nextPage();
            }
        } else {
            Log.d(TAG, "nextPage: Finished pages" + curPageIndex);
            finishOptin(ActivityFinishingSource.ON_DESTROY, RESULT_CANCELED, "");

            return false;
        }


    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // The drop-out flag is set on every destroy, including after a normal finish. The
        // cancelled ON_DESTROY result is reported only if finishOptin has not run, for example
        // when the activity is destroyed without going through a finishing path.
        OptinApi.activityVisible = false;
        PreferencesManager.getInstance(this).setOptinDropOut(true);

        String nameOnTop = getPageOnTop() != null ? getPageOnTop().getFragmentName() : null;
        Log.d(TAG, "onDestroy: getPageOnTop() is valid = " + (getPageOnTop() != null)
                + ", finishedCalled = " + finishedCalled + ", nameOnTop = " + nameOnTop);

        if (!finishedCalled) {
            Log.d(TAG, "onDestroy: finished not called, reporting back from onDestroy");

            if (!optinFinished) {
                finishOptin(ActivityFinishingSource.ON_DESTROY, RESULT_CANCELED, TAG);
            }

        }


        super.onDestroy();
    }

    @Override
    protected void onPause() {

        // Automatically add dialog to consent later
        if (consentDialog != null && consentDialog.isShowing()){
            ThirdParty thirdPartyThatNeedsConsent = Utils.getThirdpartyThatNeedsConsent(this, thirdPartyList);
            if (thirdPartyThatNeedsConsent != null){
                thirdPartyThatNeedsConsent.setConsentLater(true);
            } else {
                if (pm.firstTimeUserUpgrade()) {
                    ThirdParty raltaTiaThirdParty = thirdPartyList.getThirdPartyByName(ThirdPartyConstants.Providers.OPEN_SIGNAL.toString());
                    raltaTiaThirdParty.setConsentLater(true);
                }
                Log.d(TAG, "showDialog: laterBtn thirdPartyNeedsConsent is null");
            }

            pm.setFirstConsentDecisionTaken(true);
            ThirdPartyList.saveListToPref(this, thirdPartyList);
        }



        // The "away" stat is skipped while the page reports a permission request in progress. For
        // the welcome and location pages, a pause caused by their own link click also sends no
        // stat, and the click flag is reset so the next pause counts. The overlay flag is not
        // reset here, and the Chinese page always reports.
        BasePage pageOnTop = getPageOnTop();
        // Send the "user is away" stat for the page on top
        if (pageOnTop != null){
            String pageOnTopFragmentName = pageOnTop.getFragmentName();
            if (pageOnTopFragmentName != null && !pageOnTop.isPageRequestingPermission()){
                Log.d(TAG, "onPause: Adding away stat because for = " + pageOnTopFragmentName);

                if (pageOnTopFragmentName.equals(WelcomePage.TAG)) {
                    if (pageOnTop instanceof WelcomePage) {
                        WelcomePage welcomePage = (WelcomePage) pageOnTop;
                        if (!welcomePage.getEulaOrUserAgreementClicked()){
                            Calldorado.sendStat(this, "optin_screen_intro_away");
                        }
                        welcomePage.setEulaOrUserAgreementClicked(false);
                    }
                } else if (pageOnTopFragmentName.equals(LocationPage.TAG)) {
                    if (pageOnTop instanceof LocationPage) {
                        LocationPage locationPage  = (LocationPage) pageOnTop;
                        if (!locationPage.getPartnerLinkClicked()){
                           Calldorado.sendStat(this, "optin_screen_location_away");
                        }
                        locationPage.setPartnerLinkClicked(false);
                    }
                } else if (pageOnTopFragmentName.equals(OverlayPage.TAG)) {
                    if (pageOnTop instanceof OverlayPage) {
                        OverlayPage overlayPage = (OverlayPage) pageOnTop;
                        if (!overlayPage.getIsCtaClicked()){
                            Calldorado.sendStat(this, "optin_screen_overlay_away");
                        }
                    }
                } else if (pageOnTopFragmentName.equals(ChinesePage.TAG)) {
                    Calldorado.sendStat(this, "optin_screen_chinese_away");
                }
            }
        }

        super.onPause();
    }

    public void popAllFragments(){
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The base page sits at fragment index 0, and each stacked popup adds one fragment and one
     * back-stack entry, so the back-stack count indexes the most recently added fragment. Example:
     * base plus one popup gives two fragments and a count of 1, which selects index 1. The cast
     * assumes every fragment in the manager is a BasePage.
     */
    public BasePage getPageOnTop() {
        if (getSupportFragmentManager().getFragments().size() == 0) {
            return null;
        }

        return ((BasePage) getSupportFragmentManager()
                .getFragments()
                .get(getSupportFragmentManager().getBackStackEntryCount()));
    }

    @Override
    protected void onResume() {
        // Reset on every resume; onBackPressed sets it again.
        backPressed = false;
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        backPressed = true;

        BasePage pageOnTop = getPageOnTop();

        if (pageOnTop != null) {
            String pageOnTopTag = pageOnTop.getFragmentName();
            Log.d(TAG, "onBackPressed() pageOnTopTag = " + pageOnTopTag + ", count = " + getSupportFragmentManager().getBackStackEntryCount());
            // back() returns whether the page handled the press itself. If it did not, reoptin is
            // flagged, but the activity finishes only when no popup is stacked. With a popup
            // present and an unhandled press, nothing more happens here.
            boolean isAnyActionPerformed = getPageOnTop().back();

            if (!isAnyActionPerformed) {
                shouldReoptin = true;
                if(getSupportFragmentManager().getBackStackEntryCount() == 0){
                    Log.d(TAG, "onBackPressed() back from " + pageOnTopTag);
                    Calldorado.sendStat(OptinActivity.this, "optin_click_back");
                    finishOptin(ActivityFinishingSource.ON_BACK, RESULT_CANCELED, pageOnTopTag);
                    popAllFragments();
                }
            }

        } else {
            Log.d(TAG, "onBackPressed() getTopPage is null");
            Calldorado.sendStat(OptinActivity.this, "optin_click_back");
            finishOptin(ActivityFinishingSource.ON_BACK, RESULT_CANCELED, TAG);
            popAllFragments();
        }

    }

    public void finishOptin(ActivityFinishingSource activitySource, int okStatus, String string){

        // Set first, so onDestroy, which follows finish(), does not report a second result.
        optinFinished = true;

        Log.d(TAG, "finishing optin from " + string + ", status OK = " + (okStatus == RESULT_OK) + ", source = " + activitySource.toString());
        Intent intent = new Intent();

        // drop out step
        BasePage page = getPageOnTop();
        if (page != null) {
            intent.putExtra("drop_out_step", getPageOnTop().getFragmentName());
        }

        // drop out source
        intent.putExtra("drop_out_source", activitySource.toString());

        //third party list
        intent.setExtrasClassLoader(ThirdParty.class.getClassLoader());
        intent.putExtra("EXTRA_THIRD_PARTY_LIST", ThirdPartyList.restoreListFromPref(this));

        // optin package
        PreferencesManager pm = PreferencesManager.getInstance(this);
        intent.putExtra("status_consent_eula_granted", pm.isOptinEulaAccepted());
        intent.putExtra("status_consent_pp_granted", pm.isOptinPrivacyPolicyAccepted());

        setResult(okStatus, intent);

        // The callback fires only once nextPage has advanced the index at least once, counting
        // skipped pages.
        if (OptinApi.callback != null && this.curPageIndex != 0) {
            OptinApi.callback.onOptinFinished();
        }

        // Runs before finish() so the notification is posted or cancelled while the activity is
        // still valid.
        checkReoptinNotification();
        finish();

    }

    /**
     * Posts the reoptin notification only when the user backed out, PreferencesManager allows it
     * and some permission is still missing. Otherwise an existing reoptin notification is
     * cancelled if every permission is granted. When reoptin is flagged but sending is not allowed
     * and permissions are missing, nothing is posted or cancelled.
     */
    private void checkReoptinNotification() {

        if (shouldReoptin
                && pm.shouldSendNotification()
                && !Utils.allPermissionsAccepted(this)) {
            Utils.sendPermissionNotificatioin(this);

        } else {

            if (Utils.allPermissionsAccepted(this)) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(Utils.REOPTIN_NOTIFICATION_ID);

            }
        }

    }

    /**
     * Lets pages request the reoptin notification before they finish the flow.
     */
    public void setShouldReoptin(boolean shouldReoptin) {
        this.shouldReoptin = shouldReoptin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");
        // Results for request code 59732 are the battery-optimization request. The stat reflects
        // the user's choice, but the flow finishes with RESULT_OK and source
        // BY_BATTERY_OPTIMIZATION either way.
        if (requestCode == 59732){

            if (resultCode == RESULT_OK){
                Calldorado.sendStat(this, "optin_permission_battery_optimized_off");
                Log.d(TAG, "onActivityResult: BatteryOptimizations disabled, yay!");
            } else {
                Calldorado.sendStat(this, "optin_permission_battery_optimized_on");
                Log.d(TAG, "onActivityResult: BatteryOptimizations enabled.. :-(");
            }

            finishOptin(
                    ActivityFinishingSource.BY_BATTERY_OPTIMIZATION,
                    RESULT_OK,
                    TAG + "'s onActivityResult()"
            );
        }
    }

    private void clearBackground() {
        if (getPageOnTop() != null) {
            popFragment(getPageOnTop());
        }
        // The view is looked up again here because this can run from onCreate paths where
        // startOptinFlow did not set it.
        if (popupContainer == null) {
            popupContainer = findViewById(R.id.popup_container);
        }
    }

    /**
     * The permissions the caller handed to OptinApi.start; empty when it named none.
     */
    public ArrayList<OptinPermission> getOptinPermissions() {
        ArrayList<OptinPermission> permissions =
                getIntent().getParcelableArrayListExtra(OptinApi.EXTRA_OPTIN_PERMISSIONS);
        return permissions != null ? permissions : new ArrayList<>();
    }

    /**
     * Returns the list parsed from the launching intent, which may differ from the copy stored in
     * preferences.
     */
    public ThirdPartyList getThirdPartyList(){
        return thirdPartyList;
    }

    //region PermissionLogicHandler methods
    //------------------------------------------------------------------------------------
    @Override
    public void onHandlePhonePermission(boolean hasAccepted) {
        Log.d(TAG, "onHandlePhonePermission: " + hasAccepted);
    }

    @Override
    public void onHandleContactPermission(boolean hasAccepted) {

    }

    @Override
    public void onHandleLocationPermission(boolean hasAccepted) {

    }

    @Override
    public void onHandleOverlayPermission(boolean hasAccepted) {

    }
    //---------------------------------------------------------------------------------------
    //endregion

    //region FirebaseRemoteConfigListener methods
    //---------------------------------------------------------------------------------------

    @Override
    public void firebaseConfigsReady() {
        // Don't re configure the page list if the flow has started
        if (curPageIndex >= 2) {
            Log.d(TAG, "firebaseConfigsReady: " + curPageIndex);
            return;
        }
        // Rebuilding is allowed only while curPageIndex is 0 or 1. After a rebuild at index 1, the
        // index now refers to the new list, so the next nextPage call starts at the new list's
        // second page. Devices on Android Q or later read a separate screen order.
        ArrayList<String> configs;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            configs = pm.getScreensOrderQ();
        } else {
            configs = pm.getScreensOrder();
        }
        Log.d(TAG, "gotConfig: " + configs);
        // Names not matched by the switch are ignored. Pages whose shouldShow is false are left
        // out at build time, and nextPage checks shouldShow again when it reaches each page.
        pageList.clear();
        for (String name : configs) {

            BasePage fragment = null;

            switch (name) {
                case "OverlayPage":
                    fragment = OverlayPage.newInstance();
                    break;
                case "LocationPage":
                    fragment = LocationPage.newInstance();
                    break;
                case "WelcomePage":
                    fragment = WelcomePage.newInstance();
                    break;
                case "ChinesePage":
                    fragment = ChinesePage.newInstance();
                    break;
                case "NotificationPage":
                    fragment = NotificationPage.newInstance();
                    break;
            }

            if (fragment != null) {
                // The page gets its activity reference before shouldShow is asked, since it is the
                // activity that is passed into that check.
                fragment.setOptinActivity(this);
                if ((fragment).shouldShow(this)) {
                    // Appending at size() keeps the configured order.
                    pageList.add(pageList.size(), fragment);
                }

            }

        }
    }
    //---------------------------------------------------------------------------------------
    //endregion


    private void handleOptinFlowFromFirebase() {

    }
}
