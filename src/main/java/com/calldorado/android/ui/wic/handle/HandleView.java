/*
 * A plain View whose onDraw paints a filled circle at centerX, centerY with the given radius,
 * using the paint field shared with the rest of the package.
 */
package com.calldorado.android.ui.wic.handle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class HandleView extends View {

	Paint paint;
	private int centerX;
	private int centerY;
	private int radius;

	public HandleView(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2;
		centerY = h / 2;
		radius = Math.min(w, h) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        // The style is set on every draw, so the circle comes out filled whatever style the paint
        // had before.
        paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(centerX, centerY, radius, paint);
		
	}
}
