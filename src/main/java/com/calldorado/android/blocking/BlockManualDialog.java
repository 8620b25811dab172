/*
 * Shows a dialog where the user enters a phone number and adds it, with a country calling prefix,
 * to the local block list. onCreate builds the whole view tree in code through buildLayout and
 * stretches the window to full width. The prefix starts from the network country, with the locale
 * as fallback, and the country picker opened from the selector can replace it through the
 * countryPrefix field. The Block button reads that field and the number field, then inserts a
 * BlockObject through BlockDbHandler unless an equal entry already exists. From API 23 the country
 * shows as a flag emoji next to a separate prefix label; below that it shows as underlined
 * code-and-prefix text.
 */
package com.calldorado.android.blocking;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.consent.Localization;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.Country;

public class BlockManualDialog extends Dialog {

	/**
	 * Used to build every view, and later for the picker, the toasts and the database handler.
	 */
	private Context context;
	/**
	 * A new picker replaces this on every selector click, and the picker's own selection listener
	 * dismisses it.
	 */
	private BlockSelectCountryDialog countryDialog = null;
	/**
	 * Shows either the flag emoji or the code-and-prefix text, and is rewritten when a country is
	 * picked.
	 */
	private TextView countryView;
	/**
	 * Only created when the flag is shown and stays null otherwise, which is why the picker listener
	 * checks it.
	 */
	private TextView prefixView;

	/**
	 * Holds the calling prefix digits without a leading plus, and Block stores them with the
	 * number. While this is empty, Block shows a toast and keeps the dialog open.
	 */
	private String countryPrefix = "";

	/**
	 * Only stores the context; no view exists until onCreate runs buildLayout.
	 */
	protected BlockManualDialog(@NonNull Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View v = buildLayout();

		setContentView(v);

		if (getWindow() != null) {
			// Full width lets the number field take the rest of the row, and the height wraps the
			// content.
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			// Together with the focus holder in buildLayout, this keeps the keyboard closed when
			// the dialog opens.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}


	/**
	 * The suppression covers setSupportBackgroundTintList on the AppCompat edit text, which is a
	 * restricted call.
	 */
	@SuppressLint("RestrictedApi")
	private View buildLayout() {

		// Root column whose children are added in this order: header, input row, hidden focus
		// holder, button row.
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.VERTICAL);
		// Horizontal padding comes from XMLAttributes in dp and vertical padding is a fixed 10dp,
		// both converted to pixels.
		l.setPadding(AppIconLoader.dpToPx(XMLAttributes.getInstance(context).getDialogSidePadding(), context),
				AppIconLoader.dpToPx(10, context),
				AppIconLoader.dpToPx(XMLAttributes.getInstance(context).getDialogSidePadding(), context),
				AppIconLoader.dpToPx(10, context));
		l.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Used only for the header.
		LinearLayout.LayoutParams llP = new LinearLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		//Header
		FrameLayout headerLayout = new FrameLayout(context);
		headerLayout.setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());

		TextView titleText = new TextView(context);
		titleText.setText(Localization.forDeviceLocale(context).blockNumberButton);
		titleText.setTextSize(XMLAttributes.getInstance(context).getTitleTextSize());
		titleText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		titleText.setPadding(0, AppIconLoader.dpToPx(10, context), 0, AppIconLoader.dpToPx(10, context));
		headerLayout.addView(titleText);
		l.addView(headerLayout, llP);

		LinearLayout.LayoutParams outsideParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Vertical wrapper that holds the single input row.
		LinearLayout vBoxWrapper = new LinearLayout(context);
		vBoxWrapper.setOrientation(LinearLayout.VERTICAL);
		vBoxWrapper.setPadding(0, 0, 0, 0);
		vBoxWrapper.setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());

		// The input row, with the country selector on the left and the number field filling the
		// rest.
		LinearLayout hBoxWrapper = new LinearLayout(context);
		hBoxWrapper.setOrientation(LinearLayout.HORIZONTAL);
		hBoxWrapper.setPadding(0, AppIconLoader.dpToPx(
				XMLAttributes.getInstance(context).getRowVerticalPadding(), context), 0, AppIconLoader.dpToPx(
				XMLAttributes.getInstance(context).getRowVerticalPadding(), context));
		hBoxWrapper.setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());

		// Given to the selector wrapper, so it is as wide as its content and as tall as the row.
		LinearLayout.LayoutParams middleElementsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		LinearLayout countryPrefixWrapper = new LinearLayout(context);
		countryPrefixWrapper.setOrientation(LinearLayout.HORIZONTAL);


		// Zero weight, centered vertically, and shared by the flag view and the prefix label in
		// the API 23 branch.
		LinearLayout.LayoutParams contryPrefixWrapperParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				0);
		contryPrefixWrapperParams.gravity = Gravity.CENTER_VERTICAL;

		String networkCountryIso = null;

		// The network country is tried first and uppercased; the locale's country is the fallback
		// when it is null or empty.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null && tm.getNetworkCountryIso() != null) {
			networkCountryIso = tm.getNetworkCountryIso().toUpperCase();
		}

		if (networkCountryIso == null || networkCountryIso.isEmpty()) {
			networkCountryIso = context.getResources().getConfiguration().locale.getCountry().toUpperCase();

			if (networkCountryIso == null) {
				networkCountryIso = "US";
			}
		}

		// The prefix lookup is keyed by the lowercase code, so the uppercase value is lowered here
		// and in every later lookup.
		countryPrefix = AppIconLoader.getCountryPrefix(networkCountryIso.toLowerCase());
		DiagnosticLog.debug("BlockManualDialog", "Device country code = " + networkCountryIso);

		String countryFlag = null;

		// countryFlag throws for codes shorter than two characters. The failure is only logged,
		// countryFlag stays null, and the layout then takes the text branch below.
		try {
			countryFlag = countryFlag(networkCountryIso);
		} catch (Exception e) {
			DiagnosticLog.debug("BlockManualDialog", "Failed to find an emoji flag for countryCode: " + networkCountryIso);
		}

		// The flag emoji path needs API 23 and a non-empty flag; every other case uses the plain
		// text selector.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && countryFlag != null && !countryFlag.isEmpty()) {

			countryView = new TextView(context);
			countryView.setTextSize(AppIconLoader.dpToPx(14, context));
			countryView.setText(countryFlag);
			AppIconLoader.styleTextView(countryView);

			// The listener sits on the wrapper, so tapping either the flag or the prefix label
			// opens the picker.
			countryPrefixWrapper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DiagnosticLog.debug("BlockManualDialog", "Clicked country selector");

					assert countryDialog != null;

					// A fresh picker is built on each click, and its listener applies the picked
					// country before dismissing it.
					countryDialog = new BlockSelectCountryDialog(context, new BlockSelectCountryDialog.CountrySelectListener() {
						@Override
						public void onCountrySelected(Country country) {

							// The code is lowered for the prefix lookup and raised again for the
							// flag.
							String countryCode = country.code.toLowerCase();

							DiagnosticLog.debug("BlockManualDialog", "countryCode " + countryCode);

							String prefix = String.valueOf(AppIconLoader.getCountryPrefix(countryCode));

							// Writing the field makes a later Block press store the picked prefix
							// instead of the detected one.
							countryPrefix = prefix;

							String flag = null;

							try {
								flag = countryFlag(countryCode.toUpperCase());
							} catch (Exception e) {
								DiagnosticLog.debug("BlockManualDialog", "Failed to find an emoji flag for countryCode: " + countryCode.toUpperCase());
							}

							if (prefixView != null && prefix != null)
							{
								// The label shows a leading plus, while countryPrefix keeps bare
								// digits.
								String formattedPrefix = "+" + prefix;

								prefixView.setText(formattedPrefix);
							}

							countryView.setText(flag.toUpperCase());


							countryDialog.dismiss();
						}
					});
					// Touches outside the picker do not close it.
					countryDialog.setCanceledOnTouchOutside(false);
					countryDialog.show();
				}
			});

			countryPrefixWrapper.addView(countryView, contryPrefixWrapperParams);
		}
		else {
			// A fixed 20dp right margin separates the text from the number field, with a 5dp
			// bottom margin.
			LinearLayout.LayoutParams contryViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT,
					0);
			contryViewParams.setMargins(0, 0, AppIconLoader.dpToPx(20, context), AppIconLoader.dpToPx(5, context));

			countryView = new TextView(context);

			// The text is the uppercase ISO code, two spaces, a plus and the prefix from the
			// lookup.
			String text = networkCountryIso + "  +" + AppIconLoader.getCountryPrefix(networkCountryIso.toLowerCase());
			countryView.setText(text);
			countryView.setTextSize(XMLAttributes.getInstance(context).getTextSize());
			countryView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
			// OR-ing keeps the existing paint flags and adds the underline.
			countryView.setPaintFlags(countryView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			countryView.setGravity(Gravity.CENTER_VERTICAL);

			countryPrefixWrapper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DiagnosticLog.debug("BlockManualDialog", "Clicked country selector");

					assert countryDialog != null;

					countryDialog = new BlockSelectCountryDialog(context, new BlockSelectCountryDialog.CountrySelectListener() {
						@Override
						public void onCountrySelected(Country country) {

							String countryCode = country.code.toLowerCase();

							DiagnosticLog.debug("BlockManualDialog", "countryCode " + countryCode + ",     country.countryZipCode = " + country.prefix);

							countryPrefix = String.valueOf(AppIconLoader.getCountryPrefix(countryCode));

							// Here the display uses the picked country's own prefix field rather
							// than the lookup.
							String t = countryCode.toUpperCase() + "  +" + country.prefix;
							countryView.setText(t);

							countryDialog.dismiss();
						}
					});
					countryDialog.setCanceledOnTouchOutside(false);
					countryDialog.show();
				}
			});
			countryPrefixWrapper.addView(countryView, contryViewParams);
		}

		// When the flag is shown, a separate prefix label follows the country view in the same
		// wrapper. Otherwise countryView already shows the prefix.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && countryFlag != null && !countryFlag.isEmpty()) {
			prefixView = new TextView(context);
			String prefixText = "+" + AppIconLoader.getCountryPrefix(networkCountryIso.toLowerCase());
			DiagnosticLog.debug("BlockManualDialog", "countryPrefix = " + prefixText);
			prefixView.setText(prefixText);
			prefixView.setTextSize(XMLAttributes.getInstance(context).getTextSize());
			prefixView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
			prefixView.setPadding(AppIconLoader.dpToPx(10, context), 0, AppIconLoader.dpToPx(10, context), 0);

			countryPrefixWrapper.addView(prefixView, contryPrefixWrapperParams);
		}

		// Despite its name, this is given to the number field: a 100dp base width plus weight 1,
		// so the field grows into the row's leftover width.
		final LinearLayout.LayoutParams countryPrefixWrapperParams = new LinearLayout.LayoutParams(
				AppIconLoader.dpToPx(100, context),
				ViewGroup.LayoutParams.WRAP_CONTENT,
				1);
		countryPrefixWrapperParams.setMargins(0, 0, 0, AppIconLoader.dpToPx(0, context));

		hBoxWrapper.addView(countryPrefixWrapper, middleElementsParams);


		// The field is inflated without a parent, and the cast requires the layout's root to be an
		// AppCompatEditText.
		final AppCompatEditText numberField = (AppCompatEditText) getLayoutInflater().inflate(R.layout
				.cdo_edittext_material, null);
		numberField.setHint(Localization.forDeviceLocale(context).enterNumberHint);
		// The number keyboard narrows what can be typed, and Block still checks that only digits
		// were entered.
		numberField.setInputType(InputType.TYPE_CLASS_NUMBER);

		// A negative attribute id matches when that state is absent, so the first color applies
		// while unfocused and the accent color while focused.
		ColorStateList colorStateList = new ColorStateList(
				new int[][]{

						new int[]{-android.R.attr.state_focused},
						new int[]{android.R.attr.state_focused}
				},
				new int[]{
						Color.parseColor("#ADAAAA"),
						CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor()
				}
		);
		numberField.setSupportBackgroundTintList(colorStateList);
		numberField.setHintTextColor(Color.parseColor("#ADAAAA"));
		numberField.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		numberField.clearFocus();

		hBoxWrapper.addView(numberField, countryPrefixWrapperParams);

		vBoxWrapper.addView(hBoxWrapper, outsideParams);

		l.addView(vBoxWrapper, outsideParams);

		//Hidden focusholder
		final LinearLayout focusHolder = new LinearLayout(context);
		// A zero-size focusable view that takes focus at once, so the number field is not focused
		// when the dialog opens.
		focusHolder.setLayoutParams(new LinearLayout.LayoutParams(
				0,
				0));
		focusHolder.setFocusable(true);
		focusHolder.setFocusableInTouchMode(true);

		l.addView(focusHolder);
		focusHolder.requestFocus();

		LinearLayout outsideButtons = new LinearLayout(context);
		outsideButtons.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams outsideButtonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The negative right margin pulls the button row past the root's right padding.
		outsideButtonsParams.setMargins(0, AppIconLoader.toPixels(context, 8), -AppIconLoader.toPixels(context, 10), 0);

		//BUTTONS
		LinearLayout buttonWrapper = new LinearLayout(context);
		buttonWrapper.setOrientation(LinearLayout.HORIZONTAL);

		// Weight 10 on an empty spacer, with the buttons at weight 0, pushes the buttons to the
		// right edge.
		LinearLayout.LayoutParams bW = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 10f);

		LinearLayout innerButtons = new LinearLayout(context);
		innerButtons.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams iB = new LinearLayout.LayoutParams
				(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams
				(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1);

		//Cancel
		final LinearLayout cancelIns = new LinearLayout(context);
		cancelIns.setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());
		cancelIns.setClickable(true);
		int L = AppIconLoader.toPixels(context, 10);
		int T = AppIconLoader.toPixels(context, 5);
		int R = AppIconLoader.toPixels(context, 10);
		int B = AppIconLoader.toPixels(context, 5);

		cancelIns.setPadding(L, T, R, B);
		cancelIns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel only sends a stats event and closes; nothing is saved.
				StatsReceiver.broadcastStats(context,
						"call_blocking_manual_cancel", null);
				BlockManualDialog.this.dismiss();
			}
		});
		LinearLayout.LayoutParams cancelTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelTextParams.gravity = Gravity.CENTER;
		TextView cancelText = new TextView(context);

		cancelText.setText(Localization.forDeviceLocale(context).cancelPermissionButton);
		cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		cancelText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		cancelText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		cancelIns.addView(cancelText, cancelTextParams);
		innerButtons.addView(cancelIns, buttonParams);


		//Block button
		final LinearLayout blockIns = new LinearLayout(context);
		LinearLayout.LayoutParams linLayPar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);

		blockIns.setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());
		blockIns.setClickable(true);
		int left = AppIconLoader.toPixels(context, 10);
		int top = AppIconLoader.toPixels(context, 5);
		int right = AppIconLoader.toPixels(context, 10);
		int bot = AppIconLoader.toPixels(context, 5);

		blockIns.setPadding(left, top, right, bot);

		blockIns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a prefix nothing is saved, and the dialog stays open behind the toast.
				if (countryPrefix != null && !countryPrefix.isEmpty()) {

					String number = numberField.getText().toString();

					// Only an empty field or digits are accepted, so an entry with just the prefix
					// can be saved. For example, "0123" is saved, while "12-34" gets the toast.
					if ("".equals(number) || number.matches("[0-9]+")) {

						StatsReceiver.broadcastStats(context,
								"call_blocking_manual_save", null);

						BlockDbHandler blockDbHandler = new BlockDbHandler(context);

						BlockObject blockObject = new BlockObject(countryPrefix, number, 4, null);
						{
							// The contains check keeps repeated saves of the same prefix and
							// number from adding duplicate rows.
							if (!blockDbHandler.contains(blockObject))
								blockDbHandler.insert(blockObject);
						}
					} else {
						Toast.makeText(context, "Failed to add number to blocked numbers", Toast.LENGTH_SHORT).show();
					}

					// Reached after both a save and a rejected number, so the dialog closes in
					// either case.
					BlockManualDialog.this.dismiss();
				} else {
					Toast.makeText(context, "Failed to add number to blocked numbers", Toast.LENGTH_SHORT).show();
				}
			}
		});

		LinearLayout.LayoutParams blockIsNsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		blockIsNsParams.gravity = Gravity.CENTER;
		TextView blockText = new TextView(context);

		blockText.setText(Localization.forDeviceLocale(context).blockAction);
		blockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		blockText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		blockText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
		blockIns.addView(blockText, blockIsNsParams);

		innerButtons.addView(blockIns,
				linLayPar);

		outsideButtons.addView(buttonWrapper, bW);
		outsideButtons.addView(innerButtons, iB);
		l.addView(outsideButtons, outsideButtonsParams);

		// Both gradient colors are the background color, which gives a solid fill that carries the
		// rounded corners.
		GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]{CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor(),
						CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor()});
		// mutate gives this drawable its own state before its radii are changed.
		shape.mutate();

		int radius = 0;

		if (context != null) {
			// 5dp converted to pixels and rounded up: at density 1.5 that is 7.5, giving 8, and at
			// density 2 it is 10.
			radius = (int) Math.ceil(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
		}

		// The eight values are x and y radii for the corners in the order top-left, top-right,
		// bottom-right, bottom-left, all equal here.
		shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius,
				radius, radius,
				radius});

		l.setBackgroundDrawable(shape);
		return l;
	}

	// Builds the flag emoji from the two regional indicator symbols of the country code
	private static String countryFlag(String countryCode) {
		// Each uppercase letter is moved from 'A' onto the regional indicator block, and toChars
		// turns it into a surrogate pair. For "SE", 'S' is 0x53, giving 0x53 - 0x41 + 0x1F1E6 =
		// 0x1F1F8, and 'E' gives 0x1F1EA. Input shorter than two characters throws, which both
		// callers catch.
		String flag = new String(Character.toChars(Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6)) +
				new String(Character.toChars(Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6));
		return flag;
	}
}
