/*
 * Builds, in code rather than XML, a white full-width card that holds a horizontally centered
 * LinearLayout for banner content, with a thin grey divider laid over its bottom edge. Every
 * constructor funnels into init, so the container exists by the time construction returns and
 * callers can fetch it with getAdviewContainer to add their ad view.
 */
package com.calldorado.ui.aftercall.card_list;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.calldorado.util.CustomizationUtil;

import unnamed.DividerDimens;

public class BannerCardViewSimple extends FrameLayout {

    /**
     * Created in init and handed out by getAdviewContainer; it is null only until init has run.
     */
    private LinearLayout adviewContainer;

    public BannerCardViewSimple(Context context) {
        super(context);
        init(context);
    }

    public BannerCardViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public BannerCardViewSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BannerCardViewSimple(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public LinearLayout getAdviewContainer() {
        return adviewContainer;
    }

    public void init(Context context) {

        // Width matches the parent and height wraps, so the card grows to fit whatever banner is
        // put in the container.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.parseColor("#ffffff"));

        // --- AdviewContainer
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        adviewContainer = new LinearLayout(context);
        adviewContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        // --- Divider
        View divider = new View(getContext());
        // The divider height comes from DividerDimens in dp and is converted to pixels for the
        // current screen density.
        FrameLayout.LayoutParams frdiv = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                CustomizationUtil.convertDpToPixel(DividerDimens.getHeight(), getContext()));
        // Bottom gravity inside the FrameLayout places the divider over the card's lower edge
        // instead of below the container.
        frdiv.gravity = Gravity.BOTTOM;
        divider.setLayoutParams(frdiv);
        divider.setBackgroundColor(Color.parseColor("#f2f3f4"));


        // The container is added before the divider, so the divider is drawn on top wherever the
        // two overlap at the bottom.
        addView(adviewContainer, ll);
        addView(divider, frdiv);
    }

}
