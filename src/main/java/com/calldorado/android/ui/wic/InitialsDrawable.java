package com.calldorado.android.ui.wic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A caller's initials drawn as a picture, for the round avatar of the caller-id window and the
 * after-call caller card when the contact has no photo; the avatar view paints the round fill
 * behind it. Made through builder().beginConfig() ... build().createDrawable(initials).
 */
public class InitialsDrawable extends Drawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width;
    private final int height;
    private final boolean round;

    private InitialsDrawable(Builder builder, String text) {
        this.text = text == null ? "" : text;
        width = builder.width;
        height = builder.height;
        round = builder.round;
        textPaint.setColor(builder.color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(builder.typeface);
        if (builder.fontSize > 0) {
            textPaint.setTextSize(builder.fontSize);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.height() <= 0) {
            return;
        }
        if (textPaint.getTextSize() <= 0) {
            textPaint.setTextSize(bounds.height() / 2f);
        }
        int save = canvas.save();
        if (round) {
            android.graphics.Path circle = new android.graphics.Path();
            circle.addCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, android.graphics.Path.Direction.CW);
            canvas.clipPath(circle);
        }
        float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.centerX(), y, textPaint);
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int width = -1;
        private int height = -1;
        private int color = Color.WHITE;
        private int fontSize = -1;
        private Typeface typeface = Typeface.DEFAULT;
        private boolean round;

        public Builder beginConfig() {
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** The colour of the initials. */
        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setFontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        /** Keeps the initials inside the round avatar. */
        public Builder setShape() {
            this.round = true;
            return this;
        }

        public Builder build() {
            return this;
        }

        public InitialsDrawable createDrawable(String initials) {
            return new InitialsDrawable(this, initials);
        }
    }
}
