package com.calldorado.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.consent.Localization;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.data.Setting;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Arrays;
import java.util.Locale;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Helpers of the older SDK screens. loadIcon draws an installed app's launcher icon into a bitmap.
 */
public class AppIconLoader {

    private static final String TAG = "AppIconLoader";

    /** Answer of the yes/no dialogs made here. */
    public interface DialogListener {
        void onPositive(Dialog dialog);

        void onNegative(Dialog dialog);
    }

    /** The same answer, under the name the settings and data dialogs use. */
    public interface DialogCallback extends DialogListener {
    }

    /** Answer of the overlay permission dialog. */
    public interface OverlayDialogListener {
        void onAccept(Dialog dialog);

        void onDecline(Dialog dialog);
    }

    // ---- sizes and screen

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(dp, context);
    }

    public static int toPixels(Context context, int dp) {
        return dpToPx(dp, context);
    }

    public static int pxFromDp(Context context, int dp) {
        return dpToPx(dp, context);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The window type of views drawn over other apps. */
    public static int getOverlayType() {
        return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public static int getOverlayWindowType() {
        return getOverlayType();
    }

    public static int getWindowType() {
        return getOverlayType();
    }

    // ---- views, colours and drawables

    /** Gives a view made in code an id of its own, so others can be placed beside it. */
    public static void assignViewId(View view) {
        view.setId(View.generateViewId());
    }

    public static void tagView(View view) {
        assignViewId(view);
    }

    /** The colour with its alpha multiplied by factor. */
    public static int withAlpha(int color, float factor) {
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int applyAlpha(int color, float factor) {
        return withAlpha(color, factor);
    }

    /** The colour with each channel multiplied by factor (below 1: darker). */
    public static int adjustColor(int color, float factor) {
        return Color.argb(Color.alpha(color), Math.min(255, Math.round(Color.red(color) * factor)),
                Math.min(255, Math.round(Color.green(color) * factor)), Math.min(255, Math.round(Color.blue(color) * factor)));
    }

    public static int toColor(int color) {
        return color;
    }

    public static boolean isLightColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }

    public static Drawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    /** Shows pressed over normal while the view is pressed. */
    public static Drawable createPressedDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    /** A round fill of the colour. */
    public static Drawable createBackground(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        return shape;
    }

    /** A rounded rectangle of the colour. */
    public static Drawable createBackgroundDrawable(Context context, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dpToPx(4, context));
        shape.setColor(color);
        return shape;
    }

    /** A rounded button fill of the colour, darker while pressed; outlined only when asked. */
    public static Drawable createButtonBackground(Context context, Button button, int color, boolean outlined) {
        GradientDrawable normal = (GradientDrawable) createBackgroundDrawable(context, outlined ? Color.TRANSPARENT : color);
        GradientDrawable pressed = (GradientDrawable) createBackgroundDrawable(context, adjustColor(color, 0.8f));
        if (outlined) {
            normal.setStroke(dpToPx(1, context), color);
        }
        return createPressedDrawable(normal, pressed);
    }

    /** A ripple of the colour over the view's current background (round when borderless). */
    public static Drawable createRippleBackground(Context context, View view, int color, boolean borderless) {
        Drawable mask = borderless ? null : new ColorDrawable(Color.WHITE);
        return new RippleDrawable(ColorStateList.valueOf(color), borderless ? null : view.getBackground(), mask);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** A rounded background of the colour with the given corner radius in dp. */
    public static void applyBackground(View view, int color, int radiusDp) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dpToPx(radiusDp, view.getContext()));
        shape.setColor(color);
        view.setBackground(shape);
    }

    /** A ring of the colour and width (px) round the round image. */
    public static void setCircleBorder(CircleImageView view, int color, int width) {
        view.setBorderColor(color);
        view.setBorderWidth(width);
    }

    /** Fills the round image's background with the colour; at least sizeDp wide and high. */
    public static void applyCircleFill(CircleImageView view, int color, int sizeDp) {
        view.setFillColor(color);
        int size = dpToPx(sizeDp, view.getContext());
        view.setMinimumWidth(size);
        view.setMinimumHeight(size);
    }

    /** Plain layout defaults for a container made in code: full width, vertical. */
    public static void applyDefaults(LinearLayout layout) {
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Lets a view show the platform's press feedback. */
    public static void applyTouchFeedback(Context context, View view) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.setBackgroundResource(value.resourceId);
        }
        view.setClickable(true);
    }

    public static void setupTouchFeedback(Context context, View view) {
        applyTouchFeedback(context, view);
    }

    /** An icon glyph in the SDK's icon typeface. */
    public static void applyFont(Context context, TextView view) {
        Typeface typeface = CalldoradoApplication.getInstance(context).getTypeface();
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }

    public static void applyIconStyle(Context context, TextView icon) {
        applyFont(context, icon);
        icon.setGravity(Gravity.CENTER);
    }

    public static void setupIcon(Context context, TextView icon) {
        applyIconStyle(context, icon);
        applyTouchFeedback(context, icon);
    }

    public static void styleIcon(Context context, TextView icon) {
        applyIconStyle(context, icon);
    }

    public static void styleCallButton(Context context, TextView icon) {
        setupIcon(context, icon);
    }

    public static void applyRipple(Context context, View view) {
        applyTouchFeedback(context, view);
    }

    public static void styleButton(Context context, Button button) {
        button.setAllCaps(true);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        applyTouchFeedback(context, button);
    }

    public static void styleTextView(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
    }

    public static void styleFlagText(TextView textView) {
        styleTextView(textView);
    }

    /** Draws the view as it is laid out (measured at its wished size first when it is not). */
    public static Bitmap viewToBitmap(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap toBitmap(View view) {
        return viewToBitmap(view);
    }

    public static Bitmap decodeBitmap(byte[] bytes) {
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The host app's launcher icon, scaled to a square of sizeDp. */
    public static Bitmap getAppIcon(Context context, int sizeDp) {
        Bitmap icon = loadIcon(context.getPackageManager(), context.getPackageName());
        if (icon == null) {
            return null;
        }
        int size = dpToPx(sizeDp, context);
        return Bitmap.createScaledBitmap(icon, size, size, true);
    }

    public static Bitmap getIconBitmap(Context context, int sizeDp) {
        return getAppIcon(context, sizeDp);
    }

    // ---- the app

    public static String getAppName(Context context) {
        return AppUtils.getAppName(context);
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static int getTargetSdk(Context context) {
        return getTargetSdkVersion(context);
    }

    /** True when the app's manifest asks for the permission. */
    public static boolean isPermissionInManifest(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPermissionDeclared(Context context, String permission) {
        return isPermissionInManifest(context, permission);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context, String permission) {
        return checkPermission(context, permission);
    }

    /** True once the permission has been asked for (recorded by the permission screens). */
    public static boolean isPermissionRequested(Context context, String permission) {
        return OverlayPermission.wasRequested(permission);
    }

    /** Clears the do-not-ask-again marks the permission screens keep, so they ask again. */
    public static void resetPermissionFlags(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("permissionDeniedDoNotAskAgainStatus", "000")
                .putString("newCallLogPermissionStatus", "0").apply();
    }

    /** True when an activity of this app with the given simple class name is in its task list. */
    public static boolean isActivityRunning(Context context, String simpleName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ComponentName top = task.getTaskInfo().topActivity;
            if (top != null && top.getClassName().endsWith("." + simpleName)) {
                return true;
            }
        }
        return false;
    }

    /** Jobs run through JobScheduler on Android 8 and later, where background starts are limited. */
    public static boolean shouldUseJobScheduler(Context context) {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** A foreground service may be started (Android 8 and later need the app to be in front or a job). */
    public static boolean isForegroundAllowed(Context context) {
        return Build.VERSION.SDK_INT < 26 || OverlayPermission.canDrawOverlays(context);
    }

    public static long getAftercallDelayThreshold(Context context) {
        return 3000L;
    }

    public static String getStoreUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    // ---- network

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean hasConnection(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** "WIFI", "MOBILE" ... or "NONE". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "NONE" : info.getTypeName();
    }

    public static String getConnectionType(Context context) {
        return getNetworkType(context);
    }

    /** The downstream bandwidth of the active network in Kbps, 0 when unknown. */
    public static int getNetworkSpeed(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || Build.VERSION.SDK_INT < 23 || manager.getActiveNetwork() == null) {
            return 0;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities == null ? 0 : capabilities.getLinkDownstreamBandwidthKbps();
    }

    public static int getConnectionSpeed(Context context) {
        return getNetworkSpeed(context);
    }

    public static NetworkInfo.State getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
    }

    public static NetworkInfo.DetailedState getConnectionState(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? NetworkInfo.DetailedState.DISCONNECTED : info.getDetailedState();
    }

    // ---- phone numbers and countries

    /** The calling code of a two-letter country ("dk" gives "45"); "" for an unknown country. */
    public static String getCountryPrefix(String countryIso) {
        if (countryIso == null) {
            return "";
        }
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryIso.toUpperCase(Locale.ROOT));
        return code == 0 ? "" : String.valueOf(code);
    }

    public static String countryCodeToPrefix(String countryIso) {
        return getCountryPrefix(countryIso);
    }

    /** The country name of the number's calling code (a number starting with + or the bare code). */
    public static String getCountryFromPrefix(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        try {
            Phonenumber.PhoneNumber parsed = PhoneNumberUtil.getInstance().parse(number.startsWith("+") ? number : "+" + number, "");
            String region = PhoneNumberUtil.getInstance().getRegionCodeForNumber(parsed);
            return region == null ? "" : getCountryName(context, region);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCountryName(Context context, String countryIso) {
        return countryIso == null ? "" : new Locale("", countryIso.toUpperCase(Locale.ROOT)).getDisplayCountry();
    }

    /** {number in E.164, the same without its country code}; the number itself twice when it cannot be read. */
    public static String[] cleanPhoneNumbers(Context context, String number) {
        String plain = number == null ? "" : number.replaceAll("[^0-9+]", "");
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String region = telephony == null ? "" : telephony.getNetworkCountryIso();
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber parsed = util.parse(plain, region.toUpperCase(Locale.ROOT));
            return new String[]{util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164), String.valueOf(parsed.getNationalNumber())};
        } catch (Exception e) {
            return new String[]{plain, plain};
        }
    }

    /** The key a number is kept under in the blocked list: the number in E.164. */
    public static String getNumberKey(Context context, String number, boolean search) {
        return cleanPhoneNumbers(context, number)[0];
    }

    /** The device's own number when the SIM tells it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephony == null ? null : telephony.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    // ---- opt-in, consent and conditions

    private static ClientConfig config(Context context) {
        return CalldoradoApplication.getInstance(context).getClientConfig();
    }

    public static boolean hasAcceptedOptIn(Context context) {
        if (CalldoradoApplication.getInstance(context).isEeaUser()) {
            return config(context).isEeaTermsAccepted();
        }
        return config(context).isOptInAccepted();
    }

    public static boolean isCalldoradoAccepted(Context context) {
        return hasAcceptedOptIn(context);
    }

    /** The opt-in accepted and the phone permission given. */
    public static boolean isSetupComplete(Context context) {
        return hasAcceptedOptIn(context) && checkPermission(context, "android.permission.READ_PHONE_STATE");
    }

    /** Records the user's opt-in answer; in EEA mode the answer is also the EEA terms' one. */
    public static void setOptInState(Context context, boolean accepted, boolean eea) {
        ClientConfig clientConfig = config(context);
        clientConfig.setOptInAccepted(accepted);
        if (eea) {
            clientConfig.setEeaTermsAccepted(accepted);
        }
    }

    public static void showOptInDialog(Context context, boolean accepted, boolean eea) {
        setOptInState(context, accepted, eea);
    }

    public static void showOptInDialog(Context context, boolean accepted, boolean eea, String from) {
        DiagnosticLog.debug(TAG, "opt-in state " + accepted + " from " + from);
        setOptInState(context, accepted, eea);
    }

    public static void setEulaAccepted(Context context, boolean accepted, boolean eea) {
        setOptInState(context, accepted, eea);
    }

    public static void saveConsentFlags(Context context, boolean accepted, boolean eea) {
        setOptInState(context, accepted, eea);
    }

    public static boolean isConsentGiven(Context context) {
        return hasAcceptedOptIn(context);
    }

    /** Adds the comma list of conditions to those the user accepted. */
    public static void saveAcceptedConditions(Context context, String conditions) {
        ClientConfig clientConfig = config(context);
        StringBuilder all = new StringBuilder(clientConfig.getAcceptedConditions() == null ? "" : clientConfig.getAcceptedConditions());
        if (conditions != null) {
            for (String condition : conditions.split(",")) {
                if (!condition.trim().isEmpty() && !conditionsContain(all.toString(), condition.trim())) {
                    if (all.length() > 0) {
                        all.append(',');
                    }
                    all.append(condition.trim());
                }
            }
        }
        clientConfig.setAcceptedConditions(all.toString());
    }

    public static void saveConditionsString(Context context, String conditions) {
        saveAcceptedConditions(context, conditions);
    }

    public static void saveAcceptedTerms(Context context, String conditions) {
        saveAcceptedConditions(context, conditions);
    }

    public static boolean hasConditions(String conditions) {
        return !TextUtils.isEmpty(conditions);
    }

    /** True when condition is one of the comma list. */
    public static boolean conditionsContain(String conditions, String condition) {
        if (TextUtils.isEmpty(conditions) || condition == null) {
            return false;
        }
        for (String item : conditions.split(",")) {
            if (item.trim().equals(condition)) {
                return true;
            }
        }
        return false;
    }

    /** "accepted" when every one of the required conditions is among the accepted ones, else "not accepted". */
    public static String conditionsString(String accepted, String required) {
        if (!TextUtils.isEmpty(required)) {
            for (String condition : required.split(",")) {
                if (!condition.trim().isEmpty() && !conditionsContain(accepted, condition.trim())) {
                    return "not accepted";
                }
            }
        }
        return "accepted";
    }

    /** Users who came in through an install campaign (not organic). */
    public static boolean isCampaignUser(Context context) {
        return !CampaignUtil.isOrganicUser(context);
    }

    public static boolean isCountryInEea(Context context) {
        return CalldoradoApplication.getInstance(context).isEeaUser();
    }

    public static boolean isEeaUser(Context context) {
        return CalldoradoApplication.getInstance(context).isEeaUser();
    }

    public static boolean isEeaModeEnabled(Context context) {
        return CalldoradoApplication.getInstance(context).isEeaMode();
    }

    /** The opt-in must be accepted before anything runs (EEA mode). */
    public static boolean isConsentRequired(Context context) {
        return isEeaModeEnabled(context) && !hasAcceptedOptIn(context);
    }

    public static boolean isCountryRestricted(Context context) {
        return isEeaModeEnabled(context);
    }

    /** Blocking is left out where the host has it off. */
    public static boolean isBlockingRestricted(Context context) {
        return !config(context).isBlockingActivated();
    }

    public static boolean shouldHideBlock(Context context) {
        return isBlockingRestricted(context);
    }

    /** Turns the SDK's features back on after the user switched them all off. */
    public static void reactivate(Context context, boolean callerId, boolean aftercall, String from) {
        DiagnosticLog.debug(TAG, "reactivate from " + from);
        Setting current = config(context).getSettings();
        boolean location = current != null && current.isLocationEnabled();
        config(context).setSettings(new Setting(callerId, callerId, aftercall, aftercall, aftercall, aftercall, aftercall, aftercall, aftercall, location, true), from);
    }

    /** Forgets the user's answers and the SDK's kept data. */
    public static void clearAllData(Context context) {
        ClientConfig clientConfig = config(context);
        clientConfig.setOptInAccepted(false);
        clientConfig.setEeaTermsAccepted(false);
        clientConfig.setAcceptedConditions("");
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
    }

    // ---- events and logs

    public static void logEvent(Context context, String name, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
    }

    public static void trackEvent(Context context, String name, String key, String value) {
        logEvent(context, name, key, value);
    }

    public static void sendEvent(Context context, String name, String key, String value) {
        logEvent(context, name, key, value);
    }

    public static void logFirebaseEvent(Context context, String name, String key, String value) {
        logEvent(context, name, key, value);
    }

    public static void logEvent(Context context, String message) {
        DiagnosticLog.debug(TAG, message);
    }

    public static void recordLog(Context context, String message) {
        logEvent(context, message);
    }

    public static void reportIssue(Context context, String message) {
        DiagnosticLog.error(TAG, message);
    }

    public static void showDebugMessage(Context context, String message) {
        DiagnosticLog.debug(TAG, message);
    }

    // ---- dialogs

    /** A dialog with a title (none when null), a message and one or two buttons (the second left out when null). */
    public static Dialog buildDialog(Context context, String title, String message, String positive, String negative, final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (title != null) {
            builder.setTitle(title);
        }
        final AlertDialog[] holder = new AlertDialog[1];
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                listener.onPositive(holder[0]);
            }
        });
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    listener.onNegative(holder[0]);
                }
            });
        }
        holder[0] = builder.create();
        return holder[0];
    }

    public static void showConfirmDialog(Context context, String title, String message, String positive, String negative, DialogListener listener) {
        buildDialog(context, title, message, positive, negative, listener).show();
    }

    public static void showDialog(Context context, String title, String message, String positive, String negative, DialogListener listener) {
        showConfirmDialog(context, title, message, positive, negative, listener);
    }

    /** Asks the user to finish the setup (opt-in) or switch the features back on. */
    public static Dialog createReOptinDialog(Context context, DialogListener listener) {
        Localization.LocaleBundle text = Localization.forDeviceLocale(context);
        String message = (hasAcceptedOptIn(context) ? text.settingsIncompleteDetail : text.setupIncompleteDetail).replace("#APP_NAME", getAppName(context));
        String button = hasAcceptedOptIn(context) ? text.activateButton : text.completeSetupButton;
        return buildDialog(context, getAppName(context), message, button, text.cancelButton, listener);
    }

    /** Explains the overlay permission before the system screen asking for it. */
    public static Dialog createOverlayDialog(Context context, final OverlayDialogListener listener) {
        Localization.LocaleBundle text = Localization.forDeviceLocale(context);
        return buildDialog(context, text.overlayPermissionTitle, text.overlayPermissionExplanation, text.proceedButton, text.cancelButton, new DialogListener() {
            @Override
            public void onPositive(Dialog dialog) {
                listener.onAccept(dialog);
            }

            @Override
            public void onNegative(Dialog dialog) {
                listener.onDecline(dialog);
            }
        });
    }

    /** The launcher icon of the given package as a bitmap; null when it is not installed. */
    public static Bitmap loadIcon(PackageManager packageManager, String packageName) {
        try {
            Drawable icon = packageManager.getApplicationIcon(packageName);
            if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
                return ((BitmapDrawable) icon).getBitmap();
            }
            int width = Math.max(1, icon.getIntrinsicWidth());
            int height = Math.max(1, icon.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, width, height);
            icon.draw(canvas);
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
