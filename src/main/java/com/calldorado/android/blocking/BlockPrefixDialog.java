/*
 * Builds, entirely in code, a dialog that adds a dialing-prefix rule to the block list. It shows a
 * country selector, the matching prefix, a numeric field for extra digits, and cancel and block
 * buttons. The starting country comes from the network ISO code, then the locale country, then
 * "US", and is turned into the `prefix` field. The block button combines that field with the typed
 * digits into a type 3 BlockObject and stores it through BlockDbHandler. On API 23 and later the
 * selector shows an emoji flag, and choosing a country in BlockSelectCountryDialog updates
 * `prefix`, the prefix label and the flag; on older devices it shows the code and prefix as
 * underlined text.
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
import androidx.annotation.Nullable;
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

/**
 * Dialog used for adding a number prefix to the blocking list from within the app
 */
public class BlockPrefixDialog extends Dialog {
	/**
	 * Used for every view, resource and service lookup, and passed on to BlockSelectCountryDialog,
	 * BlockDbHandler and StatsReceiver.
	 */
	private Context context; 
	/**
	 * Replaced with a new instance on every selector click; the selection callbacks dismiss
	 * through this field, so it always refers to the dialog most recently shown.
	 */
	private BlockSelectCountryDialog countryDialog = null; 
	/**
	 * prefixLabel is created only when the flag is shown and stays null otherwise, which is why the
	 * selection callback null-checks it; countryText is created on both paths.
	 */
	private TextView prefixLabel, countryText;
	/**
	 * Dialing prefix digits without the leading "+". Set while the content is built and by the
	 * selection callbacks; the block button refuses to save while it is null or empty.
	 */
	private String prefix = "";
	
	/**
	 * Only stores the context; no views exist until onCreate runs.
	 */
	protected BlockPrefixDialog(@NonNull Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Marked nullable, so onCreate checks the returned window before sizing it.
	 */
	@Nullable
	@Override
	public Window getWindow() {
		return super.getWindow();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(buildContentView());
		
		Window window = getWindow();
		if(window != null) {
			// Full screen width, with height following the content built by buildContentView.
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			// Together with the focus-taking view added in buildContentView, this keeps the
			// keyboard closed until the user taps the number field.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}
	
	@SuppressLint("RestrictedApi")
	private View buildContentView() {
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Side padding comes from XMLAttributes in dp and is converted to pixels; top and bottom
		// padding are a fixed 10 dp.
		mainLayout.setPadding(
				AppIconLoader.dpToPx(XMLAttributes.getInstance(context).getDialogSidePadding(), context),
				AppIconLoader.dpToPx(10, context),
				AppIconLoader.dpToPx(XMLAttributes.getInstance(context).getDialogSidePadding(), context),
				AppIconLoader.dpToPx(10, context));
		mainLayout.setLayoutParams(mainLayoutParams);
		
		//title bar
		LinearLayout.LayoutParams topBarLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		FrameLayout titleBar = new FrameLayout(context);
		titleBar.setBackgroundColor(CalldoradoApplication.from(context).getColorScheme().getBackgroundColor());
		TextView titleText = new TextView(context);
		titleText.setText(Localization.forDeviceLocale(context).blockPrefixLabel);
		titleText.setTextSize(XMLAttributes.getInstance(context).getTitleTextSize());
		titleText.setTextColor(CalldoradoApplication.from(context).getColorScheme().getTextColor());
		titleText.setPadding(0, AppIconLoader.dpToPx(10, context),0, AppIconLoader.dpToPx(10, context));
		titleBar.addView(titleText);
		mainLayout.addView(titleBar, topBarLayoutParams);
		
		//dialog content
		LinearLayout.LayoutParams contentViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(CalldoradoApplication.from(context).getColorScheme().getBackgroundColor());
		TextView promptText = new TextView(context);
		promptText.setText(Localization.forDeviceLocale(context).blockPrefixPrompt);
		promptText.setTextSize(XMLAttributes.getInstance(context).getBodyTextSize());
		promptText.setTextColor(CalldoradoApplication.from(context).getColorScheme().getTextColor());
		
		contentLayout.addView(promptText);
		
		LinearLayout contentRow = new LinearLayout(context);
		contentRow.setOrientation(LinearLayout.HORIZONTAL);
		contentRow.setPadding(0, AppIconLoader.dpToPx(XMLAttributes.getInstance(context).getRowPadding(), context), 0, AppIconLoader.dpToPx(XMLAttributes.getInstance(context).getRowPadding(), context));
		contentRow.setBackgroundColor(CalldoradoApplication.from(context).getColorScheme().getBackgroundColor());
		LinearLayout.LayoutParams contentRowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout countryLayout = new LinearLayout(context);
		countryLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams countryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
		countryParams.gravity = Gravity.CENTER_VERTICAL;
		
		String countryCode = null;
		TelephonyManager telephonyManager = ((TelephonyManager)
				context.getSystemService(Context.TELEPHONY_SERVICE));
		
		// getNetworkCountryIso may also return an empty string, for example without a network; the
		// empty check below covers that case.
		if (telephonyManager != null && telephonyManager.getNetworkCountryIso() != null)
		{
			countryCode = telephonyManager.getNetworkCountryIso().toUpperCase();
		}
		
		// Fallback order is network ISO code, then locale country, then "US". Codes are
		// upper-cased here because countryCodeToFlag maps only the range 'A'..'Z' as intended.
		if (countryCode == null || countryCode.isEmpty())
		{
			countryCode = context.getResources().getConfiguration().locale.getCountry().toUpperCase();
			if (countryCode == null || countryCode.isEmpty())
			{
				countryCode = "US";
			}
		}
		
		// The prefix lookup is given the lower-case code, and the result is stored without a "+".
		prefix = AppIconLoader.countryCodeToPrefix(countryCode.toLowerCase());
		
		DiagnosticLog.debug("BlockPrefixDialog", "Device country code = " + countryCode);
		
		// flag stays null if the conversion throws; a code shorter than two characters makes
		// codePointAt throw. The text selector below is then used.
		String flag = null;
		try
		{
			flag = countryCodeToFlag(countryCode);
		} catch (Exception e)
		{
			DiagnosticLog.debug("BlockPrefixDialog", "Failed to find an emoji flag for countryCode: " + countryCode);
		}
		
		// The flag selector needs API 23 or later and a non-empty flag; every other case falls
		// through to the text selector.
		if (Build.VERSION.SDK_INT >= 23 && flag != null && !flag.isEmpty())
		{
			countryText = new TextView(context);
			countryText.setTextSize(AppIconLoader.dpToPx(14, context));
			countryText.setText(flag);
			AppIconLoader.styleFlagText(countryText);

			// The listener sits on countryLayout, so tapping either the flag or the prefix label
			// opens the selector.
			countryLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DiagnosticLog.debug("BlockPrefixDialog", "Clicked country selector");
					assert (countryDialog != null);
					// A new selection dialog is built on each click; its callback drives every
					// later change of country on this path.
					countryDialog = new BlockSelectCountryDialog(context, new BlockSelectCountryDialog.CountrySelectListener()
					{
						@Override
						public void onCountrySelected(Country country)
						{
							String countryCode = country.code.toLowerCase();
							DiagnosticLog.debug("BlockPrefixDialog", "countryCode " + countryCode + ",      prefix = " + country.prefix);
							
							// The prefix is looked up again from the lower-case code with the same
							// helper as the initial value, rather than taken from country.prefix.
							String countryPrefix = String.valueOf(AppIconLoader.countryCodeToPrefix(countryCode));
							DiagnosticLog.debug("BlockPrefixDialog", "countryPrefix = " + countryPrefix);
							
							// Updating the field is what makes the block button save the newly
							// chosen country's prefix.
							prefix = countryPrefix;
							
							String flag = null;
							try
							{
								flag = countryCodeToFlag(countryCode.toUpperCase());
							} catch (Exception e)
							{
								DiagnosticLog.debug("BlockPrefixDialog", "Failed to find an emoji flag for countryCode: " + countryCode.toUpperCase());
							}
							
							// The label shows the prefix with a "+", while the `prefix` field
							// keeps bare digits.
							if (prefixLabel != null && countryPrefix != null)
							{
								String prefix = "+" + countryPrefix;
								prefixLabel.setText(prefix);
							}
							countryText.setText(flag.toUpperCase());
							countryDialog.dismiss();
						}
					});
					// A tap outside does not close the selector; only a selection or the back key
					// does.
					countryDialog.setCanceledOnTouchOutside(false);
					countryDialog.show();
				}
			});
			// countryParams is also used for prefixLabel, so the flag and label share unweighted,
			// vertically centred placement.
			countryLayout.addView(countryText, countryParams);
		} else
		{
			
			//country selector
			LinearLayout.LayoutParams countryTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
			countryTextParams.setMargins(0, 0, AppIconLoader.dpToPx(20, context), AppIconLoader.dpToPx(5,context));
			countryText = new TextView(context);
			// Label format is the upper-case code, two spaces, "+" and the prefix digits.
			String countryName = countryCode + "  +" + AppIconLoader.countryCodeToPrefix(countryCode.toLowerCase());
			countryText.setText(countryName);
			
			
			countryText.setTextSize(XMLAttributes.getInstance(context).getBodyTextSize());
			countryText.setTextColor(CalldoradoApplication.from(context).getColorScheme().getTextColor());
			// The underline marks the text as tappable, since no flag is shown on this path.
			countryText.setPaintFlags(countryText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			countryText.setGravity(Gravity.CENTER_VERTICAL);
			countryLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DiagnosticLog.debug("BlockPrefixDialog", "Clicked country selector");
					try {
						assert (countryDialog != null);
						// On this path the callback rebuilds the label from the Country object's
						// own code and prefix fields.
						countryDialog = new BlockSelectCountryDialog(context, new BlockSelectCountryDialog.CountrySelectListener()
						{
							@Override
							public void onCountrySelected(Country country)
							{
								String countryCode = country.code.toLowerCase();
								DiagnosticLog.debug("BlockPrefixDialog", "countryCode " + countryCode + ",     country.countryZipCode = " + country.prefix);
								String countryName = countryCode.toUpperCase() + "  +" + country.prefix;
								prefix = String.valueOf(country.prefix);
								countryText.setText(countryName);
								countryDialog.dismiss();
							}
						});
						countryDialog.setCanceledOnTouchOutside(false);
						countryDialog.show();
					}catch (NullPointerException e){
						e.printStackTrace();
					}
				}

			});
			countryLayout.addView(countryText, countryTextParams);
		}
		
		//prefix text label
		if (Build.VERSION.SDK_INT >= 23 && flag != null && !flag.isEmpty())
		{
			// The prefix label is shown only next to a flag, because the text selector already
			// includes the prefix.
			prefixLabel = new TextView(context);
			// countryCode still holds the code resolved at the start of this method, so the label
			// matches the initial `prefix` value.
			String countryPrefix = "+" + AppIconLoader.countryCodeToPrefix(countryCode.toLowerCase());
			DiagnosticLog.debug("BlockPrefixDialog", "countryPrefix = " + countryPrefix);
			prefixLabel.setText(countryPrefix);
			prefixLabel.setTextSize(XMLAttributes.getInstance(context).getBodyTextSize());
			prefixLabel.setTextColor(CalldoradoApplication.from(context).getColorScheme().getTextColor());
			prefixLabel.setPadding(AppIconLoader.dpToPx(10, context),0,AppIconLoader.dpToPx(10, context),0);
			countryLayout.addView(prefixLabel, countryParams);
		}
		
		contentRow.addView(countryLayout, contentRowLayoutParams);
		
		//edittext
		LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(AppIconLoader.dpToPx(100, context), ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		editTextLayoutParams.setMargins(0, 0,0, AppIconLoader.dpToPx(0, context));

		// The cast assumes the inflated root is an AppCompatEditText. With a null parent, the
		// field's layout comes from editTextLayoutParams when it is added to the row.
		AppCompatEditText edittext = (AppCompatEditText)getLayoutInflater().inflate(R.layout.cdo_edittext_material, null);
		edittext.setHint(Localization.forDeviceLocale(context).enterPrefixHint);
		// Keeps the keyboard numeric; the block handler still checks the text against [0-9]+
		// before saving.
		edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The negated attribute matches the unfocused state: the underline is grey when unfocused
		// and uses the scheme's text colour when focused.
		edittext.setSupportBackgroundTintList(new ColorStateList(new int[][]{{-android.R.attr.state_focused},
				{android.R.attr.state_focused}},
				new int[]{Color.parseColor("#ADAAAA"),
						CalldoradoApplication.from(context).getColorScheme().getTextColor()
				}));
		edittext.setHintTextColor(Color.parseColor("#ADAAAA"));
		edittext.setTextColor(CalldoradoApplication.from(context).getColorScheme().getTextColor());
		edittext.clearFocus();
		contentRow.addView(edittext, editTextLayoutParams);
		contentLayout.addView(contentRow, contentViewLayoutParams);
		
		mainLayout.addView(contentLayout, contentViewLayoutParams);
		
		// Invisible focusable view that takes the initial focus away from the edit text
		LinearLayout hackView = new LinearLayout(context);
		hackView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		hackView.setFocusable(true);
		hackView.setFocusableInTouchMode(true);
		mainLayout.addView(hackView);
		hackView.requestFocus();
		
		//button bar
		LinearLayout buttonBarLayout = new LinearLayout(context);
		buttonBarLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonBarLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The negative right margin of 10 dp moves the buttons toward the dialog's right edge.
		buttonBarLayoutParams.setMargins(0, AppIconLoader.pxFromDp(context, 8), -AppIconLoader.pxFromDp(context, 10), 0);
		
		LinearLayout leftSide = new LinearLayout(context);
		leftSide.setOrientation(LinearLayout.HORIZONTAL);
		// Zero width with weight 10 lets the empty left side take all spare width, pushing the
		// unweighted right side and its buttons to the end.
		LinearLayout.LayoutParams leftSideLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10);
		
		LinearLayout rightSide = new LinearLayout(context);
		rightSide.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams rightSideLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
		
		//cancel button
		LinearLayout cancelLayout = new LinearLayout(context);

		LinearLayout.LayoutParams cancelButtonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		cancelLayout.setBackgroundColor(CalldoradoApplication.from(context).getColorScheme().getBackgroundColor());
		cancelLayout.setClickable(true);
		cancelLayout.setPadding(AppIconLoader.pxFromDp(context, 10), AppIconLoader.pxFromDp(context, 5), AppIconLoader.pxFromDp(context, 10), AppIconLoader
				.pxFromDp(context, 5));
		cancelLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stats event is sent before the dialog closes; nothing is saved on cancel.
				StatsReceiver.broadcastStats(context, "call_blocking_prefix_cancel", null);
				dismiss();
			}
		});
		
		LinearLayout.LayoutParams cancelButtonTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelButtonTextLayoutParams.gravity = Gravity.CENTER;
		TextView cancelButtonText = new TextView(context);
		cancelButtonText.setText(Localization.forDeviceLocale(context).cancelPermissionButton);
		cancelButtonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		cancelButtonText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		cancelButtonText.setTextColor(CalldoradoApplication.from(context).getColorScheme().getAccentColor());
		cancelLayout.addView(cancelButtonText, cancelButtonTextLayoutParams);
		
		rightSide.addView(cancelLayout, cancelButtonLayoutParams);
		
		//add button
		LinearLayout addLayout = new LinearLayout(context);
		
		LinearLayout.LayoutParams addButtonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		addLayout.setBackgroundColor(CalldoradoApplication.from(context).getColorScheme().getBackgroundColor());
		addLayout.setClickable(true);
		addLayout.setPadding(AppIconLoader.pxFromDp(context, 10), AppIconLoader.pxFromDp(context, 5), AppIconLoader.pxFromDp(context, 10), AppIconLoader
				.pxFromDp(context, 5));
		addLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty prefix shows a failure toast, and the dialog stays open so the user can
				// pick another country.
				if(prefix == null || prefix.isEmpty()) {
					Toast.makeText(context, "Failed to add number to blocked numbers", Toast.LENGTH_SHORT).show();
				} else {
					String suffix = edittext.getText().toString();
					// An empty suffix is accepted and blocks the bare prefix; otherwise only
					// digits pass. For example "123" is saved and "12a" gives the toast. The
					// dialog closes in both cases.
					if("".equals(suffix) || suffix.matches("[0-9]+")) {
						StatsReceiver.broadcastStats(context, "call_blocking_prefix_save",null);

                        BlockDbHandler db = new BlockDbHandler(context);
                        // block type 3: prefix
                        BlockObject bo = new BlockObject(prefix, suffix, 3, null);
                        // The contains check keeps an identical prefix and suffix pair from being
                        // stored twice.
                        if(!db.contains(bo)) {
                            db.add(bo);
                        }
					} else {
						Toast.makeText(context, "Failed to add number to blocked numbers", Toast.LENGTH_SHORT).show();
					}
					dismiss();
				}
			}
		});
		
		LinearLayout.LayoutParams addButtonTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addButtonTextLayoutParams.gravity = Gravity.CENTER;
		TextView addButtonText = new TextView(context);
		addButtonText.setText(Localization.forDeviceLocale(context).blockAction);
		addButtonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		addButtonText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		addButtonText.setTextColor(CalldoradoApplication.from(context).getColorScheme().getAccentColor());
		addLayout.addView(addButtonText, addButtonTextLayoutParams);

        rightSide.addView(addLayout, addButtonLayoutParams);
		
		buttonBarLayout.addView(leftSide, leftSideLayoutParams);
		buttonBarLayout.addView(rightSide, rightSideLayoutParams);
		
		mainLayout.addView(buttonBarLayout, buttonBarLayoutParams);
		// Both gradient stops use the same colour, so the result is a flat background; a
		// GradientDrawable is used because it supports corner radii.
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]{CalldoradoApplication.from(context).getColorScheme().getBackgroundColor(),
						CalldoradoApplication.from(context).getColorScheme().getBackgroundColor()});
		// mutate gives this drawable its own state, so the corner radii set below stay local to
		// it.
		gradientDrawable.mutate();
		int radius = 0;
		// Radius is 5 dp rounded up to whole pixels; at a density of 2.625 that is 13.125, giving
		// 14 px.
		if(context != null)
			radius = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					5.0F, context.getResources().getDisplayMetrics()));
		
		
		// Eight values give the x and y radius for each of the four corners, so all corners get
		// the same rounding.
		gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius,
				radius, radius});
		mainLayout.setBackgroundDrawable(gradientDrawable);
		return mainLayout;
	}
	
	//String has length of 2.
	private static String countryCodeToFlag(String countryCode)
	{
		// Each letter is shifted so that 'A' (65) lands on code point 127462 and later letters
		// follow in order. For "US", 'U' is 85, giving 127482, and 'S' is 83, giving 127480. Only
		// the first two characters are read, so longer input is silently truncated.
		int firstUnicode = (Character.codePointAt(countryCode, 0) - 65) + 127462;
		int secondUnicode = (Character.codePointAt(countryCode, 1) - 65) + 127462;
		
		// Both code points are above U+FFFF, so toChars returns a surrogate pair for each and the
		// resulting string is four chars long.
		return new String(Character.toChars(firstUnicode)) + new String(Character.toChars(secondUnicode));
	}
}
