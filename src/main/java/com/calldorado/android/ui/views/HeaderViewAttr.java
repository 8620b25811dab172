/*
 * Holds header text and icon values with defaults of text size 18, bold style and top gravity;
 * only the text values and the bar height (48, in dp) are exposed, through read-only getters.
 */
package com.calldorado.android.ui.views;

import android.graphics.Typeface;
import android.view.Gravity;

public class HeaderViewAttr {
    private float textSize = 18;
    private int textStyle = Typeface.BOLD;
    private int gravity = Gravity.TOP;

    private int iconSize = 30;
    private int iconMargin = 30;
    private int height = 48;

    public HeaderViewAttr() {

    }

    public final float getTextSize() {
        return textSize;
    }

    public final int getTextStyle() {
        return textStyle;
    }

    public final int getGravity() {
        return gravity;
    }

    public final int getHeight() {
        return height;
    }
}
