/*
 * Carries caller-number lookups between components. sendSearch encrypts a phone number with a
 * fresh IV, Base64-encodes it and broadcasts a search intent to a package name obtained by
 * reflection. It does nothing while searchInProgress is set. When dispatchIntent receives that
 * action, it reverses both steps, stores the manual-search flag in the client config, and forwards
 * the number and flags to the communication service under "SearchReceiver". Reflected names come
 * from decodeName over encodedData, which the static initializer fills. Other actions pass down
 * the chain.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.services.CalldoradoCommunicationService;
import com.calldorado.util.Base64Util;
import com.calldorado.util.EncryptionUtil;

import app.aftercall.cards.Logger;

import java.io.IOException;

public class SearchReceiver extends ChainReceiver {

    private static final String TAG;

    /**
     * The 39-byte difference table read by decodeName. It is set by initData when the class loads.
     */
    public static byte[] encodedData = null;

    public static int keyIndex = 0;

    /** Set while a search request waits for the server's reply (ServerReplyReceiver clears it). */
    public static volatile boolean searchInProgress = false;

    public SearchReceiver(Context context) {super(context);}

    @Override
    public final void dispatchIntent(Intent intent) {

            if (intent.getAction().equals("com.calldorado.android.intent.SEARCH")) {
                Logger.info(TAG," processing intent ...");
                this.intent=intent;
                Logger.info(TAG,"processReply()");
                // The "phone" extra is Base64 text of the encrypted number. The IV travels as a
                // separate byte-array extra and is needed to decrypt it.
                String str=this.intent.getStringExtra("phone");
                byte[] iv=this.intent.getByteArrayExtra("iv");
                if (str != null) {
                    try {
                        // An IOException during this step is printed, and the search is dropped.
                        byte[] decoded = Base64Util.decode(str.getBytes("UTF-8"));
                        if (decoded != null) {
                            String phone = EncryptionUtil.decrypt(decoded, iv);
                            // A null result from decoding or decryption ends processing without
                            // forwarding anything.
                            if (phone != null) {
                                Logger.info(TAG,
                                        new StringBuilder("starting search request   manualSearch: ")
                                                .append(this.intent
                                                        .getBooleanExtra("manualSearch",
                                                                false)).toString());
                                boolean isAb = this.intent.getBooleanExtra("isAb", false);
                                // Each flag defaults to false when its extra is absent.
                                boolean manualSearch = this.intent.getBooleanExtra("manualSearch", false);
                                boolean searchFromWic = this.intent
                                        .getBooleanExtra("searchFromWic", false);
                                // The manual flag is saved in the client config before the search
                                // is forwarded.
                                app.getConfigs().getClientConfig().setManualSearch(manualSearch);

                                Intent searchIntent = new Intent();
                                // The bundle from createBundle("search") is extended with the
                                // decrypted number and the three flags.
                                searchIntent.putExtras(createBundle("search"));
                                searchIntent.putExtra("phone", phone);
                                searchIntent.putExtra("isAb", isAb);
                                searchIntent.putExtra("manualSearch", manualSearch);
                                searchIntent.putExtra("searchFromWic", searchFromWic);
                                try {
                                    CalldoradoCommunicationService.send(this.context, searchIntent, "SearchReceiver");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ChainReceiver chainReceiver = this.nextHandler;
                if (chainReceiver != null) {
                    chainReceiver.dispatchIntent(intent);
                }
            }
    }
    public static void sendSearch(Context context, String phoneNumber, boolean isAb) {
        try {
            // A null context, or a search already marked in progress, makes the call do nothing.
            // Otherwise the flag is set before the request is built.
            if (context != null && !searchInProgress) {
                Intent searchIntent = new Intent();
                searchInProgress = true;
                byte[] iv = EncryptionUtil.generateIv();
                // The number is turned into bytes with the platform default charset, and a new IV
                // is used for each request.
                byte[] encrypted = EncryptionUtil.encrypt(phoneNumber.getBytes(),iv);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Phone number encrypted: ");
                stringBuilder.append(Base64Util.encodeBytes(encrypted));
                Logger.info(TAG, stringBuilder.toString());
                Logger.info(TAG,"its connected direct send the search!");
                searchIntent.putExtra("iv", iv);
                searchIntent.putExtra("phone", Base64Util.encodeBytes(encrypted));
                searchIntent.putExtra("isAb", isAb);
                // manualSearch is always false from this path. searchFromWic is not set, so the
                // receiving side reads it as false.
                searchIntent.putExtra("manualSearch", false);
                searchIntent.setAction("com.calldorado.android.intent.SEARCH");
                String packageName;
                try {
                    byte[] data = encodedData;
                    // Index 38 is the last byte of encodedData. The class-name call passes this
                    // seed as offset and value seed and seed + 1 as length seed.
                    byte seed = data[38];
                    byte sameSeed = seed;
                    Class<?> targetClass = Class.forName(decodeName(seed, sameSeed, (byte) (sameSeed + 1)));
                    // The method-name seed is data[5] - 1, passed as both offset and value seed,
                    // with data[38] as length seed. The method takes no arguments, is invoked on
                    // the context, and its result becomes the target package.
                    byte methodSeed = (byte) (data[5] - 1);
                    packageName = (String) targetClass.getMethod(decodeName(methodSeed, (byte) methodSeed, (byte) data[38]), new Class[0]).invoke(context, new Object[0]);
                } catch (Throwable throwable) {
                    // If the reflective call wrapped an error, the underlying cause is thrown
                    // instead of the wrapper.
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                searchIntent.setPackage(packageName);
                try {
                    context.sendBroadcast(searchIntent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Builds a string from the running differences stored in encodedData
    private static String decodeName(byte offsetSeed, short valueSeed, int lengthSeed) {
        byte[] data=encodedData;
        // The output has lengthSeed * 9 + 14 bytes, so seed 1 gives 23. The first byte is
        // valueSeed * 6 + 97.
        int i = lengthSeed * 9 + 14;
        int j = valueSeed * 6 + 97;
        // Table reading starts at offsetSeed * 22 + 4. For offset seed 0, a 23-byte result reads
        // data[4] through data[25].
        int offset = offsetSeed * 22 + 4;
        byte[] out = new byte[i];
        int k = i - 1;
        int m;
        if (data == null) {
            j = j + -k - 8;
            offset++;
            m = 0;
        } else {
            m = 0;
        }
        while (true) {
            out[m] = (byte)j;
            if (m == k)
                return new String(out, 0);
            m++;
            // Each later byte is the previous byte minus data[offset] minus 8. The cast to byte
            // keeps only the low 8 bits.
            j = j + -data[offset] - 8;
            offset++;
        }
    }

    private static void initData() {

        encodedData = new byte[]{97,-33,82,99,-21,2,-22,-5,-2,-3,46,-61,-20,-7,-14,7,-17,-14,62,-29,-52,-7,-14,7,-27,-4,-6,-23,28,-25,-10,-16,2,-14,-6,15,-27,-20,0};
        keyIndex = 174;
    }

    /**
     * The erased cast throws any Throwable unchecked. Callers write "throw sneakyThrow(...)" so
     * the compiler sees the method end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {

        // encodedData must be filled before any call to sendSearch can read it.
        initData();
        TAG = SearchReceiver.class.getSimpleName();
    }
}
