/*
 * Builds a native ad card in code and fills it from a Flurry native ad. The constructor creates a
 * full-width main image on top and, below it, a container holding a right-aligned branding icon
 * and a left-aligned bold title in one row. The advertiser name sits under the title, with a
 * full-width call-to-action button under that. populateAd loads the SDK assets into those views,
 * then waits for the first layout to resize the main image to the display width, with a height
 * capped at a quarter of the display.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.util.AppIconLoader;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;

public class FlurryNativeAd extends RelativeLayout {

	private static final String TAG = "FlurryNativeAd";

	private Context context;

	private ImageView mainImage;

	private RelativeLayout container;
	private ImageView sponsoredMarker;
	private TextView adTitle;
	private TextView advertiserName;
	private Button installButton;

	public FlurryNativeAd(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Init views and set any Layoutparams needed for size and position
	 */
	private void initViews() {
		setBackgroundColor(Color.WHITE);
		mainImage = new ImageView(context);
		// Views that RelativeLayout rules point at get ids through assignViewId. The button gets
		// none because no rule refers to it.
		AppIconLoader.assignViewId(mainImage);
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mainImage.setLayoutParams(params1);

		container = new RelativeLayout(context);
		LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(containerParams);
		// Added after setLayoutParams but still applied, because the container holds this same
		// params object.
		containerParams.addRule(RelativeLayout.BELOW, mainImage.getId());
		container.setPadding(0, 0, 0, AppIconLoader.dpToPx(6, context));

		sponsoredMarker = new ImageView(context);
		AppIconLoader.assignViewId(sponsoredMarker);
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The marker and the title share the container's top row, one pinned to each side.
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.setMargins(0, 0, AppIconLoader.dpToPx(10, context), 0);

		sponsoredMarker.setLayoutParams(params2);
		adTitle = new TextView(context);
		AppIconLoader.assignViewId(adTitle);
		LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params3.setMargins(AppIconLoader.dpToPx(10, context), 0, 0, 0);
		params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		adTitle.setLayoutParams(params3);
		adTitle.setTextColor(Color.parseColor("#44444f"));
		adTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		adTitle.setTypeface(null, Typeface.BOLD);
		adTitle.setIncludeFontPadding(false);

		advertiserName = new TextView(context);
		AppIconLoader.assignViewId(advertiserName);
		LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params4.setMargins(AppIconLoader.dpToPx(10, context),
				AppIconLoader.dpToPx(1, context), 0, 0);
		params4.addRule(RelativeLayout.BELOW, adTitle.getId());
		advertiserName.setLayoutParams(params4);
		advertiserName.setTextColor(Color.parseColor("#44444f"));
		advertiserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		installButton = new Button(context);
		LayoutParams params5 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params5.addRule(RelativeLayout.BELOW, advertiserName.getId());
		int dpMargin = AppIconLoader.dpToPx(10, context);
		params5.setMargins(dpMargin, AppIconLoader.dpToPx(3, context),
				dpMargin, 0);
		installButton.setLayoutParams(params5);
		installButton.setShadowLayer(0.2f, 0, 1, 0);
		installButton.setFocusable(true);
		installButton.setClickable(true);
		installButton.setGravity(Gravity.CENTER);
		// setBackground exists from API 16; older versions use setBackgroundDrawable with the same
		// pressed/normal selector.
		if (Build.VERSION.SDK_INT >= 16) {
			installButton.setBackground(
					selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		} else {
			installButton.setBackgroundDrawable(
					selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		}
		// setAllCaps exists from API 14, so older versions keep the button's default text case.
		if (Build.VERSION.SDK_INT >= 14) installButton.setAllCaps(false);
		installButton.setTextColor(Color.WHITE);

		addView(mainImage);
		container.addView(sponsoredMarker);
		container.addView(adTitle);
		container.addView(advertiserName);
		container.addView(installButton);
		addView(container);
	}

	/**
	 * Builds a background that shows pressedColor while pressed and normalcolor otherwise
	 */
	private StateListDrawable selectorBackgroundColor(int normalcolor, int pressedColor) {
		StateListDrawable states = new StateListDrawable();
		// Order matters because a StateListDrawable uses the first matching state set. The empty
		// set matches every state, so it must be added last as the fallback.
		states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
		states.addState(new int[]{}, new ColorDrawable(normalcolor));
		return states;
	}

	/**
	 * Populate the asset views
	 */
	public void populateAd(FlurryAdNative adNative, int position) {
		FlurryAdNativeAsset ad_image = adNative.getAsset("secHqImage");
		FlurryAdNativeAsset ad_icon = adNative.getAsset("secHqBrandingLogo");
		FlurryAdNativeAsset ad_title = adNative.getAsset("headline");
		adNative.getAsset("summary");
		FlurryAdNativeAsset ad_source = adNative.getAsset("source");
		FlurryAdNativeAsset ad_call_to_action = adNative.getAsset("callToAction");
		// A missing asset leaves its view empty instead of failing.
		if (ad_image != null) ad_image.loadAssetIntoView(mainImage);
		if (ad_icon != null) ad_icon.loadAssetIntoView(sponsoredMarker);
		if (ad_title != null) ad_title.loadAssetIntoView(adTitle);
		if (ad_source != null) ad_source.loadAssetIntoView(advertiserName);
		if (ad_call_to_action != null) ad_call_to_action.loadAssetIntoView(installButton);

		mainImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT >= 16) {
					// The listener removes itself at once so it runs only on the first layout.
					// Otherwise the new layout params set below would trigger another layout and
					// call it again.
					mainImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					mainImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				// gets called after layout has been done, so the measured size of the image is known
				int screenWidth = mainImage.getMeasuredWidth();
				int screenHeight = mainImage.getMeasuredHeight();
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				DisplayMetrics metrics = new DisplayMetrics();
				display.getMetrics(metrics);
				int width = metrics.widthPixels;
				int height = metrics.heightPixels;

				DiagnosticLog.debug(TAG, "Banner Width: " + screenWidth);
				DiagnosticLog.debug(TAG, "Banner Height: " + screenHeight);
				DiagnosticLog.debug(TAG, "Screen width: " + width);
				DiagnosticLog.debug(TAG, "Screen height: " + height);

				int h;
				// Example: on a 1080x1920 display, an image measured at 540x300 scales to
				// 1080/540*300 = 600, which is capped at 1920/4 = 480. With no measured height
				// yet, the quarter-display cap is used directly. A zero width with a non-zero
				// height gives infinity, which the int cast turns into Integer.MAX_VALUE, so the
				// cap wins again.
				if (screenHeight != 0) {
					h = Math.min((int) ((double) width / (double) screenWidth * (double) screenHeight),
							height / 4);
				} else {
					h = height / 4;
				}

				// These new params replace the original ones, so the image is sized to the full
				// display width rather than to its parent's width.
				LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, h);
				mainImage.setLayoutParams(layoutParams);
			}
		});

	}

}
