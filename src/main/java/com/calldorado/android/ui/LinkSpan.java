package com.calldorado.android.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tappable stretch of text drawn in the link colour, and in the text colour while pressed
 * (ClickableSpanMovement sets the pressed state while a finger is on it).
 */
public abstract class LinkSpan extends ClickableSpan {

    protected final Context context;
    private final int linkColor;
    private final int pressedColor;
    private boolean pressed;

    public LinkSpan(Context context, int linkColor, int pressedColor) {
        this.context = context;
        this.linkColor = linkColor;
        this.pressedColor = pressedColor;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(pressed ? pressedColor : linkColor);
    }
}
