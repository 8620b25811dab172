/*
 * Decides whether the welcome page is shown and whether its permissions and terms are all
 * accepted. shouldShow is true while terms are not accepted or while any single check asks for it.
 * Those checks cover the default SMS role and READ_SMS on the SMS flavor, plus the call log, phone
 * state and contacts permissions when they are in the requested list. Each permission check
 * combines granted with isNeverAskAgain, which relies on a dismissed flag stored per permission
 * under a WelcomePage_ prefix.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Telephony;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.Utils;

import java.util.ArrayList;

/**
 * Class that hold static check methods to determine whether or not a certain permission should be
 * requested
 */
public class WelcomePageHelper {

    static String TAG = "WelcomePageHelper";

    public static boolean shouldShow(Activity activity, ArrayList<OptinPermission> permissions) {
        // The log calls the same helpers again, so their checks run once for logging and again in
        // the return below.
        Log.d(TAG, "shouldShow: terms accepted: " +
                Utils.termsAccepted(activity) +
                "\n calllog: " + shouldShowCallLog(activity, permissions) +
                "\nphone: " + shouldShowPhone(activity, permissions) +
                "\ncontact: " + shouldShowContact(activity, permissions)
        );


        // Evaluation stops at the first true term. For example, with terms accepted, CONTACTS
        // requested, READ_CONTACTS denied and no never-ask, shouldShowContact makes the result
        // true.
        return !Utils.termsAccepted(activity) ||
                shouldShowRole(activity) ||
                shouldShowSms(activity) ||
                shouldShowCallLog(activity, permissions) ||
                shouldShowPhone(activity, permissions) ||
                shouldShowContact(activity, permissions);
    }

    public static boolean shouldShowRole(Context context) {
        // The stored never_ask_again_role flag suppresses the role prompt even while another app
        // holds the SMS role.
        return (Utils.isFlavorSms44()
                && !hasDefaultSms(context)
                && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("never_ask_again_role", false)
        );
    }

    //check if is my default sms app.
    static boolean hasDefaultSms(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // When no default SMS package is set, this falls through and the method returns false.
            if (Telephony.Sms.getDefaultSmsPackage(context) != null) {
                return Telephony.Sms.getDefaultSmsPackage(context).equals(context.getPackageName());
            }
        } else {
            RoleManager roleManager = context.getSystemService(RoleManager.class);
            // If the SMS role is unavailable on the device, this also falls through to false.
            if (roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {
                return roleManager.isRoleHeld(RoleManager.ROLE_SMS);
            }
        }
        return false;
    }

    static boolean shouldShowSms(Activity activity) {
        // Unlike the other checks, READ_SMS does not depend on the requested permission list, only
        // on the SMS flavor.
        return Utils.isFlavorSms44()
                && !granted(activity, Manifest.permission.READ_SMS)
                && !isNeverAskAgain(activity, Manifest.permission.READ_SMS);
    }

    static boolean shouldShowContact(Activity activity, ArrayList<OptinPermission> permissions) {
        return permissions.contains(OptinPermission.CONTACTS)
                && !granted(activity, Manifest.permission.READ_CONTACTS)
                && !isNeverAskAgain(activity, Manifest.permission.READ_CONTACTS);
    }

    static boolean shouldShowCallLog(Activity activity, ArrayList<OptinPermission> permissions) {
        return permissions.contains(OptinPermission.CALL_LOG) && Utils
                .isPermissionInManifest(activity, Manifest.permission.READ_CALL_LOG)
                && !granted(activity, Manifest.permission.READ_CALL_LOG)
                && !isNeverAskAgain(activity, Manifest.permission.READ_CALL_LOG);
    }

    static boolean shouldShowPhone(Activity activity, ArrayList<OptinPermission> permissions) {
        Log.d(TAG, "shouldShowPhone: granted: " +
                granted(activity, Manifest.permission.READ_PHONE_STATE) +
                "\nneverask: " +
                isNeverAskAgain(activity, Manifest.permission.READ_PHONE_STATE)

        );
        return permissions.contains(OptinPermission.PHONE_STATE)
                && !granted(activity, Manifest.permission.READ_PHONE_STATE)
                && !isNeverAskAgain(activity, Manifest.permission.READ_PHONE_STATE);
    }

    static boolean granted(Context context, String permission) {
        // A READ_CALL_LOG that is not declared in the manifest counts as granted, so
        // shouldShowCallLog and other callers never treat it as missing.
        if (permission.equals(Manifest.permission.READ_CALL_LOG)
                && !Utils.isPermissionInManifest(context, Manifest.permission.READ_CALL_LOG)) {
            return true;
        }
        return !(ActivityCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED);
    }

    static boolean isNeverAskAgain(Activity activity, String permission) {
        boolean phoneRequestedFirst =
                PreferencesManager.getInstance(activity).isOptinWelcomeRequestedShown();
        boolean shouldShowRequestPermissionRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        boolean hasUserDismissed = PreferencesManager.getInstance(activity)
                .getHasUserDismissed("WelcomePage_" + permission);
        // All three must hold: the user dismissed this permission on the welcome page, the welcome
        // request was shown, and the system would no longer show a rationale.
        return hasUserDismissed && phoneRequestedFirst
                && !shouldShowRequestPermissionRationale;
    }

    public static boolean permissionsAccepted(Activity activity) {
        // The ternary binds last, so this is false only when READ_CALL_LOG is declared and not
        // granted; an undeclared permission counts as accepted, as in granted.
        boolean calllogPermission = Utils.isPermissionInManifest(activity, Manifest.permission.READ_CALL_LOG)
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED ? false : true;
        PreferencesManager pm = PreferencesManager.getInstance(activity);
        // Unlike shouldShow, this ignores the requested permission list and requires phone state
        // and contacts in every case.
        return (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED
                && calllogPermission
                && pm.isOptinPrivacyPolicyAccepted()
                && pm.isOptinEulaAccepted());
    }

    public static boolean shouldRequestSmsHandler(Context context) {
        // The manifest shortcut in granted applies only to READ_CALL_LOG, so this needs
        // READ_PHONE_STATE to be actually granted.
        return (Utils.isAnyMessengerFlavor() && granted(context, Manifest.permission.READ_PHONE_STATE));
    }

}
