/*
 * A page of the pager shared by the caller-id window (WIC) and the after-call screen: an action tab
 * (mute, browser ...) that acts when selected, or a page whose view getRootView builds (SMS,
 * reminders ...). The hosting screen tells the page where it is shown (setAftercall), hands it
 * permission results and dark-mode changes, and may set a Host that minimizes the window or closes
 * the revealed page when the page asks.
 */
package com.calldorado.ui.shared_wic_aftercall.viewpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calldorado.CalldoradoApplication;
import com.calldorado.search.CallData;

public abstract class CalldoradoFeatureView {

    /** What the hosting screen does when a page asks. */
    public interface Host {
        void minimizeWic();

        void hideRevealView();
    }

    protected Context context;
    protected boolean isAftercall;
    private Host host;

    public CalldoradoFeatureView(Context context) {
        this.context = context;
    }

    public abstract View getRootView();

    public abstract Drawable getIcon();

    public abstract boolean isActionTab();

    public void onSelected() {
    }

    public boolean shouldShow() {
        return true;
    }

    public void setAftercall(boolean aftercall) {
        this.isAftercall = aftercall;
    }

    public void aftercallDestroyed() {
    }

    public void onDarkModeChanged(boolean darkModeActivated) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void setHost(Host host) {
        this.host = host;
    }

    /** The data of the call the screen shows. */
    public CallData getCallData(Context context) {
        return CalldoradoApplication.getInstance(context).getCallData();
    }

    public void startActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void minimizeWic() {
        if (host != null) {
            host.minimizeWic();
        }
    }

    public void hideRevealView() {
        if (host != null) {
            host.hideRevealView();
        }
    }

    /** Brings up the soft keyboard for the field the user touched. */
    public void getKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
