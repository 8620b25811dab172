package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Sends a broadcast from API 26 on, where an implicit broadcast reaches no receiver declared in
 * a manifest: the intent goes once to each receiver that declares its action, by component.
 */
public final class SettingsBroadcastSender {

	private SettingsBroadcastSender() {
	}

	public static void send(Context context, Intent intent) {
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		if (receivers == null || receivers.isEmpty()) {
			context.sendBroadcast(intent);
			return;
		}
		for (ResolveInfo info : receivers) {
			Intent explicit = new Intent(intent);
			explicit.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
			context.sendBroadcast(explicit);
		}
	}
}
