/*
 * Builds a clickable list row in code. An icon view sits on the left and, 30dp to its right, a
 * header line above a smaller description. The row is padded 15dp at the sides and 12dp at the top
 * and bottom, with a 1dp divider along the bottom edge. Every constructor runs the same init, and
 * callers fill in the icon and texts through the getters.
 */
package com.calldorado.ui.aftercall.card_list;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calldorado.ui.views.SvgFontView;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;

public class CardListItemView extends FrameLayout {
    private SvgFontView svgFontView;
    private TextView textHeaderView;
    private TextView textDescriptionView;

    public CardListItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public CardListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CardListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        ViewUtil.setBackgroundAttr(getContext(), this);
        // A clickable view takes touch events and shows a pressed state, even before a click
        // listener is attached.
        setClickable(true);

        LinearLayout root = new LinearLayout(getContext());
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int rootPadding = CustomizationUtil.convertDpToPixel(15, getContext().getApplicationContext());
        int rootPaddingVertical = CustomizationUtil.convertDpToPixel(12, getContext().getApplicationContext());
        root.setPadding(rootPadding, rootPaddingVertical, rootPadding, rootPaddingVertical);

        svgFontView = new SvgFontView(getContext());
        LinearLayout.LayoutParams svgViewParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        svgFontView.setLayoutParams(svgViewParams);
        root.addView(svgFontView);

        LinearLayout textContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams textLLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 30dp gap between the icon and the text column.
        textLLParams.setMargins(CustomizationUtil.convertDpToPixel(30, getContext()), 0, 0, 0);
        textContainer.setLayoutParams(textLLParams);
        textContainer.setOrientation(LinearLayout.VERTICAL);

        textHeaderView = new TextView(getContext());
        textHeaderView.setTextColor(Color.parseColor("#44444f"));
        textHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textHeaderView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textHeaderView.setLayoutParams(textViewParams);
        textContainer.addView(textHeaderView);

        textDescriptionView = new TextView(getContext());
        textDescriptionView.setTextColor(Color.parseColor("#44444f"));
        // The one-argument setTextSize uses sp, so the unit matches the header: 16sp header, 12sp
        // description.
        textDescriptionView.setTextSize(12);
        textDescriptionView.setGravity(Gravity.LEFT);
        // Shares the header's LayoutParams object, so a change made through one view affects both.
        textDescriptionView.setLayoutParams(textViewParams);
        textContainer.addView(textDescriptionView);

        root.addView(textContainer);

        // Added after the row, so within the FrameLayout it is drawn on top of the row's bottom
        // 1dp.
        View dividerView = new View(getContext());
        LayoutParams dividerLP = new LayoutParams(LayoutParams.MATCH_PARENT, CustomizationUtil.convertDpToPixel(1, getContext()));
        dividerLP.gravity = Gravity.BOTTOM;
        dividerView.setLayoutParams(dividerLP);
        dividerView.setBackgroundColor(Color.parseColor("#f2f3f4"));


        addView(root);
        addView(dividerView);

    }

    /**
     * These getters return the views built in init; callers set the icon and texts on them.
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
