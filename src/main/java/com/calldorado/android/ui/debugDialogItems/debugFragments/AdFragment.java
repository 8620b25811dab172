/*
 * Builds the "Ads" debug page entirely in code and keeps it in step with ad loading. populateView
 * creates the views: per-profile waterfall status for the current zone, counters read from the
 * client config, and buttons to open a custom waterfall screen, reset the waterfall and switch
 * servers or set a debug ad timeout. Below Lollipop it binds to AdLoadingService; the connection
 * callback fills the active-waterfall and buffer-size views, draws the ad queue and registers this
 * fragment as buffer listener, so onBufferIncoming redraws the queue. A local broadcast receiver,
 * registered in onStart and removed in onStop, re-renders the waterfall status. The static
 * DebugActivity.serviceBound flag is the shared state that gates queue redraws and unbinding.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdBufferListener;
import com.calldorado.android.ad.AdContainer;
import com.calldorado.android.ad.AdInfo;
import com.calldorado.android.ad.AdLoadStatus;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ad.AdViewStyler;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;
import com.calldorado.android.ui.debugDialogItems.DebugViewUtil;
import com.calldorado.android.ui.debugDialogItems.waterfall.WaterfallActivity;
import com.calldorado.data.AdProfileModels;
import com.calldorado.data.AdRequestConfig;
import com.calldorado.util.AppUtils;
import adbuffer.AdBuffer;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AdFragment extends BaseDebugFragment implements AdBufferListener
{
	private static final String				LOG_TAG				= AdFragment.class.getSimpleName();
	/**
	 * Read only by decodeString, which walks it as a run of deltas; entry 38 also supplies the
	 * offsets passed to both reflective lookups in the reset button.
	 */
	private static final byte[]				ENCODED_STRINGS		= {62, 79, -6, -45, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29,
			52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
	/**
	 * Only the low two bits of this seed are used, masked with & 3, as the value offset for the
	 * method-name decode.
	 */
	private static int						decodeSeed			= 117;
	/**
	 * Package-private fields that populateView sets; the receiver and service callbacks read them,
	 * so they must not fire before the view is built.
	 */
	LinearLayout							rootLayout;
	private LinearLayout					displayedAdInfoLayout;
	private LinearLayout					adQueueLayout;
	private TextView						displayedAdInfoView;
	private TextView						waterfallStatusView;
	Context									context;
	ClientConfig							clientConfig;
	private CalldoradoApplication						application;
	/**
	 * Re-renders the waterfall status with the config carried in the received broadcast intent.
	 */
	private BroadcastReceiver				waterfallUpdateReceiver	= new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Logger.d(LOG_TAG, "waterfallUpdateReceiver");
			AdRequestConfig adRequestConfig = (AdRequestConfig) intent
					.getSerializableExtra("AD_DEBUG_BROADCAST_EXTRA");
			showAdDebugInfo(adRequestConfig);
		}
	};
	private AdLoadingService				adLoadingService;
	/**
	 * Used only below Lollipop; onStop passes this same instance to unbindService, so it must stay
	 * one object for the fragment's life.
	 */
	private ServiceConnection				adServiceConnection	= new ServiceConnection()
																{
																	@Override
																	public final void onServiceConnected(ComponentName name,
																			IBinder service)
																	{
																		Logger.d(LOG_TAG,
																				"binding to AdLoadingService to set debug ad info");

																		// Shared static flag; onBufferIncoming redraws only
																		// while it is true, and onStop unbinds only while it
																		// is true.
																		DebugActivity.serviceBound = true;

																		adLoadingService = ((AdLoadingService.LocalBinder) service).getService();

																		// adLoadingService must be assigned first, since
																		// updateAdQueueView returns at once while it is
																		// null.
																		updateAdQueueView();

																		int activeWaterfalls = adLoadingService.getActiveWaterfallCount();
																		int bufferSize = CalldoradoApplication.getInstance(context)
																				.getAdBuffer().getBufferSize();

																		activeWaterfallsView.setText("Active waterfalls = "
																				+ activeWaterfalls);
																		bufferSizeView.setText("Buffersize = " + bufferSize);

																		activeWaterfallsView.invalidate();
																		bufferSizeView.invalidate();
																		startCmdIdView.invalidate();

																		// From here on the service calls onBufferIncoming on
																		// this fragment when the buffer changes.
																		adLoadingService.setBufferListener(AdFragment.this);
																	}

																	@Override
																	public final void onServiceDisconnected(ComponentName name)
																	{
																		DebugActivity.serviceBound = false;
																		Logger.d(LOG_TAG, "unbinding from AdLoadingService");
																	}
																};


	/**
	 * The page name stored under PAGE_NAME_KEY matches what getPageName returns.
	 */
	public static AdFragment newInstance()
	{
		Bundle bundle = new Bundle();
		bundle.putString("PAGE_NAME_KEY", "Ads");

		AdFragment fragment = new AdFragment();

		fragment.setArguments(bundle);

		return fragment;
	}


	@Override
	public final void onPageVisible()
	{
	}


	@Override
	public final String getPageName()
	{
		return "Ads";
	}


	@Override
	protected final int getLayoutId()
	{
		// Returns -1 instead of a layout resource; all views are built by hand in populateView.
		return -1;
	}

	/**
	 * Filled later by service connection callbacks; they stay null until populateView runs, and
	 * the callbacks dereference them.
	 */
	TextView startCmdIdView;
	TextView bufferSizeView;
	TextView activeWaterfallsView;


	@Override
	protected final View populateView(View v)
	{
		// Set before anything else because every view builder and every listener below reads
		// context, application or clientConfig.
		context = getContext();
		application = CalldoradoApplication.getInstance(context);
		clientConfig = application.getClientConfig();

		// Binding happens only below API 21; on later versions the queue, active-waterfall and
		// buffer-size views keep their placeholder text.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			Intent intent = new Intent(context, AdLoadingService.class);
			context.bindService(intent, adServiceConnection, Context.BIND_AUTO_CREATE);
		}

		ViewGroup view = DebugViewUtil.createContainer(context);

		rootLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(layoutParams);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);

		TextView waterfallStatusTitle = new TextView(context);
		waterfallStatusTitle.setTextColor(Color.BLACK);
		waterfallStatusTitle.setText("\nWaterfall status:");
		waterfallStatusTitle.setTypeface(Typeface.DEFAULT_BOLD);
		container.addView(waterfallStatusTitle, params);

		// Left empty here; showAdDebugInfo fills it, at the end of this method and again on each
		// update broadcast.
		waterfallStatusView = new TextView(getContext());
		waterfallStatusView.setTextColor(Color.BLACK);
		container.addView(waterfallStatusView, params);

		Button button = new Button(getContext());
		button.setText("Set custom waterfall");
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent waterfallIntent = new Intent(getContext(), WaterfallActivity.class);
				// getContext() returns null once the fragment is detached, so the launch is
				// skipped then instead of throwing.
				if (getContext() != null)
					getContext().startActivity(waterfallIntent);
			}
		});
		container.addView(button);

		Button button2 = new Button(getContext());
		button2.setText("Reset waterfall");
		button2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Marks the waterfall not ready and empties the raw ad list, then sends an INITSDK
				// broadcast tagged with this class's name and limited to the package name found by
				// reflection; any throwable is rethrown unchecked through sneakyThrow.
				try
				{
					CalldoradoApplication              app = CalldoradoApplication.getInstance(getActivity());
					app.getClientConfig().setWaterfallReady(false);

					Logger.d(LOG_TAG, "Requesting new ad list");
					app.getAdContainer().setRawAdList("");

					Intent intent = new Intent();
					intent.setAction("com.calldorado.android.intent.INITSDK");
					intent.putExtra("from", LOG_TAG);
					Context targetContext = context;
					String packageName;
					try
					{
						// Target package is resolved reflectively from encoded class and method names
						byte first = ENCODED_STRINGS[38];
						// Both lookups use the seed at index 38: the class name is decoded with
						// offsets (seed, seed+1, seed) and the method name with (decodeSeed & 3,
						// seed, seed+1); the method takes no arguments and is invoked on the
						// context, with its result cast to String.
						Class<?> targetClass = Class.forName(decodeString(first, (byte) (first + 1), ENCODED_STRINGS[38]));
						byte methodSeed = (byte) (decodeSeed & 3);
						byte second = ENCODED_STRINGS[38];
						packageName = (String) targetClass
								.getMethod(decodeString(methodSeed, second, (byte) (second + 1)), (Class<?>[]) null)
								.invoke(targetContext, (Object[]) null);
					}
					catch (Throwable e)
					{
						// Reflective invoke wraps an exception from the target in another
						// throwable, so the cause is rethrown when present; otherwise the lookup
						// failure itself propagates.
						Throwable cause = e.getCause();
						if (cause != null)
							throw cause;
						throw e;
					}
					// setPackage makes the broadcast go only to receivers in that package.
					intent.setPackage(packageName);
					context.sendBroadcast(intent);
				}
				catch (Throwable thrown)
				{
					throw sneakyThrow(thrown);
				}
			}
		});
		container.addView(button2);
		// The counters are a snapshot taken when the view is built; nothing in this class
		// refreshes them later.
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("\nTotal counters:");

		stringBuilder.append("\nTotalAftercallCounter=").append(clientConfig.getTotalAftercallCounter());
		stringBuilder
				.append("\nTotalInterstitialControllerRequestCounter=")
				.append(clientConfig.getTotalInterstitialControllerRequestCounter());
		stringBuilder.append("\nTotalInterstitialDFPRequestCounter=").append(
				clientConfig.getTotalInterstitialDFPRequestCounter());
		stringBuilder.append("\nTotalInterstitialFailed=").append(clientConfig.getTotalInterstitialFailed());
		stringBuilder.append("\nTotalInterstitialSuccess=").append(clientConfig.getTotalInterstitialSuccess());
		stringBuilder.append("\nTotalLoadscreenStarted=").append(clientConfig.getTotalLoadscreenStarted());
		stringBuilder.append("\nTotalTimeouts=").append(clientConfig.getTotalTimeouts());
		stringBuilder.append("\nTotalInterstitialsShown=").append(clientConfig.getTotalInterstitialsShown());

		TextView txt = new TextView(context);
		txt.setTextColor(Color.BLACK);


		txt.setText(stringBuilder.toString());

		container.addView(txt);

		rootLayout.addView(container);

		View line = createDivider();
		rootLayout.addView(line);

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		startCmdIdView = new TextView(context);
		// Always shows 0; later code only invalidates this view and never changes its text.
		startCmdIdView.setText("Start cmd id = " + 0);
		startCmdIdView.setTextColor(Color.BLACK);
		ll.addView(startCmdIdView);
		rootLayout.addView(ll);

		View line2 = createDivider();
		rootLayout.addView(line2);

		activeWaterfallsView = new TextView(context);
		// Placeholder text that stays until a service connection callback writes the real count.
		activeWaterfallsView.setText("Active wazerfalls");
		activeWaterfallsView.setTextColor(Color.BLACK);

		bufferSizeView = new TextView(context);
		bufferSizeView.setText("Buffersize");
		bufferSizeView.setTextColor(Color.BLACK);

		TextView referrerText = new TextView(context);
		referrerText.setTextColor(Color.BLACK);
		referrerText.setText("Google referrer id = " + clientConfig.getGooglePlayReferral());
		rootLayout.addView(referrerText);

		rootLayout.addView(activeWaterfallsView);
		rootLayout.addView(bufferSizeView);

		rootLayout.addView(createDivider());

		displayedAdInfoLayout = new LinearLayout(context);
		displayedAdInfoLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView displayedAdLabel = new TextView(context);
		displayedAdLabel.setText("Displayed ad info = ");
		displayedAdLabel.setTextColor(Color.BLACK);

		displayedAdInfoLayout.addView(displayedAdLabel);

		displayedAdInfoView = new TextView(context);
		displayedAdInfoView.setTextColor(Color.BLACK);
		displayedAdInfoLayout.addView(displayedAdInfoView);

		rootLayout.addView(displayedAdInfoLayout);

		rootLayout.addView(createDivider());

		TextView txt2 = new TextView(context);
		txt2.setTextColor(Color.BLACK);
		// The comma-separated dependency list is split with replace so that each entry gets its
		// own line.
		txt2.setText("Ad providers: \n"
				+ "com.google.android.gms:play-services-ads:17.1.1,com.facebook.android:audience-network-sdk:4.99.3,com.mopub:mopub-sdk-banner:4.15.0,com.smaato:soma:6.1.1,com.flurry.android:ads:8.2.0"
						.replace(",", "\n"));
		rootLayout.addView(txt2);

		rootLayout.addView(createDivider());

		LinearLayout setServerLayout = new LinearLayout(context);
		setServerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Width 0 with weight 1 splits the row into three equal columns for the label, the input
		// and the button.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

		TextView timerTitle = new TextView(context);
		timerTitle.setText("Set timeout in seconds: ");
		timerTitle.setTextColor(Color.BLACK);

		final EditText timerInput = new EditText(getContext());
		timerInput.setHint("(0=default)");
		timerInput.setTextColor(Color.BLACK);

		Button timerOk = new Button(getContext());
		timerOk.setText("Ok");
		timerOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The input chooses the action: "staging" or "production", in any case, switches
				// the server and stats URLs and marks the config uninitialized; digits set the
				// debug timeout; anything else is ignored. For example "Staging" switches servers,
				// "15" sets 15, "abc" does nothing.
				final String time = timerInput.getText().toString();

				if ("staging".equalsIgnoreCase(time))
				{
					clientConfig.setStaging(true);
					CalldoradoApplication.serverAddress = "https://staging-traffic.vendor.example";
					clientConfig.setInitialized(false);
					clientConfig.setStatsUrl("https://stats.staging.vendor.example/r/Report.ashx");
					Toast.makeText(context, "URL used = " + CalldoradoApplication.serverAddress, Toast.LENGTH_SHORT)
							.show();
				}
				else if ("production".equalsIgnoreCase(time))
				{
					clientConfig.setStaging(false);
					CalldoradoApplication.serverAddress = "https://traffic.vendor.example";
					clientConfig.setInitialized(false);
					clientConfig.setStatsUrl("https://stats.vendor.example/r/Report.ashx");
					Toast.makeText(context, "URL used = " + CalldoradoApplication.serverAddress, Toast.LENGTH_SHORT)
							.show();
				}
				else if (!TextUtils.isEmpty(time) && AppUtils.isNumeric(time))
				{
					// The timeout is saved to clientConfig first; on API 21 and above it stays
					// saved there even though the toast below reports that it can't be applied.
					clientConfig.setDebugAdTimeout(Long.valueOf(time));

					Logger.d(LOG_TAG, "time = " + time);

					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
					{
						Intent intent = new Intent(context, AdLoadingService.class);
						// A fresh connection just for this update, separate from
						// adServiceConnection; it pushes the saved timeout to the service and then
						// refreshes the counts.
						context.bindService(intent, new ServiceConnection()
						{
							@Override
							public final void onServiceConnected(ComponentName name,
									IBinder service)
							{
								Logger.d(LOG_TAG, "binding to AdLoadingService to set debug time");
								Logger.d(LOG_TAG, "clientConfig.getDebugAdTimeout() = " + clientConfig.getDebugAdTimeout());

								DebugActivity.serviceBound = true;

								AdLoadingService s = ((AdLoadingService.LocalBinder) service).getService();
								// Read back from clientConfig, so the service gets the value just
								// saved above.
								s.setDebugAdTimeout(clientConfig.getDebugAdTimeout());

								Toast.makeText(context, "Debug time updated = " + time, Toast.LENGTH_SHORT)
										.show();

								int activeWaterfalls = s.getActiveWaterfallCount();
								int bufferSize = CalldoradoApplication.getInstance(context).getAdBuffer().getBufferSize();

								activeWaterfallsView.setText("Active waterfalls = " + activeWaterfalls);
								bufferSizeView.setText("Buffersize = " + bufferSize);

								activeWaterfallsView.invalidate();
								bufferSizeView.invalidate();
								startCmdIdView.invalidate();

								context.unbindService(this);
							}


							@Override
							public final void onServiceDisconnected(ComponentName name)
							{
								DebugActivity.serviceBound = false;
								Logger.d(LOG_TAG, "unbinding from AdLoadingService");
							}
						}, Context.BIND_AUTO_CREATE);
					}
					else
					{
						Toast.makeText(((DebugActivity) getActivity()), "Can't be after lollipop", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		setServerLayout.addView(timerTitle, params1);
		setServerLayout.addView(timerInput, params1);
		setServerLayout.addView(timerOk, params1);
		rootLayout.addView(setServerLayout);

		view.addView(rootLayout);

		// The extra can be absent; showAdDebugInfo then gets null, and every row shows the
		// profile's own data.
		Intent intent = getActivity().getIntent();
		AdRequestConfig adRequestConfig = (AdRequestConfig) intent
				.getSerializableExtra("AD_DEBUG_BROADCAST_EXTRA");
		showAdDebugInfo(adRequestConfig);

		return view;
	}


	/**
	 * Does nothing unless the ad container, its zone list and the current zone all exist. It then
	 * builds one spannable block: the zone, call start and end, the trigger, an optional error and
	 * one line per profile. A profile whose id equals the given config's id is shown using the
	 * given config. For example, with profiles A, B, C and a config whose id is B, the rows come
	 * from A, the config, then C.
	 */
	private void showAdDebugInfo(AdRequestConfig adRequestConfig)
	{
		AdContainer adContainer;
		adContainer = CalldoradoApplication.getInstance(context).getAdContainer();


		if (adContainer != null && adContainer.getAdZoneList() != null && adContainer.getAdZoneList()
				.getZone(AdViewStyler.getCurrentZone()) != null)
		{
			AdProfileModels adProfileModels = adContainer.getAdZoneList()
					.getZone(AdViewStyler.getCurrentZone()).getAdProfileModels();

			Logger.d(LOG_TAG,
					"adProfileModels size = " + adProfileModels.size());

			// Cleared before the rebuild; if a row builder throws, the view stays empty instead of
			// showing stale text.
			waterfallStatusView.setText("");

			SpannableStringBuilder sb = new SpannableStringBuilder();

			sb.append("Zone=").append(AdViewStyler.getCurrentZone()).append("\n");
			sb.append("Latest call start = ")
					.append(getInvestigationValue("INVESTIGATION_KEY_LATEST_CALL_START"))
					.append(", end = ")
					.append(getInvestigationValue("INVESTIGATION_KEY_LATEST_CALL_END"))
					.append("\n");
			sb.append("Waterfall trigger=")
					.append(getInvestigationValue("INVESTIGATION_KEY_TRIGGER_NAME"))
					.append(" at ")
					.append(getInvestigationValue("INVESTIGATION_KEY_TRIGGER_TIME_START"))
					.append("\n");

			// The error line is added only when a non-empty error is stored.
			if (!TextUtils.isEmpty(getInvestigationValue("INVESTIGATION_KEY_WATERFALL_ERROR")))
			{
				sb.append("Waterfall error=")
						.append(getInvestigationValue("INVESTIGATION_KEY_WATERFALL_ERROR"))
						.append("\n");
			}

			for (AdRequestConfig adProfileModel : adProfileModels)
			{
				if (adProfileModel != null && adRequestConfig != null
						&& adProfileModel.getId() != null
						&& adProfileModel.getId().equals(adRequestConfig.getId()))
				{
					sb.append(buildWaterfallItemText(adRequestConfig));
				}
				else if (adProfileModel != null)
				{
					sb.append(buildWaterfallItemText(adProfileModel));
				}
				else
				{
					// A null entry produces no row and is only logged, so the number of rows can
					// be smaller than the number of profiles.
					Logger.w(LOG_TAG, "adProfileModel==null, not updating");
				}
			}

			waterfallStatusView.setText(sb, TextView.BufferType.SPANNABLE);

			waterfallStatusView.invalidate();
		}
	}


	/**
	 * Reads from the "investigation_prefs" file of the host activity, which must be a
	 * DebugActivity or the cast fails. Time keys hold epoch millis and are shown as HH:mm:ss:SSS
	 * in the default locale; a stored 0, or a missing key, shows "-". String keys default to "",
	 * and an unrecognised key returns "".
	 */
	private String getInvestigationValue(String investigationKey)
	{
		SharedPreferences prefs = ((DebugActivity) getActivity())
				.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE);

		StringBuilder strValue = new StringBuilder();
		final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS",
				Locale.getDefault());

		if ("INVESTIGATION_KEY_TRIGGER_NAME".equals(investigationKey))
		{
			strValue
					.append(prefs.getString("INVESTIGATION_KEY_TRIGGER_NAME", ""));
		}
		else if ("INVESTIGATION_KEY_TRIGGER_TIME_START".equals(investigationKey))
		{
			long longValue = prefs
					.getLong("INVESTIGATION_KEY_TRIGGER_TIME_START", 0);
			strValue.append(longValue == 0 ? "-" : sdf.format(longValue));
		}
		else if ("INVESTIGATION_KEY_LATEST_CALL_START".equals(investigationKey))
		{
			long longValue = prefs
					.getLong("INVESTIGATION_KEY_LATEST_CALL_START", 0);
			strValue.append(longValue == 0 ? "-" : sdf.format(longValue));
		}
		else if ("INVESTIGATION_KEY_LATEST_CALL_END".equals(investigationKey))
		{
			long longValue = prefs.getLong("INVESTIGATION_KEY_LATEST_CALL_END", 0);
			strValue.append(longValue == 0 ? "-" : sdf.format(longValue));
		}
		else if ("INVESTIGATION_KEY_WATERFALL_ERROR".equals(investigationKey))
		{
			strValue.append(prefs.getString("INVESTIGATION_KEY_WATERFALL_ERROR", ""));
		}

		return strValue.toString();
	}


	/**
	 * Builds one row: the provider name in bold capitals, then the coloured status, then the
	 * optional fields. Example: status SUCCESS, start "12:00:01", end "12:00:02", duration "350",
	 * no network, kbps 0 and no loadedFrom gives "NAME: SUCCESS, s=12:00:01 e=12:00:02 d=350ms."
	 * with SUCCESS shown in bold green.
	 */
	private static SpannableStringBuilder buildWaterfallItemText(AdRequestConfig adProfileModel)
	{
		SpannableStringBuilder sb = new SpannableStringBuilder();

		Logger.i(LOG_TAG, adProfileModel.toString());

		Spannable nameSpan = new SpannableString(adProfileModel.getProviderName()
				.toUpperCase());
		nameSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, adProfileModel.getProviderName().length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(nameSpan).append(": ");

		Spannable spannable = new SpannableString(adProfileModel.getStatus());

		// SUCCESS shows bold green; FAILED is matched as a prefix, so a failed status with
		// trailing detail is still bold red; NOT_REQUESTED shows blue; IN_TRANSIT shows bold
		// black; anything else plain black.
		if (adProfileModel.getStatus().equals(String.valueOf(AdLoadStatus.SUCCESS)))
		{
			spannable.setSpan(new ForegroundColorSpan(0xFF00FF00), 0,
					adProfileModel.getStatus().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new StyleSpan(Typeface.BOLD), 0,
					adProfileModel.getStatus().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else if (adProfileModel.getStatus().startsWith(String.valueOf(AdLoadStatus.FAILED)))
		{
			spannable.setSpan(new ForegroundColorSpan(0xFFFF0000), 0,
					adProfileModel.getStatus().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new StyleSpan(Typeface.BOLD), 0,
					adProfileModel.getStatus().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else if (adProfileModel.getStatus().equals(String.valueOf(AdLoadStatus.NOT_REQUESTED)))
		{
			spannable.setSpan(new ForegroundColorSpan(0xFF0000FF), 0,
					adProfileModel.getStatus().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else if (adProfileModel.getStatus().equals(String.valueOf(AdLoadStatus.IN_TRANSIT)))
		{
			spannable.setSpan(new ForegroundColorSpan(0xFF000000), 0,
					adProfileModel.getStatus().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new StyleSpan(Typeface.BOLD), 0,
					adProfileModel.getStatus().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else
		{
			spannable.setSpan(new ForegroundColorSpan(0xFF000000), 0,
					adProfileModel.getStatus().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		sb.append(spannable);

		// "-" marks a time or duration that isn't set, so those parts are left out of the row.
		if (!"-".equals(adProfileModel.getStartTime()))
		{
			sb.append(", s=").append(adProfileModel.getStartTime());
		}
		if (!"-".equals(adProfileModel.getEndTime()))
		{
			sb.append(" e=").append(adProfileModel.getEndTime());
		}
		if (!"-".equals(adProfileModel.getDuration()))
		{
			sb.append(" d=").append(adProfileModel.getDuration())
					.append("ms.");
		}
		if (adProfileModel.getNetwork() != null)
		{
			sb.append(", n=").append(adProfileModel.getNetwork());
		}
		// A kbps of 0 is treated as not measured and left out.
		if (adProfileModel.getKbps() != 0)
		{
			sb.append(", kbps=").append(String.valueOf(adProfileModel.getKbps()));
		}
		if (adProfileModel.getLoadedFrom() != null)
		{
			sb.append(", loadedFrom=").append(String.valueOf(adProfileModel.getLoadedFrom()));
		}

		sb.append("\n");


		return sb;
	}


	/**
	 * Registered here and removed in onStop, so update broadcasts reach the page only while it is
	 * started.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		LocalBroadcastManager.getInstance(context).registerReceiver(
				waterfallUpdateReceiver,
				new IntentFilter("AD_DEBUG_BROADCAST_ACTION"));
	}


	@Override
	public void onResume()
	{
		super.onResume();
	}


	@Override
	public void onStop()
	{
		LocalBroadcastManager.getInstance(context).unregisterReceiver(waterfallUpdateReceiver);

		// Uses the same API condition as the bind in populateView, so unbinding is attempted only
		// where a bind could have happened; the flag is reset so a second onStop doesn't unbind
		// again.
		if (DebugActivity.serviceBound && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			context.unbindService(adServiceConnection);
			DebugActivity.serviceBound = false;
		}

		super.onStop();
	}


	/**
	 * Rebuilds the queue section from scratch each time: the old layout is removed first so
	 * repeated calls don't stack copies, and the new one is appended at the bottom of rootLayout.
	 */
	private void updateAdQueueView()
	{
		if (adLoadingService == null)
			return;

		if (adQueueLayout != null)
		{
			rootLayout.removeView(adQueueLayout);
			rootLayout.invalidate();
		}

		adQueueLayout = new LinearLayout(context);
		adQueueLayout.setOrientation(LinearLayout.VERTICAL);

		AdBuffer adBuffer = CalldoradoApplication.getInstance(context).getAdBuffer();

		TextView txt2 = new TextView(context);
		txt2.setTextColor(Color.BLACK);
		txt2.setText("\nAd queue buffer length is = " + adBuffer.size() + "\n");

		Logger.d(LOG_TAG, "Ad queue buffer length is = " + adBuffer.size());

		adQueueLayout.addView(txt2);

		// One line per buffered ad, in the buffer's iteration order, each labelled with the ad's
		// own description.
		for (AdInfo adInfo : adBuffer)
		{
			TextView adBufferItemText = new TextView(context);
			adBufferItemText.setText("Ad buffer item = " + adInfo.getDescription(getContext()));
			Logger.d(LOG_TAG, "Ad buffer item = " + adInfo.getDescription(getContext()));
			adBufferItemText.setTextColor(Color.BLACK);

			adQueueLayout.addView(adBufferItemText);
		}

		rootLayout.addView(adQueueLayout);
		rootLayout.invalidate();
	}


	/**
	 * Called by the service once setBufferListener has run; it redraws only while the static flag
	 * says the service is bound.
	 */
	@Override
	public final void onBufferIncoming()
	{
		Logger.d(LOG_TAG, "onBufferIncoming");

		if (DebugActivity.serviceBound)
		{
			updateAdQueueView();
		}
	}


	// Decodes a string from ENCODED_STRINGS
	private static String decodeString(short valueOffset, byte indexOffset, short lengthOffset)
	{
		byte[] table = ENCODED_STRINGS;
		// Start index, first value and output length come from linear formulas; for example an
		// indexOffset of 1 starts at index 4 and a lengthOffset of 2 gives length 5.
		int index = 26 - indexOffset * 22;
		int value = valueOffset * 6 + 97;
		int length = 23 - lengthOffset * 9;
		byte[] out = new byte[length];
		int pos;
		if (table == null)
		{
			index++;
			value = value + length - 8;
			pos = 0;
		}
		else
		{
			pos = 0;
		}
		// Each pass writes the current value, then adds the next table byte minus 8 to get the
		// following one; the write comes before the length check, so the length must be at least
		// 1.
		while (true)
		{
			int next = pos + 1;
			out[pos] = (byte) value;
			if (next == length)
			{
				// The two-argument String constructor uses 0 as the high byte, so each byte
				// becomes the char with its unsigned value, 0 to 255.
				return new String(out, 0);
			}
			byte delta = table[index];
			index++;
			value = value + delta - 8;
			pos = next;
		}
	}


	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked, so a checked throwable leaves without being declared;
		// callers write "throw sneakyThrow(...)" only so the compiler sees that the path ends,
		// since this method never returns.
		throw (T) thrown;
	}
}
