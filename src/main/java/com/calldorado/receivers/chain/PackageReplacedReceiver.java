/*
 * Runs the upgrade routine when this app has been replaced, and passes other intents along the
 * chain. ACTION_MY_PACKAGE_REPLACED triggers the routine directly. ACTION_PACKAGE_REPLACED
 * triggers it only when the package in the data URI equals the string from invokeEncoded, after
 * both are trimmed and lowercased. In both cases UpgradeUtil.packageReplaced runs only when the
 * config loader reports that upgrades are enabled. invokeEncoded decodes a class name and a method
 * name from the static byte table and calls that method by reflection, so the static block fills
 * the table first.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.aftercall.cards.Logger;
import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.ConfigLoader;
import com.calldorado.util.UpgradeUtil;

public class PackageReplacedReceiver extends ChainReceiver {

    public static int seed;
    public static byte[] encodedData;

    static {
        initData();
    }

    public static final String tag = PackageReplacedReceiver.class.getSimpleName();

    public PackageReplacedReceiver(Context ctx) {
        super(ctx);
    }

    @Override
    public final void dispatchIntent(Intent intent) {
        // Fetched before the action check, so every intent reaching this receiver looks up the
        // application instance and its config loader, including intents it forwards.
        CalldoradoApplication app = CalldoradoApplication.getInstance(context.getApplicationContext());
        ConfigLoader cl = app.getConfigs().getConfigLoader();


        // This action is handled here and never forwarded, whether or not upgrades are enabled.
        if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            Logger.log(tag, " processing intent ...");
            this.intent = intent;

            if (cl.isUpgradeEnabled()) {
                UpgradeUtil.packageReplaced(context, tag);
            }
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            Logger.log(tag, " processing intent ... replaced2");

            Uri uri = intent.getData();

            if (uri != null) {
                // Strips the scheme, so "package:com.example.app" becomes "com.example.app".
                // Lowercasing both sides makes the comparison case-insensitive.
                String packageData = uri.toString().trim().toLowerCase()
                        .replaceAll("package:", "");


                String AppPackageName = invokeEncoded(context).trim().toLowerCase();
                if (packageData.equals(AppPackageName)) {
                    Logger.log(tag, "PackageData=" +
                            uri.toString().trim().toLowerCase()
                                    .replaceAll("package:", "") + ", " + "AppPackageName=" +
                            invokeEncoded(context).trim().toLowerCase());

                    Logger.log(tag, "Running upgrading logic");
                    this.intent = intent;

                    if (cl.isUpgradeEnabled()) {
                        UpgradeUtil.packageReplaced(context, tag);
                    }

                    // Returning here keeps a matched intent from reaching later handlers.
                    return;
                }
            }
            // Reached for a null URI or a different package. The skip is logged only when a URI
            // exists, and the intent then continues down the chain.
            if (uri != null) {
                Logger.log(tag, "Skipping upgrade of this package=" + uri.toString()
                        .trim()
                        .toLowerCase()
                        .replaceAll("package:", "")
                        + ", Velmora app listening=" + invokeEncoded(context).trim().toLowerCase());
            }

            if (nextHandler != null) {
                nextHandler.dispatchIntent(intent);
            }
        } else {
            if (nextHandler != null) {
                nextHandler.dispatchIntent(intent);
            }
        }
    }

    // Resolves an encoded class and method name, then calls that method on the given context.
    private static String invokeEncoded(Context target) {
        try {
            byte classSeed = encodedData[38];
            Class<?> type = Class.forName(decode(classSeed, classSeed, (byte) (classSeed + 1)));
            // Masking with 7 keeps the method seed between 0 and 7.
            byte methodSeed = (byte) (seed & 7);
            return (String) type.getMethod(decode(methodSeed, methodSeed, encodedData[38])).invoke(target);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
    }

    // Rebuilds a string from the encoded data table.
    private static String decode(short offsetSeed, int valueSeed, byte lengthSeed) {
        // A length seed of 1 gives 23 bytes, a value seed of 1 starts at 103, and an offset seed
        // of 1 starts reading the table at index 26.
        int length = lengthSeed * 9 + 14;
        int value = valueSeed * 6 + 97;
        int offset = offsetSeed * 22 + 4;
        byte[] data = encodedData;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (data == null) {
            int shifted = value + -offset;
            offset++;
            value = shifted - 8;
            pos = 0;
        } else {
            pos = 0;
        }
        // Writes the current value and stops once the last slot is filled. Otherwise it takes the
        // next value as the previous one minus the next table byte minus 8, so a string of n bytes
        // consumes n - 1 table entries.
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            pos++;
            byte delta = data[offset];
            offset++;
            value = value + -delta - 8;
        }
    }

    private static void initData() {
        // Read by invokeEncoded at index 38, and by decode from computed offsets, so changing any
        // entry changes the resolved names.
        encodedData = new byte[]{16, -34, -95, -3, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29,
                -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        seed = 17;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
