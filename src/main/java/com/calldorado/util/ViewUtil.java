package com.calldorado.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * The SDK's helpers for colouring drawables and giving views their touch feedback.
 */
public class ViewUtil {

	/** Ripple colour where none is given: grey, a third opaque. */
	private static final int DEFAULT_RIPPLE_COLOR = Color.argb(0x55, 0x80, 0x80, 0x80);

	private ViewUtil() {
	}

	/** The colour with its alpha scaled by factor (0..1). */
	public static int adjustAlpha(int color, float factor) {
		int alpha = Math.round(Color.alpha(color) * factor);
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/** Tints the drawable in place; null is left alone. */
	public static void changeDrawableColor(Drawable drawable, int color) {
		if (drawable != null) {
			drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
	}

	/** A tinted copy of the drawable; the original keeps its colour. */
	public static Drawable cloneDrawable(Drawable drawable, int color) {
		if (drawable == null || drawable.getConstantState() == null) {
			return drawable;
		}
		Drawable copy = drawable.getConstantState().newDrawable().mutate();
		copy.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		return copy;
	}

	public static void setRipple(Context context, View view, boolean borderless) {
		setRipple(context, view, borderless, DEFAULT_RIPPLE_COLOR);
	}

	/** Ripples in the colour on touch, over the view's background (or, borderless, beyond it). */
	public static void setRipple(Context context, View view, boolean borderless, int color) {
		if (view == null) {
			return;
		}
		Drawable content = borderless ? null : view.getBackground();
		Drawable mask = borderless ? null : new ColorDrawable(Color.WHITE);
		view.setBackground(new RippleDrawable(ColorStateList.valueOf(color), content, mask));
		view.setClickable(true);
	}

	/** pressedColor while pressed, normalColor otherwise. */
	public static StateListDrawable setSelector(int pressedColor, int normalColor) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
		selector.addState(new int[]{}, new ColorDrawable(normalColor));
		return selector;
	}

	public static void setSelectorOrRipple(Context context, View view, boolean borderless) {
		setRipple(context, view, borderless);
	}

	public static void setBackground(View view, Drawable background) {
		if (view != null) {
			view.setBackground(background);
		}
	}

	/** A filled circle-cornered background of the colour; radius in pixels. */
	public static void setRoundBackground(View view, int color, int radius) {
		GradientDrawable round = new GradientDrawable();
		round.setColor(color);
		round.setCornerRadius(radius);
		view.setBackground(round);
	}

	/** Gives the view the theme's selectable-item background. */
	public static void setBackgroundAttr(Context context, View view) {
		TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
		try {
			view.setBackground(attributes.getDrawable(0));
		} finally {
			attributes.recycle();
		}
	}

	/** The view drawn at its measured size (or its layout size when laid out). */
	public static Bitmap convertViewToBitmap(View view) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(spec, spec);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static Drawable convertViewToDrawable(Context context, View view) {
		return new BitmapDrawable(context.getResources(), convertViewToBitmap(view));
	}

	/** Gives the view a new unique id. */
	public static void setId(View view) {
		view.setId(View.generateViewId());
	}
}
