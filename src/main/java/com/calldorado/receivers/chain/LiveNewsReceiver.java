/*
 * Moves live-news headline requests between components. broadcastRequest sends an intent with the
 * headline-list action to a package name obtained by reflection. When dispatchIntent receives that
 * action, it builds a bundle for the same key and hands it to the communication service under
 * "ArticlesReceiver". The reflected class and method names are rebuilt by decodeName from
 * encodedData, which the static initializer fills before any call can run. Other actions pass down
 * the chain.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.services.CalldoradoCommunicationService;

import app.aftercall.cards.Logger;

public class LiveNewsReceiver extends ChainReceiver {


    private static final String TAG;

    /**
     * Difference table that decodeName walks. It is filled by initData during class
     * initialisation.
     */
    public static byte[] encodedData = null;

    public static int keyIndex = 0;

    public LiveNewsReceiver(Context context) {super(context);}

    @Override
    public final void dispatchIntent(Intent intent) {
            if (intent.getAction().equals("livenews-headline-list")) {
                    Logger.info(TAG," processing intent ...");
                    this.intent=intent;
                    Logger.info(TAG,"processReply()".concat(String.valueOf(intent)));
                    Logger.info(TAG,"response".concat(String.valueOf((this.intent.getStringExtra("livenews-headline-list")))));
                    Intent articlesIntent=new Intent();
                    // The forwarded payload comes from createBundle, keyed by the action name. The
                    // headline-list string extra is only logged here.
                    articlesIntent.putExtras(this.createBundle("livenews-headline-list"));
                    try {
                        // A failed send is printed and swallowed, so the receiver keeps running.
                        CalldoradoCommunicationService.send(this.context,articlesIntent, "ArticlesReceiver");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            } else {
                Logger.info(TAG,"else");
                if (this.nextHandler != null) {
                    this.nextHandler.dispatchIntent(intent);
                }

            }
    }
    /**
     * A null context makes the call do nothing. Every Throwable, including checked reflection
     * errors, is rethrown unchecked through sneakyThrow.
     */
    public static void broadcastRequest(Context context) {
        try {
            if (context != null) {
                Intent intent = new Intent();
                intent.setAction("livenews-headline-list");
                String packageName;
                try {
                    byte[] data = encodedData;
                    // The seeds are read from fixed positions of encodedData: index 38, the last
                    // of its 39 bytes, and index 8 for the method-name seed.
                    byte seed = data[38];
                    byte nextSeed = (byte) (seed + 1);
                    Class<?> targetClass = Class.forName(decodeName(seed, nextSeed, nextSeed));
                    byte methodSeed = (byte) (data[8] - 1);
                    byte tail = data[38];
                    // The reflected method takes no arguments and is invoked on the context. Its
                    // String result becomes the broadcast's target package.
                    packageName = (String) targetClass.getMethod(decodeName(methodSeed, tail, tail), new Class[0]).invoke(context, new Object[0]);
                } catch (Throwable throwable) {
                    // If the reflective call wrapped an error, the underlying cause is thrown
                    // instead of the wrapper.
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                // setPackage limits delivery to receivers inside that package.
                intent.setPackage(packageName);
                try {
                    context.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    static {initData();
        TAG = LiveNewsReceiver.class.getSimpleName();
    }
    private static void initData() {

        encodedData = new byte[]{81,44,-82,-9,21,-2,22,5,2,3,-46,61,20,7,14,-7,17,14,-62,29,52,7,14,-7,27,4,6,23,-28,25,10,16,-2,14,6,-15,27,20,0};
        keyIndex = 126;
    }

    // Builds a string from the running differences stored in encodedData
    private static String decodeName(byte lengthSeed, short valueSeed, byte offsetSeed) {
        // The first output byte is 103 - valueSeed * 6. The output length i is 23 - lengthSeed *
        // 9, so lengthSeed 1 gives 14 bytes.
        int k = 103 - valueSeed * 6;
        int i = 23 - lengthSeed * 9;
        byte[] data = encodedData;
        int j = 25 - offsetSeed * 22;
        byte[] out = new byte[i];
        int m = i - 1;
        int index;
        if (data == null) {
            k = j + m - 8;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // j is incremented before each write, so the first table byte read is at position 25 -
            // offsetSeed * 22 + 1. Each later output byte is the previous one plus data[j] - 8.
            j++;
            out[index] = (byte)k;
            int next = index + 1;
            if (index == m)
            return new String(out, 0);
            byte current = data[j];
            index = next;
            k = k + current - 8;
        }
    }

    /**
     * The unchecked cast to the erased T lets any Throwable, checked or not, escape without a
     * throws clause. Declaring a RuntimeException return lets callers write "throw
     * sneakyThrow(...)" to satisfy flow analysis.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
