/*
 * Shared base for the opt-in pages shown as fragments inside OptinActivity. onCreateView inflates
 * the subclass layout once through data binding and caches the binding. onViewCreated then hands
 * the view to layoutReady before styling the progress bar, image scale and call-to-action button
 * from that same binding. Only PageGenericBinding and PageWelcomeBinding are recognised, so each
 * helper branches on which one was inflated. setOptinActivity must be called before the lifecycle
 * starts, because preferences, resources, stats and permission checks all go through that
 * activity.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.R;
import com.calldorado.optin.Utils;
import com.calldorado.optin.databinding.PageGenericBinding;
import com.calldorado.optin.databinding.PageWelcomeBinding;
import com.calldorado.optin.progressbar.StateProgressBar;

public abstract class BasePage extends Fragment {

    /**
     * Returned from setLayout() by a page with no layout; onCreateView then inflates nothing,
     * calls no layoutCreated and returns a null view.
     */
    protected final int NO_RESOURCE_LAYOUT = -1;

    /**
     * Null until setOptinActivity is called; nothing here falls back to the fragment's host, so
     * helpers that dereference it need it set first.
     */
    private OptinActivity context;    // Should use getOptinActivity() for this
    private static final String TAG = BasePage.class.getSimpleName();

    /**
     * Holds either a PageGenericBinding or a PageWelcomeBinding; it outlives the view, so
     * onCreateView can hand back the same root when the view is re-created.
     */
    private Object binding;
    private boolean isFragmentAttachedToActivity = false;
    /**
     * Zero-based index into StateProgressBar.StateNumber values, with screens as the page count;
     * both come from setValuesForProgressBar and are read in setupProgressBar.
     */
    private int curPosition = 0;
    private int screens = 0;
    protected boolean isPageRequestingPermission = false;

    protected boolean ranAnimationIn = false;
    /**
     * Turns true the first time the page is shown, through setMenuVisibility or onHiddenChanged;
     * nothing in this class clears it.
     */
    protected boolean pageVisibilityCalled = false;
    protected boolean isPageVisible = false;
    protected boolean pageMoving = false;

    /**
     * Called twice per inflation in onCreateView, so it must return the same id each time.
     */
    protected abstract int setLayout();
    protected abstract void layoutReady(View v);
    protected abstract void layoutCreated(Object binding);
    public abstract boolean back();
    public abstract String getFragmentName();
    public abstract void setupForCustomViews();
    public abstract boolean shouldShow(OptinActivity optinActivity);


    protected OptinActivity getOptinActivity() {
        return context;
    }

    public void setOptinActivity(OptinActivity context){
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "layoutCreated() for " + getFragmentName());
        // A cached binding means the view was already inflated: its root is returned as is, and
        // neither layoutCreated nor the pageMoving reset runs again.
        if(binding != null){
            if(binding instanceof PageGenericBinding)
                return ((PageGenericBinding) binding).getRoot();
            else
                return ((PageWelcomeBinding)binding).getRoot();
        }

        View view = null;
        if (setLayout() != NO_RESOURCE_LAYOUT) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            this.binding = DataBindingUtil.inflate(inflater, setLayout(), container, false);
            if(binding instanceof PageGenericBinding)
                view = ((PageGenericBinding) binding).getRoot();
            else if(binding instanceof PageWelcomeBinding)
                view = ((PageWelcomeBinding) binding).getRoot();
            // Subclasses keep their own typed reference to the binding here; this runs before
            // onViewCreated, so layoutReady can already use it.
            layoutCreated(this.binding);
        }
        pageMoving = false;
        return view;
    }

    public void setValuesForProgressBar(int position, int screens){
        curPosition = position;
        this.screens = screens;
    }
    public int getScreens(){
        return screens;
    }

    protected void setupImageScale(){
        if(binding instanceof PageWelcomeBinding){
            ((PageWelcomeBinding) binding).optinThemeImage.setScaleType(getPrefManager().getOptinThemeImageScaleType());
        }else if(binding instanceof PageGenericBinding){
            ((PageGenericBinding) binding).optinThemeImage.setScaleType(getPrefManager().getOptinThemeImageScaleType());
        }
    }

    protected void setupProgressBar() {
        Log.d(TAG, "setupProgressBar: " +curPosition +" out of " + screens +", binding = " + binding);
        StateProgressBar progressBar = null;
        if(binding instanceof PageWelcomeBinding)
            progressBar =((PageWelcomeBinding) binding).optinProgressBar;
        else if(binding instanceof  PageGenericBinding)
            progressBar =((PageGenericBinding) binding).optinProgressBar;
        // No layout, or a binding of neither known type, leaves the page without progress bar
        // styling.
        if (progressBar == null)
            return;
        // Utils supplies colour strings that Color.parseColor turns into ints; a string it cannot
        // parse makes it throw IllegalArgumentException.
        progressBar.setStateNumberForegroundColor(Color.parseColor(Utils.getProgressBarTextColor(getContext())));
        progressBar.setForegroundColor(Color.parseColor(Utils.getProgressBarForegroundColor(getContext())));
        progressBar.setBackgroundColor(Color.parseColor(Utils.getProgressBarBackgroundColor(getContext())));

        // The max state is the index of the last screen; with no screens the first state is used.
        if (screens == 0)
            progressBar.setMaxStateNumber(StateProgressBar.StateNumber.values()[screens]);
        else
            progressBar.setMaxStateNumber(StateProgressBar.StateNumber.values()[screens - 1]);

        // curPosition must be a valid StateNumber index; for example, position 1 of 3 screens
        // gives max state values()[2] and current state values()[1].
        progressBar.setCurrentStateNumber(StateProgressBar.StateNumber.values()[curPosition]);
        progressBar.enableAnimationToCurrentState(true);
        progressBar.setAnimationDuration(500);
        // The bar is hidden when it reports a max state number below 2.
        if (progressBar.getMaxStateNumber() < 2)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // layoutReady runs first so subclasses have wired their views before the shared progress
        // bar, image scale and button styling are applied on top.
        layoutReady(view);

        setupProgressBar();
        setupImageScale();

        setBtn();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isFragmentAttachedToActivity = true;
    }

    @Override
    public void onDetach() {
        isFragmentAttachedToActivity = false;
        super.onDetach();
    }

    protected PreferencesManager getPrefManager(){
        // Keyed on the activity given to setOptinActivity rather than the fragment's own context.
        return PreferencesManager.getInstance(getOptinActivity());
    }


    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        Log.d(TAG, "setMenuVisibility: visible=" + visible+ " for " + getFragmentName());
        // isPageVisible follows the latest call, while pageVisibilityCalled only ever turns on.
        isPageVisible = visible;
        if (visible) pageVisibilityCalled = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged: hidden=" + hidden + " for " + getFragmentName());
        if (!hidden) pageVisibilityCalled = true;
    }

    protected void setBtn() {
        try {
            Button button = null;
            if(binding instanceof PageGenericBinding)
                button = ((PageGenericBinding)binding).optinThemeCtaBtn;
            else
                button = ((PageWelcomeBinding)binding).contentAcceptBtn;
            // The null checks cover an unset activity or a binding without this button; any
            // exception thrown while styling is caught and ignored, so view setup carries on.
            if (button != null && getOptinActivity() != null) {
                button.setBackground(getOptinActivity().getResources().getDrawable((R.drawable.shape_soft_corner)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Active buttons are clickable, with the filled shape and white text; inactive ones ignore
     * clicks and use the hollow shape with accent-coloured text. Expects getOptinActivity() to be
     * set.
     */
    protected void setBtnStateAndUI(boolean active) {
        Button btn = null;
        if(binding instanceof PageGenericBinding)
            btn =((PageGenericBinding)binding).optinThemeCtaBtn;
        else
            btn = ((PageWelcomeBinding)binding).contentAcceptBtn;
        if (btn == null) {
            return;
        }
        if (active) {
            btn.setClickable(true);
            btn.setBackground(getOptinActivity().getResources().getDrawable(R.drawable.shape_soft_corner));
            btn.setTextColor(getOptinActivity().getResources().getColor(android.R.color.white));

        } else {
            btn.setClickable(false);
            btn.setBackground(getOptinActivity().getResources().getDrawable(R.drawable.shape_soft_corner_hallow));
            btn.setTextColor(getOptinActivity().getResources().getColor(R.color.optin_theme_accent_color));
        }
    }

    /**
     * indexOfStatus is an ordinal of OptinCallback.Status; nothing is reported when no callback is
     * registered.
     */
    protected void reportResultToCallback(String permissionString, int indexOfStatus) {
        if (OptinApi.callback != null) {
            OptinCallback.Status status = OptinCallback.Status.values()[indexOfStatus];
            OptinApi.callback.onPermissionResult(permissionString, status);
        }
    }


    protected boolean granted(String permission) {

        // A READ_CALL_LOG check for a permission that is not declared in the manifest counts as
        // granted, so pages do not wait on a permission the app cannot request.
        if (permission.equals(Manifest.permission.READ_CALL_LOG) && !Utils.isPermissionInManifest(getOptinActivity(), Manifest.permission.READ_CALL_LOG)) {
            return true;
        }

        return ActivityCompat.checkSelfPermission(getOptinActivity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when the page has asked before, the permission is still not granted and no
     * rationale would be shown. For example, on LocationPage after a first request, with no grant
     * and a false rationale, the result is true. ChinesePage and OverlayPage never query the
     * rationale, so for them only the stored flag and the grant decide. Any other screenName
     * yields false.
     */
    protected boolean isNeverAskAgain(String screenName, String permission) {

        boolean shouldShowRationale = false;
        boolean requestedBeforeButNotNow = false;

        switch (screenName) {
            case "LocationPage":
                shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(getOptinActivity(), permission);
                requestedBeforeButNotNow = getPrefManager().isOptinLocationRequestedFirst();
                break;
            case "WelcomePage":
                shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(getOptinActivity(), permission);
                requestedBeforeButNotNow = getPrefManager().isOptinWelcomeRequestedShown();
                break;
            case "ChinesePage":
                // ChinesePage clears this flag when its button is tapped, so the negation means
                // the request was already made.
                requestedBeforeButNotNow = !getPrefManager().isFirstChineseCTA();
                break;
            case "OverlayPage":
                requestedBeforeButNotNow = getPrefManager().isOptinOverlayRequested();
                break;
        }
        Log.d(TAG, "isNeverAskAgain: shown: " + requestedBeforeButNotNow +"\n" + granted(permission) + "\n" + shouldShowRationale);
        return requestedBeforeButNotNow && !granted(permission) && !shouldShowRationale;
    }

    public boolean isPageRequestingPermission() {
        return isPageRequestingPermission;
    }

    protected boolean shouldSendFirstTypeStat() {
        return Utils.shouldSendFirstStat(context);
    }

    public void sendNotificationStatsIfNeeded(String stats) {
        // Notification stats are sent only when the activity was opened from a notification.
        if (getOptinActivity() != null && getOptinActivity().isFromNotification()) {
            Calldorado.sendStat(getOptinActivity(), stats);
        }
    }

    public void sendFirstNotificationStatsIfNeeded(String stats) {
        // This variant also requires the first-stat condition, and it reports through the
        // activity's sendFirstStat instead.
        if (getOptinActivity() != null && getOptinActivity().isFromNotification() && shouldSendFirstTypeStat()) {
            getOptinActivity().sendFirstStat(stats);
        }
    }

    protected String optinHeader(){
        return Utils.getOptinHeader(context);
    }

    protected boolean isDeviceLocked() {
        return Utils.isDeviceLocked(context);
    }

}
