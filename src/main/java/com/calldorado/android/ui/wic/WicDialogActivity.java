package com.calldorado.android.ui.wic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.android.CalldoradoApplication;

/**
 * Shows the caller-id window when it is not attached to the window manager (WICController's
 * useNewWIC path): the controller's container becomes this translucent activity's content, on top
 * of the call screen. The controller's "stop_activity" broadcast closes it.
 */
public class WicDialogActivity extends Activity {

    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);

        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("stop_activity"));

        RelativeLayout wicView = CalldoradoApplication.getInstance(this).getWicController().getWicView();
        if (wicView == null) {
            finish();
            return;
        }
        if (wicView.getParent() != null) {
            ((ViewGroup) wicView.getParent()).removeView(wicView);
        }
        setContentView(wicView);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        super.onDestroy();
    }
}
