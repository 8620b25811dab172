package app.aftercall.cards;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calldorado.CalldoradoApplication;
import com.calldorado.util.UpgradeUtil;

/**
 * What the receiver chain answers to changes it hears of: a changed sponsor or settings is sent to
 * the server (a new configuration request, whose reply brings the priority list), a removed or
 * cleared app with the SDK is recorded for that reply, and after a reply or a reboot this app tells
 * the other apps with the SDK that it is alive (the heartbeat HeartbeatReceiver reads).
 */
public final class ReplyCode {

	private static final String TAG = ReplyCode.class.getSimpleName();

	/** Asks the server for the configuration again, on behalf of from. */
	public void send(Context context, String from) {
		Logger.debug(TAG, "send from " + from);
		UpgradeUtil.configRequest(context, from);
	}

	/** After a reboot: the other apps with the SDK hear that this one is alive. */
	public void onBoot(Context context) {
		sendHeartbeat(context);
	}

	/**
	 * An app with the SDK was removed or its data cleared: the next priority list applies this
	 * app's own setting again ("packageRemovedOrCleared", read by ServerReplyReceiver), and the
	 * server is asked for it.
	 */
	public static void process(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("packageRemovedOrCleared", true).apply();
		UpgradeUtil.configRequest(context, "packageRemoved");
	}

	/** A server reply was applied: the other apps with the SDK hear that this one is alive. */
	public static void notifyProcessed(Context context, String from) {
		Logger.debug(TAG, "reply processed from " + from);
		sendHeartbeat(context);
	}

	private static void sendHeartbeat(Context context) {
		String clid = CalldoradoApplication.getInstance(context).getConfigs().getSessionConfig().getClid();
		if (TextUtils.isEmpty(clid)) {
			return;
		}
		Intent intent = new Intent("com.calldorado.android.intent.HEARTBEAT");
		intent.putExtra("clid", clid);
		PriorityBroadcaster.sendToReceivers(context, intent);
	}
}
