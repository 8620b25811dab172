/*
 * A native ad laid out in code: initViews builds one of its layouts, populateAd fills it from the
 * network's loaded ad, and clickZone decides which of its views react to clicks.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class AbstractNativeAd extends RelativeLayout {

    protected Context context;
    protected int clickZone;

    public AbstractNativeAd(Context context) {
        super(context);
        this.context = context;
    }

    public final void setClickZone(int clickZone) {
        this.clickZone = clickZone;
    }

    public abstract void initViews(int layoutType);

    public abstract void populateAd(Object nativeAd);
}
