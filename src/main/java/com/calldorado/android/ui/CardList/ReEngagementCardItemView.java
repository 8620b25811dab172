/*
 * Builds a card view entirely in code: a bordered header row holding an icon and a bold title,
 * plus a centred banner image. Every constructor runs init, which creates and adds the children,
 * so the getters return filled fields once construction ends. Callers set the icon, the title text
 * and the banner image through the getters rather than through XML attributes.
 */
package com.calldorado.android.ui.CardList;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.AppIconLoader;

public class ReEngagementCardItemView extends FrameLayout {

    private SvgFontView svgFontView;
    private TextView textHeaderView;
    private ImageView bannerImageView;

    public ReEngagementCardItemView(Context context) {
        super(context);
        init();
    }

    public ReEngagementCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReEngagementCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReEngagementCardItemView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The view gives itself full width and content height before any parent is involved.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        LinearLayout headerRow = new LinearLayout(getContext());

        headerRow.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);


        // A transparent fill with a 2-pixel stroke in the configured stroke colour and square
        // corners gives the header row an outlined box.
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(2, XMLAttributes.getInstance(getContext()).getStrokeColor());
        shape.setColor(Color.TRANSPARENT);
        shape.setCornerRadius(0);

        // 15 dp is converted to pixels for the current screen density and pads all four sides of
        // the header row.
        int padding = AppIconLoader.dpToPx(15, getContext().getApplicationContext());
        headerRow.setPadding(padding, padding, padding, padding);
        headerRow.setBackgroundDrawable(shape);

        //Create and add SvgFontView object to header layout object so you have a icon
        svgFontView = new SvgFontView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        svgFontView.setLayoutParams(params);

        headerRow.addView(svgFontView);

        //Create and add text object with title of infocard to header layout
        LinearLayout headerText = new LinearLayout(getContext());
        LinearLayout.LayoutParams heaedrtextparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 30 dp left margin separates the title column from the icon.
        heaedrtextparam.setMargins(AppIconLoader.dpToPx(30, getContext()), 0, 0, 0);
        headerText.setLayoutParams(heaedrtextparam);
        headerText.setOrientation(LinearLayout.VERTICAL);

        textHeaderView = new TextView(getContext());
        textHeaderView.setTextColor(XMLAttributes.getInstance(getContext()).getTextColor());
        // The size is in scaled pixels, so the 18 follows the user's font scale setting.
        textHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        textHeaderView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        textHeaderView.setLayoutParams(textParams);

        headerText.addView(textHeaderView);
        headerRow.addView(headerText);

        //bannerImageView has all the content of the body of our design
        bannerImageView = new ImageView(getContext());
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // The banner is centred under the header row.
        bannerParams.gravity = Gravity.CENTER_HORIZONTAL;
        bannerImageView.setLayoutParams(bannerParams);


        //Divider view; it is built but not added to the layout
        View dividerView = new View(getContext());
        FrameLayout.LayoutParams dividerLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppIconLoader.dpToPx(XMLAttributes.getInstance(getContext()).getBannerHeight(), getContext()));
        dividerLayoutParams.gravity = Gravity.BOTTOM;
        dividerView.setLayoutParams(dividerLayoutParams);
        dividerView.setBackgroundColor(XMLAttributes.getInstance(getContext()).getDividerColor());

        //The layouts are composed in the next part using addView

        // A FrameLayout stacks its children, so a vertical column puts the banner below the header row.
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(headerRow);
        column.addView(bannerImageView);
        addView(column);

    }

    /**
     * Exposed so callers can configure the header icon.
     */
    public SvgFontView getSvgFontView() {
        return svgFontView;
    }

    public TextView getTextHeaderView() {
        return textHeaderView;
    }

    public ImageView getBannerImageView() {
        return bannerImageView;
    }

    /**
     * Returns the view itself, which is the outer frame holding the header row and the banner.
     */
    public FrameLayout getItemRow() {
        return this;
    }
}
