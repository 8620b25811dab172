package com.calldorado.android.ui.wic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The caller's initials on a rounded tile, shown on the caller-id window when the contact has no
 * picture. Built through Builder, then render sets the text, the fill colour and the corner radius.
 */
public class LetterTileDrawable extends Drawable {

    private final Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;
    private final int backgroundColor;
    private final boolean border;
    private String text = "";
    private float radius;

    private LetterTileDrawable(Builder builder) {
        width = builder.width;
        height = builder.height;
        backgroundColor = builder.backgroundColor;
        border = builder.border;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(builder.textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Math.max(1, builder.textSize / 12));
        borderPaint.setColor(backgroundColor);
        tilePaint.setColor(backgroundColor);
    }

    /** Sets the initials, the tile's fill colour and its corner radius in pixels. */
    public LetterTileDrawable render(String text, int fillColor, int radius) {
        this.text = text == null ? "" : text;
        this.radius = radius;
        tilePaint.setColor(fillColor);
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF rect = new RectF(bounds);
        canvas.drawRoundRect(rect, radius, radius, tilePaint);
        if (border) {
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
        float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.centerX(), y, textPaint);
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
        tilePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        tilePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int width = -1;
        private int height = -1;
        private int backgroundColor = Color.GRAY;
        private int textSize = 40;
        private boolean border;

        public Builder withDefaults() {
            return this;
        }

        public Builder withSize(int width) {
            this.width = width;
            return this;
        }

        public Builder withHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder withBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder withTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder withBorder() {
            this.border = true;
            return this;
        }

        public LetterTileDrawable build() {
            return new LetterTileDrawable(this);
        }
    }
}
