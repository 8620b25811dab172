/*
 * Once laid out, places a clickable overlay frame over part of the second ad container for a time
 * set per ad provider. The provider name in the ad's profile is looked up in the stored coverage
 * list to get a dismiss delay and a coverage value. Clicks on the overlay go to the stat click
 * handler, and a delayed runnable on the main looper removes the overlay again. The listener then
 * unregisters itself so the overlay is added only once.
 */
package com.calldorado.android.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdInfo;
import com.calldorado.data.CoverageList;
import com.calldorado.data.CoverageProvider;

import java.util.Iterator;

final class CallerIdActivity$15 implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdInfo adInfo;
    final CallerIdActivity activity;

    CallerIdActivity$15(CallerIdActivity CallerIdActivity, AdInfo adInfo) {
        this.activity = CallerIdActivity;
        this.adInfo = adInfo;
    }

    @Override
    public final void onGlobalLayout() {
        // Both stay zero unless a matching provider is found, which gives a zero-height overlay
        // that is removed on the next turn of the main loop.
        int timeToDismiss = 0;
        double percentageToCover = 0.0d;
        CoverageList loadProviders = CoverageList.loadProviders(this.activity);
        if (!loadProviders.isEmpty()) {
            if (!(this.adInfo == null || this.adInfo.getProfile() == null || this.adInfo.getProfile().getProviderName() == null)) {
                String toLowerCase = this.adInfo.getProfile().getProviderName().toLowerCase();
                CoverageProvider coverageProvider = null;
                if (toLowerCase != null) {
                    Iterator it = loadProviders.iterator();
                    while (it.hasNext()) {
                        CoverageProvider candidate = (CoverageProvider) it.next();
                        // Names match case-insensitively and the first match wins; with no match
                        // coverageProvider stays null and the defaults are kept.
                        if (toLowerCase.equalsIgnoreCase(candidate.getName())) {
                            coverageProvider = candidate;
                            break;
                        }
                    }
                }
                if (coverageProvider != null) {
                    timeToDismiss = coverageProvider.getTimeToDismiss();
                    percentageToCover = coverageProvider.getPercentageToCover();
                }
            }
        }
        FrameLayout.LayoutParams layoutParams;
        FrameLayout frameLayout = new FrameLayout(this.activity);
        int height = this.activity.adContainer2.getHeight();
        // This is only logged; the overlay height is not derived from it.
        double height2 = (double) (((float) this.activity.adContainer2.getHeight()) / 100.0f);
        double d = (double) height;
        Double.isNaN(d);
        // The overlay height is the container height times the coverage value, e.g. 800 px times
        // 0.25 gives 200.0, which is truncated to an int below.
        d *= percentageToCover;
        String tag = CallerIdActivity.TAG;
        StringBuilder stringBuilder = new StringBuilder("Adoverlay: timeToDismiss = ");
        stringBuilder.append(timeToDismiss);
        stringBuilder.append(",  percentageToCover = ");
        stringBuilder.append(percentageToCover);
        Logger.debug(tag, stringBuilder.toString());
        String tag2 = CallerIdActivity.TAG;
        StringBuilder stringBuilder2 = new StringBuilder("Adoverlay: currentHeight = ");
        stringBuilder2.append(height);
        stringBuilder2.append(",  onePercent = ");
        stringBuilder2.append(height2);
        stringBuilder2.append(", heightOfOverlay = ");
        stringBuilder2.append(d);
        Logger.debug(tag2, stringBuilder2.toString());
        layoutParams = new FrameLayout.LayoutParams(-1, (int) d);
        layoutParams.gravity = 80;
        // Debug mode tints the overlay so its area is visible; otherwise no background is set.
        if (this.activity.clientConfig.isDebugMode()) {
            frameLayout.setBackgroundColor(Color.parseColor("#88ff0000"));
        }
        // Being clickable, the frame consumes taps in its area, so they are reported by the stat
        // handler and not handled by other views.
        frameLayout.setClickable(true);
        frameLayout.setOnClickListener(new CallerIdActivity$15$4(this));
        this.activity.adContainer2.addView(frameLayout, layoutParams);
        // The removal runs on the main thread after timeToDismiss milliseconds, and it holds this
        // frame, so only this overlay is removed.
        new Handler(this.activity.getMainLooper()).postDelayed(new CallerIdActivity$15$2(this, frameLayout), (long) timeToDismiss);
        // The listener is unregistered from adContainer only from API 16 on; if it stays
        // registered, each later layout pass adds another overlay.
        if (Build.VERSION.SDK_INT >= 16) {
            this.activity.adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
