package com.calldorado.ui.views;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.ScrollView;

import com.calldorado.CalldoradoApplication;

/**
 * The over-scroll glow of the SDK's lists, drawn in the accent colour of the SDK's colour scheme.
 */
public class CdoEdgeEffect extends EdgeEffect {

    public CdoEdgeEffect(Context context) {
        super(context);
        setColor(CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor(context));
    }

    /** Gives a scroll view's over-scroll glow the colour (Android 10 and later; older ones keep theirs). */
    public static void setEdgeGlowColor(View view, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && view instanceof ScrollView) {
            ((ScrollView) view).setEdgeEffectColor(color);
        }
    }
}
