/*
 * Keeps one device ID in ClientConfig in step with IDs that apps broadcast, as one link in an
 * intent-handling chain. handleIntent acts only on the CDOID and WHITELABEL_ID actions and passes
 * any other action to nextHandler. It reads the ID, the calling package and the sender package
 * from the extras. If the sender matches a value got by reflection on the context, it schedules
 * InitDeviceIdTask to create an ID or ResumeUpgradeTask to resume. A broadcast from any other
 * sender is answered, compared or copied. Both tasks call back into resumeAfterInit on this
 * instance, and that method reads callingPackage, so the fields set here still matter when a timer
 * fires.
 */
package com.calldorado.android.actionreceiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.broadcast.PacemakerBroadcaster;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.actionreceiver.chain.ChainHandler;
import com.calldorado.android.actionreceiver.chain.OptInChainLink;
import com.calldorado.android.actionreceiver.chain.PackageReplacedHandler;

import java.util.Timer;

/**
 * This chain handler takes care of syncing device Ids between apps.
 **/
public class DeviceIdSharer extends ChainHandler {

    /**
     * Encoded character data read by decodeString. The static initializer fills it before any
     * instance exists.
     */
    private static byte[] encodedBytes = null;
    private static int decodeKey;

    static {
        initEncodedBytes();
    }

    /**
     * log tag
     */
    private static final String TAG = DeviceIdSharer.class.getSimpleName();

    /**
     * deviceId sent by other app
     */
    private String deviceIdExtra;

    /**
     * triggering otherApp
     */
    String callingPackage;

    /**
     * package that sent the intent
     */
    private String senderPackage;

    public DeviceIdSharer(Context context) {
        super(context);
    }

    /**
     * If the intent is com.calldorado.android.intent.CDOID or WHITELABEL_ID, resume
     * the process in case it got paused while waiting to receive or be synced with a deviceId
     * ({@link DeviceIdSharer#resumeAfterInit(String)}), and compare the received deviceId
     * to the current one.
     *
     * @param intent the received intent.
     */
    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.CDOID")
                || intent.getAction().equals("WHITELABEL_ID")) {

            Logger.debug(TAG, "Processing intent ..." + intent.getAction());

            // Kept in the inherited currentIntent field, which the rest of this method reads its
            // extras and action from.
            currentIntent = intent;

            deviceIdExtra = currentIntent
                    .getStringExtra("CALLDORADO_PACKAGES_EXTRA_4");
            callingPackage = currentIntent
                    .getStringExtra("CALLDORADO_PACKAGES_EXTRA_5");
            senderPackage = currentIntent
                    .getStringExtra("CALLDORADO_PACKAGES_EXTRA_6");

            // if no values were received from new extras, fall back to the older extras
            if (deviceIdExtra == null) {
                deviceIdExtra = currentIntent
                        .getStringExtra("PACKAGES_EXTRA_4");
            }
            if (callingPackage == null) {
                callingPackage = currentIntent
                        .getStringExtra("PACKAGES_EXTRA_5");
            }
            if (senderPackage == null) {
                senderPackage = currentIntent
                        .getStringExtra("PACKAGES_EXTRA_6");
            }

            ComponentName callingApp = currentIntent.getComponent();

            if (callingApp != null) {
                // message sent directly to us
                Logger.debug(TAG, "Received component = "
                        + callingApp.toString());
            }

            final ClientConfig conf = CalldoradoApplication.getInstance(context).getClientConfig();
            if (senderPackage != null) {

                Object ownPackage;
                try {
                    // The class name and the method name are both decoded from the table. Their
                    // keys come from fixed positions in encodedBytes, so editing the table changes
                    // both names.
                    byte classKey = encodedBytes[38];
                    Class<?> contextClass = Class.forName(decodeString(classKey, classKey, (byte) (classKey + 1)));
                    byte methodKey = (byte) (encodedBytes[5] - 1);
                    // The method is called with no arguments on context. Its result is compared
                    // with senderPackage by equals below.
                    ownPackage = contextClass.getMethod(decodeString(methodKey, methodKey, encodedBytes[38]))
                            .invoke(context);
                } catch (Throwable e) {
                    // Reflection wraps an exception thrown by the invoked method, so its cause is
                    // rethrown when there is one. sneakyThrow lets a checked exception pass
                    // without a throws clause.
                    Throwable cause = e.getCause();
                    throw sneakyThrow(cause != null ? cause : e);
                }

                if (senderPackage.equals(ownPackage)) {

                    Logger.info(TAG, "From ITSELF... " + callingPackage);

                    // When an ID is already set and the caller is neither of the two logTags,
                    // nothing happens.
                    if (conf.getDeviceId() == null) {
                        // INIT. Generate own deviceId after a delay, if there is still none.
                        Timer timer = new Timer();
                        // InitDeviceIdTask checks for an ID again when it runs 3000 ms later, so
                        // an ID copied from another app's broadcast in the meantime is kept.
                        timer.schedule(
                                new InitDeviceIdTask(this, conf, timer), 3000);
                    } else if (callingPackage != null && (callingPackage.equals(PackageReplacedHandler.logTag) ||
                            callingPackage.equals(CalldoradoJobSchedulerService.logTag))) {
                        // resume the upgrade after a delay
                        Timer timer = new Timer();
                        timer.schedule(new ResumeUpgradeTask(this, timer), 3000);
                    }
                } else {

                    Logger.info(TAG, "From OTHER app = " + senderPackage +
                            ", called from = " + callingPackage);
                    // The other app sent no ID, so a PacemakerBroadcaster is created with that
                    // app's calling package and this action.
                    if (deviceIdExtra == null) {
                        // other app sent no deviceId
                        Logger.debug(TAG, "App with NULL deviceId " + callingPackage);

                        new PacemakerBroadcaster(context, callingPackage, currentIntent.getAction());
                    } else if (callingPackage != null && (callingPackage
                            .equals(PackageReplacedHandler.logTag) ||
                            callingPackage
                                    .equals(CalldoradoJobSchedulerService
                                            .logTag))) {
                        // For these two callers the received ID is only compared, never stored. A
                        // mismatch is broadcast with TAG in place of a calling package.
                        if (!deviceIdExtra.equals(conf.getDeviceId())) {
                            Logger.debug(TAG, "Apps with DIFFERENT deviceIds " + callingPackage);

                            // different deviceIds in otherApp & ourApp
                            new PacemakerBroadcaster(context, TAG, currentIntent.getAction());
                        } else {
                            Logger.debug(TAG, "Apps with SAME deviceId " + callingPackage);
                        }
                    } else {

                        // For any other caller, the received ID is copied when none is stored,
                        // which also resumes the paused work. A different stored ID is replaced
                        // without resuming, and an equal ID changes nothing.
                        if (conf.getDeviceId() == null) {
                            // INIT
                            conf.setDeviceId(deviceIdExtra);

                            resumeAfterInit("INIT - deviceId COPIED " + deviceIdExtra);
                        } else if (!deviceIdExtra.equals(conf.getDeviceId())) {
                            // UPGRADE
                            conf.setDeviceId(deviceIdExtra);

                            Logger.debug(TAG, "UPGRADE - deviceId REPLACED  "
                                    + deviceIdExtra);
                        }
                    }
                }
            }
        } else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }

    /**
     * continue the deviceId syncing process after it paused {@link DeviceIdSharer#handleIntent(Intent)}, because there was no deviceId at the time
     *
     * @param logMsg a message to log
     */
    final void resumeAfterInit(String logMsg) {

        final ClientConfig conf = CalldoradoApplication.getInstance(context)
                .getClientConfig();

        // isResumeSync works as a one-shot flag. It is cleared before the work continues, so
        // further calls do nothing until something sets it again.
        if (conf.isResumeSync()) {
            Logger.debug(TAG, logMsg);
            conf.setResumeSync(false);

            // A caller tagged with OptInChainLink.logTag goes to continueAfterOptIn. Any other
            // caller, including null, goes to continueProcessing.
            if (callingPackage != null && callingPackage.equals(OptInChainLink.logTag)) {
                continueAfterOptIn();
            } else {
                continueProcessing();
            }
        }
    }

    private static void initEncodedBytes() {
        // decodeString reads from computed offsets in this table. Entries 5 and 38 also serve as
        // keys in handleIntent.
        encodedBytes = new byte[]{25, 45, 8, -14, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7,
                -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        decodeKey = 248;
    }

    /**
     * Decodes an obfuscated string from {@link #encodedBytes}.
     */
    private static String decodeString(byte lengthKey, byte valueKey, short indexKey) {
        // Fixed linear formulas turn each key into a start value, an output length and a start
        // index. For example, a lengthKey of 1 gives 23 - 9 = 14 characters.
        int value = valueKey * 6 + 97;
        int length = 23 - lengthKey * 9;
        int byteIndex = 25 - indexKey * 22;
        byte[] source = encodedBytes;
        byte[] result = new byte[length];
        int lastIndex = length - 1;
        if (source == null) {
            value = lastIndex + -byteIndex - 8;
        }
        int resultIndex = 0;
        // Each further character is the previous value minus the next table byte minus 8. The byte
        // cast keeps only the low 8 bits.
        while (true) {
            result[resultIndex] = (byte) value;
            if (resultIndex == lastIndex) {
                // The hibyte constructor with 0 maps each byte to the char with the same low 8
                // bits and a zero high byte.
                return new String(result, 0);
            }
            byteIndex++;
            byte encoded = source[byteIndex];
            resultIndex++;
            value = value + -encoded - 8;
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves unchanged. The declared
        // RuntimeException return lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
