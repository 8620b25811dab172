/*
 * Base for the caller-info overlay layouts: subclasses build the views and assign the protected
 * view fields, and this class supplies the shared behaviour on top of them. That behaviour covers
 * a per-line character limit chosen from screen density, circular contact photos, switching
 * between the "Found in" and datasource labels, a pulsing caller name and line wrapping for long
 * text. The background color is mirrored into a field because the photo mask reads it. The view
 * fields stay null until a subclass assigns them, so helpers that touch them must run after that.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.DiagnosticLog;

public abstract class AbstractWIC extends RelativeLayout {

	protected static final String TAG = AbstractWIC.class.getSimpleName();

	public AbstractWIC(Context context) {
		super(context);
		// The switch below overrides the field initializer of 18, because instance initializers
		// run before this constructor body. High density and above get 23 characters, while low,
		// medium and any unlisted density value get 18.
		int deviceDPI = context.getResources().getDisplayMetrics().densityDpi;

		switch (deviceDPI) {
			case DisplayMetrics.DENSITY_LOW:
				this.maxNumbersOfCharsOnLine = 18;break;
			case DisplayMetrics.DENSITY_MEDIUM:
				this.maxNumbersOfCharsOnLine = 18;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				this.maxNumbersOfCharsOnLine = 23;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				this.maxNumbersOfCharsOnLine = 23;
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				this.maxNumbersOfCharsOnLine = 23;
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				this.maxNumbersOfCharsOnLine = 23;
				break;
			default:
				this.maxNumbersOfCharsOnLine = 18;
		}
		DiagnosticLog.debug(TAG, "deviceDPI:" + deviceDPI);
		DiagnosticLog.debug(TAG, "maxNumbersOfCharsOnLine:" + this.maxNumbersOfCharsOnLine);
	}

	protected ImageView contactImageView;
	protected TextView callerNameTextEdit;
	protected TextView callerDescriptionTextEdit;
	protected TextView dataSourceTextView;
	protected TextView foundInTextView;
	protected TextView appNameTextView;
	protected LinearLayout callerTextLayout;
	protected RelativeLayout.LayoutParams callerTextRelativeLayoutParams;
	protected ImageView topRightImageView;

	/**
	 * -1 as an ARGB int is opaque white; setBackgroundColor keeps this field in step so
	 * setContactImage can reuse it.
	 */
	protected int backgroundColor = -1;


	protected String callerName = "";
	protected String callerDescription = "";
	protected String dataSource = "";

	protected int maxNumbersOfCharsOnLine = 18;



	protected abstract void setupLayout(Context context);


	/**
	 * The photo is masked to a circle the size of its shorter side, and the result always has the
	 * source's dimensions.
	 */
	public void setContactImage(Bitmap bitmap) {
		Bitmap circleBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(circleBitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Half the shorter side: a 120x80 bitmap gives r=40 centred at (60,40), so the left and
		// right edges are cropped.
		float r = Math.min(rect.height() / 2.0f, rect.width() / 2.0f);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		// Clears to fully transparent so everything outside the circle stays see-through.
		c.drawARGB(0, 0, 0, 0);
		paint.setColor(backgroundColor);
		c.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
				r, paint);
		// SRC_IN keeps photo pixels only where the circle was drawn, so only the circle's alpha
		// matters; a fully transparent background color leaves an empty image.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		c.drawBitmap(bitmap, rect, rect, paint);

		contactImageView.setImageBitmap(circleBitmap);

	}

	/**
	 * Shows the "Found in" text and hides the datasource text when shouldDisplay is true,
	 * otherwise the reverse.
	 * @param shouldDisplay whether the "Found in" text is displayed
	 */
	public void showFoundInDatasource(boolean shouldDisplay) {
		foundInTextView.setVisibility(shouldDisplay ? VISIBLE : INVISIBLE);
		dataSourceTextView.setVisibility(shouldDisplay ? INVISIBLE : VISIBLE);
	}

	/**
	 * Shows the datasource text and hides the "Found in" text when shouldDisplay is true,
	 * otherwise the reverse.
	 *
	 * @param shouldDisplay whether the datasource text is displayed
	 */
	public void showDatasourceHideFoundIn(boolean shouldDisplay) {
		foundInTextView.setVisibility(shouldDisplay ?  INVISIBLE : VISIBLE);
		dataSourceTextView.setVisibility(shouldDisplay ? VISIBLE : INVISIBLE);
	}

	/**
	 * Background color last set on this layout
	 */

	public int getBackgroundColor() {

		return backgroundColor;
	}

	/**
	 * View has no getter for this color, so it is recorded here for getBackgroundColor and the
	 * circle mask.
	 */
	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		backgroundColor = color;
	}
	/**
	 *
	 * @param s the name for the number
	 */
	public abstract void setCallerName(String s);

	/**
	 *
	 * @param datasource the datasource for the caller info
	 */
	public abstract void setDataSource(String datasource, String adKey);

	/**
	 * A description for the caller info.
	 * @param s description for the caller info
	 */
	public abstract void setCallerDescription(String s);



	/**
	 * Fades in and out if animate is true, stops the animation when false.
	 * @param animate
	 */
	public void setFadeAnimationOnCallerName(boolean animate) {

		final float _START = 0f;
		final float _END = 1f;
		final int _DURATION_IN_MS = 1000;

		// With true the name's alpha runs 0 to 1 over 1000 ms and back, repeating indefinitely;
		// with false the animation is cleared only if one is attached, and the view is invalidated
		// so it redraws.
		if (animate) {
			AlphaAnimation anim = new AlphaAnimation(_START, _END);
			callerNameTextEdit.startAnimation(anim);
			anim.setDuration(_DURATION_IN_MS);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setFillAfter(false);
		} else {
			if (callerNameTextEdit.getAnimation() != null) {
				callerNameTextEdit.clearAnimation();
				callerNameTextEdit.invalidate();
			}
		}

	}


	/**
	 * Converts DPs to pixels
	 */
	protected int convertDPtoPixels(int dp) {
		// Rounds up: 10 dp at density 2.625 is 26.25 px and returns 27.
		return (int) Math
				.ceil((TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this
								.getResources().getDisplayMetrics())));
	}


	public String getCallerName() {
		return callerName;
	}

	public String getCallerDescription() {
		return callerDescription;
	}

	public String getDataSource() {
		return dataSource;
	}


	// Trims s to two lines' worth of characters and breaks each of its lines every interval characters
	protected String splitStringEvery(String s, int interval) {
		// Text longer than 2×limit is cut to 2×limit−3 characters plus "...": with limit 18, a
		// 40-character name becomes 33 characters and "..." for 36.
		DiagnosticLog.info(TAG, "s:" + s);
		if (s != null && s.length() > (maxNumbersOfCharsOnLine * 2)) {
			s = s.substring(0, maxNumbersOfCharsOnLine * 2 -3) + "...";
		}
		DiagnosticLog.info(TAG, "Trimmed tmp:" + s);
		String array[] = s.split("\n");
		String outString = "";
		for (String str : array) {

			DiagnosticLog.debug(TAG, "str:" + str);

			int nrOfEndChars = 0;
			if (str != null) {
				// Chunks in this line, rounded up: a 10-character line with interval 4 gives 3.
				nrOfEndChars = (int) Math.ceil(str.length() / (double) interval);
				DiagnosticLog.debug(TAG, "nrOfEndChars:" + nrOfEndChars);
			}

			int start = 0;
			int finish = 0;



			// All chunks but the last get a newline, then the remainder follows: "abcdefghij" with
			// interval 4 becomes "abcd\nefgh\nij"; an empty line adds nothing.
			for (int i = 0; i < nrOfEndChars - 1; i++) {
				outString += str.substring(start, finish += interval) + "\n";
				start = finish;
				DiagnosticLog.debug(TAG, "pass " + i + ":" + outString);

			}
			outString += str.substring(start);

			// With several input lines every output line, the last included, ends in a newline;
			// single-line input gets no trailing newline.
			if (array != null && array.length > 1) {
				DiagnosticLog.debug(TAG, "Adding extra new line char");
				outString += "\n";
			}
			DiagnosticLog.debug(TAG, "result: " + outString);

		}
		return outString;
	}


}
