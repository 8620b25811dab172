package com.calldorado.android.actionreceiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.actionreceiver.chain.ActionChain;
import com.calldorado.receivers.chain.ChainReceiver;
import com.calldorado.util.SecurityChecker;

/**
 * Entry point for the broadcast {@link Intent}s received by the client.
 * <p>
 *     It builds a chain of responsibility in which each link decides whether
 *     a received {@link Intent} is handled there or forwarded to the next link.
 * </p>
 */
public class ActionReceiver extends BroadcastReceiver {

	private static final String TAG = ActionReceiver.class.getSimpleName();
	private Context context;

	private final class ChainContext {

	}

	/**
	 * When an {@link Intent} is received this method is called, it will process the {@link Intent}, i.e. invoke the chain of responsibility.
	 * @param pcontext The Context in which the receiver is running.
 	 * @param pattrStr The Intent being received.
	 */
	@Override
	public void onReceive(final Context pcontext, final Intent pattrStr) {
		try
		{
			context = pcontext;

			if (!CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig().isKillSwitch()) {
				if (pattrStr != null) {
					StringBuilder builder = new StringBuilder("processIntent(s): intent=[")
							.append(pattrStr.getAction())
							.append(", ")
							.append(pattrStr.getType())
							.append(", ")
							.append(pattrStr.getData())
							.append("] context=");
					String contextInfo;
					try {
						// Resolves a class and a no-argument method by encoded names and calls it on the context
						byte charSeed = lookupBytes[38];
						byte lengthSeed = charSeed;
						Class<?> holder = Class.forName(decode(charSeed, lengthSeed, (byte) (lengthSeed + 1)));
						byte methodSeed = (byte) (lookupBytes[5] - 1);
						contextInfo = (String) holder.getMethod(decode(methodSeed, methodSeed, lookupBytes[38])).invoke(pcontext);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					DiagnosticLog.info(TAG, builder.append(contextInfo).toString());

					ClientConfig conf = CalldoradoApplication.getInstance(pcontext).getClientConfig();

					boolean bypassConditionOne;
					{
						bypassConditionOne = pattrStr.getAction().equals("android.intent.action.PACKAGE_REPLACED")
								|| pattrStr.getAction().equals("android.intent.action.MY_PACKAGE_REPLACED")
								|| pattrStr.getAction().equals("android.intent.action.PACKAGE_REMOVED")
								|| pattrStr.getAction().equals("WHITELABEL_ID")
								|| pattrStr.getAction().equals("com.calldorado.android.intent.CDOID")
								|| conf.getBypassActionRec();
					}

					if (bypassConditionOne) {
						DiagnosticLog.info(TAG, "Bypassing chain");
					}
					DiagnosticLog.debug(TAG, new StringBuilder("conf.isOptInAccepted() ").append(conf.isOptInAccepted()).toString());
					if (!bypassConditionOne && !SecurityChecker.hasPermission(pcontext, Manifest.permission.READ_PHONE_STATE)) {
						{
							DiagnosticLog.error(TAG, "Dropping chain, Caller ID or phone permission was rejected");
							DiagnosticLog.debug(TAG, "Bypass=false\n GetBypassActionReciever="
									+ conf.getBypassActionRec()
									+ "\n SecurityChecker.PERMISSION_PHONE="
									+ SecurityChecker.hasPermission(pcontext, Manifest.permission.READ_PHONE_STATE)
									+ "\n GetCfgIsOptInAccepted="
									+ conf.isOptInAccepted());

							if (!conf.isNewUser()) {
								StatsReceiver.broadcastInactiveUserPing(pcontext);
							}
						}
						return;
					}

					final ChainContext chainContext = new ChainContext();
					pattrStr.putExtra("resultData", this.getResultData());
					// Genesis: the device id intents (CDOID, WHITELABEL_ID) are handled here; every other
					// action stands handled in the newer chain (com.calldorado.receivers.ActionReceiver)
					ChainReceiver genesis = new DeviceIdHandler(this.context);
					genesis.setNextHandler(new ChainReceiver(this.context) {
						@Override
						public void dispatchIntent(Intent intent) {
							ActionChain.dispatch(context, intent);
						}
					});
					genesis.dispatchIntent(pattrStr);
				} else {
					DiagnosticLog.error(TAG, "Skipping chain, intent == null");
				}
			} else {
				DiagnosticLog.error(TAG, "Kill switch on!!!");
			}
		}
		catch (Throwable throwable) {
			throw ignite(throwable);
		}
	}

	private static byte[] lookupBytes;
	private static int decoderSeed;

	static {
		initTable();
	}

	/**
	 * Builds a string from the lookup table.
	 * @param i sets the first character
	 * @param j sets the length of the string
	 * @param k sets the start index in the lookup table
	 * @return the decoded string
	 */
	private static String decode(byte i, int j, byte k) {
		final byte[] lookup_ = lookupBytes;
		int keyRunner_ = 23 - j * 9;
		final int firstChar_ = i * 6 + 97;
		int appStringIndex_ = 26 - k * 22;
		final byte[] byteArray_ = new byte[keyRunner_];
		fill:
		{
			int keyByte_;
			int j_;
			int arrayLength_;
			if (lookup_ == null) {
				keyByte_ = appStringIndex_;
				j_ = 0;
				arrayLength_ = keyRunner_;
			} else {
				arrayLength_ = keyRunner_;
				keyRunner_ = firstChar_;
				j_ = 0;
				byteArray_[j_++] = (byte) keyRunner_;
				if (j_ == arrayLength_)
					break fill;
				keyByte_ = lookup_[appStringIndex_];
			}
			while (true) {
				appStringIndex_++;
				keyRunner_ = keyRunner_ - keyByte_ - 8;
				byteArray_[j_++] = (byte) keyRunner_;
				if (j_ == arrayLength_)
					break;
				keyByte_ = lookup_[appStringIndex_];
			}
		}

		return new String(byteArray_, 0);
	}

	private static void initTable() {
		lookupBytes = new byte[]{99, 123, -93, 8, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7,
				-14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
		decoderSeed = 222;
	}

	private static <T extends Throwable> RuntimeException ignite(final Throwable throwable) throws T {
		throw (T) throwable;
	}
}
