/*
 * Runs once, after the ad background first lays out, to add a click-catching overlay to the ad
 * container. It looks up the overlay settings for the current ad provider, sizes the overlay from
 * the container's height, adds it, and posts CallerIdActivity$19$3 to remove it later. The
 * overlay's click handler is CallerIdActivity$19$2.
 */
package com.calldorado.android.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.data.AdOverlayConfig;
import com.calldorado.data.AdOverlayConfigList;

import java.util.Iterator;

final class CallerIdActivity$19
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final CallerIdActivity activity;
  final AdResultSet adResultSet;

  CallerIdActivity$19(CallerIdActivity activity, AdResultSet adResultSet)
  {
    this.activity = activity;
    this.adResultSet = adResultSet;
  }
  
  @Override
  public final void onGlobalLayout()
  {
    AdOverlayConfigList overlayConfigs = AdOverlayConfigList.getInstance(activity);
    // Both stay zero unless a config matches, which gives an overlay of zero height that is posted
    // for removal at once.
    int timeToDismiss = 0;
    double percentageToCover = 0.0D;
    // Every link in the chain to the provider name is null-checked first, so a missing ad result
    // or profile just keeps the zero defaults.
    if ((!overlayConfigs.isEmpty()) && (adResultSet != null) && (adResultSet.getAdProfile() != null) && (adResultSet.getAdProfile().getProviderName() != null))
    {
      String providerName = adResultSet.getAdProfile().getProviderName().toLowerCase();
      if (providerName != null)
      {
        Iterator iterator = overlayConfigs.iterator();
        while (iterator.hasNext())
        {
          AdOverlayConfig config = (AdOverlayConfig)iterator.next();
          // The first config whose provider name matches, ignoring case, wins; later duplicates
          // are never read.
          if (providerName.equalsIgnoreCase(config.getProviderName()))
          {
            timeToDismiss = config.getTimeToDismiss();
            percentageToCover = config.getPercentageToCover();
            break;
          }
        }
      }
    }
    // Click-absorbing overlay on the lower part of the ad container, removed after timeToDismiss ms
    FrameLayout overlay = new FrameLayout(activity);
    int currentHeight = activity.adContainer.getHeight();
    // onePercent is only logged and is not used in the sizing.
    double onePercent = activity.adContainer.getHeight() / 100.0F;
    double heightValue = currentHeight;
    // percentageToCover is applied as a plain multiplier; for example, a 300 px container with 0.5
    // gives a 150 px overlay.
    double overlayHeight = heightValue * percentageToCover;
    DiagnosticLog.debug(CallerIdActivity.logTag, new StringBuilder() + "Adoverlay: timeToDismiss = " + timeToDismiss + ",  percentageToCover = " + percentageToCover);
    DiagnosticLog.debug(CallerIdActivity.logTag, new StringBuilder() + "Adoverlay: currentHeight = " + currentHeight + ",  onePercent = " + onePercent + ", heightOfOverlay = " + overlayHeight);
    // Width -1 is MATCH_PARENT, and the height is truncated to an int by the cast.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, (int)overlayHeight);
    // Gravity 80 is Gravity.BOTTOM, which pins the overlay to the lower edge of the container.
    params.gravity = 80;
    if (activity.clientConfig.isDebugOverlayEnabled()) {
      overlay.setBackgroundColor(Color.parseColor("#88ff0000"));
    }
    overlay.setClickable(true);
    overlay.setOnClickListener(new CallerIdActivity$19$2(this));
    activity.adContainer.addView(overlay, params);
    // The delay is timeToDismiss in milliseconds on the main looper, so 0 removes the overlay on
    // the next message.
    new Handler(activity.getMainLooper()).postDelayed(new CallerIdActivity$19$3(this, overlay), timeToDismiss);
    // removeOnGlobalLayoutListener exists only from API 16; below that, this listener stays
    // attached to adBackgroundLayout.
    if (Build.VERSION.SDK_INT >= 16)
    {
      activity.adBackgroundLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      return;
    }
  }
}
