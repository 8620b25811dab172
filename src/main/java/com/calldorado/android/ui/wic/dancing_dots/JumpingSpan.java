/*
 * Draws a text range through a span that keeps the normal width of that text but paints the glyphs
 * shifted by its own horizontal and vertical offsets.
 */
package com.calldorado.android.ui.wic.dancing_dots;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class JumpingSpan extends ReplacementSpan {
    private float offsetX = 0f;
    private float offsetY = 0f;

    public void setTranslationY(float offsetY) {
        this.offsetY = offsetY;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Only the paint position moves. The width reported by getSize is unchanged, so
        // neighbouring text keeps its place.
        canvas.drawText(text, start, end, x + offsetX, y + offsetY, paint);
    }
}
