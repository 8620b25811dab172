/*
 * Builds a clickable list row in code: an icon on the left, then a text column with a header line
 * and a smaller description line, and a thin divider along the bottom edge. Every constructor
 * calls init, which creates all children empty; the getters hand them to the caller to fill.
 */
package com.calldorado.ui.aftercall.follow_up_list;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.ui.views.SvgFontView;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;

public class FollowUpListItemView extends FrameLayout {

    private TextView textHeaderView;
    private SvgFontView svgFontView;
    private TextView textDescriptionView;

    public FollowUpListItemView(Context context) {
        super(context);
        init();
    }

    public FollowUpListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FollowUpListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FollowUpListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        this.setLayoutParams(lp);

        ViewUtil.setBackgroundAttr(getContext(),this);

        // Makes the whole frame take touches, not only its children.
        this.setClickable(true);

        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(lp2);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padding15 = CustomizationUtil.convertDpToPixel(15,getContext().getApplicationContext());
        int padding12 = CustomizationUtil.convertDpToPixel(12,getContext().getApplicationContext());
        // Padding of 15 on the sides and 12 on top and bottom, both from convertDpToPixel,
        // surrounds the icon and text.
        linearLayout.setPadding(padding15,padding12,padding15,padding12);

        svgFontView = new SvgFontView(getContext());
        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        svgFontView.setLayoutParams(lp2);
        linearLayout.addView(svgFontView);

        LinearLayout textColumn = new LinearLayout(getContext());
        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin sets the gap between the icon and the text column; MATCH_PARENT gives
        // the column the rest of the row's width.
        lp2.setMargins(CustomizationUtil.convertDpToPixel(30,getContext()),0,0,0);
        textColumn.setLayoutParams(lp2);
        textColumn.setOrientation(LinearLayout.VERTICAL);

        textHeaderView = new TextView(getContext());
        textHeaderView.setTextColor(Color.parseColor("#44444f"));
        // SP units follow the user's font scale; the plain setTextSize(12) on the description
        // below also uses SP.
        textHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        textHeaderView.setGravity(Gravity.LEFT);
        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textHeaderView.setLayoutParams(lp2);
        textColumn.addView(textHeaderView);

        textDescriptionView= new TextView(getContext());
        textDescriptionView.setTextColor(Color.parseColor("#44444f"));
        textDescriptionView.setTextSize(12);
        textDescriptionView.setGravity(Gravity.LEFT);
        // Reuses the header's LayoutParams object, so a later change to its margins or size
        // affects both text views.
        textDescriptionView.setLayoutParams(lp2);
        textColumn.addView(textDescriptionView);

        linearLayout.addView(textColumn);

        // The divider is added after the row, so it draws over the row's bottom edge across the
        // full width.
        View divider = new View(getContext());
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, CustomizationUtil.convertDpToPixel(1,getContext()));
        lp.gravity = Gravity.BOTTOM;
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(Color.parseColor("#f2f3f4"));

        addView(linearLayout);
        addView(divider);
    }

    /**
     * The getters return the same child views created in init, which callers fill with an icon and
     * texts.
     */
    public SvgFontView getSvgFontView() {
        return svgFontView;
    }

    public TextView getTextHeaderView() {
        return textHeaderView;
    }

    public TextView getTextDescriptionView() {
        return textDescriptionView;
    }
}
