package app.consent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Delivers the SDK's broadcasts from Android 8.0 on, where an implicit broadcast no longer reaches
 * receivers declared in a manifest: the intent is sent once to each receiver that declares its
 * action, named explicitly. Creating one sends the given action again, with who sent it as
 * "from".
 */
public class IntentSender {

	public IntentSender(Context context, String from, String action) {
		Intent intent = new Intent(action);
		intent.putExtra("from", from);
		send(context, intent);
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

	public static void sendBroadcast(Context context, Intent intent) {
		send(context, intent);
	}

	public static void sendIntent(Context context, Intent intent) {
		send(context, intent);
	}
}
