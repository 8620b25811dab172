package com.calldorado.ui.views.checkbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round colour box of the reminder page: a filled circle in the inner colour, the inner circle
 * taking innerSizeFactor of the radius. The ring in the stroke colour marks the checked box; when
 * inverted it shows only while checked, otherwise only while unchecked.
 */
public class RoundedCheckBox extends View {

    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private boolean inverted;
    private float innerSizeFactor = 1f;

    public RoundedCheckBox(Context context) {
        this(context, null);
    }

    public RoundedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
        invalidate();
    }

    public void setStrokeWidth(int width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setInnerSizeFactor(float factor) {
        innerSizeFactor = factor;
        invalidate();
    }

    public void setInnerColor(int color) {
        innerPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - strokePaint.getStrokeWidth();
        boolean ring = inverted == checked;
        float inner = ring ? radius * innerSizeFactor - strokePaint.getStrokeWidth() : radius;
        canvas.drawCircle(cx, cy, inner, innerPaint);
        if (ring) {
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
    }
}
