/*
 * Shown while a search the host app started without a listener runs (Calldorado.search, and
 * Calldorado.showLastCallScreen with no stored search). A number found among the device contacts
 * (LOCAL_CONTACT true) opens the after-call screen at once; otherwise the screen waits with a
 * progress circle for the search result (SEARCH_BROADCAST_ACTION), then opens it, or closes when
 * ManualSearchManager reports the search over. Back leaves.
 */
package com.calldorado.manual_search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LoadingActivity extends Activity {

    private final BroadcastReceiver searchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ManualSearchManager.ACTION_SEARCH_END.equals(intent.getAction())) {
                finish();
            } else {
                showResults();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("LOCAL_CONTACT", false)) {
            showResults();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        ProgressBar progressBar = new ProgressBar(this);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        IntentFilter filter = new IntentFilter("SEARCH_BROADCAST_ACTION");
        filter.addAction(ManualSearchManager.ACTION_SEARCH_END);
        LocalBroadcastManager.getInstance(this).registerReceiver(searchReceiver, filter);
    }

    private void showResults() {
        ManualSearchManager.getInstance(this).showResults();
        finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(searchReceiver);
        super.onDestroy();
    }
}
