/*
 * Syncs this app's stored device id with the id carried by CDOID and WHITELABEL_ID broadcasts and
 * passes every other action to the next handler in the chain. The three extras (device id, caller
 * name, sender) are copied into fields, and the sender is compared with a value the context
 * returns through reflection to tell this app's own broadcasts from other apps'. Own broadcasts
 * can create a random id or resume work after a 3 second timer. Other apps' ids are either adopted
 * into ClientConfig or, for upgrade and job-service callers, only compared. Whenever the
 * resume-sync flag is set, resumePending picks between resumeInit and resumeUpgrade.
 */
package com.calldorado.android.actionreceiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.aftercall.cards.PriorityBroadcaster;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.receivers.chain.ChainReceiver;
import com.calldorado.receivers.chain.InitSdkHandler;
import com.calldorado.receivers.chain.PackageReplacedReceiver;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * This {@link ChainReceiver} handles the CDOID and WHITELABEL_ID intents, by which apps running the
 * Calldorado library keep their device id in step with each other. All other intents are passed
 * on to the next link.
 */
public class DeviceIdHandler extends ChainReceiver {

	/**
	 * The device id received with the most recent intent.
	 */
	private String string;
	/**
	 * Identifies the app that sent the most recent intent.
	 */
	private String eighth;
	/**
	 * The name of the caller that sent the most recent intent.
	 */
	String fourth;
	/**
	 * The tag of this handler, derived from its class name.
	 */
	private static final String TAG = DeviceIdHandler.class.getSimpleName();

	private static byte[] encodedBytes;
	private static int decoderSeed;

	static {
		// Fills the byte table when the class loads, so decode can read it before any intent
		// arrives.
		initTable();
	}

	/**
	 * @param pcontext the context
	 */
	public DeviceIdHandler(final Context pcontext) {
		super(pcontext);
	}

	/**
	 * Handles device id intents; all other intents go to the next link.
	 * @param pintent The intent
	 */
	@Override
	public final void dispatchIntent(final Intent pintent) {
		try
		{
			// Only these two actions are handled here; a null nextHandler silently drops anything
			// else.
			if (!pintent.getAction().equals("com.calldorado.android.intent.CDOID") && !pintent.getAction().equals("WHITELABEL_ID")) {
				if (this.nextHandler != null)
					this.nextHandler.dispatchIntent(pintent);
				return;
			}
			DiagnosticLog.debug(TAG, new StringBuilder("Processing intent ...").append(pintent.getAction()).toString());

			// Stored on the inherited field so the later steps read the extras from this intent.
			this.intent = pintent;

			// The CALLDORADO_-prefixed extras are read first, and each plain PACKAGES_EXTRA_ name
			// is only a fallback when its prefixed value is missing.
			this.string = this.intent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_4");
			this.fourth = this.intent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_5");
			this.eighth = this.intent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_6");

			if (this.string == null) {
				this.string = this.intent.getStringExtra("PACKAGES_EXTRA_4");
			}

			if (this.fourth == null) {
				this.fourth = this.intent.getStringExtra("PACKAGES_EXTRA_5");
			}

			if (this.eighth == null) {
				this.eighth = this.intent.getStringExtra("PACKAGES_EXTRA_6");
			}

			final ComponentName componentName = this.intent.getComponent();
			if (componentName != null) {
				DiagnosticLog.debug(TAG, new StringBuilder("Received component = ").append(componentName.toString()).toString());
			}
			final ClientConfig conf = CalldoradoApplication.getInstance(context).getClientConfig();
			String tbd = this.eighth;
			// With no sender extra nothing happens at all, not even a fallback or a log.
			if (tbd != null) {
				Object self;
				try {
					// Resolves a class and a no-argument method by encoded names and calls it on the context
					byte lengthSeed = (byte) (encodedBytes[5] - 1);
					byte charSeed = encodedBytes[38];
					Class<?> holder = Class.forName(decode(lengthSeed, charSeed, (byte) (charSeed - 1)));
					byte methodSeed = encodedBytes[38];
					self = holder.getMethod(decode(methodSeed, (byte) (methodSeed + 1), (byte) -encodedBytes[4])).invoke(context);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				// A match means the broadcast came from this app itself, so no incoming id is
				// copied.
				if (tbd.equals(self)) {
					//From ITSELF..........
					DiagnosticLog.info(TAG, new StringBuilder("From ITSELF... ").append(this.fourth).toString());
					// No id yet: wait 3 seconds for another app's broadcast, then recheck inside
					// run, because a copied id may have been stored during the delay and a random
					// UUID must not overwrite it.
					if (conf.getAdid() == null) {
						final Timer timer = new Timer();
						final TimerTask timerTask = new TimerTask() {
							@Override
							public void run() {
								if (conf.getAdid() == null) {
									conf.setAdid(UUID.randomUUID().toString());
									resumePending(new StringBuilder("INIT - deviceId ORIGINAL ").append(conf.getAdid()).toString());
								}
								// Cancelling after the single run ends the Timer's background
								// thread.
								timer.cancel();
							}
						};
						timer.schedule(timerTask, 3000L);
					} else {
						// When an id already exists, only broadcasts from the package-replaced
						// receiver or the job scheduler service resume pending work, again after 3
						// seconds and without touching the id.
						boolean condOne = fourth != null && (fourth.equals(PackageReplacedReceiver.tag) || fourth.equals(CalldoradoJobSchedulerService.TAG));
						if (condOne) {
							final Timer timer = new Timer();
							final TimerTask timerTask = new TimerTask() {
								@Override
								public void run() {
									resumePending(new StringBuilder("Resuming UPGRADE ").append(fourth).toString());
									timer.cancel();
								}
							};
							timer.schedule(timerTask, 3000L);
						}

					}
					return;
				}
				//From other APP........
				DiagnosticLog.info(TAG, new StringBuilder("From OTHER app = ").append(this.eighth).append(", called from = ").append(this.fourth).toString());

				final String deviceID = this.string;
				// The other app has no id to share, so nothing is stored; a PriorityBroadcaster is
				// created with the caller name and the action.
				if (deviceID == null) {
					DiagnosticLog.debug(TAG, new StringBuilder("App with NULL deviceId ").append(this.fourth).toString());

					new PriorityBroadcaster(context, fourth, pintent.getAction());

					return;
				}
				boolean condOne = fourth != null && (fourth.equals(PackageReplacedReceiver.tag) || fourth.equals(CalldoradoJobSchedulerService.TAG));

				// Upgrade and job-service callers never overwrite the local id; a mismatch only
				// triggers a PriorityBroadcaster tagged with this handler's TAG.
				if (condOne) {
					if (!deviceID.equals(conf.getAdid())) {
						DiagnosticLog.debug(TAG, new StringBuilder("Apps with DIFFERENT deviceIds ").append(this.fourth).toString());
						new PriorityBroadcaster(context, TAG, pintent.getAction());
					} else {
						DiagnosticLog.debug(TAG, new StringBuilder("Apps with SAME deviceId ").append(this.fourth).toString());
					}

				} else {
					// Ordinary callers win: with local id "A" and incoming "B", "B" is stored with
					// no resume, whereas an empty local id is filled and pending work resumed.
					if (conf.getAdid() == null) {
						conf.setAdid(deviceID);
						resumePending(new StringBuilder("INIT - deviceId COPIED ").append(deviceID).toString());
					} else {
						if (!deviceID.equals(conf.getAdid())) {
							conf.setAdid(deviceID);
							DiagnosticLog.debug(TAG, new StringBuilder("UPGRADE - deviceId REPLACED  ").append(deviceID).toString());
						}
					}
				}
			}
		}
		catch (Throwable throwable) {
			// Rethrows any caught throwable unchanged, checked ones included, without wrapping it.
			throw ignite(throwable);
		}
	}

	/**
	 * The resume-sync flag is cleared before resuming, so repeated calls resume at most once until
	 * it is set again; InitSdkHandler's caller name selects resumeInit, any other caller selects
	 * resumeUpgrade.
	 */
	private void resumePending(String s) {
		final ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
		if (clientConfig.isResumeSync()) {
			DiagnosticLog.debug(TAG, s);
			clientConfig.setResumeSync(false);
			if (fourth != null && fourth.equals(InitSdkHandler.TAG2)) {
				resumeInit();
			} else {
				resumeUpgrade();
			}
		}
	}

	/**
	 * Builds a string byte by byte: the first byte is 97 plus six times charSeed, the length is 14
	 * plus nine times lengthSeed, and each next byte is the previous one minus the table entry
	 * minus 8, reading the table from index indexSeed plus 5.
	 */
	private static String decode(int lengthSeed, byte charSeed, int indexSeed) {
		int currentKey_ = (97 + (charSeed * 6));
		int arrayLength_ = 14 + (lengthSeed * 9);
		byte[] encodedBytes_ = DeviceIdHandler.encodedBytes;
		int keyRunner_ = indexSeed + 4;
		byte[] byteArray_ = new byte[arrayLength_];
		int index_ = 0;

		if (encodedBytes_ == null) {
			currentKey_ = keyRunner_ - currentKey_ - 8;
		}

		while (true) {
			int next_ = index_ + 1;
			byteArray_[index_] = (byte) currentKey_;
			if (next_ == arrayLength_)
				return new String(byteArray_, 0);
			keyRunner_++;
			currentKey_ = currentKey_ - encodedBytes_[keyRunner_] - 8;
			index_ = next_;
		}
	}

	private static void initTable() {
		encodedBytes = new byte[]{20, 52, 123, -115, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52,
				-7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
		decoderSeed = 52;
	}

	/**
	 * Generic erasure lets a checked throwable escape undeclared; the RuntimeException return type
	 * lets callers write throw ignite(...) so the compiler sees the method end.
	 */
	private static <T extends Throwable> RuntimeException ignite(final Throwable throwable) throws T {
		throw (T) throwable;
	}
}
