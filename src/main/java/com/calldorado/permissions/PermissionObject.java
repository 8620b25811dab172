/*
 * Wraps an Android permission name with its localized title, description and hint, plus whether it
 * was granted when the object was built. It also offers static checks over lists of names.
 * isPermissionGranted treats every permission as granted below API 23, handles the
 * overlay-settings action through canDrawOverlays, and otherwise relies on checkPermission. That
 * method uses PermissionChecker and, if that class is unavailable at runtime, falls back to the
 * app's target SDK. The fallback finds the package name through reflection, using names produced
 * by decodeString from a static byte table.
 */
package com.calldorado.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import androidx.core.content.PermissionChecker;

import app.consent.Localization;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.util.OverlayPermission;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is for creating permission object for permission list
 */
public final class PermissionObject implements Serializable {

    private String name;
    private String title;
    private String description;
    private String hint;
    /**
     * Granted state is captured once in the private constructor and is not refreshed afterwards.
     */
    private boolean granted;
    /**
     * Replaced with a new list on each buildPermissionObjects call and returned to the caller.
     */
    private ArrayList<PermissionObject> permissionObjects;
    private static int key = 243;

    private static final byte[] obfuscatedBytes = {5, 36, -118, 93, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};

    public PermissionObject() {
    }

    /**
     * Checks the grant against the application context, so the result does not depend on which
     * component built the object.
     */
    private PermissionObject(String name, String title, String description, String hint, Context context) {
        this.name = name;
        this.title = title;
        this.description = description;
        this.hint = hint;
        this.granted = isPermissionGranted(context.getApplicationContext(), name);

    }


    public final String getName() {
        return name;
    }


    /**
     * Returns a new list of the names that are not granted, in input order. A null input gives an
     * empty list, not null.
     */
    public static ArrayList<String> getDeniedPermissions(Context context, ArrayList<String> permissionList) {
        ArrayList<String> result = new ArrayList<>();
        if (permissionList != null) {
            for (int i = 0; i < permissionList.size(); i++) {

                if (!isPermissionGranted(context, permissionList.get(i))) {
                    DiagnosticLog.debug("PermissionObject", "permission is not granted: " + permissionList.get(i));
                    result.add(permissionList.get(i));
                }
            }
        }
        return result;

    }

    /**
     * Returns null for a null input. Otherwise it returns one object per name, with localized
     * texts looked up per name.
     */
    public final ArrayList<PermissionObject> buildPermissionObjects(Context context, ArrayList<String> permissionList) {
        if (permissionList == null) {
            return null;
        }
        permissionObjects = new ArrayList<>();
        ArrayList<PermissionObject> result = new ArrayList<>();
        for (int i = 0; i < permissionList.size(); i++) {
            PermissionObject object = new PermissionObject(permissionList.get(i), Localization.forDeviceLocale(context).permissionTitle(permissionList.get(i)),
                    Localization.forDeviceLocale(context).permissionActivatedText(permissionList.get(i)),
                    Localization.forDeviceLocale(context).permissionMissingText(permissionList.get(i)), context);

            permissionObjects.add(object);
        }


        return permissionObjects;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        // Runtime permissions start at API 23, so on older devices anything declared counts as
        // granted.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        switch (permission) {
            // The overlay-settings action string is not a real permission, so it is checked
            // through the draw-over-apps capability instead.
            case Settings.ACTION_MANAGE_OVERLAY_PERMISSION:
                return Build.VERSION.SDK_INT < 23 || OverlayPermission.canDrawOverlays(context);
            default:
                return checkPermission(context, permission);

        }
    }


    private static boolean checkPermission(Context context, String permission) {
        try {
            int checkResult;
            try {
                // Thrown when the PermissionChecker class cannot be loaded at runtime; only that
                // error switches to the target-SDK fallback.
                checkResult = PermissionChecker.checkSelfPermission(context, permission);
            } catch (NoClassDefFoundError e) {
                // Without the support PermissionChecker, decide by the app's target SDK
                int targetSdkVersion;
                try {
                    PackageManager packageManager = context.getPackageManager();
                    String packageName;
                    try {
                        // The seeds for decodeString come from the static key and the byte table,
                        // so changing either changes the decoded names.
                        byte lengthSeed = (byte) (key & 5);
                        byte startSeed = obfuscatedBytes[38];
                        Class<?> reflectedClass = Class.forName(decodeString(lengthSeed, startSeed, (byte) (startSeed - 1)));
                        byte methodSeed = obfuscatedBytes[38];
                        // Invokes a no-argument method, found by a decoded name, on the context.
                        // The String it returns is then used as the package name below.
                        packageName = (String) reflectedClass.getMethod(decodeString(methodSeed, (byte) (methodSeed + 1), (byte) -obfuscatedBytes[4]), (Class<?>[]) null)
                                .invoke(context, (Object[]) null);
                    } catch (Throwable reflectionError) {
                        // Reflection wraps failures, so the underlying cause is rethrown when
                        // present, letting a NameNotFoundException reach the catch below.
                        Throwable cause = reflectionError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectionError;
                    }
                    targetSdkVersion = packageManager.getPackageInfo(packageName, 0).applicationInfo.targetSdkVersion;
                } catch (PackageManager.NameNotFoundException nameNotFound) {
                    DiagnosticLog.debug("PermissionObject", "NameNotFoundException: " + nameNotFound.getMessage());
                    return false;
                }

                // Apps targeting API 23 or higher need a runtime grant that cannot be checked
                // here, so this reports denied; older targets count as granted.
                if (targetSdkVersion >= 23) {
                    DiagnosticLog.debug("PermissionObject", "NoClassDefFoundError when looking for androidx.core.content.PermissionChecker -a bad version of v4 may be used");
                    return false;
                }
                return true;
            }

            if (checkResult == PermissionChecker.PERMISSION_GRANTED) {
                DiagnosticLog.info("PermissionObject", "GRANTED " + permission);
                return true;
            }
            DiagnosticLog.error("PermissionObject", "DENIED " + permission);
            return false;
        } catch (Throwable throwable) {
            // Any other throwable, checked or not, is rethrown unchanged instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds a string of lengthSeed * 9 + 14 bytes. The first byte is startSeed * 6 + 97, and each
     * following byte subtracts the next table entry plus 8 from the previous one, reading the
     * table from index offsetSeed + 5.
     */
    private static String decodeString(int lengthSeed, int startSeed, int offsetSeed) {
        int value = startSeed * 6 + 97;
        byte[] table = obfuscatedBytes;
        int index = offsetSeed + 4;
        int length = lengthSeed * 9 + 14;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position;
        if (table == null) {
            value = index + -last - 8;
            position = 0;
        } else {
            position = 0;
        }
        // The loop stops after writing the last position, so exactly length bytes are filled. new
        // String(bytes, 0) takes each byte as the low 8 bits of a char.
        while (true) {
            index++;
            bytes[position] = (byte) value;
            if (position == last) {
                return new String(bytes, 0);
            }
            position++;
            value = value + -table[index] - 8;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as is. The
        // caller's throw of the return value is never reached.
        throw (T) thrown;
    }
}
