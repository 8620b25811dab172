/*
 * Shows a debug summary of the ClientConfig state: waterfall progress and status, opt-in, granted
 * dangerous permissions, referral, last call and ad times, aftercall and ad counts, CDO version,
 * package name and target SDK. getView stores the context and ClientConfig in fields, creates five
 * live TextViews and fills each through its update method; the other rows are built once. While
 * the fragment is resumed, a local broadcast receiver re-runs those five update methods so the
 * lines follow new ad events. The package name comes from a reflective call whose class and method
 * names decodeString builds from static byte data filled at class initialization.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.debugDialogItems.DebugDialogUtils;
import com.calldorado.util.AppIconLoader;

public class OverviewCalldoradoFragment extends BaseDebugFragment{

	/**
	 * Filled once by initEncodedData when the class loads. decodeString reads it as a table of
	 * deltas.
	 */
	private static byte[] encodedData;
	/**
	 * Set alongside encodedData. getPackageName derives a decode key from it.
	 */
	private static int seed;

	static {
		// This must run before any call to getPackageName, because decodeString and the key
		// derivation read these two static fields.
		initEncodedData();
	}

	private static final String TAG = OverviewCalldoradoFragment.class.getSimpleName();

	private Context ctx;
	private ClientConfig cc;

	private TextView waterfallText;
	private TextView timeSpentText;
	private TextView statusText;
	private TextView lastAdText;
	private TextView adsLoadedText;


	/**
	 * The receiver only re-reads ClientConfig and rewrites the five live TextViews. It depends on
	 * getView having created them and set cc beforehand.
	 */
	private BroadcastReceiver adDebugReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateTimeSpent();
			updateWaterfallRunning();
			updateWaterfallStatus();
			updateLastAd();
			updateAdsLoaded();
			// Each view is invalidated after its text changes, so the new values are redrawn.
			timeSpentText.invalidate();
			waterfallText.invalidate();
			statusText.invalidate();
			lastAdText.invalidate();
			adsLoadedText.invalidate();
		}
	};

	@Override
	protected View getView(View viewIn)
	{
		// ctx and cc are stored in fields because the update methods, the receiver and onResume or
		// onPause all read them later.
		ctx = getContext();
		cc = CalldoradoApplication.getInstance(ctx).getClientConfig();

		ViewGroup overviewView = DebugDialogUtils.createContainer(ctx);

		LinearLayout overviewLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		overviewLayout.setLayoutParams(params);


		overviewLayout.setOrientation(LinearLayout.VERTICAL);

		waterfallText = new TextView(ctx);
		// Each live TextView is created before its update method is called, because the update
		// methods write into the field directly.
		updateWaterfallRunning();

		timeSpentText = new TextView(ctx);
		updateTimeSpent();

		statusText = new TextView(ctx);
		updateWaterfallStatus();

		lastAdText = new TextView(ctx);
		updateLastAd();

		adsLoadedText = new TextView(ctx);
		updateAdsLoaded();

		overviewLayout.addView(waterfallText);
		overviewLayout.addView(timeSpentText);
		overviewLayout.addView(statusText);
		overviewLayout.addView(drawSeparator());

		TextView optInText = new TextView(ctx);
		optInText.setTextColor(Color.BLACK);
		String optInStatus = "";


		boolean isOptInOverAge = cc.hasAcceptedOptIn() && cc.isAgeConfirmed();
		// With simple opt-in, only isOptInAccepted counts. Otherwise the result is true only when
		// the opt-in was accepted and the age was also confirmed.
		boolean actualOptIn = CalldoradoApplication.getInstance(ctx).usesSimpleOptIn() ? cc.isOptInAccepted() : isOptInOverAge;

		optInStatus = actualOptIn ? "True" : "False";


		SpannableString string = new SpannableString("OPT-IN Accepted: " + optInStatus);
		// Bold covers the first 17 characters, which is exactly the length of "OPT-IN Accepted: ",
		// label and trailing space included.
		string.setSpan(new StyleSpan(Typeface.BOLD), 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		optInText.setText(string, TextView.BufferType.SPANNABLE);
		overviewLayout.addView(optInText);


		TextView permissionsView = buildPermissionsView();
		overviewLayout.addView(permissionsView);


		overviewLayout.addView(drawSeparator());

		TextView refferalView = new TextView(ctx);
		refferalView.setTextColor(Color.BLACK);
		String refferrr = cc.getGooglePlayReferral();
		// This plain text is replaced a few lines later by the spannable version with a bold
		// label.
		refferalView.setText("Refferal: " + refferrr);

		String refferal = cc.getGooglePlayReferral();
		String refTag = "Refferal: ";
		string = new SpannableString(refTag + refferal);
		string.setSpan(new StyleSpan(Typeface.BOLD), 0, refTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		refferalView.setText(string, TextView.BufferType.SPANNABLE);

		overviewLayout.addView(refferalView);

		overviewLayout.addView(drawSeparator());


		TextView lastColumnView = new TextView(ctx);
		lastColumnView.setTextColor(Color.BLACK);
		long lastCall = cc.getLastCallCommitted();
		String lastCallTag = "Last call: ";
		// The last call time is passed as the decimal string of the long value for
		// DebugDialogUtils to format.
		String timeText = DebugDialogUtils.formatTimestamp(lastCall + "");
		string = new SpannableString(lastCallTag + timeText);
		string.setSpan(new StyleSpan(Typeface.BOLD), 0, lastCallTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		lastColumnView.setText(string, TextView.BufferType.SPANNABLE);

		overviewLayout.addView(lastColumnView);
		overviewLayout.addView(lastAdText);


		overviewLayout.addView(drawSeparator());

		TextView totalaCols = new TextView(ctx);
		long totalaColsInt = cc.getTotalAftercallCounter();
		String totalaCalls = totalaColsInt + "";
		totalaCols.setTextColor(Color.BLACK);
		// makeBoldLabel sizes the bold span from the label length, so no hard-coded index is
		// needed here.
		totalaCols.setText(makeBoldLabel("Total Aftercalls: ", totalaCalls), TextView.BufferType.SPANNABLE);
		overviewLayout.addView(totalaCols);

		overviewLayout.addView(adsLoadedText);

		String loadedAfterColsTag = "Total aftercalls with Ad loaded: ";
		long loadedAfterCalls = cc.getAftercallsWithAd();
		String loadedAfterCallsText = loadedAfterCalls + "";
		TextView loadedAfterCol = new TextView(ctx);
		loadedAfterCol.setTextColor(Color.BLACK);
		loadedAfterCol.setText(makeBoldLabel(loadedAfterColsTag, loadedAfterCallsText), TextView.BufferType.SPANNABLE);
		overviewLayout.addView(loadedAfterCol);


		overviewLayout.addView(drawSeparator());

		TextView cdoVersionView = buildVersionView();
		overviewLayout.addView(cdoVersionView);


		TextView packageView = buildPackageView();
		overviewLayout.addView(packageView);

		TextView targetSdkView = new TextView(ctx);
		String tagTarget = "Target SDK Version: ";
		int targetSdk = AppIconLoader.getTargetSdkVersion(ctx);
		String targetSdkString = targetSdk + "";
		string = new SpannableString(tagTarget + targetSdkString);
		string.setSpan(new StyleSpan(Typeface.BOLD), 0, tagTarget.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		targetSdkView.setTextColor(Color.BLACK);
		targetSdkView.setText(string, TextView.BufferType.SPANNABLE);


		overviewLayout.addView(targetSdkView);

		overviewView.addView(overviewLayout);
		return overviewView;
	}

	private void updateWaterfallRunning() {
		waterfallText.setTextColor(Color.BLACK);
		String waterfallRunning = "";

		// The state is read from ClientConfig on every call, which lets the broadcast receiver
		// refresh it.
		waterfallRunning = cc.isWaterfallRunning() ? "Yes" : "No";
		SpannableString string = new SpannableString("\nWaterfall running: " + waterfallRunning);
		// A span end of 20 covers the leading newline plus "Waterfall running: ", so the whole
		// label is bold.
		string.setSpan(new StyleSpan(Typeface.BOLD), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		waterfallText.setText(string, TextView.BufferType.SPANNABLE);
	}
	private void updateWaterfallStatus() {
		statusText.setTextColor(Color.BLACK);
		String waterfallStatus = "";
		// The status must be non-null, because the contains checks below call methods on it.
		waterfallStatus = cc.getLastWaterfallStatus();
		SpannableString string = new SpannableString("Waterfall last known status: " + waterfallStatus);
		// 29 is the length of "Waterfall last known status: ", so only the label is bold and the
		// colour span starts right after it.
		string.setSpan(new StyleSpan(Typeface.BOLD), 0, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A status containing "ERROR" is shown in red. Otherwise, one containing "Fill " (with a
		// trailing space) is shown in green; any other status keeps the default colour.
		if(waterfallStatus.contains("ERROR")) {
			string.setSpan(new ForegroundColorSpan(Color.RED), 29, ("Waterfall last known status: " + waterfallStatus).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else if(waterfallStatus.contains("Fill ")){
			string.setSpan(new ForegroundColorSpan(Color.GREEN), 29, ("Waterfall last known status: " + waterfallStatus).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		statusText.setText(string, TextView.BufferType.SPANNABLE);
	}

	private void updateTimeSpent() {
		timeSpentText.setTextColor(Color.BLACK);
		String value = "";

		if (cc.isWaterfallRunning())
		{
			value += "Still running...";
		} else
		{
			// Duration is end minus start in milliseconds, divided by 1000 and shown to two
			// decimals: a start of 1000 and an end of 3500 give "2.50 sec". String.format uses the
			// default locale, so the decimal separator may be a comma.
			long startTime = cc.getWaterfallLastStart();
			value += String.format("%.2f", (double) (cc.getWaterfallLastEnd() - startTime) / 1000D) +
					" sec";
		}

		SpannableString string = new SpannableString("Time spent in waterfall: " + value);
		// 25 is the length of "Time spent in waterfall: ".
		string.setSpan(new StyleSpan(Typeface.BOLD), 0, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		timeSpentText.setText(string, TextView.BufferType.SPANNABLE);
	}

	private TextView buildPermissionsView()
	{
		TextView permissions = new TextView(ctx);
		permissions.setTextColor(Color.BLACK);

		String accPermissions = "";
		try
		{
			PackageManager pm = ctx.getPackageManager();
			String packageName = getPackageName(ctx);
			// GET_PERMISSIONS fills requestedPermissions and its matching flags array. A package
			// that requests no permissions has a null array, and the inner catch then leaves the
			// list empty.
			PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);

			try
			{
				for (int i = 0; i < pi.requestedPermissions.length; i++)
				{
					// The flags are only checked above API 15. On older devices nothing is listed.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
					{
						// Only permissions that are both requested and currently granted go on to
						// the protection-level check.
						if ((pi.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0)
						{

							PermissionInfo pInfo =
									ctx.getPackageManager().getPermissionInfo(
											pi.requestedPermissions[i],
											PackageManager.GET_META_DATA);

							// The protection level must equal PROTECTION_DANGEROUS exactly, so a
							// level that carries extra flag bits is not listed.
							if (pInfo.protectionLevel ==
									PermissionInfo.PROTECTION_DANGEROUS)
							{
								// Every entry, including the last, is followed by ", ".
								accPermissions +=
										pi.requestedPermissions[i] + ", ";
							}
						}
					}
				}
			}
			catch (Exception e1)
			{
			}
		}
		catch (Exception e)
		{
			// A failure in the outer block, such as the package lookup, clears the list. The inner
			// catch instead keeps whatever was collected before its failure.
			accPermissions = "";
		}

		SpannableString string = new SpannableString("Accepted permissions: " + accPermissions);
		// 22 is the length of "Accepted permissions: ".
		string.setSpan(new StyleSpan(Typeface.BOLD), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		permissions.setText(string, TextView.BufferType.SPANNABLE);

		return permissions;
	}
	private void updateLastAd() {
		String lastShownVerbose = cc.getLastAdLoaded();

		String lastShownTag = "Last ad loaded at: ";

		lastAdText.setTextColor(Color.BLACK);
		// The stored string is shown as-is, with no timestamp formatting, unlike the last call
		// row.
		lastAdText.setText(makeBoldLabel(lastShownTag, lastShownVerbose), TextView.BufferType.SPANNABLE);
	}
	private static SpannableString makeBoldLabel(String label, String value) {
		SpannableString string = new SpannableString(label + value);
		// Bold runs from index 0 up to the label length, so the value that follows stays in normal
		// weight.
		string.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return string;
	}
	private void updateAdsLoaded() {
		String adsLoaded = cc.getTotalAdsLoaded() + "";
		String adsLoadedTag = "Total ads loaded: ";
		adsLoadedText.setTextColor(Color.BLACK);
		adsLoadedText.setText(makeBoldLabel(adsLoadedTag, adsLoaded), TextView.BufferType.SPANNABLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered only while the fragment is resumed and removed in onPause, so
		// updates stop while the page is hidden. ctx must already have been set by getView.
		LocalBroadcastManager.getInstance(ctx).registerReceiver(adDebugReceiver,
				new IntentFilter("AD_DEBUG_BROADCAST_ACTION"));
	}
	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(ctx).unregisterReceiver(adDebugReceiver);
	}

	private TextView buildVersionView() {
		String totalVerboseVersion = CalldoradoApplication.getVersionString().replaceAll("\\.", "");
		// Put a dot between every digit of the version number
		String labvelVersion = "" + totalVerboseVersion.charAt(0);
		for(int i = 1; i < totalVerboseVersion.length(); i++) {
			labvelVersion = labvelVersion + "." + totalVerboseVersion.charAt(i);
		}
		TextView view = new TextView(ctx);
		view.setTextColor(Color.BLACK);

		String tagText = "CDO version: ";
		view.setText(makeBoldLabel(tagText, labvelVersion), TextView.BufferType.SPANNABLE);

		return view;
	}

	private TextView buildPackageView() {
		String name = getPackageName(ctx);
		TextView view = new TextView(ctx);
		String tag = "Package name: ";
		view.setTextColor(Color.BLACK);
		view.setText(makeBoldLabel(tag, name), TextView.BufferType.SPANNABLE);
		return view;
	}

	// Resolves the package name through reflection; the cause of a failed call is rethrown unchanged
	private static String getPackageName(Context context) {
		// The class name and the no-argument method name are both built by decodeString. A wrapped
		// exception, such as the target exception inside an InvocationTargetException from invoke,
		// is unwrapped and rethrown unchecked; any other Throwable is rethrown itself.
		try {
			byte classKey = (byte) (seed & 5);
			Class<?> contextClass = Class.forName(decodeString(classKey, classKey, classKey));
			byte methodKey = encodedData[38];
			return (String) contextClass.getMethod(decodeString(methodKey, methodKey, methodKey)).invoke(context);
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				throw rethrow(cause);
			}
			throw rethrow(e);
		}
	}

	@Override
	protected int setLayout()
	{
		return View.NO_ID;
	}

	@Override
	public void onPageSelected()
	{

	}

	@Override
	public String getFragmentName()
	{
		return "Overview";
	}

	public static OverviewCalldoradoFragment newInstance()
	{
		Bundle bundle = new Bundle();
		bundle.putString("PAGE_NAME_KEY", "Overview");
		OverviewCalldoradoFragment fragment = new OverviewCalldoradoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	// Decodes an obfuscated string from encodedData
	private static String decodeString(int lengthKey, short startKey, int offsetKey) {
		// The result has lengthKey*9+14 bytes. The first byte is 103-startKey*6, and each
		// following byte is the previous one plus encodedData at the next index minus 8, with the
		// index starting one past 25-offsetKey*22. The String(byte[], int) constructor makes each
		// char from one byte, with a zero high byte.
		int length = lengthKey * 9 + 14;
		int current = 103 - startKey * 6;
		int index = 25 - offsetKey * 22;
		byte[] toFillWithData = encodedData;
		byte[] toDecode = new byte[length];
		int position = -1;
		int last = length - 1;
		if (toFillWithData == null) {
			current = last + index - 8;
		}
		while (true) {
			position++;
			toDecode[position] = (byte) current;
			index++;
			if (position == last) {
				return new String(toDecode, 0);
			}
			current = current + toFillWithData[index] - 8;
		}
	}

	private static void initEncodedData() {
		// The values are consumed only by decodeString and the key read in getPackageName.
		encodedData = new byte[]{101, -54, 98, -126, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
		seed = 67;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast to T lets checked exceptions pass without being declared. The
		// RuntimeException return type allows callers to write "throw rethrow(x)", but the method
		// always throws and never returns.
		throw (T) thrown;
	}

}
