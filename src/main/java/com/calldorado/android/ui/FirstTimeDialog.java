/*
 * Builds and shows a one-time consent dialog entirely in code: a title, a scrolling body whose
 * settings phrase opens SettingsActivity, EULA and privacy-policy link buttons, and an OK button
 * that records acceptance. onCreate assembles the whole view tree and wires every listener, and
 * each action reports a named click event through StatsReceiver before or after acting. The OK
 * button and the back key both end in dismiss(), which is the single point where the
 * DismissCallback is told the dialog is gone. The settings link reads its target class and method
 * names at runtime from the byte table through decode().
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.consent.Localization;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.util.AppIconLoader;

public final class FirstTimeDialog extends Dialog {
	/**
	 * Byte table read only by decode() and the settings link; the offsets and lengths passed to
	 * decode() are themselves computed from entries of this table, so editing any byte changes
	 * both the decoded text and where decoding starts.
	 */
	private static final byte[] ENCODED_DATA = {79, 91, 61, -30, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14,
			-62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
	private static int decodeMarker = 222;

	/**
	 * Guards the "ignored" event so it is broadcast at most once per dialog instance, even if the
	 * back key arrives again before the window closes.
	 */
	private boolean backPressed = false;
	/**
	 * Optional listener; may be null, and every use checks for null first.
	 */
	private DismissCallback dismissCallback = null;
	private Context context;

	public FirstTimeDialog(final Context context, final DismissCallback dismissCallback) {
		super(context);
		this.dismissCallback = dismissCallback;
		this.context = context;
	}

	@Override
	public final void dismiss() {
		if (dismissCallback != null) {
			dismissCallback.onDismissed();
		}
		super.dismiss();
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout.LayoutParams generalLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				1f);
		LinearLayout.LayoutParams scrollLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				1f);

		// Android requires window features to be requested before content is added, so this must
		// stay ahead of setContentView at the end of the method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();


		// Two frame-colored rectangles stacked in a LayerDrawable; the top layer is inset by 2dp
		// on every side, and the result becomes the window background.
		GradientDrawable border = new GradientDrawable();
		GradientDrawable background = new GradientDrawable();
		border.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getFrameColor());
		border.setShape(GradientDrawable.RECTANGLE);
		border.setStroke(1, context.getResources().getColor(android.R.color.transparent));
		background.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getFrameColor());
		background.setShape(GradientDrawable.RECTANGLE);
		background.setStroke(1, context.getResources().getColor(android.R.color.transparent));
		background.setBounds(background.copyBounds());
		Drawable[] backgroundDrawables = new Drawable[]{border, background};
		LayerDrawable backgroundLayers = new LayerDrawable(backgroundDrawables);
		backgroundLayers.setLayerInset(0, 0, 0, 0, 0);
		// Each inset converts 2dp to pixels and rounds up, e.g. density 1.5 gives ceil(3.0) = 3px,
		// density 2.0 gives 4px; a null context falls back to 0.
		backgroundLayers.setLayerInset(1,
				context != null
						? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
						context.getResources().getDisplayMetrics())) : 0,
				context != null
						? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
						context.getResources().getDisplayMetrics())) : 0,
				context != null
						? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
						context.getResources().getDisplayMetrics())) : 0,
				context != null
						? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
						context.getResources().getDisplayMetrics())) : 0);

		window.setBackgroundDrawable(backgroundLayers);
		setOnKeyListener(new Dialog.OnKeyListener() {
			// Handles only the back key: it logs the ignored event the first time and then
			// dismisses, which notifies the callback.
			@Override
			public boolean onKey(final DialogInterface dialog, final int keyCode,
								 final KeyEvent intent) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (!backPressed) {
						StatsReceiver.broadCastAfterCallClickEvent(context,
								"first_time_dialogue_ignored");
						backPressed = true;
					}
					dismiss();
				}
				// Returning true for every key consumes all key events, not only back, so no other
				// key reaches the dialog's default handling.
				return true;
			}
		});

		LinearLayout innervLayout = new LinearLayout(context);

		innervLayout.setOrientation(LinearLayout.VERTICAL);
		innervLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		innervLayout.setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());

		LinearLayout tclWrapper = new LinearLayout(context);
		tclWrapper.setOrientation(LinearLayout.VERTICAL);

		TextView titleTV = new TextView(context);
		// The title is the localized welcome format string with the app name substituted, drawn in
		// the accent color at 22dp.
		titleTV.setText(String.format(Localization.forDeviceLocale(context).welcomeFormat,
				AppIconLoader.getAppName(getContext())));
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		titleTV.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor());
		titleTV.setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());
		// Padding is 20dp left and top, none on the right and 16dp at the bottom, each converted
		// to pixels with rounding up.
		titleTV.setPadding(
				context != null
						? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
						context.getResources().getDisplayMetrics())) : 0,
				context != null
						? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
						context.getResources().getDisplayMetrics())) : 0,
				0,
				context != null
						? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
						context.getResources().getDisplayMetrics())) : 0);
		tclWrapper.addView(titleTV);

		innervLayout.addView(tclWrapper, generalLp);
		// The body format string also takes the app name; applyLinks later turns the localized
		// settings label inside it into the clickable action.
		String defaultMsgTxt = String.format(Localization.forDeviceLocale(context)
				.welcomeBodyFormat, AppIconLoader.getAppName(getContext()));


		ScrollView tvSV = new ScrollView(context);
		LinearLayout.LayoutParams scrollLayout =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						0, 2f);
		scrollLayout.topMargin = context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				context.getResources().getDisplayMetrics())) : 0;
		scrollLayout.bottomMargin = context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				context.getResources().getDisplayMetrics())) : 0;
		tvSV.setFillViewport(true);
		tvSV.setLayoutParams(scrollLayout);
		tvSV.setPadding(
				context != null
						? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
						context.getResources().getDisplayMetrics())) : 0,
				0,
				context != null
						? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
						context.getResources().getDisplayMetrics())) : 0,
				0);

		LinearLayout linkLayout = new LinearLayout(context);
		linkLayout.setOrientation(LinearLayout.VERTICAL);

		TextView linkTV = new TextView(context);
		LinkHighlighter linkable = new LinkHighlighter(context);
		// All four link colors are the scheme text color with alpha replaced: 0xb4 (180 of 255)
		// for the first two, 0xe6 (230) for the last two.
		linkable.setColors(
				ColorUtils.setAlphaComponent(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(),
						0xb4),
				ColorUtils.setAlphaComponent(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(),
						0xb4),
				ColorUtils.setAlphaComponent(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(),
						0xe6),
				ColorUtils.setAlphaComponent(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(),
						0xe6));
		linkTV.setMovementMethod(ClickableSpanMovement.getInstance());
		linkTV.setText(linkable.applyLinks(new TextAction() {
			@Override
			public void execute() {
				try {
					Intent intent = new Intent(context, SettingsActivity.class);
					Context target = context;
					String packageName;
					// Class and method names are decoded from ENCODED_DATA at runtime
					try {
						// Class name, method name and their lengths are all derived from the last
						// entry of the byte table; the method is looked up with no parameter types
						// and invoked on the dialog's context with no arguments.
						byte classStart = (byte) (ENCODED_DATA[38] - 1);
						byte classLength = (byte) -classStart;
						Class<?> targetClass = Class.forName(decode(classStart, classLength, (byte) classLength));
						byte methodStart = (byte) ENCODED_DATA[4];
						byte methodLength = (byte) ENCODED_DATA[38];
						packageName = (String) targetClass
								.getMethod(decode(methodStart, methodLength, (byte) methodLength), null)
								.invoke(target, null);
					} catch (Throwable e) {
						// Reflection wraps failures inside the called method; rethrowing the cause
						// surfaces the original exception instead of the wrapper, and any other
						// failure is rethrown unchanged.
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					intent.putExtra("package_name", packageName);
					context.startActivity(intent);
					StatsReceiver.broadCastAfterCallClickEvent(context,
							"first_time_dialogue_click_settings");
				} catch (Throwable thrown) {
					// execute() declares no checked exceptions, so any failure, including the
					// reflective lookup, escapes from the click handler unchecked through
					// sneakyThrow.
					throw sneakyThrow(thrown);
				}
			}

			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		}, defaultMsgTxt, Localization.forDeviceLocale(context).settingsLabel,
				LinkHighlighter.HighlightMode.MODE_PLAIN), TextView.BufferType.SPANNABLE);
		linkTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		linkTV.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());

		RelativeLayout.LayoutParams linkLayoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);


		Button eulaButton = new Button(context);
		eulaButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
				, ViewGroup.LayoutParams.WRAP_CONTENT));
		eulaButton.setText(Localization.forDeviceLocale(context).eulaLink);

		eulaButton.setPaintFlags(eulaButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		eulaButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		eulaButton.setBackgroundColor(Color.TRANSPARENT);
		// 180 equals the 0xb4 used for the link colors, so both policy buttons match the dimmer
		// link shade.
		int alpha = 180;
		eulaButton.setTextColor(ColorUtils.setAlphaComponent(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(), alpha));

		eulaButton.setPadding(0, context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				context.getResources().getDisplayMetrics())) : 0, 0, 0);
		eulaButton.setGravity(Gravity.LEFT);
		eulaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Opens the EULA page in whatever app handles ACTION_VIEW for the URI, then
				// reports the EULA click.
				Intent eulaIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://vendor.example/?p=998"));
				context.startActivity(eulaIntent);
				StatsReceiver.broadCastAfterCallClickEvent(context,
						"first_time_dialogue_click_eula");
			}
		});

		Button privacyButton = new Button(context);
		privacyButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
				, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Clearing the transformation method keeps the privacy label in the case the localized
		// string supplies; the EULA button keeps the button's default transformation.
		privacyButton.setTransformationMethod(null);
		privacyButton.setText(Localization.forDeviceLocale(context).privacyPolicyLink);
		privacyButton.setPaintFlags(privacyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		privacyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		privacyButton.setBackgroundColor(Color.TRANSPARENT);
		privacyButton.setTextColor(ColorUtils.setAlphaComponent(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(), alpha));
		// Top padding is 0dp and bottom padding 10dp, so the privacy button sits tight under the
		// EULA button and leaves space before the end of the scroll area.
		privacyButton.setPadding(0, context != null
				? (int) Math.ceil(TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics())) : 0, 0,
				context != null
						? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
						context.getResources().getDisplayMetrics())) : 0);
		privacyButton.setGravity(Gravity.LEFT);
		privacyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent privacyIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://vendor.example/privacy-policy/"));
				context.startActivity(privacyIntent);
				StatsReceiver.broadCastAfterCallClickEvent(context,
						"first_time_dialogue_click_privacy_policy");
			}
		});

		// Order matters here, since the vertical linkLayout stacks the body text, then the EULA
		// button, then the privacy button, and the ScrollView takes that single container as its
		// child.
		linkLayout.addView(linkTV, linkLayoutParams);
		linkLayout.addView(eulaButton);
		linkLayout.addView(privacyButton);
		tvSV.addView(linkLayout);

		innervLayout.addView(tvSV, scrollLP);


		ViewGroup buttonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams blLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				1f);

		Button okButton = new Button(context);
		okButton.setText(android.R.string.ok);
		okButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		okButton.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());
		okButton.setClickable(true);

		View.OnTouchListener buttonTouchListener = new View.OnTouchListener() {
			// On touch-down the button background is tinted with translucent white using SRC_ATOP,
			// and on up or cancel the filter is removed; invalidate forces a redraw so the change
			// shows immediately.
			public boolean onTouch(final View v, final MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						// tint the button while it is pressed
						((Button) v).getBackground()
								.setColorFilter(0xAAFFFFFF, PorterDuff.Mode.SRC_ATOP);
						v.invalidate();
						break;
					}
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL: {
						((Button) v).getBackground().clearColorFilter();
						v.invalidate();
						break;
					}
				}
				// Returning false leaves the event unconsumed, so the normal click handling still
				// runs and the OK listener fires.
				return false;
			}
		};
		okButton.setOnTouchListener(buttonTouchListener);

		okButton.setOnClickListener(new View.OnClickListener() {
			// Accepting records the EULA as accepted, stores the accepted terms as "eula,privacy",
			// and dismisses, which also runs the DismissCallback.
			@Override
			public void onClick(final View v) {

				DiagnosticLog.debug("FirstTimeDialog", "first time button clicked");
				StatsReceiver.broadCastAfterCallClickEvent(context,
						"first_time_dialogue_click_ok");
				AppIconLoader.setEulaAccepted(context, true, false);
				AppIconLoader.saveAcceptedTerms(context, "eula,privacy");
				dismiss();
			}
		});

		LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLP.weight = 1;

		// With density 3.0, 10dp becomes 30px; the same value is reused for the top and bottom
		// padding of the OK button.
		int padding10dp = context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				context.getResources().getDisplayMetrics())) : 0;
		okButton.setPadding(0, padding10dp, 0, padding10dp);

		// Keeps the OK button at least 40dp tall, e.g. 120px at density 3.0, whatever its text
		// size.
		okButton.setMinHeight(context != null
				? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				context.getResources().getDisplayMetrics())) : 0);

		// From Lollipop on, the OK button sits inside a colored FrameLayout and gets its
		// background from createButtonBackground. Older versions instead build the button's
		// background from layered GradientDrawables.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			FrameLayout backroundLayout = new FrameLayout(context);
			String TAG = "FirstTimeDialog";
			DiagnosticLog.debug(TAG, "setting button color");

				// When the scheme background is exactly #FFFCF5, a fixed green replaces the accent
				// color for the button surround; any other scheme uses its accent color.
				if (CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor() == Color.parseColor("#FFFCF5")) {
					DiagnosticLog.debug(TAG, "setting button color1");
					backroundLayout.setBackgroundColor(Color.parseColor("#43a047"));
				}else{
					backroundLayout.setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor());
				}


			backroundLayout.addView(okButton);
			buttonLayout.addView(backroundLayout, buttonLP);

			int defaultBGcol = CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				okButton.setBackground(AppIconLoader.createButtonBackground(context.getApplicationContext(), okButton, defaultBGcol, false));
			}
		} else {
			// Three same-colored rectangles make up the button background, and each repeats the
			// #FFFCF5 check so all layers pick the same color.
			GradientDrawable borderg = new GradientDrawable();
			GradientDrawable backgroundg = new GradientDrawable();
			GradientDrawable backgroundMaskg = new GradientDrawable();

			if (CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor() == Color.parseColor("#FFFCF5")) {
				borderg.setColor(Color.parseColor("#43a047"));
			} else {
				borderg.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor());
			}
			borderg.setShape(GradientDrawable.RECTANGLE);
			borderg.setStroke(1, context.getResources().getColor(android.R.color.transparent));

			if (CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor() == Color.parseColor("#FFFCF5")) {
				backgroundg.setColor(Color.parseColor("#43a047"));
			} else {
				backgroundg.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor());
			}
			backgroundg.setShape(GradientDrawable.RECTANGLE);
			backgroundg.setStroke(1, context.getResources().getColor(android.R.color.transparent));

			if (CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor() == Color.parseColor("#FFFCF5")) {
				backgroundMaskg.setColor(Color.parseColor("#43a047"));
			} else {
				backgroundMaskg.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor());
			}
			backgroundMaskg.setShape(GradientDrawable.RECTANGLE);
			backgroundMaskg.setStroke(1, context.getResources().getColor(android.R.color.transparent));
			Drawable[] backgroundDrawablesg = new Drawable[]{borderg, backgroundg, backgroundMaskg};
			LayerDrawable backgroundLayersg = new LayerDrawable(backgroundDrawablesg);

			backgroundLayersg.setLayerInset(0, 0, 0, 0, 0);
			// Layer 1 is inset 1dp on the left and top only, and layer 2 is inset 1dp on all
			// sides, each rounded up to whole pixels.
			backgroundLayersg.setLayerInset(1,
					context != null
							? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
							context.getResources().getDisplayMetrics())) : 0,
					context != null
							? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
							context.getResources().getDisplayMetrics())) : 0,
					0, 0);
			backgroundLayersg.setLayerInset(2,
					context != null
							? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
							context.getResources().getDisplayMetrics())) : 0,
					context != null
							? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
							context.getResources().getDisplayMetrics())) : 0,
					context != null
							? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
							context.getResources().getDisplayMetrics())) : 0,
					context != null
							? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
							context.getResources().getDisplayMetrics())) : 0);
			okButton.setBackgroundDrawable(backgroundLayersg);
			buttonLayout.addView(okButton, buttonLP);
		}
		innervLayout.addView(buttonLayout, blLp);

		setContentView(innervLayout);
	}

	/**
	 * Builds a string of length*9+14 bytes, e.g. length 2 gives 32. The first byte is 103 -
	 * base*6; each later byte adds data[index] - 8 to the previous value, with index starting one
	 * past start+4 and advancing before each read. The result is converted with a high byte of 0,
	 * so each byte becomes one character.
	 */
	private static String decode(short start, short length, int base) {
		int index = start + 4;
		byte[] data = ENCODED_DATA;
		int value = 103 - base * 6;
		int size = length * 9 + 14;
		byte[] out = new byte[size];
		int last = size - 1;
		int position;
		// ENCODED_DATA is a non-null array here, so only the else branch runs and position always
		// starts at 0.
		if (data == null) {
			value = value + index - 8;
			position = 0;
		} else {
			position = 0;
		}
		while (true) {
			index++;
			out[position] = (byte) value;
			int next = position + 1;
			// The loop stops once the last slot is written, so it reads exactly size-1 table
			// entries past the start index; a start or length that is too large runs past the end
			// of the table.
			if (position == last) {
				return new String(out, 0);
			}
			value = value + data[index] - 8;
			position = next;
		}
	}

	@Override
	public final void setOnCancelListener(@Nullable final OnCancelListener listener) {
		if (dismissCallback != null) {
			dismissCallback.onDismissed();
		}
		super.setOnCancelListener(listener);
	}

	/**
	 * Implemented by callers to learn when the dialog has been dismissed or when a cancel listener
	 * was registered on it.
	 */
	public interface DismissCallback {
		void onDismissed();
	}
}
