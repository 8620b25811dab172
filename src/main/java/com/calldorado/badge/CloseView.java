/*
 * Builds a full-size frame holding one 50dp square image view with id ID_CLOSE, whose picture is a
 * glyph view rendered to a bitmap. Every constructor ends in init, so the child is added however
 * the view is created or inflated.
 */
package com.calldorado.badge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calldorado.android.R;
import com.calldorado.ui.views.SvgFontView;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;

public class CloseView extends FrameLayout {

    public static final int ID_CLOSE = 1004;

    public CloseView(Context context) {
        super(context);
        init(context);
    }

    public CloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CloseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Public and unguarded, so calling it again adds a second close image with the same id. The
     * glyph view is only drawn into a bitmap and is not added to this layout. Its 2dp padding sits
     * inside the cross-shape background. The 5dp padding on the 50dp image leaves a 40dp area for
     * that bitmap.
     */
    public void init(final Context context) {

        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        ImageView closeBtn = new ImageView(context);
        closeBtn.setLayoutParams(new ViewGroup.LayoutParams(CustomizationUtil.dpToPx(context, 50), CustomizationUtil.dpToPx(context, 50)));
        closeBtn.setId(ID_CLOSE);
        int padding = CustomizationUtil.dpToPx(context, 5);
        closeBtn.setPadding(padding, padding, padding, padding);

        SvgFontView svgFontView = new SvgFontView(context, R.font.exit_cross);
        padding = CustomizationUtil.dpToPx(context, 2);
        svgFontView.setBackgroundResource(R.drawable.cdo_badge_cross_shape);
        svgFontView.setPadding(padding, padding, padding, padding);

        closeBtn.setImageBitmap(ViewUtil.convertViewToBitmap(svgFontView));

        this.addView(closeBtn);
    }
}
