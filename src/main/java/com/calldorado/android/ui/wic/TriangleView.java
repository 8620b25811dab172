/*
 * Draws a filled, anti-aliased triangle pointing down, with its base along the top edge and its
 * tip at the bottom center, in colorCode (green by default).
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleView extends View
{

	public int colorCode = Color.GREEN;
    public TriangleView(Context context) 
    { 
    	super(context);
    }
	public TriangleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public TriangleView(Context context, AttributeSet attrs, int styles)
	{
		super(context, attrs, styles);
	}
	
	/**
	 * Only stores the colour, which takes effect on the next draw because this does not invalidate
	 * the view.
	 */
	public void setColorCode(int code)
	{
		colorCode = code;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		// These are integer halves, so with an odd width such as 41, h is 20 and the right corner
		// lands at 40, one pixel short of the edge.
		int h = getWidth()/2;
		int v = getHeight()/2;
		
		// Triangle based on height of the canvas
		Path path = new Path();
		path.moveTo(0, 0); // Top left
		path.lineTo(h,v*2); // Bottom center
		path.lineTo(h*2, 0); // Top Right
		path.lineTo(0, 0); // Back to Top left
		path.close();

		Paint paint = new Paint();
		paint.setColor(colorCode);
		paint.setAntiAlias(true);
		
		canvas.drawPath(path, paint);
	}


}
