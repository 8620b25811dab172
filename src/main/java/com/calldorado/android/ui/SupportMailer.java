package com.calldorado.android.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import core.Encryptors;
import app.consent.AesCipher;
import app.consent.IntMath;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ui.debugDialogItems.debugFragments.SettingsDebugFragment;
import com.calldorado.data.Setting;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.HexUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Random;

public final class SupportMailer {
    private static char[] cipherTable;
    private static char cipherWidth;
    private static int roundCounter;
    public static final String simpleName;
    private static int cycleCounter;

    static {
        cycleCounter = 1;
        initCipherTable();
        simpleName = SettingsDebugFragment.class.getSimpleName();
        int i = roundCounter + 31;
        cycleCounter = i % 128;
    }

    public static void sendSupportEmail(Context context, AdResultSet adResultSet) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setData(Uri.parse("mailto:"));
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", "Support");
        StringBuilder sb = new StringBuilder("Describe the issue: \n");
        sb.append("\n --------------------------------\n");
        sb.append(" Support file: \n\n");
        StringBuilder supportFile = new StringBuilder();
        if (adResultSet != null) {
            supportFile.append("Displayed ad info: \n");
            supportFile.append(adResultSet.toDetailString(context));
        } else {
            supportFile.append("Displayed ad info: \n");
            supportFile.append("Ad not loaded");
            int i = roundCounter + 63;
            cycleCounter = i % 128;
        }
        supportFile.append("\n\nAD providers:\n");
        supportFile.append("com.google.android.gms:play-services-ads:17.1.1,com.facebook.android:audience-network-sdk:4.99.3,com.mopub:mopub-sdk-banner:5.4.1,com.smaato:soma:9.1.3,com.flurry.android:ads:8.2.0".replace(",", "\n"));
        Setting settings = CalldoradoApplication.getInstance(context).getClientConfig().getSettings();
        StringBuilder settingsInfo = new StringBuilder();
        settingsInfo.append("\n\nUser aftercall settings: \n");
        settingsInfo.append("\nisWic = ");
        settingsInfo.append(settings.isWic());
        settingsInfo.append("");
        settingsInfo.append(settings.isWicInContacts());
        settingsInfo.append("\nnoAnswer = ");
        settingsInfo.append(settings.isNoAnswer());
        settingsInfo.append("\nnoAnswer_in_contacts = ");
        settingsInfo.append(settings.isNoAnswerInContacts());
        settingsInfo.append("\nisMissed_call = ");
        settingsInfo.append(settings.isMissedCall());
        settingsInfo.append("\nisMissed_call_in_contacts = ");
        settingsInfo.append(settings.isMissedCallInContacts());
        settingsInfo.append("\nisCompleted_call = ");
        settingsInfo.append(settings.isCompletedCall());
        settingsInfo.append("\nisCompleted_call_in_contacts = ");
        settingsInfo.append(settings.isCompletedCallInContacts());
        settingsInfo.append("\nisShow_unknown_caller = ");
        settingsInfo.append(settings.isUnknownCaller());
        settingsInfo.append("\nisLocation_enabled = ");
        settingsInfo.append(settings.isLocationEnabled());
        supportFile.append(settingsInfo.toString());
        supportFile.append(new StringBuilder("\nTarget SDK = ").append(AppIconLoader.getTargetSdk(context)).toString());
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        supportFile.append(new StringBuilder("\n\nClient Config: \n\n").append(config.toString()).toString());
        intent.putExtra("android.intent.extra.TEXT", sb.append(encryptData(supportFile.toString())).toString());
        try {
            context.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private static String encryptData(String str) {
        Random random = new SecureRandom();
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        AesCipher cipher = Encryptors.obtain(decode((byte) 4, 25, "").intern(), decode((byte) 122, 25, "").intern().getBytes(), iv);
        Encryptors.release(cipher);
        String result = "Encryption of DATA failed";
        try {
            byte[] encrypted = cipher.execute(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append("");
            sb.append(HexUtils.toHexString(iv));
            result = sb.toString() + "&DATA=" + HexUtils.toHexString(encrypted);
        } catch (UnsupportedEncodingException unused) {
            return result;
        }
        int i = roundCounter + 11;
        cycleCounter = i % 128;
        return result;
    }

    // Decodes an obfuscated string with a digraph substitution over cipherTable.
    private static String decode(byte shift, int length, String encoded) {
        int step = cycleCounter + 45;
        roundCounter = step % 128;
        char[] source;
        if (step % 2 != 0) {
            int trap = 5 / 0;
            source = encoded != null ? encoded.toCharArray() : null;
        } else {
            source = encoded != null ? encoded.toCharArray() : null;
        }
        char[] table = cipherTable;
        char width = cipherWidth;
        char[] decoded = new char[length];
        if (length % 2 != 0) {
            length--;
            decoded[length] = (char) (source[length] - shift);
            int i = cycleCounter + 89;
            roundCounter = i % 128;
        }
        if (length > 1) {
            for (int pos = 0; pos < length; pos += 2) {
                int i = roundCounter + 81;
                cycleCounter = i % 128;
                char first = source[pos];
                int next = pos + 1;
                char second = source[next];
                if (first != second) {
                    int row1 = IntMath.quotient(first, width);
                    int col1 = IntMath.remainder(first, width);
                    int row2 = IntMath.quotient(second, width);
                    int col2 = IntMath.remainder(second, width);
                    if (col1 == col2) {
                        int j = roundCounter + 49;
                        cycleCounter = j % 128;
                        int shiftedRow1 = IntMath.previousIndex(row1, width);
                        int shiftedRow2 = IntMath.previousIndex(row2, width);
                        decoded[pos] = table[IntMath.toIndex(shiftedRow1, col1, width)];
                        decoded[next] = table[IntMath.toIndex(shiftedRow2, col2, width)];
                    } else if (row1 != row2) {
                        decoded[pos] = table[IntMath.toIndex(row1, col2, width)];
                        decoded[next] = table[IntMath.toIndex(row2, col1, width)];
                    } else {
                        int shiftedCol1 = IntMath.previousIndex(col1, width);
                        int shiftedCol2 = IntMath.previousIndex(col2, width);
                        decoded[pos] = table[IntMath.toIndex(row1, shiftedCol1, width)];
                        decoded[next] = table[IntMath.toIndex(row2, shiftedCol2, width)];
                    }
                } else {
                    decoded[pos] = (char) (first - shift);
                    decoded[next] = (char) (second - shift);
                }
            }
        }
        return new String(decoded);
    }

    static void initCipherTable() {
        cipherTable = new char[]{};
        cipherWidth = '\u0006';
    }
}
