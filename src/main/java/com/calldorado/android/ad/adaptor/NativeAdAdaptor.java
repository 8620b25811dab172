/*
 * Builds a native ad layout in code and then binds a UnifiedNativeAd to it. renderAd must run
 * first. It creates the UnifiedNativeAdView with a height taken from adSize, then lays out a white
 * "Ad" label strip at the top, a white bottom bar with a bold one-line headline and a rounded
 * button, and a grey MediaView container filling the space between them. bindNativeAd registers
 * those same views with the ad view, shortens long headlines and hands the ad over, so it depends
 * on the fields renderAd fills. nativeAdView and context come from the superclass.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.consent.Localization;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.R;
import com.calldorado.util.AppIconLoader;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdAdaptor extends AbstractNativeAdAdapter {
    private static final String TAG = "TH0";
    private RelativeLayout rootLayout;
    private SingleLineTextView headlineView;
    private Button callToActionButton;
    private MediaView mediaView;
    private LinearLayout bottomBar;
    /**
     * Size key passed to DfpBannerLoader.getHeightForSize; null or empty keeps the 250 dp default
     * height of the ad view.
     */
    private String adSize;

    public NativeAdAdaptor(Context context, String adSize) {
        super(context);
        this.adSize = adSize;
        DiagnosticLog.debug(TAG,"adSize = "+adSize);
    }

    @Override
    final protected void renderAd() {
        LinearLayout linearLayout;
        TextView attributionView;
        DiagnosticLog.debug(TAG,"initViews()");
        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, //width
                RelativeLayout.LayoutParams.WRAP_CONTENT); //height
        rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.setLayoutParams(rootParams);


        nativeAdView = new UnifiedNativeAdView(context);
        // Height is in dp and becomes pixels only when the layout params are built, so
        // getHeightForSize must return dp, not pixels.
        int height = 250;
        if(adSize!=null && !adSize.isEmpty()){
            height = DfpBannerLoader.getHeightForSize(adSize);
        }
        nativeAdView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppIconLoader.dpToPx(height, context)
        ));


        RelativeLayout.LayoutParams adTop = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);


        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(adTop);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(Color.WHITE);
        // 4 dp is converted to pixels and rounded up, e.g. at density 2.625 it is 10.5, which
        // becomes 11 px; a null context gives no padding.
        int left = context != null ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics())) : 0;
        int right = context != null ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics())) : 0;
        linearLayout.setPadding(left, 0, right, 0);



        // The top strip needs an id because the media container is placed BELOW it by id further
        // down.
        AppIconLoader.assignViewId(linearLayout);

        attributionView = new TextView(context);

        AppIconLoader.assignViewId(attributionView);
        // Zero width with weight 1 lets the label take all of the strip's width.
        LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams
                .WRAP_CONTENT, 1f);
        ppp.gravity = Gravity.CENTER_VERTICAL;
        attributionView.setLayoutParams(ppp);
        attributionView.setText("Ad");
        attributionView.setTextColor(Color.parseColor("#44444f"));
        attributionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        linearLayout.addView(attributionView);
        rootLayout.addView(linearLayout);


        // Pinned to the bottom of rootLayout; its id lets the media container sit ABOVE it.
        bottomBar = new LinearLayout(context);
        RelativeLayout.LayoutParams rrr = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,//width
                RelativeLayout.LayoutParams.WRAP_CONTENT);//height
        rrr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        bottomBar.setLayoutParams(rrr);
        AppIconLoader.assignViewId(bottomBar);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(0, AppIconLoader.dpToPx(4, context), 0, AppIconLoader.dpToPx(4, context));
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setBackgroundColor(Color.WHITE);
        int padding = context != null ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics())) : 0;
        int padding1 = context != null ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics())) : 0;
        int padding2 = context != null ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics())) : 0;
        int padding3 = context != null ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics())) : 0;
        bottomBar.setPadding(padding, padding1, padding2, padding3);
        // Zero width with weight 1 lets the headline column take whatever width the button leaves,
        // with a 4 dp gap before the button.
        LinearLayout.LayoutParams contentAreaParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        contentAreaParams.gravity = Gravity.CENTER_VERTICAL;
        int padding4 = context != null ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics())) : 0;


        contentAreaParams.setMargins(0, 0, padding4, 0);
        LinearLayout l = new LinearLayout(context);
        l.setLayoutParams(contentAreaParams);

        l.setOrientation(LinearLayout.VERTICAL);
        headlineView = new SingleLineTextView(context);

        AppIconLoader.assignViewId(headlineView);
        LinearLayout.LayoutParams qqq = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (headlineView != null) {
            headlineView.setLayoutParams(qqq);
            headlineView.setTextColor(Color.parseColor("#44444f"));
            headlineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            headlineView.setTypeface(null, Typeface.BOLD);
            // One line only, so a long headline cannot grow the bottom bar; bindNativeAd also cuts
            // the text to 30 characters.
            headlineView.setSingleLine(true);
            l.addView(headlineView);
        }
        bottomBar.addView(l);

        callToActionButton = new Button(context);
        RelativeLayout.LayoutParams buttonParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Negative 5 dp top and bottom margins let the button reach into the bar's vertical
        // padding instead of adding to the bar's height.
        buttonParams.bottomMargin = -((context != null ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())) : 0));
        buttonParams.topMargin = -((context != null ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())) : 0));
        callToActionButton.setGravity(Gravity.CENTER);
        callToActionButton.setTextSize(12.0F);
        callToActionButton.setTypeface(null, Typeface.BOLD);
        int paddingLeft = context != null ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())) : 0;
        int paddingTop = context != null ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())) : 0;
        int paddingRight = context != null ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())) : 0;
        int paddingBottom = context != null ? (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())) : 0;
        callToActionButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        callToActionButton.setTextColor(Color.WHITE);
        // The button label comes from the device-locale strings; bindNativeAd never replaces it
        // with the ad's own call-to-action text.
        callToActionButton.setText(Localization.forDeviceLocale(context).readMoreLink);
        callToActionButton.setLines(1);
        callToActionButton.setBackgroundResource(R.drawable.cdo_button_round);
        bottomBar.addView(callToActionButton, buttonParams);
        rootLayout.addView(bottomBar);

        RelativeLayout.LayoutParams mediaParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT together with BELOW and ABOVE makes the grey container fill exactly the gap
        // between the top strip and the bottom bar. Both rules read ids, so assignViewId must have
        // run on both views before this point.
        mediaParams.addRule(RelativeLayout.BELOW,linearLayout.getId());
        mediaParams.addRule(RelativeLayout.ABOVE,bottomBar.getId());


        LinearLayout mediaContainer = new LinearLayout(context);
        mediaContainer.setGravity(Gravity.CENTER);
        mediaContainer.setBackgroundColor(Color.parseColor("#C7C8Cd"));
        mediaContainer.setLayoutParams(mediaParams);

        mediaView = new MediaView(context);
        LinearLayout.LayoutParams mediaViewParams =
                new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The MediaView wraps its content and is centred, so any space it does not use shows the
        // container's matching grey.
        mediaViewParams.gravity = Gravity.CENTER;



        mediaView.setLayoutParams(mediaViewParams);
        mediaView.setBackgroundColor(Color.parseColor("#C7C8Cd"));


        mediaContainer.addView(mediaView);

        AppIconLoader.assignViewId(mediaView);

        rootLayout.addView(mediaContainer);

        // rootLayout is the ad view's only child, so the ad view's fixed height bounds the whole
        // layout.
        nativeAdView.addView(rootLayout);
    }




    /**
     * The views must be registered before setNativeAd so the ad view knows which children are its
     * headline, button and media.
     */
    @Override
    final protected void bindNativeAd(UnifiedNativeAd nativeAd) {
        DiagnosticLog.debug(TAG,"populateAd" + "  " + "headline"+" = "+nativeAd.getHeadline()+",    body = "+nativeAd.getBody());
        nativeAdView.setHeadlineView(headlineView);
        nativeAdView.setCallToActionView(callToActionButton);
        nativeAdView.setMediaView(mediaView);


        String headLine = nativeAd.getHeadline();
        // Headlines over 30 characters keep their first 30 plus "..", e.g. a 40-character headline
        // becomes 32 characters; a null headline goes to setText as is.
        if (headLine != null && headLine.length() > 30) {
            headLine = headLine.substring(0, 30) + "..";
        }
        ((TextView) nativeAdView.getHeadlineView()).setText(headLine);

        nativeAdView.setNativeAd(nativeAd);
        nativeAdView.invalidate();
    }
}
