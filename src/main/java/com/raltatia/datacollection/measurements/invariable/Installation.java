/*
 * Supplies per-device identity and telephony values for the data collector, keyed by the Invariant
 * enum. getInvariantValue sends each constant to a helper. Most helpers read once from
 * TelephonyManager, Build or shared preferences and keep the result in a public field, so later
 * calls return that field instead of reading again. The helpers rely on RaltaTiaNdcSdk.appContext
 * and on the PreferenceManager and PermissionsManager singletons being ready before the first
 * lookup. A lazily built shared instance is reached through getInstance and InstanceHolder.
 */
package com.raltatia.datacollection.measurements.invariable;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.NetworkUtils;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.utils.DbField;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Time;
import java.util.Random;

public class Installation {
    /**
     * Supplies the eight random characters of the suffix built in getDeviceIdTime.
     */
    public final Random random = new Random();
    public final ConfigManager configManager;
    public String manufacturerCode;
    /**
     * -1 means not loaded yet, so getRunSpeed rereads preferences on every call while the stored
     * value is absent.
     */
    public int runSpeed = -1;
    public String fcmId;
    public String deviceId;
    public String deviceIdTime;
    public String networkOperator;
    public String simOperator;
    public String typeAllocationCode;
    public String hashedDeviceId;
    public String phoneType;

    public Installation(ConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * The class-level lock and the InstanceHolder lock both guard the lazy creation.
     * ConfigManager.getInstance() runs on every call, but its result is used only when the first
     * instance is built.
     */
    public static synchronized Installation getInstance() {
        ConfigManager configManager = ConfigManager.getInstance();
        synchronized (InstanceHolder.class) {
            if (InstanceHolder.instance == null) {
                InstanceHolder.instance = new Installation(configManager);
            }
            return InstanceHolder.instance;
        }
    }

    /**
     * Gives null for a null context, and callers check for that. The service is fetched from the
     * application context.
     */
    public TelephonyManager getTelephonyManager(Context context) {
        if (context != null) {
            return (TelephonyManager) context.getApplicationContext().getSystemService(
                    Context.TELEPHONY_SERVICE);
        } else {
            return null;
        }
    }

    /**
     * Reads the telephony id only below Android Q, with a context and the phone-state permission.
     * Otherwise the field keeps its current value, null at first, and an empty result is retried
     * on the next call.
     */
    public final String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            if (DeviceApi.getInstance().getSdkInt() < Build.VERSION_CODES.Q) {
                if (RaltaTiaNdcSdk.appContext != null) {
                    if (PermissionsManager.SingletonHolder.instance.hasPhoneStatePermission()) {
                        TelephonyManager telephonyManager = getTelephonyManager(RaltaTiaNdcSdk.appContext);
                        if (telephonyManager != null) {
                            deviceId = telephonyManager.getDeviceId();
                        }
                    }
                }
            }
        }
        return deviceId;
    }

    /**
     * Resolves in three steps: the in-memory field, then the "DEVICE_ID_TIME" preference, then a
     * newly generated value that is saved. Once generated, the value stays the same across
     * restarts.
     */
    public String getDeviceIdTime() {
        String getDeviceIdFromTime = "getDeviceIdFromTime() called ";
        String existing = getDeviceIdFromTime + "instance " + this;
        if (deviceIdTime != null) {
            return deviceIdTime;
        }
        deviceIdTime = PreferenceManager.InstanceHolder.instance.getPreferences().getString(
                "DEVICE_ID_TIME", null);

        if (deviceIdTime == null) {
            String delim = "_";
            final String validCharacters =
                    "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
            int destinationLength = 8;
            StringBuilder randomPortionOfOutput = new StringBuilder(destinationLength);
            for (int currentRandomInt = 0;
                 currentRandomInt < destinationLength; currentRandomInt++) {
                char currentChar = validCharacters.charAt(random.nextInt(validCharacters.length()));
                randomPortionOfOutput.append(currentChar);
            }

            // With current millis T and random characters aZ3k9QxB, the result is "T_aZ3k9QxB".
            deviceIdTime = System.currentTimeMillis() + delim + randomPortionOfOutput;

            // apply() writes asynchronously, and the field already holds the value, so this
            // process sees it at once.
            PreferenceManager.InstanceHolder.instance.getPreferences().edit().putString(
                    "DEVICE_ID_TIME", deviceIdTime).apply();
        }

        return deviceIdTime;
    }

    /**
     * Below O, Build.SERIAL is read without a permission check. From O up to Q, the phone-state
     * permission is required. In every other case the result is "unknown".
     */
    private String getSerial() {
        if (DeviceApi.getInstance().getSdkInt() < Build.VERSION_CODES.Q) {
            if (DeviceApi.getInstance().getSdkInt() < Build.VERSION_CODES.O) {
                return Build.SERIAL;
            }
            if (PermissionsManager.SingletonHolder.instance.hasPhoneStatePermission()) {
                return Build.getSerial();
            }
        }
        return "unknown";
    }

    private String getClientCode() {
        return Exceptions.getInstance(PreferenceManager.InstanceHolder.instance).clientCode;
    }

    /**
     * On Q and later the code is asked from TelephonyManager. Earlier versions take the first
     * eight characters of the device id, so "ABCDEFGHIJ" gives "ABCDEFGH", and a shorter id is
     * used whole. Any exception is swallowed and leaves the field as it was, so a null result is
     * retried on the next call.
     */
    private String getTypeAllocationCode() {
        try {
            if (typeAllocationCode == null) {
                if (DeviceApi.getInstance().getSdkInt() >= Build.VERSION_CODES.Q) {
                    TelephonyManager tm = getTelephonyManager(RaltaTiaNdcSdk.appContext);
                    if (tm != null) {
                        typeAllocationCode = tm.getTypeAllocationCode();
                    }
                } else {
                    String deviceId = getDeviceId();
                    if (deviceId != null && deviceId.length() >= 8) {
                        typeAllocationCode = deviceId.substring(0, 8);
                    } else {
                        typeAllocationCode = deviceId;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return typeAllocationCode;
    }

    /**
     * Fills all three telephony fields in one pass. The getters below call it whenever their own
     * field is null. manufacturerCode is set only on Q and later.
     */
    public final void cacheNetworkInfo() {
        TelephonyManager telephonyManager = getTelephonyManager(RaltaTiaNdcSdk.appContext);
        if (telephonyManager != null) {
            networkOperator = telephonyManager.getNetworkOperator();
            simOperator = telephonyManager.getSimOperator();
            if (DeviceApi.getInstance().getSdkInt() >= Build.VERSION_CODES.Q) {
                manufacturerCode = telephonyManager.getManufacturerCode();
            }
        }
    }

    public String getInvariantValue(Invariant invariant) {
        switch (invariant) {
            case MODEL:
                return Build.MODEL;
            case MANUFACTURER:
                return Build.MANUFACTURER;
            case SDK_GENERATION:
                return String.valueOf(3);
            case DEVICE_ID:
                // The digest is computed once and cached. If the device id is null, the cache
                // stays null and hashing is tried again on the next call.
                if (TextUtils.isEmpty(hashedDeviceId)) {
                    String deviceId = getDeviceId();
                    String result = null;
                    if (deviceId != null) {
                        byte[] input = deviceId.getBytes();
                        try {
                            MessageDigest digester;
                            // Use the first available algorithm in this order.
                            if (isDigestAvailable("MD5")) {
                                digester = MessageDigest.getInstance("MD5");
                            } else if (isDigestAvailable("MD2")) {
                                digester = MessageDigest.getInstance("MD2");
                            } else if (isDigestAvailable("SHA-512")) {
                                digester = MessageDigest.getInstance("SHA-512");
                            } else if (isDigestAvailable("SHA-256")) {
                                digester = MessageDigest.getInstance("SHA-256");
                            } else {
                                throw new NoSuchAlgorithmException();
                            }
                            digester.update(input);
                            byte messageDigest[] = digester.digest();
                            StringBuilder output = new StringBuilder();
                            // Each byte is written as unpadded hex, so 0x0a adds "a" while 0xff
                            // adds "ff", and the length of the result varies.
                            for (byte next : messageDigest) {
                                int bi = next & 0xff;
                                output.append(Integer.toHexString(bi));
                            }
                            result = output.toString();
                        } catch (NoSuchAlgorithmException ignored) {
                            // Reached only when none of the four algorithms is available. The same
                            // input bytes go through NetworkUtils.hmacSha256Hex instead.
                            result = NetworkUtils.hmacSha256Hex(input, "");
                        }
                    }
                    hashedDeviceId = result;
                }
                return hashedDeviceId;
            case DEVICE_ID_TIME:
                return getDeviceIdTime();
            case SERIAL:
                return getSerial();
            case CLIENT_CODE:
                return getClientCode();
            case TYPE_ALLOCATION_CODE:
                return getTypeAllocationCode();
            case TOS_TIME:
                // Not cached, so each call reports the current time.
                return "" + System.currentTimeMillis();
            case TOS_APP_VERSION_CODE:
                return "" + Utils.getAppVersionCode(RaltaTiaNdcSdk.appContext);
            case TOS_NETWORK_ID:
                return getNetworkOperator();
            case TOS_NETWORK_ID_SIM:
                return getSimOperator();
            case COLLECTION_SPEED:
                int internalRunSpeed = getRunSpeed();
                return String.valueOf(internalRunSpeed);
            case ANDROID_TARGET_SDK:
                return "" + Utils.getTargetSdkVersion(RaltaTiaNdcSdk.appContext);
            case PACKAGE_NAME:
                return RaltaTiaNdcSdk.appContext != null
                        ? RaltaTiaNdcSdk.appContext.getPackageName()
                        : null;
            case FCM_ID:
                // Defaults to "" when the preference is missing. Because the field is then
                // non-null, later changes to the preference are not picked up.
                if (fcmId == null) {
                    fcmId = PreferenceManager.InstanceHolder.instance.getPreferences().getString("fcmId",
                            "");
                }
                return fcmId;
            case CONFIG_ID:
                return String.valueOf(configManager.config.getReportConfigRevision());
            case PHONE_TYPE:
                return getPhoneType();
            case MANUFACTURER_CODE:
                return getManufacturerCode();
            case PHONE_COUNT:
                return getPhoneCount();
            // Every constant of Invariant has a case, so this branch only matters for constants
            // added later.
            default:
                return "";
        }
    }

    /**
     * The label is cached once read. Without a TelephonyManager it stays null and is read again on
     * the next call.
     */
    private String getPhoneType() {
        if (phoneType == null) {
            TelephonyManager telephonyManager = getTelephonyManager(
                    RaltaTiaNdcSdk.appContext);
            if (telephonyManager != null) {
                String value;
                int key = telephonyManager.getPhoneType();
                switch (key) {
                    case TelephonyManager.PHONE_TYPE_NONE:
                        value = "None";
                        break;
                    case TelephonyManager.PHONE_TYPE_GSM:
                        value = "GSM";
                        break;
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        value = "CDMA";
                        break;
                    case TelephonyManager.PHONE_TYPE_SIP:
                        value = "SIP";
                        break;
                    default:
                        value = key + ""; // Any other type is reported by its number.
                }
                phoneType = value;
            }
        }
        return phoneType;
    }

    private String getNetworkOperator() {
        if (networkOperator == null) {
            cacheNetworkInfo();
        }
        return networkOperator;
    }

    private String getSimOperator() {
        if (simOperator == null) {
            cacheNetworkInfo();
        }
        return simOperator;
    }

    public int getRunSpeed() {
        if (runSpeed == -1) {
            runSpeed = PreferenceManager.InstanceHolder.instance.getPreferences().getInt("runSpeed", -1);
        }
        return runSpeed;
    }

    /**
     * Below Q, cacheNetworkInfo never sets this field, so each call repeats the telephony reads
     * and still returns null.
     */
    private String getManufacturerCode() {
        if (manufacturerCode == null) {
            cacheNetworkInfo();
        }
        return manufacturerCode;
    }

    /**
     * Not cached. Gives "" when there is no TelephonyManager or the SDK is below M, because value
     * then stays -1.
     */
    private String getPhoneCount() {
        String phoneCount = "";
        TelephonyManager telephonyManager = getTelephonyManager(
                RaltaTiaNdcSdk.appContext);
        int value = -1;
        if (telephonyManager != null && DeviceApi.getInstance().getSdkInt() >= Build.VERSION_CODES.M) {
            value = telephonyManager.getPhoneCount();
        }
        if (value > -1) {
            phoneCount = String.valueOf(value);
        }
        return phoneCount;
    }

    /**
     * Checks availability by creating a MessageDigest and discarding it. Only
     * NoSuchAlgorithmException is turned into false.
     */
    public final boolean isDigestAvailable(String algorithm) {
        try {
            MessageDigest.getInstance(algorithm);
            return true;
        } catch (NoSuchAlgorithmException ignored) {
            return false;
        }
    }

    /**
     * Only NameNotFoundException maps to false. Any other exception from getPackageInfo reaches
     * the caller.
     */
    public boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Holds the shared instance that getInstance creates lazily. The field is public and mutable.
     */
    public static final class InstanceHolder {
        public static Installation instance = null;
    }

    /**
     * Each constant carries the version and value type that are exposed through DbField. getName
     * returns the constant's name, so renaming a constant changes its field name.
     * getInvariantValue returns strings whatever type is declared here.
     */
    public enum Invariant implements DbField {
        MODEL(3000000, String.class),
        MANUFACTURER(3000000, String.class),
        DEVICE_ID(3000000, String.class),
        DEVICE_ID_TIME(3009000, String.class),
        SERIAL(3009000, String.class),
        TOS_APP_VERSION_CODE(3000000, String.class),
        PHONE_TYPE(3006000, String.class),
        TOS_NETWORK_ID(3000000, String.class),
        TOS_NETWORK_ID_SIM(3000000, String.class),
        COLLECTION_SPEED(3002000, Integer.class),
        TOS_TIME(3005000, Time.class),
        CLIENT_CODE(3006000, String.class),
        TYPE_ALLOCATION_CODE(3009000, String.class),
        PACKAGE_NAME(3023000, String.class),
        FCM_ID(3023000, String.class),
        ANDROID_TARGET_SDK(3024000, Integer.class),
        CONFIG_ID(3025000, Integer.class),
        MANUFACTURER_CODE(3044000, String.class),
        PHONE_COUNT(3048000, Integer.class),
        SDK_GENERATION(3055000, Integer.class);

        public final Class type;
        public final int version;

        Invariant(int version, Class type) {
            this.type = type;
            this.version = version;
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public int getVersionAdded() {
            return version;
        }

        @Override
        public Class getType() {
            return type;
        }
    }
}
