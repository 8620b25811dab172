/*
 * Builds a debug dialog in code that shows ad-loading state and lets a tester change two debug
 * settings in ClientConfig. At the end of onCreate it binds to AdLoadingService. The connection
 * callback then fills in the start command id, the active waterfall count, the buffer size and an
 * ad-queue listing, and registers the dialog as the service's AdQueueListener so that queue
 * updates rebuild the listing. The force-nofill checkbox writes ClientConfig directly. The timeout
 * Ok button stores the value and pushes it to the service through a short-lived second binding.
 * dismiss removes the listener and releases the main binding.
 */
package com.calldorado.android.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import core.AdQueue;
import core.AdQueueListener;
import core.AppConfigHolder;
import core.BufferedAd;
import core.DrawableFactory;
import core.Logger;
import core.RippleHelper;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.AdLoadingService;

/**
 * Acts as the AdQueueListener for AdLoadingService, so the service drives onAdQueueUpdated after
 * the main connection registers this dialog.
 */
public class DebugDialog extends Dialog implements AdQueueListener
{

	private static final String TAG = DebugDialog.class.getSimpleName();

	private final Context context;
	/**
	 * Assigned only by the main connection's onServiceConnected and never cleared on disconnect.
	 * Until that callback arrives it is null, and updateAdQueueView and dismiss check for that.
	 */
	private AdLoadingService adLoadingService;
	private LinearLayout debugInfoLayout;
	/**
	 * Replaced as a whole on every queue update instead of being edited in place.
	 */
	private LinearLayout adQueueLayout;
	private TextView bufferSizeView, activeWaterfallsView, startCmdView;
	private TextView displayedAdView;
	private LinearLayout displayedAdLayout;

	public DebugDialog(@NonNull Activity context)
	{
		super(context);
		this.context = context;
	}

	/**
	 * Set to true by both the main connection and each temporary timeout connection, and set to
	 * false by their disconnect callbacks. It can therefore be true while adLoadingService is
	 * still null, a case that updateAdQueueView's null check covers.
	 */
	private boolean boundToAdLoadingService = false;

	/**
	 * True once bindService for the main serviceConnection succeeded; stays set across service
	 * disconnects, since the binding itself remains until unbound.
	 */
	private boolean serviceBindRequested = false;

	private ServiceConnection serviceConnection = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			Logger.d(TAG, "binding to AdLoadingService to set debug ad info");
			boundToAdLoadingService = true;
			// The cast assumes the service's onBind returns an AdLoadingBinder; any other binder
			// would throw ClassCastException here.
			adLoadingService = ((AdLoadingService.AdLoadingBinder) service).getService();
			// The views touched below were all created in onCreate before bindService was called,
			// so they are non-null when this callback runs.
			updateAdQueueView();

			startCmdView.setText("start cmd id = " + adLoadingService.getStartCmdId());
			activeWaterfallsView.setText("Active waterfalls = "+adLoadingService.getActiveWaterfallCount());
			bufferSizeView.setText("Buffersize = "+adLoadingService.getBufferSize());

			activeWaterfallsView.invalidate();
			bufferSizeView.invalidate();
			startCmdView.invalidate();

			// The listener is registered after the first build of the queue list, so each later
			// queue change triggers onAdQueueUpdated, which rebuilds that list.
			adLoadingService.setAdQueueListener(DebugDialog.this);
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0)
		{
			boundToAdLoadingService = false;
			Logger.d(TAG, "unbinding from AdLoadingService");
		}
	};

	/**
	 * Drops the previous queue section and builds a fresh one: a header line with the queue size,
	 * then one TextView per buffered ad, using that ad's getDebugInfo text. For a queue of 2 ads
	 * the new layout holds 3 TextViews. The section is appended at the end of debugInfoLayout, so
	 * it always sits below the displayed-ad row.
	 */
	private void updateAdQueueView()
	{
		if (adLoadingService == null)
			return;

		// Without this removal, each update would stack another copy of the queue section under
		// the old ones.
		if (adQueueLayout != null)
		{
			debugInfoLayout.removeView(adQueueLayout);
			debugInfoLayout.invalidate();
		}
		adQueueLayout = new LinearLayout(getContext());
		adQueueLayout.setOrientation(LinearLayout.VERTICAL);

		final AdQueue adQueue = adLoadingService.getAdQueue();
		final TextView sizeView = new TextView(getContext());
		sizeView.setTextColor(Color.BLACK);
		sizeView.setText("\n\r---------------------------------------\n\r"
				+ "Ad queue buffer length is=" + adQueue.size());
		Logger.d(TAG, "Ad queue buffer length is=" + adQueue.size());
		adQueueLayout.addView(sizeView);
		// Iterates the AdQueue directly, so the listing reflects the queue contents at the moment
		// of the callback.
		for (final BufferedAd ad : adQueue)
		{
			final TextView adView = new TextView(getContext());
			adView.setText("Ad buffer item = " + ad.getDebugInfo(getContext())
					+ "\n\r---------------------------------------\n\r");
			Logger.d(TAG, "Ad buffer item = " + ad.getDebugInfo(getContext()));
			adView.setTextColor(Color.BLACK);
			adQueueLayout.addView(adView);
		}
		debugInfoLayout.addView(adQueueLayout);
		debugInfoLayout.invalidate();
	}

	// Black dashed line used between the debug sections
	private TextView createSeparator()
	{
		TextView separator = new TextView(context);
		separator.setText("\n\r---------------------------------------\n\r");
		separator.setTextColor(Color.BLACK);
		return separator;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LinearLayout.LayoutParams lLeWrapEw = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		LinearLayout.LayoutParams lLeMatchEw = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(DrawableFactory.createDialogBackground(context));

		LinearLayout rootLayout =  new LinearLayout(context);
		LinearLayout.LayoutParams lLewm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(lLewm);
		rootLayout.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBackgroundColor());

		LinearLayout rootToLayout = new LinearLayout(context);

		rootToLayout.setOrientation(LinearLayout.VERTICAL);

		TextView head =  new TextView(context);
		head.setText("Debug dialog");
		head.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		head.setTextColor(XMLAttributes.getInstance(context).getDialogTitleTextColor());
		head.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBackgroundColor());

		// Converts dp to pixels with the screen density and rounds up with ceil. At density 1.5,
		// 20dp gives 30px and 16dp gives 24px; at density 2.625, 20dp gives 52.5, which rounds up
		// to 53px.
		int dp20 = 0;
		int dp16 = 0;
		if (context != null) {
			// dp20 and dp16
			dp20 = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()));
			dp16 = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()));
		}

		head.setPadding(dp20, dp20, 0, dp16);

		rootToLayout.addView(head);
		rootLayout.addView(rootToLayout, lLeWrapEw);

		ScrollView scrollView = new ScrollView(context);

		// Zero height with weight 2 lets the scroll view take its height from the weights, against
		// weight 1 each for the title row and the button row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 2);

		int dp20_m = 0;
		if (context != null) {
			// dp: margin
			dp20_m = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()));
		}

		params.topMargin = dp20_m;
		params.bottomMargin = dp20_m;
		// Stretches the content to the viewport height when the debug text is shorter than the
		// visible area.
		scrollView.setFillViewport(true);
		scrollView.setLayoutParams(params);
		int dp20_p = 0;
		if (context != null) {
			// dp20
			dp20_p = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()));
		}

		scrollView.setPadding(dp20_p, 0, dp20_p, 0);
		// Held final because the checkbox and Ok listeners below read and write this same config
		// object after onCreate returns.
		final ClientConfig clientConfig = AppConfigHolder.getInstance(context).getClientConfig();


		debugInfoLayout = new LinearLayout(context);
		debugInfoLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout debugInfoHeaderLayout = new LinearLayout(context);
		debugInfoHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);

		final TextView checkboxtext = new TextView(context);
		checkboxtext.setText("Force nofill");
		checkboxtext.setTextColor(Color.BLACK);
		startCmdView = new TextView(context);
		startCmdView.setText("Start cmd id = 0");
		startCmdView.setTextColor(Color.BLACK);

		final CheckBox force_nofill_checkbox = new CheckBox(context);

		// The box starts from the stored flag, and every toggle is written straight to
		// ClientConfig with no confirmation step.
		force_nofill_checkbox.setChecked(clientConfig.isDebugForceNoFill());
		force_nofill_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				clientConfig.setDebugForceNoFill(isChecked);
			}
		});


		debugInfoHeaderLayout.addView(checkboxtext);
		debugInfoHeaderLayout.addView(force_nofill_checkbox);
		debugInfoHeaderLayout.addView(startCmdView);

		activeWaterfallsView = new TextView(context);
		// Placeholder text; both counters show real values only after a connection callback
		// rewrites them.
		activeWaterfallsView.setText("Active wazerfalls");
		activeWaterfallsView.setTextColor(Color.BLACK);

		bufferSizeView = new TextView(context);
		bufferSizeView.setText("Buffersize");
		bufferSizeView.setTextColor(Color.BLACK);

		final TextView aftercallNow = new TextView(context);
		// A snapshot taken when the dialog is built; it is not refreshed while the dialog stays
		// open.
		aftercallNow.setText("Aftercall created at=" + clientConfig.getLastAftercallTime() + "\nLoad type = " + clientConfig.getLoadType());
		aftercallNow.setTextColor(Color.BLACK);
		//after call timeout
		LinearLayout aftercallLayout = new LinearLayout(context);
		aftercallLayout.setOrientation(LinearLayout.HORIZONTAL);

		// A single LayoutParams instance, with width 0 and weight 1, is shared by the label, the
		// field and the button, so each gets an equal third of the row.
		LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);

		TextView timeout = new TextView(context);
		timeout.setText("Set timeout in seconds: ");
		timeout.setTextColor(Color.BLACK);

		final EditText time = new EditText(getContext());
		time.setHint("(0=default)");
		time.setTextColor(Color.BLACK);
		// The number class with the signed flag. Text that is not a whole number, such as "1.5"
		// or "-", is ignored when Ok is tapped.
		time.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

		Button okbutton = new Button(getContext());
		okbutton.setText("Ok");
		okbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty field does nothing. "30" stores 30, and "0" or a negative number such
				// as "-5" is passed through unchanged, because the signed flag allows it.
				final String timeString = time.getText().toString();
				if (TextUtils.isEmpty(timeString))
					return;
				final long timeoutValue;
				try
				{
					timeoutValue = Long.valueOf(timeString);
				} catch (NumberFormatException e)
				{
					return;
				}
				// The value is stored in ClientConfig before binding, because the connection
				// callback reads it back from clientConfig rather than from timeoutValue.
				clientConfig.setDebugAdTimeout(timeoutValue);
				Logger.d(TAG, "time = " + timeString);
				final Intent timeoutServiceIntent = new Intent(getContext(), AdLoadingService.class);
				// Each click binds a new anonymous connection, which unbinds itself once connected.
				getContext().bindService(timeoutServiceIntent, new ServiceConnection()
				{
					@Override
					public void onServiceConnected(ComponentName className, IBinder service)
					{
						Logger.d(TAG, "binding to AdLoadingService to set debug time");
						Logger.d(TAG, "clientConfig.getDebugAdTimeout()=" + clientConfig.getDebugAdTimeout());
						boundToAdLoadingService = true;
						AdLoadingService adLoadingService = ((AdLoadingService.AdLoadingBinder) service).getService();
						// Pushes the stored timeout into the running service instance; the Toast
						// only confirms that this call was made.
						adLoadingService.setDebugAdTimeout(clientConfig.getDebugAdTimeout());
						Toast.makeText(getContext(), "Debug time updated=" + timeString,
								Toast.LENGTH_SHORT).show();

						// Refreshes the same three counters as the main connection, so an Ok tap
						// also refreshes the header figures.
						startCmdView.setText("start cmd id = " + adLoadingService.getStartCmdId());
						activeWaterfallsView.setText("Active waterfalls = "+adLoadingService.getActiveWaterfallCount());
						bufferSizeView.setText("Buffersize = "+adLoadingService.getBufferSize());

						activeWaterfallsView.invalidate();
						bufferSizeView.invalidate();
						startCmdView.invalidate();
						// This releases only this temporary binding; the dialog's main
						// serviceConnection stays bound until dismiss.
						getContext().unbindService(this);
					}

					@Override
					public void onServiceDisconnected(ComponentName arg0)
					{
						boundToAdLoadingService = false;
						Logger.d(TAG, "unbinding from AdLoadingService");
					}
				}, Context.BIND_AUTO_CREATE);

			}
		});

		aftercallLayout.addView(timeout, linearLayout);
		aftercallLayout.addView(time, linearLayout);
		aftercallLayout.addView(okbutton, linearLayout);

		displayedAdLayout = new LinearLayout(context);
		displayedAdLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView displayedAd = new TextView(context);
		displayedAd.setText("Displayed ad info=");
		displayedAd.setTextColor(Color.BLACK);
		displayedAdLayout.addView(displayedAd);

		final TextView refferML = new TextView(getContext());
		refferML.setTextColor(Color.BLACK);
		refferML.setText("Referrer=" + clientConfig.getGooglePlayReferral());

		displayedAdView = new TextView(context);
		displayedAdView.setTextColor(Color.BLACK);
		displayedAdLayout.addView(displayedAdView);

		// Fixed top-to-bottom order of sections. The ad-queue section is not part of it, because
		// updateAdQueueView appends that section later, after displayedAdLayout.
		debugInfoLayout.addView(debugInfoHeaderLayout);
		debugInfoLayout.addView(createSeparator());
		debugInfoLayout.addView(refferML);
		debugInfoLayout.addView(createSeparator());
		debugInfoLayout.addView(activeWaterfallsView);
		debugInfoLayout.addView(bufferSizeView);
		debugInfoLayout.addView(createSeparator());
		debugInfoLayout.addView(aftercallNow);
		debugInfoLayout.addView(createSeparator());
		debugInfoLayout.addView(aftercallLayout);
		debugInfoLayout.addView(createSeparator());
		debugInfoLayout.addView(displayedAdLayout);

		scrollView.addView(debugInfoLayout);
		rootLayout.addView(scrollView);

		LinearLayout root2Layout = new LinearLayout(context);
		LinearLayout.LayoutParams lLewwm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

		Button dismiss = new Button(context);
		dismiss.setText(android.R.string.ok);
		dismiss.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		dismiss.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		dismiss.setTextColor(XMLAttributes.getInstance(context).getButtonTextColor());
		dismiss.setBackgroundColor(XMLAttributes.getInstance(context).getButtonBackgroundColor());
		dismiss.setClickable(true);

		// On ACTION_DOWN the button background gets the colour filter 0xaaffffff in SRC_ATOP mode;
		// ACTION_UP or ACTION_CANCEL clears it. Returning false leaves the event unconsumed, so
		// the click listener still runs and dismisses the dialog.
		dismiss.setOnTouchListener(new View.OnTouchListener()
		{
			@SuppressWarnings("deprecation")
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int eventaction = event.getAction();

				switch (eventaction)
				{
					case MotionEvent.ACTION_DOWN:
					{
						Button v2 = (Button) v;
						v2.getBackground().setColorFilter(0xaaffffff, PorterDuff.Mode.SRC_ATOP);
						v.invalidate();
						break;
					}
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					{
						Button v2 = (Button) v;
						v2.getBackground().clearColorFilter();
						v.invalidate();
						break;
					}
				}
				return false;
			}
		});
		dismiss.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		LinearLayout.LayoutParams lLeMatchEw_B = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);


		int dp10 = 0;
		if (context != null) {
			// dp10
			dp10 = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
		}
		int dp40 = 0;
		if (context != null) {
			// dp40
			dp40 = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics()));
		}

		dismiss.setPadding(0, dp10, 0, dp10);
		dismiss.setMinHeight(dp40);

		// From Lollipop on, the button is wrapped in a coloured FrameLayout and given a ripple
		// through RippleHelper. Older versions get a drawable background from DrawableFactory
		// instead, set through the deprecated setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			FrameLayout frame = new FrameLayout(context);
			frame.setBackgroundColor(XMLAttributes.getInstance(context).getButtonBackgroundColor());
			frame.addView(dismiss);

			root2Layout.addView(frame, lLeMatchEw_B);

			RippleHelper rippleHelper = new RippleHelper();

			rippleHelper.applyRipple(context, dismiss, XMLAttributes.getInstance(context).getButtonRippleColor());

		} else
		{
			dismiss.setBackgroundDrawable(DrawableFactory.createButtonBackground(context));
			root2Layout.addView(dismiss, lLeMatchEw_B);
		}
		rootLayout.addView(root2Layout, lLewwm);

		Intent adLoadingServiceIntent = new Intent(getContext(), AdLoadingService.class);
		// bindService returns false when the binding could not be made. Storing that result lets
		// dismiss call unbindService only for a binding that exists, because unbinding a
		// connection that was never registered throws IllegalArgumentException.
		serviceBindRequested = getContext().bindService(adLoadingServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		// The view tree is installed last, after the bind request; the connection callback arrives
		// asynchronously and finds the views already built.
		setContentView(rootLayout);
	}

	/**
	 * Needs onCreate to have run first, because displayedAdView is created there. A null ad shows
	 * "No ad"; any other ad shows its getDebugInfo text.
	 */
	public void showDisplayedAd(BufferedAd lastShownAd)
	{
		if (lastShownAd == null)
			displayedAdView.setText("No ad");
		else
			displayedAdView.setText(lastShownAd.getDebugInfo(getContext()));

		displayedAdLayout.invalidate();
	}

	/**
	 * The listener is cleared before unbinding so the service stops calling onAdQueueUpdated on a
	 * dialog that is closing. The unbind is guarded by serviceBindRequested, not
	 * boundToAdLoadingService, because the binding lasts across service disconnects.
	 */
	@Override
	public void dismiss()
	{
		Logger.d(TAG, "dismiss, boundToAdLoadingService=" + boundToAdLoadingService);
		if (adLoadingService != null)
			adLoadingService.setAdQueueListener(null);
		if (serviceBindRequested)
			getContext().unbindService(serviceConnection);
		super.dismiss();
	}

	/**
	 * The queue view is rebuilt only while the flag is set. Even when it is set, updateAdQueueView
	 * returns early if the main connection has not yet supplied adLoadingService.
	 */
	@Override
	public void onAdQueueUpdated()
	{
		if (boundToAdLoadingService)
		{
			updateAdQueueView();
		}

	}
}
