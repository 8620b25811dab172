package com.calldorado.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button whose background shape (cdo_button_with_border) takes a stroke colour.
 */
public class BorderedButton extends AppCompatButton {

    public BorderedButton(Context context) {
        super(context);
    }

    public BorderedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int color) {
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setStroke(Math.round(getResources().getDisplayMetrics().density), color);
        }
    }
}
