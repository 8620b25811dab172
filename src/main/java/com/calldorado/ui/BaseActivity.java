package com.calldorado.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.InterstitialManager;

/**
 * Base of the SDK's screens that show an interstitial when entered: keeps whether the screen is in
 * the foreground and the state of the enter interstitial, whose loading overlay
 * (interstitialLoadLayout) the screen builds.
 */
public class BaseActivity extends AppCompatActivity {

	/** How long the enter interstitial may take to load before the screen gives up on it. */
	private static final long INTERSTITIAL_TIMEOUT_MILLIS = 5000;

	protected LinearLayout interstitialLoadLayout;
	protected boolean haveShownEnterInterstitial = false;
	protected boolean isScreenInForeground = false;
	protected boolean interstitialTimeout = false;
	protected boolean enterInterstitialIsLoaded = false;

	private final Handler interstitialTimeoutHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onResume() {
		super.onResume();
		isScreenInForeground = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isScreenInForeground = false;
	}

	/** Ends the wait for the enter interstitial once the timeout passes without a loaded ad. */
	protected void startInterstitialTimeoutHandler() {
		interstitialTimeout = false;
		interstitialTimeoutHandler.postDelayed(() -> {
			if (!enterInterstitialIsLoaded) {
				interstitialTimeout = true;
				hideInterstitialLoadLayout();
			}
		}, INTERSTITIAL_TIMEOUT_MILLIS);
	}

	/** Shows an enter interstitial that finished loading while the screen was away. */
	protected void interstitialTryAgainAfterResume(String zone) {
		if (enterInterstitialIsLoaded && !interstitialTimeout) {
			enterInterstitialIsLoaded = false;
			InterstitialManager.showInterstitial(this, zone);
		}
		hideInterstitialLoadLayout();
	}

	private void hideInterstitialLoadLayout() {
		if (interstitialLoadLayout != null) {
			interstitialLoadLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		interstitialTimeoutHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
