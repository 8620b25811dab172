/*
 * Builds the minimized call view in code as a horizontal row. On the left is a weighted block with
 * the caller name and, on API level 11 and up, an animated dots view. On the right is an optional
 * logo taken from XMLAttributes. The constructor stores the name and the XMLAttributes instance
 * before init() runs, because init() reads both. setName later updates only the name TextView.
 */
package com.calldorado.android.ui.wic.new_test_version;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.wic.dancing_dots.DotsTextView;
import com.calldorado.util.AppUtils;

public class MinimizedWIC extends LinearLayout {

    private static final String TAG = "MinimizedWIC";
    private String name;
    private DotsTextView dancingTv;
    private final XMLAttributes xmlAttributes;
    private TextView nameTv;

    public MinimizedWIC(final Context context, String name) {
        super(context);
        this.name = name;
        this.xmlAttributes = XMLAttributes.getInstance(context);
        init(context);
    }

    private void init(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The background colour comes from the shared XMLAttributes, so every minimized view
        // matches the configured theme.
        setBackgroundColor(xmlAttributes.getBackgroundColor());

        /**
         * Row with name and dots
         */
        LinearLayout topRow = new LinearLayout(context);
        topRow.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams rowLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        /**
         * Add name
         */
        nameTv = new TextView(context);
        nameTv.setTextColor(0xffffffff);
        // Unit 1 is scaled pixels. The setTextSize(16) call two lines below runs afterwards, so 16
        // sp is the size that takes effect.
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getTextSize());
        nameTv.setTypeface(nameTv.getTypeface(), Typeface.BOLD);
        nameTv.setTextSize(16);
        nameTv.setText(name);
        topRow.addView(nameTv, rowLp);

        /**
         * Add dancing dots
         */
        if (Build.VERSION.SDK_INT > 10) {
            dancingTv = new DotsTextView(context);
            // One animation period of 1000 ms for the dots.
            dancingTv.setPeriod(1000);
            dancingTv.setTextColor(0xffffffff);

            topRow.addView(dancingTv, rowLp);
        }

        /**
         * Top row weight = 1 && topRow is on left side
         */
        LinearLayout.LayoutParams lp1 = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        addView(topRow, lp1);

        /**
         * Add customer logo
         */
        Logger.d(TAG, "xmlAttributes.isUseLogo() " + xmlAttributes.isUseLogo());
        if (xmlAttributes != null && xmlAttributes.isUseLogo() && xmlAttributes.getLogo() != null) {

            // decodeByteArray returns null for bytes it cannot decode. In that case no logo view
            // is added.
            Bitmap bm = BitmapFactory.decodeByteArray(xmlAttributes.getLogo(), 0, xmlAttributes.getLogo().length);
            Logger.d(TAG, "xmlAttributes.getLogo() bitmap " + bm);
            if (bm != null) {

                ImageView customImageview = new ImageView(context);
                customImageview.setImageBitmap(bm);
                // The logo width and height are configured in dp and converted to pixels for the
                // current screen density.
                LayoutParams lp3 = new LayoutParams(AppUtils.dpToPx(xmlAttributes.getLogoWidth(), context)
                        , AppUtils.dpToPx(xmlAttributes.getLogoHeight(), context));
                addView(customImageview, lp3);
            }
        }


    }

    /**
     * Only the TextView is changed. The name field keeps the value given to the constructor.
     */
    public void setName(String name) {
        if (nameTv != null) {
            if (Build.VERSION.SDK_INT > 10) {
                // Where the animated dots exist, literal "..." is removed so the dots are not
                // shown twice, for example "Calling..." becomes "Calling". Older devices show the
                // text unchanged.
                nameTv.setText(name.replace("...", ""));
            } else {
                nameTv.setText(name);
            }

        }

    }

}
