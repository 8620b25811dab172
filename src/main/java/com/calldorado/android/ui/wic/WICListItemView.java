package com.calldorado.android.ui.wic;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * One row of the window's option lists (quick SMS replies, reminder times): a small round header
 * (id 2002), a radio button (id 2000, on SMS lists) and the option's label (id 2001), the ids
 * WICAdapter finds them by.
 */
public class WICListItemView extends LinearLayout {

    public WICListItemView(Context context, boolean isSmsItem) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 10);
        setPadding(pad, pad, pad, pad);

        View header = new View(context);
        header.setId(2002);
        int size = dp(context, 10);
        LayoutParams headerParams = new LayoutParams(size, size);
        headerParams.setMargins(0, 0, pad, 0);
        addView(header, headerParams);

        RadioButton radioButton = new RadioButton(context);
        radioButton.setId(2000);
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        radioButton.setVisibility(isSmsItem ? VISIBLE : GONE);
        addView(radioButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setId(2001);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
