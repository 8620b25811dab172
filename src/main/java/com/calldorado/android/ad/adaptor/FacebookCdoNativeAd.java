/*
 * Builds the view tree for a Facebook Audience Network native ad from one of five layouts made in
 * code, then fills it from a loaded NativeAd. initViews must run first: it picks a layout builder
 * that creates the root container, AdChoices slot, sponsored label, title, optional summary,
 * install button and MediaView, and stores them in shared fields. populateAd later reads those
 * same fields to set the texts and insert the AdChoicesView. It also sizes the root to the full
 * screen width by 250dp and registers a clickZone-dependent set of views with the SDK. In every
 * layout the install button uses the same pressed and normal color selector built by
 * selectorBackgroundColor.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ad.AbstractNativeAd;
import com.calldorado.util.AppIconLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import java.util.Arrays;
import java.util.List;

/**
 * This view is itself the ad: populateAd passes this instance to registerViewForInteraction as the
 * ad view, around whatever tree initViews added.
 */
public class FacebookCdoNativeAd extends AbstractNativeAd {

    /**
     * Log tag for the DiagnosticLog.debug calls, except onWindowFocusChanged, which logs under its
     * own tag.
     */
    private static final String TAG = "FacebookCdoNativeAd";

    /**
     * Values for the constructor's type argument; the constructor stores the argument in
     * contentType without checking it against these two.
     */
    public static final int FACEBOOK_CONTENT_AS_IMAGEVIEW = 0;
    public static final int FACEBOOK_CONTENT_AS_MEDIAVIEW = 1;

    /**
     * Empty slot that populateAd fills with an AdChoicesView; in layout 0 it sits at the root's
     * top, in layouts 1 to 4 at the right end of the top row.
     */
    private LinearLayout adChoicesContainer;
    /**
     * Strip holding the texts and the button; it is itself in the clickable list for clickZone 1
     * and 2.
     */
    private LinearLayout buttonTextArea;
    /**
     * Root of every layout; populateAd replaces its layout params with screen width by 250dp.
     */
    private RelativeLayout imageContainer;
    private TextView textHead;
    /**
     * Layout 0 never creates this view, so in an instance that only ran layout 0 it stays null,
     * and populateAd skips the summary text and uses the default click list without it.
     */
    private TextView textSummary;
    private TextView sponsored;
    /**
     * Shows the call-to-action; populateAd and onWindowFocusChanged use it without a null check,
     * so initViews must have run before either.
     */
    private Button installBut;

    private final int contentType;
    /**
     * Holds the ad cast from the argument of the last populateAd call.
     */
    private NativeAd nativeAd;
    /**
     * Passed to registerViewForInteraction as the media view in every clickZone, even when it is
     * not among the clickable views (zones 2 and 3).
     */
    private MediaView imageBig;
    /**
     * Cover image width as reported by the ad, recorded by populateAd and read by getMyWidth; 0
     * until populateAd runs.
     */
    private int adWidth;
    /**
     * Last value given to initViews, stored before the switch, so an out-of-range value such as 9
     * is kept as 9 even though layout 0 is built.
     */
    private int layoutType = 0;

    /**
     * Only stores its inputs; no child views exist until initViews is called.
     */
    public FacebookCdoNativeAd(final Context context, int type) {

        super(context);

        // Kept in the inherited field that every layout builder and populateAd read to create
        // views and convert dp values.
        this.context = context;
        this.contentType = type;
    }


    /**
     * Dispatches on layoutType: 0 to 4 pick the matching builder, and any other value, for example
     * -1 or 5, falls back to layout 0. Each builder assigns fresh views to the shared fields and
     * hands a new root to addView without removing an earlier one, so calling this twice leaves
     * two trees while the fields point only at the second.
     */
    @Override
    public void initViews(int layoutType) {
        this.layoutType = layoutType;
        DiagnosticLog.debug(TAG, "Using Facebook layout: " + layoutType);
        switch (layoutType) {
            case 0: {
                initLayout0();
                break;
            }
            case 1: {
                initLayout1();
                break;
            }
            case 2: {
                initLayout2();
                break;
            }
            case 3: {
                initLayout3();
                break;
            }
            case 4: {
                initLayout4();
                break;
            }
            default: {
                initLayout0();
                break;
            }
        }


    }

    /**
     * Layout 0: a RelativeLayout root with the AdChoices slot at the top, a white bottom strip
     * with a vertical sponsored and title column beside a fixed-width button, and a gray box
     * holding the MediaView placed by rules relative to those two. It creates no summary view.
     */
    private void initLayout0() {
        // The wrap-content height given here lasts only until populateAd replaces the root's
        // params.
        imageContainer = new RelativeLayout(context);
        AppIconLoader.tagView(imageContainer);
        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageContainer.setLayoutParams(rl2);

        adChoicesContainer = new LinearLayout(context);
        // Wrap-content, so the slot takes only the size of the AdChoicesView that populateAd adds
        // to it.
        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp5.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adChoicesContainer.setLayoutParams(lp5);
        AppIconLoader.tagView(adChoicesContainer);

        imageContainer.addView(adChoicesContainer);

        // Aligned to the root's bottom and horizontal, so the text column and the button sit side
        // by side.
        buttonTextArea = new LinearLayout(context);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonTextArea.setLayoutParams(lp4);
        buttonTextArea.setBackgroundColor(Color.WHITE);
        buttonTextArea.setOrientation(LinearLayout.HORIZONTAL);
        // Padding only at the bottom, under the button and text.
        buttonTextArea.setPadding(0, 0, 0, AppIconLoader.dpToPx(8, context));
        AppIconLoader.tagView(buttonTextArea);

        /*
         * Holds the "Sponsored" label and the title of the ad
         */

        LinearLayout ll1 = new LinearLayout(context);
        AppIconLoader.tagView(ll1);

        // Weight 1 against the button's weight 0 gives this column all the width the 150dp button
        // leaves, so a long title is cut off instead of pushing the button out.
        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
        lpText.topMargin = AppIconLoader.dpToPx(5, context);
        lpText.rightMargin = AppIconLoader.dpToPx(10, context);
        ll1.setLayoutParams(lpText);
        ll1.setOrientation(LinearLayout.VERTICAL);
        ll1.setGravity(Gravity.CENTER_VERTICAL);

        sponsored = new TextView(context);
        AppIconLoader.tagView(sponsored);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 10dp left margin lines the label up with the title's 10dp left margin below it.
        lp2.setMargins(AppIconLoader.dpToPx(10, context), AppIconLoader.dpToPx(10, context), 0, 0);
        sponsored.setLayoutParams(lp2);
        // Fixed literal label, not taken from the ad.
        sponsored.setText("Sponsored");
        sponsored.setTextColor(Color.parseColor("#44444f"));
        sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        ll1.addView(sponsored);

        textHead = new TextView(context);
        AppIconLoader.tagView(textHead);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp3.setMargins(AppIconLoader.dpToPx(10, context), 0, AppIconLoader.dpToPx(10, context), 0);
        if (textHead != null) {
            textHead.setLayoutParams(lp3);
            textHead.setTextColor(Color.parseColor("#44444f"));
            textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textHead.setTypeface(null, Typeface.BOLD);
            textHead.setEllipsize(TextUtils.TruncateAt.END);
            // Single line with END ellipsizing truncates a long advertiser name on one line.
            textHead.setSingleLine(true);
            ll1.addView(textHead);
        }

        // Adding Text to layout
        buttonTextArea.addView(ll1);

        // Button width fixed in dp and converted by dpToPx; with weight 0 in its params the text
        // column cannot shrink it.
        int butWidth = AppIconLoader.dpToPx(150, context);
        installBut = new Button(context);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(butWidth, LayoutParams.WRAP_CONTENT, 0);
        int margin = AppIconLoader.dpToPx(10, context);
        lp1.setMargins(margin, margin, margin, 0);
        installBut.setLayoutParams(lp1);
        // Shadow color 0 is fully transparent, so this radius and offset draw nothing visible.
        installBut.setShadowLayer(0.2f, 0f, 1f, 0);
        installBut.setFocusable(true);
        installBut.setClickable(true);
        // setBackground exists only from API 16; older releases take the same selector through the
        // deprecated setBackgroundDrawable. Each branch builds its own StateListDrawable, so no
        // drawable is shared between buttons.
        if (Build.VERSION.SDK_INT >= 16) {
            installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }
        // setAllCaps needs API 14; setting it false stops a button theme from turning the
        // call-to-action into capitals.
        if (Build.VERSION.SDK_INT >= 14) {
            installBut.setAllCaps(false);
        }
        installBut.setTextColor(Color.WHITE);
        // One line with END ellipsizing keeps a long call-to-action from wrapping and growing the
        // strip.
        installBut.setLines(1);
        installBut.setEllipsize(TextUtils.TruncateAt.END);
        buttonTextArea.addView(installBut);

        imageContainer.addView(buttonTextArea);

        // The gray box is ruled below the AdChoices slot and above the bottom strip, using the ids
        // those views report from getId().
        RelativeLayout.LayoutParams rl6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rl6.addRule(RelativeLayout.BELOW,  adChoicesContainer.getId());
        rl6.addRule(RelativeLayout.ABOVE,  buttonTextArea.getId());
        LinearLayout ll2 = new LinearLayout(context);
        // Same gray as the MediaView's own background, so space around a smaller media view shows
        // one color.
        ll2.setBackgroundColor(Color.parseColor("#C7C8Cd"));
        ll2.setLayoutParams(rl6);


        // Centered inside the gray box at wrap-content size; populateAd registers it as the ad's
        // media view.
        imageBig = new MediaView (context);
        LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp9.gravity = Gravity.CENTER;
        imageBig.setLayoutParams(lp9);
        imageBig.setBackgroundColor(Color.parseColor("#C7C8Cd"));

        ll2.addView(imageBig);
        AppIconLoader.tagView(imageBig);
        imageContainer.addView(ll2);
        addView(imageContainer);
    }


    /**************************************

     Layout 1

     *************************************/


    private void initLayout1() {
        // Layout 1: a top row with the sponsored label and AdChoices slot, a left column a third
        // of the screen wide holding title, two-line summary and button, and the MediaView in a
        // gray box filling the right side.
        imageContainer = new RelativeLayout(context);
        AppIconLoader.tagView(imageContainer);
        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageContainer.setLayoutParams(rl2);


        /*******
         * holds the logos and sponsored text
         */

        LinearLayout ll0 = new LinearLayout(context);
        // Top row spans the full width and aligns to the root's top; layouts 1 to 4 all build it
        // the same way.
        RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rl1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ll0.setLayoutParams(rl1);
        ll0.setOrientation(LinearLayout.HORIZONTAL);
        AppIconLoader.tagView(ll0);

        sponsored = new TextView(context);
        AppIconLoader.tagView(sponsored);

        // Width 0 with weight 1 makes the label take all leftover row width, which pushes the
        // weight-0 AdChoices slot to the row's right end.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1.0f);

        lp2.gravity = Gravity.CENTER_VERTICAL;
        lp2.setMargins(AppIconLoader.dpToPx(8, context), 0, 0, 0);
        sponsored.setLayoutParams(lp2);
        sponsored.setText("Sponsored");
        sponsored.setTextColor(Color.parseColor("#44444f"));
        sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        ll0.addView(sponsored);


        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f);
        // Right margin keeps the AdChoices icon off the row's edge.
        lp6.setMargins(0, 0, AppIconLoader.dpToPx(8, context), 0);
        adChoicesContainer = new LinearLayout(context);
        adChoicesContainer.setLayoutParams(lp6);

        ll0.addView(adChoicesContainer);
        imageContainer.addView(ll0);


        buttonTextArea = new LinearLayout(context);
        // Column width is a third of AppIconLoader.getScreenWidth by integer division: 1080 gives
        // 360, and 1081 also gives 360. MATCH_PARENT height lets it span the root below the top
        // row.
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(AppIconLoader.getScreenWidth(context) / 3, LayoutParams.MATCH_PARENT);
        lp4.addRule(RelativeLayout.BELOW, ll0.getId());
        lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        buttonTextArea.setLayoutParams(lp4);
        AppIconLoader.tagView(buttonTextArea);
        buttonTextArea.setBackgroundColor(Color.WHITE);
        buttonTextArea.setGravity(Gravity.CENTER_VERTICAL);
        buttonTextArea.setPadding(AppIconLoader.dpToPx(8, context), AppIconLoader.dpToPx(8, context), AppIconLoader.dpToPx(8, context), AppIconLoader.dpToPx(8, context));
        buttonTextArea.setOrientation(LinearLayout.VERTICAL);

        textHead = new TextView(context);
        AppIconLoader.tagView(textHead);

        // One params object is shared by title and summary; both are wrap-content, so changing it
        // later would change both views.
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (textHead != null) {
            textHead.setLayoutParams(lp3);
            textHead.setTextColor(Color.parseColor("#44444f"));
            textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textHead.setTypeface(null, Typeface.BOLD);
            textHead.setEllipsize(TextUtils.TruncateAt.END);
            textHead.setSingleLine(true);
            buttonTextArea.addView(textHead);
        }

        // Created only in layouts 1 to 4; unlike textHead it gets no tagView call.
        textSummary = new TextView(context);

        if (textSummary != null) {
            textSummary.setLayoutParams(lp3);
            textSummary.setTextColor(Color.parseColor("#44444f"));
            textSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textSummary.setEllipsize(TextUtils.TruncateAt.END);
            // Up to two lines of body text; this is the only layout where the summary is not
            // single-line.
            textSummary.setMaxLines(2);
            buttonTextArea.addView(textSummary);
        }

        installBut = new Button(context);
        // Button fills the column's width, unlike layout 0's fixed 150dp.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp1.setMargins(0, AppIconLoader.dpToPx(10, context), 0, 0);
        installBut.setLayoutParams(lp1);
        installBut.setShadowLayer(0.2f, 0f, 1f, 0);
        installBut.setFocusable(true);
        installBut.setClickable(true);
        if (Build.VERSION.SDK_INT >= 16) {
            installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }
        if (Build.VERSION.SDK_INT >= 14) {
            installBut.setAllCaps(false);
        }
        installBut.setTextColor(Color.WHITE);
        installBut.setLines(1);
        installBut.setEllipsize(TextUtils.TruncateAt.END);
        buttonTextArea.addView(installBut);

        imageContainer.addView(buttonTextArea);

        // The gray box is ruled below the top row, to the root's bottom and right of the left
        // column, so the media takes the remaining right side.
        RelativeLayout.LayoutParams rl6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rl6.addRule(RelativeLayout.BELOW, ll0.getId());
        rl6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl6.addRule(RelativeLayout.RIGHT_OF, buttonTextArea.getId());
        LinearLayout ll2 = new LinearLayout(context);
        ll2.setBackgroundColor(Color.parseColor("#C7C8Cd"));
        ll2.setLayoutParams(rl6);

        imageBig = new MediaView(context);
        LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp9.gravity = Gravity.CENTER;
        imageBig.setLayoutParams(lp9);
        imageBig.setBackgroundColor(Color.parseColor("#C7C8Cd"));

        ll2.addView(imageBig);
        AppIconLoader.tagView(imageBig);
        imageContainer.addView(ll2);

        addView(imageContainer);
    }
    /**************************************
     Layout 2
     *************************************/


    private void initLayout2() {
        // Layout 2: the same top row, a full-width white strip at the root's bottom stacking
        // centered title, single-line summary and button, and the MediaView stretched between the
        // top row and the strip with no gray box.
        imageContainer = new RelativeLayout(context);
        AppIconLoader.tagView(imageContainer);
        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageContainer.setLayoutParams(rl2);


        /*******
         * holds the logos and sponsored text
         */

        LinearLayout ll0 = new LinearLayout(context);
        RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rl1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ll0.setLayoutParams(rl1);
        ll0.setOrientation(LinearLayout.HORIZONTAL);
        AppIconLoader.tagView(ll0);

        sponsored = new TextView(context);
        AppIconLoader.tagView(sponsored);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1.0f);

        lp2.gravity = Gravity.CENTER_VERTICAL;
        lp2.setMargins(AppIconLoader.dpToPx(8, context), 0, 0, 0);
        sponsored.setLayoutParams(lp2);
        sponsored.setText("Sponsored");
        sponsored.setTextColor(Color.parseColor("#44444f"));
        sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        ll0.addView(sponsored);


        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f);
        lp6.setMargins(0, 0, AppIconLoader.dpToPx(8, context), 0);
        adChoicesContainer = new LinearLayout(context);
        adChoicesContainer.setLayoutParams(lp6);

        ll0.addView(adChoicesContainer);


        imageContainer.addView(ll0);


        // Full width, aligned to the root's bottom, with 8dp padding on every side.
        buttonTextArea = new LinearLayout(context);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonTextArea.setLayoutParams(lp4);
        buttonTextArea.setBackgroundColor(Color.WHITE);
        // CENTER_HORIZONTAL centers the wrap-content children in the strip; setGravity on each
        // TextView also centers the text inside it.
        buttonTextArea.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonTextArea.setPadding(AppIconLoader.dpToPx(8, context), AppIconLoader.dpToPx(8, context), AppIconLoader.dpToPx(8, context), AppIconLoader.dpToPx(8, context));
        buttonTextArea.setOrientation(LinearLayout.VERTICAL);
        AppIconLoader.tagView(buttonTextArea);

        textHead = new TextView(context);
        AppIconLoader.tagView(textHead);

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (textHead != null) {
            textHead.setLayoutParams(lp3);
            textHead.setTextColor(Color.parseColor("#44444f"));
            textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textHead.setTypeface(null, Typeface.BOLD);
            textHead.setEllipsize(TextUtils.TruncateAt.END);
            textHead.setSingleLine(true);
            textHead.setGravity(Gravity.CENTER_HORIZONTAL);
            buttonTextArea.addView(textHead);
        }

        textSummary = new TextView(context);

        if (textSummary != null) {
            textSummary.setLayoutParams(lp3);
            textSummary.setTextColor(Color.parseColor("#44444f"));
            textSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textSummary.setEllipsize(TextUtils.TruncateAt.END);
            textSummary.setSingleLine(true);
            textSummary.setGravity(Gravity.CENTER_HORIZONTAL);
            buttonTextArea.addView(textSummary);
        }

        // Same button setup as the other layouts; the 10dp top margin separates it from the
        // summary above.
        installBut = new Button(context);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp1.setMargins(0, AppIconLoader.dpToPx(10, context), 0, 0);
        installBut.setLayoutParams(lp1);
        installBut.setShadowLayer(0.2f, 0f, 1f, 0);
        installBut.setFocusable(true);
        installBut.setClickable(true);
        if (Build.VERSION.SDK_INT >= 16) {
            installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }
        if (Build.VERSION.SDK_INT >= 14) {
            installBut.setAllCaps(false);
        }
        installBut.setTextColor(Color.WHITE);
        installBut.setLines(1);
        installBut.setEllipsize(TextUtils.TruncateAt.END);
        buttonTextArea.addView(installBut);

        imageContainer.addView(buttonTextArea);

        imageBig = new MediaView(context);
        // The MediaView is a direct child of the RelativeLayout here, so it takes RelativeLayout
        // params: full width, ruled below the top row and above the strip.
        RelativeLayout.LayoutParams rl7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rl7.addRule(RelativeLayout.BELOW, ll0.getId());
        rl7.addRule(RelativeLayout.ABOVE, buttonTextArea.getId());
        imageBig.setLayoutParams(rl7);

        imageContainer.addView(imageBig);

        addView(imageContainer);

    }

    /**************************************
     Layout 3
     *************************************/

    private void initLayout3() {
        // Layout 3: the text and button strip sits right under the top row, and the MediaView
        // follows below the strip, so the image comes last instead of between header and strip.
        imageContainer = new RelativeLayout(context);
        AppIconLoader.tagView(imageContainer);
        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageContainer.setLayoutParams(rl2);


        /*******
         * holds the logos and sponsored text
         */

        LinearLayout ll0 = new LinearLayout(context);
        RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rl1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ll0.setLayoutParams(rl1);
        ll0.setOrientation(LinearLayout.HORIZONTAL);
        AppIconLoader.tagView(ll0);

        sponsored = new TextView(context);
        AppIconLoader.tagView(sponsored);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1.0f);

        lp2.gravity = Gravity.CENTER_VERTICAL;
        lp2.setMargins(AppIconLoader.dpToPx(8, context), 0, 0, 0);
        sponsored.setLayoutParams(lp2);
        sponsored.setText("Sponsored");
        sponsored.setTextColor(Color.parseColor("#44444f"));
        sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        ll0.addView(sponsored);

        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f);
        lp6.setMargins(0, 0, AppIconLoader.dpToPx(8, context), 0);
        adChoicesContainer = new LinearLayout(context);
        adChoicesContainer.setLayoutParams(lp6);

        ll0.addView(adChoicesContainer);


        imageContainer.addView(ll0);


        buttonTextArea = new LinearLayout(context);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Ruled below the top row rather than aligned to the bottom as in layout 2; this is what
        // puts the strip above the image.
        lp4.addRule(RelativeLayout.BELOW, ll0.getId());
        buttonTextArea.setLayoutParams(lp4);
        buttonTextArea.setBackgroundColor(Color.WHITE);
        buttonTextArea.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonTextArea.setPadding(AppIconLoader.dpToPx(8, context), AppIconLoader.dpToPx(8, context), AppIconLoader.dpToPx(8, context), AppIconLoader.dpToPx(8, context));
        buttonTextArea.setOrientation(LinearLayout.VERTICAL);
        AppIconLoader.tagView(buttonTextArea);

        textHead = new TextView(context);
        AppIconLoader.tagView(textHead);

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (textHead != null) {
            textHead.setLayoutParams(lp3);
            textHead.setTextColor(Color.parseColor("#44444f"));
            textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textHead.setTypeface(null, Typeface.BOLD);
            textHead.setEllipsize(TextUtils.TruncateAt.END);
            textHead.setSingleLine(true);
            textHead.setGravity(Gravity.CENTER_HORIZONTAL);
            buttonTextArea.addView(textHead);
        }

        textSummary = new TextView(context);

        if (textSummary != null) {
            textSummary.setLayoutParams(lp3);
            textSummary.setTextColor(Color.parseColor("#44444f"));
            textSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textSummary.setEllipsize(TextUtils.TruncateAt.END);
            textSummary.setSingleLine(true);
            textSummary.setGravity(Gravity.CENTER_HORIZONTAL);
            buttonTextArea.addView(textSummary);
        }

        installBut = new Button(context);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp1.setMargins(0, AppIconLoader.dpToPx(10, context), 0, 0);
        installBut.setLayoutParams(lp1);
        installBut.setShadowLayer(0.2f, 0f, 1f, 0);
        installBut.setFocusable(true);
        installBut.setClickable(true);
        if (Build.VERSION.SDK_INT >= 16) {
            installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }
        if (Build.VERSION.SDK_INT >= 14) {
            installBut.setAllCaps(false);
        }
        installBut.setTextColor(Color.WHITE);
        installBut.setLines(1);
        installBut.setEllipsize(TextUtils.TruncateAt.END);
        buttonTextArea.addView(installBut);

        imageContainer.addView(buttonTextArea);

        imageBig = new MediaView(context);
        RelativeLayout.LayoutParams rl7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Ruled only below the strip, with no bottom rule, unlike layouts 2 and 4.
        rl7.addRule(RelativeLayout.BELOW, buttonTextArea.getId());
        imageBig.setLayoutParams(rl7);

        imageContainer.addView(imageBig);

        addView(imageContainer);
    }

    /**************************************
     Layout 4
     *************************************/

    private void initLayout4() {
        // Layout 4: same structure as layout 2, but the strip stacks the button first and then
        // title and summary, and the button's 10dp margin sits below it instead of above.
        imageContainer = new RelativeLayout(context);
        AppIconLoader.tagView(imageContainer);
        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageContainer.setLayoutParams(rl2);


        /*******
         * holds the logos and sponsored text
         */

        LinearLayout ll0 = new LinearLayout(context);
        RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rl1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ll0.setLayoutParams(rl1);
        ll0.setOrientation(LinearLayout.HORIZONTAL);
        AppIconLoader.tagView(ll0);

        sponsored = new TextView(context);
        AppIconLoader.tagView(sponsored);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1.0f);

        lp2.gravity = Gravity.CENTER_VERTICAL;
        lp2.setMargins(AppIconLoader.dpToPx(8, context), 0, 0, 0);
        sponsored.setLayoutParams(lp2);
        sponsored.setText("Sponsored");
        sponsored.setTextColor(Color.parseColor("#44444f"));
        sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        ll0.addView(sponsored);

        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f);
        lp6.setMargins(0, 0, AppIconLoader.dpToPx(8, context), 0);
        adChoicesContainer = new LinearLayout(context);
        adChoicesContainer.setLayoutParams(lp6);

        ll0.addView(adChoicesContainer);


        imageContainer.addView(ll0);


        buttonTextArea = new LinearLayout(context);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonTextArea.setLayoutParams(lp4);
        buttonTextArea.setBackgroundColor(Color.WHITE);
        buttonTextArea.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonTextArea.setPadding(AppIconLoader.dpToPx(8, context), AppIconLoader.dpToPx(8, context), AppIconLoader.dpToPx(8, context), AppIconLoader.dpToPx(8, context));
        buttonTextArea.setOrientation(LinearLayout.VERTICAL);
        AppIconLoader.tagView(buttonTextArea);

        // Added before the texts, so in this vertical strip the button appears on top.
        installBut = new Button(context);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Margin at the bottom separates the button from the title that follows it.
        lp1.setMargins(0, 0, 0, AppIconLoader.dpToPx(10, context));
        installBut.setLayoutParams(lp1);
        installBut.setShadowLayer(0.2f, 0f, 1f, 0);
        installBut.setFocusable(true);
        installBut.setClickable(true);
        if (Build.VERSION.SDK_INT >= 16) {
            installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }
        if (Build.VERSION.SDK_INT >= 14) {
            installBut.setAllCaps(false);
        }
        installBut.setTextColor(Color.WHITE);
        installBut.setLines(1);
        installBut.setEllipsize(TextUtils.TruncateAt.END);
        buttonTextArea.addView(installBut);

        textHead = new TextView(context);
        AppIconLoader.tagView(textHead);

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (textHead != null) {
            textHead.setLayoutParams(lp3);
            textHead.setTextColor(Color.parseColor("#44444f"));
            textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textHead.setTypeface(null, Typeface.BOLD);
            textHead.setEllipsize(TextUtils.TruncateAt.END);
            textHead.setSingleLine(true);
            textHead.setGravity(Gravity.CENTER_HORIZONTAL);
            buttonTextArea.addView(textHead);
        }

        textSummary = new TextView(context);

        if (textSummary != null) {
            textSummary.setLayoutParams(lp3);
            textSummary.setTextColor(Color.parseColor("#44444f"));
            textSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textSummary.setEllipsize(TextUtils.TruncateAt.END);
            textSummary.setSingleLine(true);
            textSummary.setGravity(Gravity.CENTER_HORIZONTAL);
            buttonTextArea.addView(textSummary);
        }

        imageContainer.addView(buttonTextArea);

        imageBig = new MediaView(context);
        RelativeLayout.LayoutParams rl7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Media fills the space between the top row and the bottom strip, as in layout 2.
        rl7.addRule(RelativeLayout.BELOW, ll0.getId());
        rl7.addRule(RelativeLayout.ABOVE, buttonTextArea.getId());
        imageBig.setLayoutParams(rl7);

        imageContainer.addView(imageBig);

        addView(imageContainer);
    }

    /**
     * Builds a two-state background: pressedColor while pressed, defaultColor otherwise.
     * StateListDrawable uses the first entry whose state set matches, and the empty set matches
     * every state, so the pressed entry must be added first; swapping the two addState calls would
     * stop the button ever changing color on press.
     */
    private StateListDrawable selectorBackgroundColor(int defaultColor, int pressedColor) {
        StateListDrawable shape = new StateListDrawable();
        shape.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        shape.addState(new int[]{}, new ColorDrawable(defaultColor));
        return shape;
    }


    /**
     * Fills the views built by initViews. It uses adChoicesContainer, imageContainer and
     * installBut directly, so initViews must run first, and the argument must be a NativeAd or the
     * cast throws ClassCastException. The title view shows the advertiser name, the summary the
     * body text and the button the call-to-action.
     */
    @Override
    public void populateAd(final Object nativeAd) {
        this.nativeAd = (NativeAd) nativeAd;
        String title = this.nativeAd.getAdvertiserName();
        String bodyText = this.nativeAd.getAdBodyText();
        // The cover image's size feeds only adWidth and the debug log; the sizing below does not
        // use it.
        NativeAdBase.Image adImage = this.nativeAd.getAdCoverImage();
        int adWidth = adImage.getWidth();
        int adHeight = adImage.getHeight();

        // Screen width and height in pixels, taken from the default display's metrics.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // A new AdChoicesView is added to the slot on every call, so calling populateAd twice on
        // the same views adds a second one.
        AdChoicesView ac = new AdChoicesView(context, this.nativeAd, true);
        adChoicesContainer.addView(ac);
        // The root gets the full screen width and a fixed 250dp height, replacing the params from
        // the layout builder, so every layout's parts must share that height.
        int containerHeight = AppIconLoader.dpToPx(250, context);
        this.adWidth = adWidth;
        // Both logged estimates use integer math: a 1080 by 1920 screen and a 540 by 282 image
        // give 1st = (1080 / 540) * 282 = 564 and 2nd = 1920 / 4 = 480. They are only logged,
        // never applied.
        DiagnosticLog.debug(TAG, "add height " + containerHeight + ",        1st = " + (adWidth > 0 ? (width / adWidth) * adHeight : 0) + ",        2nd = " + (height / 4));
        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(width, containerHeight);
        imageContainer.setLayoutParams(rl2);

        List<View> clickableViews;

        String cta = this.nativeAd.getAdCallToAction();
        if (textHead != null) {
            textHead.setText(title);
        }

        // textSummary is null after layout 0, so this check lets the same code fill every layout.
        if (textSummary != null) {
            textSummary.setText(bodyText);
        }

        // No null check here because every layout creates installBut.
        installBut.setText(cta);

        // clickZone is inherited; it alone decides which views go into the clickable list below.
        DiagnosticLog.debug(TAG, "clickZone=" + clickZone);

        // clickZone selects which views react to clicks on the ad
        switch (clickZone) {
            // Every case passes this view as the ad view and imageBig as the media view; only the
            // clickable list changes. Zone 1 lists the image, the whole text strip and the button.
            case 1: {
                // Arrays.asList gives a fixed-size list backed by the arguments.
                clickableViews = Arrays.asList(imageBig, buttonTextArea, installBut);
                this.nativeAd.registerViewForInteraction(this, imageBig, clickableViews);
                break;
            }
            // Only the button is clickable, though the image is still passed as the media view.
            case 3: { // only button
                clickableViews = Arrays.asList(installBut);
                this.nativeAd.registerViewForInteraction(this, imageBig, clickableViews);
                break;
            }
            // Unlike zone 1, the strip itself is left out, so only the title among the texts is
            // listed.
            case 4: { // Image, title and button
                clickableViews = Arrays.asList(imageBig, textHead, installBut);
                this.nativeAd.registerViewForInteraction(this, imageBig, clickableViews);
                break;
            }
            case 5: { // Image and button
                clickableViews = Arrays.asList(imageBig, installBut);
                this.nativeAd.registerViewForInteraction(this, imageBig, clickableViews);
                break;
            }
            // The image is not in the list, while the strip and the button are.
            case 2: { // All but the image
                clickableViews = Arrays.asList(buttonTextArea, installBut);
                this.nativeAd.registerViewForInteraction(this, imageBig, clickableViews);
                break;
            }
            // Any other zone, including 0 or unknown values, lists image, title, sponsored label,
            // button and, when it exists, the summary. The null check keeps a null summary out of
            // the list after layout 0.
            default: {
                if (textSummary == null) {
                    clickableViews = Arrays.asList(imageBig, textHead, sponsored, installBut);
                    this.nativeAd.registerViewForInteraction(this, imageBig, clickableViews);
                } else {
                    clickableViews = Arrays.asList(imageBig, textHead, textSummary, sponsored, installBut);
                    this.nativeAd.registerViewForInteraction(this, imageBig, clickableViews);

                }
                break;
            }
        }



    }

    /**
     * Returns the cover image width recorded by the last populateAd, as the ad reports it; 0
     * before any populateAd call. It is not the on-screen width of this view.
     */
    public int getMyWidth() {
        return adWidth;
    }

    /**
     * Logs the button's width whenever window focus changes; getWidth reads 0 until layout has
     * run, and installBut must already exist, so initViews must have been called.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        DiagnosticLog.debug("test", "size = " + installBut.getWidth());
    }
}
