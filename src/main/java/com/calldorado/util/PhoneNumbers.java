/*
 * Static helpers for phone numbers and call handling: cleaning and checking number strings,
 * reading the call state carried by an Intent, and deciding whether the device counts as locked.
 * No method keeps state; each uses only its arguments, system services reached through the given
 * Context and the static MccNumbers.byMcc table. getCallState and callStateToString share the
 * codes 0 idle, 1 ringing and 2 off-hook.
 */
package com.calldorado.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;

public class PhoneNumbers {
    private static final String TAG = "F67";

    /**
     * Removes spaces, hyphens and parentheses, so "(555) 12-34" becomes "5551234"; null comes back
     * as null.
     */
    public static String normalizeNumber(String number) {
        int i;
        if (number == null) {
            number = null;
        } else {
            number = number.replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
            i = number.lastIndexOf("*");
            if (i != -1)
                number = number.substring(0, i) + number.substring(i + 1);
            // Drops two of three leading zeros, e.g. "000123" becomes "0123".
            if (number.startsWith("000"))
                number = number.substring(2);
        }
        return number;
    }

    // Removes a leading code such as "0#...#" or "*...#" from the number.
    public static String stripPrefix(String number) {
        if (number != null) {
            // Example: "0#5#678" loses "0#", then everything up to the next '#', leaving "678";
            // with no second '#' only the first two characters go.
            if (number.startsWith("0#")) {
                number = number.substring(2);
                int index = number.indexOf("#");
                if (index != -1) {
                    if (index == number.length()) {
                        number = "";
                    } else {
                        number = number.substring(index + 1);
                    }
                }
            } else if (number.startsWith("*") || number.startsWith("#")) {
                // For a leading '*' or '#', the cut ends at the next '#', or at the next '*' if
                // there is no '#': "*31#12345" becomes "12345". Other numbers pass through
                // unchanged.
                number = number.substring(1);
                int index = number.indexOf("#");
                if (index == -1) {
                    index = number.indexOf("*");
                }
                if (index != -1) {
                    if (index == number.length()) {
                        number = "";
                    } else {
                        number = number.substring(index + 1);
                    }
                }
            }
        }
        return number;
    }

    /**
     * Null, the empty string and exactly "-1", "(-1)", "-2" or "(-2)" count as no number; anything
     * else, even whitespace, does not.
     */
    public static boolean isEmptyNumber(String number) {
        boolean result = true;
        if (number != null && number.length() != 0 && number.compareTo("-1") != 0 && number.compareTo("(-1)") != 0 && number.compareTo("-2") != 0 && number.compareTo("(-2)") != 0)
            result = false;
        return result;
    }

    /**
     * Returns true at the first ASCII digit '0' to '9'; null or a string without one gives false.
     */
    public static boolean containsDigit(String text) {
        boolean result = false;
        if (text != null) {
            int i = 0;
            while (true) {
                if (i < text.length()) {
                    char c = text.charAt(i);
                    if (c >= '0' && c <= '9') {
                        result = true;
                    } else {
                        i++;
                        continue;
                    }
                }
                return result;
            }
        }
        return result;
    }

    /**
     * Accepts whatever Double.parseDouble accepts, so "1.5", "1e3" and "NaN" count as numeric, not
     * only digit strings.
     */
    public static boolean isNumeric(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException numberFormatException) {
            return false;
        }
    }

    /**
     * Returns true when the number is rejected and false when it passes, telling a non-null
     * listener why: ERROR_PHONENUMBER_NULL for a missing object or number,
     * ERROR_PHONENUMBER_INCORRECT_LENGTH when empty or 128 characters or longer,
     * ERROR_PHONENUMBER_CONTAINS_ILLEGAL_CHARS for a forbidden character.
     */
    public static boolean validateNumber(CDOPhoneNumber phoneNumber, CDOSearchProcessListener listener) {
        boolean result = true;
        if (phoneNumber != null && phoneNumber.getPhoneNumber() != null) {
            String number = phoneNumber.getPhoneNumber();
            if (number != null && !TextUtils.isEmpty(number) && number.length() < 128) {
                result = false;
            } else {
                try {
                    // The exception is thrown and caught at once only to print a stack trace
                    // before the listener is told.
                    throw new Exception("Phonenumber is not correct length");
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (listener != null)
                        listener.onSearchFailed("ERROR_PHONENUMBER_INCORRECT_LENGTH");
                    return result;
                }
            }
            // Splitting with limit 2 gives more than one piece exactly when one of : ! " ; < > = |
            // & ? occurs, e.g. "123;4" gives ["123", "4"].
            if ((phoneNumber.getPhoneNumber().split("[:!\";<>=|&?]", 2)).length > 1) {
                try {
                    throw new Exception("Phonenumber contains illegal characters");
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (listener != null)
                        listener.onSearchFailed("ERROR_PHONENUMBER_CONTAINS_ILLEGAL_CHARS");
                    return true;
                }
            }
        } else if (listener != null) {
            listener.onSearchFailed("ERROR_PHONENUMBER_NULL");
        }
        return result;
    }

    public static boolean canReadCallLog(Context context) {
        String manufacturer = Build.MANUFACTURER;
        DiagnosticLog.debug(TAG, "model is = " + manufacturer);
        // HUAWEI devices are reported as unable to read the call log whatever permission was
        // granted.
        if (manufacturer.equals("HUAWEI"))
            return false;
        int i = context.getApplicationContext().checkCallingOrSelfPermission("android.permission.READ_CALL_LOG");
        DiagnosticLog.debug(TAG, "Permission to read from log: " + i);
        // 0 is PackageManager.PERMISSION_GRANTED.
        return (i == 0);
    }

    public static boolean isNumberInMcc(String mcc, String number) {
        boolean result = false;
        DiagnosticLog.debug(TAG, "mcc = " + mcc + " : number = " + number);
        if (number == null)
            return false;
        if (mcc == null)
            return false;
        // Exact string match against the numbers listed for this mcc; an unknown mcc gives false.
        String[] numbers = MccNumbers.byMcc.get(mcc);
        if (numbers == null)
            return false;
        int j = numbers.length;
        for (int i = 0; i < j; i++) {
            if (numbers[i].equals(number))
                result = true;
        }
        return result;
    }

    public static String dumpExtras(Intent intent) {
        StringBuilder stringBuilder = new StringBuilder();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            int i = 0;
            for (String key : bundle.keySet()) {
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(intent.getExtras().get(key));
                // Comparing the counter with bundle.size() - 1 keeps a comma off the last pair,
                // giving e.g. "a=1,b=2"; an Intent without extras yields an empty string.
                if (i != bundle.size() - 1)
                    stringBuilder.append(",");
                i++;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Maps the "state" extra to 2 for off-hook and 1 for ringing; idle, an unknown value or
     * missing extras give 0.
     */
    public static int getCallState(Intent intent) {
        if (intent.getExtras() != null && intent.getExtras().getString("state") != null) {
            String state = intent.getExtras().getString("state");
            DiagnosticLog.debug(TAG, "TelephonyManager.EXTRA_STATE: " + state);
            if (!TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state))
                    return 2;
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(state))
                    return 1;
            }
        }
        return 0;
    }

    /**
     * Inverse of getCallState: 1 gives ringing, 2 falls through the break to off-hook, and 0 or
     * any other code gives idle.
     */
    public static String callStateToString(int state) {
        switch (state) {
            default:
                return TelephonyManager.EXTRA_STATE_IDLE;
            case 0:
                return TelephonyManager.EXTRA_STATE_IDLE;
            case 1:
                return TelephonyManager.EXTRA_STATE_RINGING;
            case 2:
                break;
        }
        return TelephonyManager.EXTRA_STATE_OFFHOOK;
    }

    // A device with the screen off counts as locked.
    public static boolean isDeviceLocked(Context context) {
        // A missing KeyguardManager counts as not locked and a missing PowerManager as screen on,
        // so the answer then rests on the keyguard alone.
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean locked = keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn;
        if (Build.VERSION.SDK_INT >= 20) {
            screenOn = powerManager == null || powerManager.isInteractive();
        } else {
            screenOn = powerManager == null || powerManager.isScreenOn();
        }
        return screenOn ? locked : true;
    }

    /**
     * True only when the value becomes 0 from something else, e.g. 2 then 0; 0 then 0 is false.
     */
    public static boolean isChangedFromZero(int previous, int current) {
        return (current == 0 && previous != current);
    }

    /**
     * True when the value changes to anything but 0, e.g. 0 then 1 or 1 then 2.
     */
    public static boolean isChangedNonZero(int previous, int current) {
        return (current != 0 && previous != current);
    }

    public static boolean differs(int previous, int current) {
        return (previous != current);
    }

    /**
     * Like isChangedNonZero but false when the previous value was 1: 0 then 2 is true, 1 then 2 is
     * false.
     */
    public static boolean isChangedAndNotOne(int previous, int current) {
        return (current != 0 && previous != current && previous != 1);
    }
}
