/*
 * Draws a solid circle, with a ring of another colour around it, centred in a RelativeLayout, then
 * lets the layout draw its children on top. The constructor converts a default radius of 30dp and
 * a ring thickness of 3dp to pixels. init creates the two Paint objects that dispatchDraw and the
 * colour setters share. dispatchDraw paints the ring disc first and the fill disc over it, so only
 * a band of ring colour shows. The colour setters invalidate, but the radius setters only store
 * the value, which takes effect on the next redraw.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

public class CircleRelativeViewgroup extends RelativeLayout {
  /**
   * Fill circle radius in pixels: setCircleRadius takes dp and converts, while setmDrawableRadius
   * stores pixels as given.
   */
  private float mDrawableRadius;
  /**
   * Ring thickness in pixels, added to the fill radius to get the outer disc.
   */
  private float borderRadius;

  private final static int DEFAULT_BORDER_COLOR = Color.WHITE;
  private final static int DEFAULT_BORDER_WIDTH = 0;
  private final static int DEFAULT_FILL_COLOR = 0;

  private Paint mFillPaint;
  private Paint mBorderPaint;
  private int mBorderColor = DEFAULT_BORDER_COLOR;
  private int mBorderWidth = DEFAULT_BORDER_WIDTH;
  private int mFillColor = DEFAULT_FILL_COLOR;

  public CircleRelativeViewgroup(final Context context) {
    super(context);
    // Rounds the converted size up to whole pixels, e.g. 30dp at density 1.5 gives 45px; a null
    // context leaves 0.
    mDrawableRadius = context != null
        ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        30f, getContext().getResources().getDisplayMetrics()))
        : 0;
    borderRadius = context != null
        ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        3f, getContext().getResources().getDisplayMetrics()))
        : 0;
    // The paints must exist before dispatchDraw or a colour setter runs, since both use them
    // without null checks.
    init();
  }

  /**
   * Converts size from dp to pixels using the current display metrics, rounding up, but does not
   * invalidate.
   */
  public void setCircleRadius(int size) {
    mDrawableRadius = getContext() != null
        ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        size, getContext().getResources().getDisplayMetrics()))
        : 0;
  }


  /**
   * Circles are drawn before super.dispatchDraw so children appear over them; with radius 45px and
   * ring 5px the outer disc is 50px, leaving a 5px ring around the fill.
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, mDrawableRadius + this.borderRadius,
        mBorderPaint);
    canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, mDrawableRadius, mFillPaint);
    super.dispatchDraw(canvas);
  }

  /**
   * Both paints use FILL, so the ring comes from two overlapping solid discs rather than a stroke.
   */
  private void init() {
    mFillPaint = new Paint();
    mFillPaint.setStyle(Paint.Style.FILL);
    mFillPaint.setAntiAlias(true);
    mFillPaint.setColor(Color.BLACK);

    mBorderPaint = new Paint();
    mBorderPaint.setStyle(Paint.Style.FILL);
    mBorderPaint.setAntiAlias(true);
    mBorderPaint.setColor(DEFAULT_BORDER_COLOR);
  }

  public int getBorderWidth() {
    return mBorderWidth;
  }

  public void setBorderWidth(int mBorderWidth) {
    this.mBorderWidth = mBorderWidth;
  }

  public void setFillColor(int color) {
    mFillPaint.setColor(color);
    invalidate();
  }

  public void setBorderColor(int color) {
    mBorderPaint.setColor(color);
    invalidate();
  }

  public void setmDrawableRadius(float mDrawableRadius) {
    this.mDrawableRadius = mDrawableRadius;
  }


  /**
   * Renders this view into an offscreen bitmap, fills a second canvas-sized bitmap with the fill
   * colour, then draws the view's bitmap over it with DST_IN, which keeps the fill colour only
   * where the view's pixels have alpha; two full-size bitmaps are allocated on each call.
   */
  private void substractChildren(Canvas canvas) {

    int w = canvas.getWidth();
    int h = canvas.getHeight();

    // Create a bitmap out of this viewgroup canvas
    final Bitmap bitMaskOfContent = Bitmap.createBitmap(canvas.getWidth(),
        canvas.getHeight(),
        Bitmap.Config.ARGB_8888);
    Canvas tempCanvas = new Canvas(bitMaskOfContent);
    draw(tempCanvas);

    // Create a second bitmap filled with the fill paint
    final Bitmap bitMaskOfRing = Bitmap.createBitmap(
        canvas.getWidth(),
        canvas.getHeight(),
        Bitmap.Config.ARGB_8888);
    tempCanvas = new Canvas(bitMaskOfRing);
    tempCanvas.drawRect(
        new Rect(
            0,
            0,
            w,
            h),
        mFillPaint);

    final Paint paintMaskContent = new Paint(Paint.ANTI_ALIAS_FLAG);

    canvas.drawBitmap(bitMaskOfRing, 0, 0, paintMaskContent);

    // Draw content with the corresponding Xfermode over it
    paintMaskContent.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    canvas.drawBitmap(bitMaskOfContent, 0, 0, paintMaskContent);

    // Finally reset the Xfermode
    paintMaskContent.setXfermode(null);

    // On API 11 or more, put the view on a hardware layer with this paint

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

      // Puts the view on a hardware layer with the mask paint, whose Xfermode has already been
      // cleared, only on HONEYCOMB or later.
      setLayerType(LAYER_TYPE_HARDWARE, paintMaskContent);
    }
  }

  /**
   * Needs positive pixel width and height in the layout params, because MATCH_PARENT and
   * WRAP_CONTENT are negative constants and Bitmap.createBitmap rejects non-positive sizes; the
   * view is measured exactly, laid out at the origin and drawn into a new ARGB_8888 bitmap.
   */
  public static Bitmap loadBitmapFromView(RelativeLayout v) {
    v.measure(View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().width,
        View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().height,
            MeasureSpec.EXACTLY));
    v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height,
        Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    v.draw(c);
    return b;
  }
}
