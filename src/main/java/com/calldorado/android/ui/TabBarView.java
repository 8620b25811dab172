/*
 * Builds a two-tab header in code. Each tab is a weighted RelativeLayout holding a centered bold
 * label and a strip along its bottom edge. Sizes, colors and text size come from XMLAttributes,
 * and labels come from the device-locale Localization. The selection lives in isTab1Active:
 * clicking the inactive tab flips it and calls updateTabs, which recolors both labels and shows
 * only the active strip.
 */
package com.calldorado.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.consent.Localization;

import com.calldorado.android.XMLAttributes;
import com.calldorado.util.AppIconLoader;

public class TabBarView extends LinearLayout {
    private OnTabBarClickCallback callback;
    /**
     * The only record of the selection. It starts true, so the updateTabs call at the end of init
     * draws the first tab as active.
     */
    private boolean isTab1Active = true;
    private View tab1Indicator;
    private View tab2Indicator;
    private TextView tab1TextView;
    private TextView tab2TextView;

    /**
     * Every constructor ends in init, so views created in code and views inflated from XML get the
     * same children and listeners.
     */
    public TabBarView(Context context) {
        super(context);
        init(context);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TabBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(final Context context) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, AppIconLoader.dpToPx(XMLAttributes.getInstance(context).getTabBarHeight() - 2 + XMLAttributes.getInstance(context).getIndicatorHeight(), context));

        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(XMLAttributes.getInstance(context).getBackgroundColor());

        // TAB 1

        RelativeLayout tab1Layout = new RelativeLayout(context);
        // Zero width with weight 1 on both tabs makes LinearLayout split the width equally,
        // whatever the label lengths.
        LayoutParams tab1LayoutParams = new LayoutParams(0, LayoutParams.FILL_PARENT);
        tab1LayoutParams.weight = 1.0f;
        tab1Layout.setLayoutParams(tab1LayoutParams);
        tab1Layout.setClickable(true);
        AppIconLoader.setupTouchFeedback(context, tab1Layout);

        tab1TextView = new TextView(context);
        RelativeLayout.LayoutParams tab1TextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, the value addRule expects for rules such as centering.
        tab1TextViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        tab1TextView.setLayoutParams(tab1TextViewLayoutParams);
        tab1TextView.setGravity(Gravity.CENTER);
        tab1TextView.setTypeface(null, Typeface.BOLD);
        tab1TextView.setText(Localization.forDeviceLocale(context).alternativesLabel);
        tab1TextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getTabTextSize());

        tab1Layout.addView(tab1TextView);

        tab1Indicator = new View(context);
        RelativeLayout.LayoutParams tab1IndicatorLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, AppIconLoader.dpToPx(XMLAttributes.getInstance(context).getIndicatorHeight(), context));
        // Pins the indicator strip to the tab's bottom edge across the full tab width, at the
        // configured indicator height.
        tab1IndicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        tab1Indicator.setLayoutParams(tab1IndicatorLayoutParams);
        tab1Indicator.setBackgroundColor(XMLAttributes.getInstance(context).getIndicatorColor());

        tab1Layout.addView(tab1Indicator);

        // TAB 2

        RelativeLayout tab2Layout = new RelativeLayout(context);
        LayoutParams tab2LayoutParams = new LayoutParams(0, LayoutParams.FILL_PARENT);
        tab2LayoutParams.weight = 1.0f;
        tab2Layout.setLayoutParams(tab2LayoutParams);
        tab2Layout.setClickable(true);
        AppIconLoader.setupTouchFeedback(context, tab2Layout);

        tab2TextView = new TextView(context);
        RelativeLayout.LayoutParams tab2TextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tab2TextViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        tab2TextView.setLayoutParams(tab2TextViewLayoutParams);
        tab2TextView.setGravity(Gravity.CENTER);
        tab2TextView.setText(Localization.forDeviceLocale(context).detailsLabel);
        tab2TextView.setTypeface(null, Typeface.BOLD);
        tab2TextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getTabTextSize());

        tab2Layout.addView(tab2TextView);

        tab2Indicator = new View(context);
        RelativeLayout.LayoutParams tab2IndicatorLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, AppIconLoader.dpToPx(XMLAttributes.getInstance(context).getIndicatorHeight(), context));
        tab2IndicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        tab2Indicator.setLayoutParams(tab2IndicatorLayoutParams);
        tab2Indicator.setBackgroundColor(XMLAttributes.getInstance(context).getIndicatorColor());

        tab2Layout.addView(tab2Indicator);

        // Tab 1 is added first, so it takes the leading half of the horizontal row.
        addView(tab1Layout);
        addView(tab2Layout);

        // Must come after both labels and both indicators exist, because updateTabs touches all
        // four.
        updateTabs(context);

        // ON CLICK

        tab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the already active tab returns early, so repeated taps do not rerun
                // updateTabs.
                if (isTab1Active) {
                    return;
                }
                isTab1Active = true;
                updateTabs(context);
                if (callback != null) {
                    OnTabBarClickCallback clickCallback = callback;
                }
            }
        });
        tab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isTab1Active) {
                    return;
                }
                isTab1Active = false;
                updateTabs(context);
                if (callback != null) {
                    OnTabBarClickCallback clickCallback = callback;
                }
            }
        });

        AppIconLoader.applyTouchFeedback(context, tab1Layout);
        AppIconLoader.applyTouchFeedback(context, tab2Layout);
    }

    /**
     * Sets each label to the active or inactive color and toggles the indicators. INVISIBLE rather
     * than GONE keeps the hidden strip's space, so the labels do not shift when the selection
     * changes.
     */
    private void updateTabs(Context context) {
        if (isTab1Active) {
            tab1TextView.setTextColor(XMLAttributes.getInstance(context).getActiveTextColor());
            tab2TextView.setTextColor(XMLAttributes.getInstance(context).getInactiveTextColor());
            tab1Indicator.setVisibility(View.VISIBLE);
            tab2Indicator.setVisibility(View.INVISIBLE);
        } else {
            tab1TextView.setTextColor(XMLAttributes.getInstance(context).getInactiveTextColor());
            tab2TextView.setTextColor(XMLAttributes.getInstance(context).getActiveTextColor());
            tab1Indicator.setVisibility(View.INVISIBLE);
            tab2Indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the callback, which may be null.
     */
    public void setOnTabBarClickCallback(OnTabBarClickCallback callback) {
        this.callback = callback;
    }

    public interface OnTabBarClickCallback {
    }
}
