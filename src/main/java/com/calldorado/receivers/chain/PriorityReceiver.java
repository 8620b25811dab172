/*
 * Acts as one link of a receiver chain. For its own action it either checks a carried spid against
 * the stored ones or, when "clid" or "spid" is missing, merges boolean extras into the current
 * settings. Any other action goes to the next handler. Settings are applied only when the intent's
 * package equals the result of a reflective call on the context, whose class and method names
 * decode rebuilds at run time from lookupBytes. Both paths send a ReplyCode when something
 * changes.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import common.Logger;
import app.aftercall.cards.ReplyCode;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.ui.settings.data_models.Setting;
import com.calldorado.ui.settings.data_models.SettingFlag;

/**
 * Handles the "com.calldorado.android.intent.PRIORITY" intent in the receiver chain. <br>
 * An intent with "clid" and "spid" extras is checked against the stored spid; <br>
 * any other intent may update the settings from these extras: <br>
 * "redial", //No answer <br>
 * "redial_in_contacts", //No answer from people in contacts <br>
 * "missed_call", //Missed call <br>
 * "missed_call_in_contacts", //Missed call from people in contacts <br>
 * "completed_call", //Completed call <br>
 * "completed_call_in_contacts", //Completed call from people in contacts <br>
 * "unknown_caller", //Unknown caller <br>
 * "location_enabled", //Use location <br>
 * "tutorials_enabled", <br>
 * "notifications_enabled"
 */
public class PriorityReceiver extends ChainReceiver {

    private static final String TAG = PriorityReceiver.class.getSimpleName();
    /**
     * The static block fills this before any method can run. decode and invokeOnContext read it by
     * index, so its length and order must stay fixed.
     */
    public static byte[] lookupBytes;
    static { initKeyBytes(); }

    public PriorityReceiver(Context context) {
        super(context);
    }

    @Override
    public final void dispatchIntent(Intent intent) {
        // Only this exact action string is handled here. Other actions go to nextHandler, and are
        // dropped when this is the last link.
        if (intent.getAction().equals("com.calldorado.android.intent.PRIORITY")) {
            Logger.log(TAG, " processing intent ...");
            this.intent = intent;

            //Stores the current spid when the intent carries a different one
            if (intent == null || intent.getStringExtra("clid") == null
                    || intent.getStringExtra("spid") == null) {
                applyDevSettings(context, intent);

                return;
            }

            // Falls back to "0" when no server id is known, so the comparison below always has a
            // value.
            String currentObfSpid = "0";

            if (app.getServerIdentity().getServerId() != null) {
                currentObfSpid = app.getServerIdentity().getServerId().getValue();
            }

            String obfSpid = intent.getStringExtra("spid");

            String lastSponsorGuid = app.getLastSpid();

            // Acts only when the incoming spid differs from both the current and the last stored
            // one. For example, with current "0", last "A" and incoming "B", it stores "0" and
            // sends a reply; an incoming "A" or "0" does nothing.
            if (obfSpid != null && !currentObfSpid.equals(obfSpid) && !obfSpid
                    .equals(lastSponsorGuid)) {
                app.storeSpid(currentObfSpid);
                new ReplyCode().send(context, TAG);
            }

        } else if (nextHandler != null) {
            nextHandler.dispatchIntent(intent);
        }
    }

    /**
     * Each extra uses the current value as its default, so an absent extra keeps what is stored.
     * This happens only when configs exist and the intent's package matches invokeOnContext's
     * result. The package and that result are logged either way.
     */
    public static void applyDevSettings(Context context, Intent intent) {
        String packageNameFromIntent = intent.getPackage();
        Configs DeveloperConfig = CalldoradoApplication.get(context)
                .getConfigs();
        if (packageNameFromIntent != null && DeveloperConfig != null && packageNameFromIntent
                .equals(invokeOnContext(context))) {
            Setting currentDeveloperSetting = DeveloperConfig.getSettingsConfig().getSetting();
            // Contacts-enabled has no extra and is copied from the current setting, so this path
            // cannot change it.
            Setting newDeveloperSetting = new Setting(
                    intent.getBooleanExtra("redial", currentDeveloperSetting.isNoAnswer()),
                    intent.getBooleanExtra("redial_in_contacts",
                            currentDeveloperSetting.isNoAnswerInContacts()),
                    intent.getBooleanExtra("missed_call", currentDeveloperSetting.isMissedCall()),
                    intent.getBooleanExtra("missed_call_in_contacts",
                            currentDeveloperSetting.isMissedCallInContacts()),
                    intent.getBooleanExtra("completed_call",
                            currentDeveloperSetting.isCompletedCall()),
                    intent.getBooleanExtra("completed_call_in_contacts",
                            currentDeveloperSetting.isCompletedCallInContacts()),
                    intent.getBooleanExtra("unknown_caller",
                            currentDeveloperSetting.isUnknownCaller()),
                    intent.getBooleanExtra("location_enabled",
                            currentDeveloperSetting.isLocationEnabled()),
                    currentDeveloperSetting.isContactsEnabled(),
                    intent.getBooleanExtra("tutorials_enabled",
                            currentDeveloperSetting.isTutorialsEnabled()));
            boolean changesDetected = settingsChanged(currentDeveloperSetting, newDeveloperSetting);
            if (changesDetected) {
                DeveloperConfig.getSettingsConfig()
                        .setSetting(newDeveloperSetting, new SettingFlag(3));
                // Each applied change raises the dev-config number by one, so 4 becomes 5, before
                // the reply is sent.
                int devConfNumber = DeveloperConfig.getPartnerConfig().getDevConfigNumber();
                devConfNumber++;
                DeveloperConfig.getPartnerConfig().setDevConfigNumber(devConfNumber);
                new ReplyCode().send(context, TAG);
            }
            Logger.log(TAG, "New settings from dev: " + newDeveloperSetting.toString());
            Logger.log(TAG, "Current settings: " + currentDeveloperSetting.toString());

        }
        Logger
                .log(TAG, "Packagename from intent: " + packageNameFromIntent + ", current context packagename: " + (String) invokeOnContext(context));

    }

    /**
     * Returns false only when all nine compared flags match; contacts-enabled is not among them.
     * Comparing the string forms gives the same result as comparing the booleans.
     */
    private static boolean settingsChanged(Setting currentDeveloperSetting,
                                           Setting newDeveloperSetting) {
        boolean changesDetected = true;

        if (String.valueOf(currentDeveloperSetting.isCompletedCall()).equals(
                String.valueOf(newDeveloperSetting.isCompletedCall())) && String.valueOf(
                currentDeveloperSetting.isCompletedCallInContacts()).equals(
                String.valueOf(newDeveloperSetting.isCompletedCallInContacts())) && String.valueOf(
                currentDeveloperSetting.isLocationEnabled()).equals(
                String.valueOf(newDeveloperSetting.isLocationEnabled())) && String.valueOf(
                currentDeveloperSetting.isMissedCall()).equals(
                String.valueOf(newDeveloperSetting.isMissedCall())) && String.valueOf(
                currentDeveloperSetting.isMissedCallInContacts()).equals(
                String.valueOf(newDeveloperSetting.isMissedCallInContacts())) && String.valueOf(
                currentDeveloperSetting.isNoAnswer()).equals(
                String.valueOf(newDeveloperSetting.isNoAnswer())) && String.valueOf(
                currentDeveloperSetting.isNoAnswerInContacts()).equals(
                String.valueOf(newDeveloperSetting.isNoAnswerInContacts())) && String.valueOf(
                currentDeveloperSetting.isUnknownCaller()).equals(
                String.valueOf(newDeveloperSetting.isUnknownCaller()))&& String.valueOf(
                currentDeveloperSetting.isTutorialsEnabled()).equals(
                String.valueOf(newDeveloperSetting.isTutorialsEnabled())) ){
            changesDetected = false;
        }
        Logger.log(TAG, "Changes detected = " + changesDetected);
        return changesDetected;
    }

    //Reflective call on the context, with class and method names decoded from lookupBytes
    private static Object invokeOnContext(Context context) {
        // Builds a class name from one byte of lookupBytes and a method name from another, then
        // calls that no-argument method on the context. A failure is rethrown as its cause when
        // one exists, which unwraps an InvocationTargetException from invoke. sneakyThrow lets
        // checked exceptions pass without a throws clause.
        try {
            byte[] table = lookupBytes;
            byte classSeed = (byte) table[38];
            byte classNext = (byte) (classSeed + 1);
            Class<?> target = Class.forName(decode(classSeed, classNext, (byte) classNext));
            byte methodSeed = (byte) (table[5] - 1);
            byte methodNext = (byte) table[38];
            return target.getMethod(decode(methodSeed, methodNext, (byte) methodNext), null).invoke(context, null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
    }

    //Decodes a string from lookupBytes
    private static String decode(int lengthSeed, byte indexSeed, int valueSeed) {
        // The seeds pick the output length, the first byte and the start index. For example, a
        // lengthSeed of 1 gives 14 bytes, and an indexSeed of 1 starts reading at index 4.
        int length = 23 - lengthSeed * 9;
        int value = 103 - valueSeed * 6;
        int index = 26 - indexSeed * 22;
        byte[] table = lookupBytes;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        // Without a table, the first step is taken from the starting index instead of a table
        // entry, and reading begins one position later.
        if (table == null) {
            int next = index;
            next++;
            pos = 0;
            value = value + -index - 8;
            index = next;
        } else {
            pos = 0;
        }
        // Each byte is the previous one minus the next table entry minus 8, so 100 with an entry
        // of -10 gives 102. The loop reads length minus one entries, and String(byte[], 0) turns
        // each unsigned byte into one character.
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            byte step = table[index];
            pos++;
            index++;
            value = value + -step - 8;
        }
    }

    private static void initKeyBytes() {
        lookupBytes = new byte[]{111, 92, 127, 119, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        keyMask = 240;
    }

    /**
     * Has no initializer, so the 240 set by the earlier static block stays; an initializer here
     * would run after that block and overwrite it.
     */
    public static int keyMask;

    /**
     * Casting to the erased type parameter makes the compiler treat any throwable as unchecked. It
     * never returns; callers write "throw sneakyThrow(...)" only to satisfy flow analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
