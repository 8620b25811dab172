package unnamed;

import android.content.Context;

import com.calldorado.stats.StatsReceiver;

/**
 * Reports that the user changed the SDK settings, with where the change was made, as a stat.
 */
public class SettingsChangeReporter {

	public void report(Context context, String source) {
		StatsReceiver.broadcastStats(context, "user_changed_settings", source);
	}
}
