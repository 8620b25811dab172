/*
 * Builds a debug page in code with two buttons and some text labels. One button lists the locally
 * stored debug events and totals their values. The other sizes a stats payload against available
 * memory and then asks StatsCommunicationService to schedule a send. The TextView fields are
 * created in getView and shared with the click handlers and refreshStats, so getView must run
 * before either is used.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calldorado.analytics.StatsCommunicationService;
import com.calldorado.analytics.StatsManager;
import com.calldorado.analytics.StatsPayload;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ui.debugDialogItems.DebugDialogUtils;
import com.calldorado.android.ui.debugDialogItems.DebugEvent;

import java.util.List;

public class StatsFragment extends BaseDebugFragment {

	/**
	 * Log tag passed to DiagnosticLog by the send handler.
	 */
	static final String TAG = "E8";

	Context context;
	TextView memoryText;
	TextView statsSizeText;
	private TextView localStatsText;
	private TextView eventsText;

	@Override
	protected View getView(View viewIn)
	{
		// Kept in a field because the click handlers and refreshStats read it later, after getView
		// has returned.
		context = getContext();

		LinearLayout statsLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		statsLayout.setOrientation(LinearLayout.VERTICAL);
		statsLayout.setLayoutParams(params);

		Button refreshStatsButton = new Button(context);
		refreshStatsButton.setText("Get all stats");
		refreshStatsButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reloads the event list on demand; nothing loads it when the page opens or is
				// selected.
				refreshStats();
			}
		});
		statsLayout.addView(refreshStatsButton);

		Button sendStatsButton = new Button(context);
		sendStatsButton.setText("Send Stats");
		sendStatsButton.setOnClickListener(new View.OnClickListener()
		{
			@SuppressLint("SetTextI18n")
			@Override
			public void onClick(View v)
			{
				DiagnosticLog.debug(TAG, "send stats pressed");
				StatsManager statsManager = StatsManager.getInstance(context);

				ActivityManager activityManager =
						(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

				ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
				activityManager.getMemoryInfo(memoryInfo);


				// The row limit from the client config caps how many stored rows buildStatsPayload
				// may include.
				int rowLimit = CalldoradoApplication.getInstance(context).getClientConfig().getSendStatsLimit();
				// The memory budget is 80% of currently available memory, rounded: for example,
				// 1,000,000,000 available bytes gives a budget of 800,000,000. This payload is
				// used here only for the size and count shown below; scheduleSend receives just
				// the context.
				StatsPayload statsPayload =
						statsManager.buildStatsPayload(Math.round(memoryInfo.availMem * 0.8), rowLimit);

				// The size is the byte length of the body in the platform default charset, so
				// multi-byte characters count more than once.
				memoryText.setText("Stats send size: "
						+ statsPayload.getBody().getBytes().length + " bytes");
				statsSizeText.setText("Available memory size: " + memoryInfo.availMem + " bytes");

				DiagnosticLog.debug(TAG, "RowLimit = " + rowLimit);
				DiagnosticLog.debug(TAG, "Stats send = " + statsPayload.size());
				Toast.makeText(context, "Send-stat job enqueued for " + statsPayload.size() + " stats",
						Toast.LENGTH_SHORT).show();
				StatsCommunicationService.scheduleSend(context);
			}
		});

		statsLayout.addView(sendStatsButton);

		// The label text set here is replaced by the send handler on the first press.
		statsSizeText = new TextView(context);
		statsSizeText.setText("Stats send size:");
		statsSizeText.setTextColor(Color.BLACK);
		statsLayout.addView(statsSizeText);

		memoryText = new TextView(context);
		memoryText.setTextColor(Color.BLACK);
		memoryText.setText("Available memory size:");
		statsLayout.addView(memoryText);

		localStatsText = new TextView(context);
		statsLayout.addView(localStatsText);

		statsLayout.addView(drawSeparator());

		eventsText = new TextView(context);
		eventsText.setText("All events listed: \n");
		eventsText.setTextColor(Color.BLACK);
		statsLayout.addView(eventsText);


		// The vertical layout is wrapped in the container that DebugDialogUtils provides, and that
		// container is what the fragment returns.
		ViewGroup statsView = DebugDialogUtils.createContainer(context);
		statsView.addView(statsLayout);
		return statsView;
	}

	@Override
	protected int setLayout()
	{
		// No layout resource is used, because getView builds every view in code.
		return View.NO_ID;
	}

	@Override
	public void onPageSelected()
	{

	}

	public static StatsFragment newInstance()
	{
		Bundle bundle = new Bundle();
		// The page name stored in the arguments matches what getFragmentName returns.
		bundle.putString("PAGE_NAME_KEY", "Stats");
		StatsFragment fragment = new StatsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}



	public final void refreshStats()
	{
		int i = 0;
		int localStats = 0;
		// This resets the header first, so an empty event list leaves only the header and a total
		// of 0.
		eventsText.setText("All events listed: \n");
		eventsText.setTextColor(Color.BLACK);

		List<DebugEvent> statsList =
				StatsManager.getInstance(context).getDebugEvents();


		if (!statsList.isEmpty())
		{

			// For a non-empty list, the header is cleared and the text becomes only the listed
			// events.
			eventsText.setText("");

			// List at most 99 stats and sum up their counts
			for (DebugEvent stat : statsList)
			{
				// The counter is 1-based, so entries 1 to 99 are shown and the 100th stops the
				// loop; anything beyond it is neither listed nor counted.
				i++;
				if (i < 100)
				{
					eventsText.append("\n " + stat.getLabel() + " " + stat.getValue());
					// Each value must parse as an int, or a NumberFormatException escapes this
					// method. For example, values "3" and "5" give a total of 8.
					localStats += Integer.parseInt(stat.getValue());
				} else
				{
					break;
				}
			}
		}
		localStatsText.setText("Current local stats: " + localStats);
	}

	@Override
	public String getFragmentName()
	{
		return "Stats";
	}
}
