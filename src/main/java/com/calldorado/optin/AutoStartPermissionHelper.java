/*
 * Checks whether the device's brand has a vendor autostart settings screen installed, explains it
 * in a dialog built in code, and launches that screen when the user taps the positive button. One
 * shared instance keeps the Activity from the latest getInstance call. That Activity drives dialog
 * building, resource lookups, package checks and, through startIntent, the launch from the page
 * returned by OptinActivity.getPageOnTop. The expected order is getInstance, then
 * isAutoStartManufacture as a gate, then buildDialog. The positive click calls requestPermission,
 * which picks a per-brand helper that tries explicit components in turn until one start call
 * returns without throwing.
 */
package com.calldorado.optin;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

public final class AutoStartPermissionHelper {
    /**
     * Request code sent with every per-brand settings launch in startIntent, so the result is
     * reported under it to the page that getPageOnTop returned.
     */
    public static final int AUTOSTART_REQUEST_CODE = 59731;
    public static final int BATTERY_OPTIMIZATION_REQUEST_CODE = 59732;
    private static final String TAG = AutoStartPermissionHelper.class.getSimpleName();
    private static final int ASK_AGAIN_LIMIT = 5;
    private static final int ASK_AGAIN_INTERVAL = 48 * 60 * 60 * 1000; //48 hours
    /**
     * Each brand pairs a settings package, checked by doesPackageExists, with one or more activity
     * class names inside it. startIntent needs both halves to build the explicit ComponentName.
     */
    private static final String PACKAGE_LETV_MAIN = "com.letv.android.letvsafe";
    private static final String PACKAGE_LETV_COMPONENT = "com.letv.android.letvsafe.AutobootManageActivity";
    private static final String PACKAGE_OPPO_MAIN = "com.coloros.safecenter";
    private static final String PACKAGE_OPPO_FALLBACK = "com.oppo.safe";
    private static final String PACKAGE_OPPO_FALLBACK_2 = "com.coloros.oppoguardelf";
    private static final String PACKAGE_OPPO_COMPONENT = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
    private static final String PACKAGE_OPPO_COMPONENT_FALLBACK = "com.oppo.safe.permission.startup.StartupAppListActivity";
    private static final String PACKAGE_OPPO_COMPONENT_FALLBACK_A = "com.coloros.safecenter.startupapp.StartupAppListActivity";
    private static final String PACKAGE_OPPO_COMPONENT_FALLBACK_B = "com.coloros.safecenter.startupapp.StartupAppListActivity";
    private static final String PACKAGE_VIVO_MAIN = "com.iqoo.secure";
    private static final String PACKAGE_VIVO_FALLBACK = "com.vivo.permissionmanager";
    private static final String PACKAGE_VIVO_COMPONENT = "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity";
    private static final String PACKAGE_VIVO_COMPONENT_FALLBACK = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
    private static final String PACKAGE_VIVO_COMPONENT_FALLBACK_A = "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager";
    private static final String PACKAGE_HUAWEI_COMPONENT = "com.huawei.systemmanager.optimize.process.ProtectActivity";
    private static final String PACKAGE_HUAWEI_MAIN = "com.huawei.systemmanager";
    private static final String PACKAGE_HUAWEI_COMPONENT_FALLBACK_1 = "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity";
    private static final String PACKAGE_HUAWEI_COMPONENT_FALLBACK_2 = "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity";
    private static final String PACKAGE_NOKIA_COMPONENT = "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity";
    private static final String PACKAGE_NOKIA_MAIN = "com.evenwell.powersaving.g3";
    private static final String PACKAGE_ASUS_COMPONENT = "com.asus.mobilemanager.powersaver.PowerSaverSettings";
    private static final String PACKAGE_ASUS_MAIN = "com.asus.mobilemanager";
    private static final String PACKAGE_XIAOMI_COMPONENT = "com.miui.permcenter.autostart.AutoStartManagementActivity";
    private static final String PACKAGE_XIAOMI_MAIN = "com.miui.securitycenter";
    /**
     * Kept lowercase because they are compared with equals and switch against
     * Build.BRAND.toLowerCase(); a mixed-case constant would not match there.
     */
    private static final String BRAND_HUAWEI = "huawei";
    private static final String BRAND_HONOR = "honor";
    private static final String BRAND_XIAOMI = "xiaomi";
    private static final String BRAND_LETV = "letv";
    private static final String BRAND_OPPO = "oppo";
    private static final String BRAND_VIVO = "vivo";
    private static final String BRAND_NOKIA = "nokia";
    private static final String BRAND_ONEPLUS = "oneplus";
    private static final String BRAND_ASUS = "asus";
    /**
     * Holds the Activity given by the most recent getInstance call.
     */
    private static AutoStartPermissionHelper instance;
    /**
     * Replaced by each getInstance call. It is read by dialog building, string lookups and
     * genericSettings, and it is cast in startIntent, so it must be an OptinActivity for any
     * launch to succeed.
     */
    private Activity activity;


    private AutoStartPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the single instance. Each call stores its Activity, so dialogs and launches use the
     * Activity from the most recent call.
     */
    public static AutoStartPermissionHelper getInstance(Activity activity) {
        if (instance == null) {
            synchronized (AutoStartPermissionHelper.class) {
                if (instance == null) {
                    instance = new AutoStartPermissionHelper(activity);
                }
            }
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * Returns whether this brand's settings package is installed, the gate for showing the dialog.
     * Any exception, including a release string parseInt cannot read, gives false.
     */
    public boolean isAutoStartManufacture() {
        try {
            int deviceVersion = 0;
            String brand = Build.BRAND.toLowerCase();
            String deviceVersionString = Build.VERSION.RELEASE;

            // Keeps only the major number. "8.1.0" gives indexOf 1, substring "8", so 8. "10" has
            // no dot and parses whole to 10.
            if (deviceVersionString.contains(".")) {
                int idx = deviceVersionString.indexOf(".");
                deviceVersion = Integer.parseInt(deviceVersionString.substring(0, idx));
            } else {
                deviceVersion = Integer.parseInt(deviceVersionString);
            }

            Log.d(TAG, "Android version: " + deviceVersion + ", brand = " + brand);

            boolean result = false;

            // Each clause checks the brand first, so && short-circuits and the full installed-app
            // scan runs only for the matching brand; a BRAND_OPPO device may scan twice.
            // BRAND_HUAWEI and BRAND_HONOR qualify only outside major versions 7 and 8: 6 or 9
            // pass, 7 and 8 fail. A brand not listed, such as BRAND_ONEPLUS, gives false.
            if ((brand.equals(BRAND_LETV) && doesPackageExists(activity, PACKAGE_LETV_MAIN))
                    || (brand.equals(BRAND_OPPO) && doesPackageExists(activity, PACKAGE_OPPO_MAIN))
                    || (brand.equals(BRAND_OPPO) && doesPackageExists(activity, PACKAGE_OPPO_FALLBACK_2))
                    || (brand.equals(BRAND_VIVO) && doesPackageExists(activity, PACKAGE_VIVO_MAIN))
                    || (brand.equals(BRAND_NOKIA) && doesPackageExists(activity, PACKAGE_NOKIA_MAIN))
                    || (brand.equals(BRAND_ASUS) && doesPackageExists(activity, PACKAGE_ASUS_MAIN))
                    || (brand.equals(BRAND_XIAOMI) && doesPackageExists(activity, PACKAGE_XIAOMI_MAIN))
                    || (brand.equals(BRAND_HUAWEI) && doesPackageExists(activity, PACKAGE_HUAWEI_MAIN) && (deviceVersion < 7 || deviceVersion > 8))
                    || (brand.equals(BRAND_HONOR) && doesPackageExists(activity, PACKAGE_HUAWEI_MAIN) && (deviceVersion < 7 || deviceVersion > 8))) {
                result = true;
            }

            return result;
        } catch (Exception e) {
            Log.d(TAG, "isAutoStartManufacture: " + e);
            return false;
        }
    }


    /**
     * Lowercases before comparing and accepts both BRAND_HUAWEI and BRAND_HONOR, the two brands
     * that requestPermission routes to autoStartHuawei.
     */
    public boolean isManufacturaHuawei() {
        String BRAND = Build.BRAND.toLowerCase();
        return BRAND.equals(BRAND_HUAWEI) || BRAND.equals(BRAND_HONOR);
    }

    public boolean isManufacturaXiaomi() {
        return BRAND_XIAOMI.equalsIgnoreCase(Build.BRAND);
    }

    public boolean isManufacturaOppo() {
        return BRAND_OPPO.equalsIgnoreCase(Build.BRAND);
    }

    /**
     * BRAND_ONEPLUS has no case in requestPermission or isAutoStartManufacture, so this check is
     * the only place that brand is recognised.
     */
    public boolean isManufacturaOneplus() {
        return BRAND_ONEPLUS.equalsIgnoreCase(Build.BRAND);
    }

    /**
     * Shows a dialog with no header, a brand-specific body and only a positive "yes" button.
     * Because negativeText is null, the listener is not used from this path. setCancelable(false)
     * blocks the back key and outside touches are already blocked, so the user can close it only
     * by tapping the button, which runs requestPermission.
     */
    public void buildDialog(MaterialDialogListener listener) {
        Log.d(TAG, "requesting AutoStart permission");
        Dialog dialog = getMaterialDesignDialog(null, getCorrectBodyText(), activity.getResources().getString(R.string.yes), null, listener);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Builds the dialog in code: a vertical root with 32dp side and top padding and 16dp bottom
     * padding, an optional bold header, an optional scrolling body and a right-aligned button row.
     * Null or empty text drops that part. The window is sized from the screen diagonal. The dialog
     * is returned unshown.
     */
    private Dialog getMaterialDesignDialog(String headerText, String bodyText, String positiveText, String negativeText, MaterialDialogListener listener) {
        final Dialog dialog = new Dialog(activity);


        LinearLayout rootLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setBackgroundColor(Color.WHITE);

        rootLayout.setPadding(Utils.dpToPx(activity, 32), Utils.dpToPx(activity, 32), Utils.dpToPx(activity, 32), Utils.dpToPx(activity, 16));


        if (headerText != null && !headerText.isEmpty()) {
            TextView title = new TextView(activity);
            title.setTextColor(Color.BLACK);
            title.setTypeface(null, Typeface.BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            title.setText(headerText);
            rootLayout.addView(title);
        }


        if (bodyText != null && !bodyText.isEmpty()) {
            LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            // A body longer than 400 characters, for example 401, gets a fixed height of half the
            // screen from Utils.getScreenHeight, so the text scrolls instead of stretching the
            // dialog; 400 or fewer keeps MATCH_PARENT.
            if (bodyText.length() > 400) {
                bodyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getScreenHeight(activity) / 2);
            }

            ScrollView scrollView = new ScrollView(activity);
            LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            scrollView.setFillViewport(true);
            scrollView.setLayoutParams(scrollViewParams);
            scrollView.setPadding(Utils.dpToPx(activity, 0), Utils.dpToPx(activity, 16), Utils.dpToPx(activity, 0), 0);


            LinearLayout insideScroll = new LinearLayout(activity);
            insideScroll.setOrientation(LinearLayout.VERTICAL);


            TextView contentText = new TextView(activity);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            contentText.setTextColor(Color.BLACK);
            contentText.setText(bodyText);

            LinearLayout.LayoutParams contentTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentTextParams.bottomMargin = Utils.dpToPx(activity, 10);
            contentText.setLayoutParams(contentTextParams);

            insideScroll.addView(contentText);

            scrollView.addView(insideScroll);


            // Passing bodyLayoutParams here replaces the scrollViewParams set earlier, so the
            // 400-character height rule is what takes effect.
            rootLayout.addView(scrollView, bodyLayoutParams);
        }

        LinearLayout buttonLinearLayout = new LinearLayout(activity);
        buttonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonBackgroundParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The negative right margin pulls the button row 10dp into the root's 32dp right padding,
        // placing the buttons nearer the dialog edge.
        buttonBackgroundParams.setMargins(0, Utils.dpToPx(activity, 8), -Utils.dpToPx(activity, 10), 0);


        LinearLayout topButtonLayout = new LinearLayout(activity);
        topButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The empty topButtonLayout has zero width and weight 10, so it takes all spare width and
        // pushes the wrap-content bottomButtonLayout to the right. Despite the names, both buttons
        // go into bottomButtonLayout, negative first and positive after it.
        LinearLayout.LayoutParams topButtonLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10);

        LinearLayout bottomButtonLayout = new LinearLayout(activity);
        bottomButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams bottomButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);


        if (negativeText != null && !negativeText.isEmpty()) {
            LinearLayout topButton = new LinearLayout(activity);
            LinearLayout.LayoutParams topButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            topButton.setBackgroundColor(Color.WHITE);
            topButton.setClickable(true);
            topButton.setPadding(Utils.dpToPx(activity, 10), Utils.dpToPx(activity, 5), Utils.dpToPx(activity, 10), Utils.dpToPx(activity, 5));
            // The listener runs before dismiss, so onButtonNo receives a dialog that is still
            // showing; a non-null listener is required whenever negativeText is given.
            topButton.setOnClickListener((View v) -> {
                listener.onButtonNo(dialog);
                dialog.dismiss();
            });


            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textViewParams.gravity = Gravity.CENTER;

            TextView textView = new TextView(activity);
            textView.setText(negativeText);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            textView.setTextColor(Color.BLACK);

            topButton.addView(textView, textViewParams);

            bottomButtonLayout.addView(topButton, topButtonParams);
        }

        if (positiveText != null && !positiveText.isEmpty()) {
            LinearLayout topButton = new LinearLayout(activity);
            LinearLayout.LayoutParams topButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            topButton.setBackgroundColor(Color.WHITE);
            topButton.setClickable(true);
            topButton.setPadding(Utils.dpToPx(activity, 10), Utils.dpToPx(activity, 5), Utils.dpToPx(activity, 10), Utils.dpToPx(activity, 5));
            // Does not call the listener. It goes straight to requestPermission with the stored
            // Activity and then dismisses. The true or false result is dropped, so on a device
            // with no matching screen the dialog simply closes.
            topButton.setOnClickListener(v -> {
                requestPermission(activity);
                dialog.dismiss();
            });


            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textViewParams.gravity = Gravity.CENTER;

            TextView textView = new TextView(activity);
            textView.setText(positiveText);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            textView.setTextColor(Color.BLACK);

            topButton.addView(textView, textViewParams);

            bottomButtonLayout.addView(topButton, topButtonParams);
        }


        buttonLinearLayout.addView(topButtonLayout, topButtonLayoutParams);
        buttonLinearLayout.addView(bottomButtonLayout, bottomButtonLayoutParams);
        rootLayout.addView(buttonLinearLayout, buttonBackgroundParams);


        // Replaces the plain white background set at the top. The eight radii are four x/y pairs,
        // one per corner, giving 5dp rounding on every corner.
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});

        shape.mutate();

        int radius = Utils.dpToPx(activity, 5);
        shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        rootLayout.setBackgroundDrawable(shape);


        // A window feature must be requested before setContentView adds content, or the platform
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootLayout);
        dialog.setCanceledOnTouchOutside(false);

        float yInches, xInches;
        double diagonalInches;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);

        //get width
        int width = metrics.widthPixels;
        //get height
        int height = metrics.heightPixels;


        // Inches are pixels divided by dpi on each axis. For 1080 x 2340 at 400 dpi that gives 2.7
        // and 5.85, a 6.44-inch diagonal. That is under 6.5, so the width is 90%, or 972 px.
        yInches = height / metrics.ydpi;
        xInches = width / metrics.xdpi;
        diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
        // Wrapped so that a failure here only leaves the default window size and the dialog is
        // still returned.
        try {
            Log.d(TAG, "optinDialog: xInches = " + xInches + ",        yInches = " + yInches);
            if (diagonalInches >= 6.5) {
                //6.5inch device or bigger
                dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);

            } else {
                //smaller device
                dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;

    }


    /**
     * Picks the body text from the brand and the major version, parsed as in
     * isAutoStartManufacture. BRAND_HUAWEI and BRAND_HONOR split at 9: 9 or newer gets description
     * 5, older gets 4. BRAND_LETV gets 3, BRAND_OPPO gets 2, and every other brand gets 1.
     */
    private String getCorrectBodyText() {
        String body;


        try {
            int deviceVersion = 0;
            String brand = Build.BRAND.toLowerCase();
            String deviceVersionString = Build.VERSION.RELEASE;

            if (deviceVersionString.contains(".")) {
                int idx = deviceVersionString.indexOf(".");
                deviceVersion = Integer.parseInt(deviceVersionString.substring(0, idx));
            } else {
                deviceVersion = Integer.parseInt(deviceVersionString);
            }

            switch (brand) {
                case BRAND_HUAWEI:
                    if (deviceVersion >= 9) {
                        body = activity.getResources().getString(R.string.auto_start_description_5);
                    } else {
                        body = activity.getResources().getString(R.string.auto_start_description_4);
                    }
                    break;
                case BRAND_HONOR:
                    if (deviceVersion >= 9) {
                        body = activity.getResources().getString(R.string.auto_start_description_5);
                    } else {
                        body = activity.getResources().getString(R.string.auto_start_description_4);
                    }
                    break;
                case BRAND_XIAOMI:
                    body = activity.getResources().getString(R.string.auto_start_description_1);
                    break;
                case BRAND_LETV:
                    body = activity.getResources().getString(R.string.auto_start_description_3);
                    break;
                case BRAND_OPPO:
                    body = activity.getResources().getString(R.string.auto_start_description_2);
                    break;
                case BRAND_VIVO:
                    body = activity.getResources().getString(R.string.auto_start_description_1);
                    break;
                default:
                    body = activity.getResources().getString(R.string.auto_start_description_1);
                    break;
            }
        } catch (Exception e) {
            body = activity.getResources().getString(R.string.auto_start_description_1);
        }
        return body;
    }


    /**
     * Returns true only when startIntent issued a launch without throwing, which says nothing
     * about whether autostart was then granted. Unlisted brands return false without launching.
     * The parameter is used only for package checks, while the launch goes through the stored
     * field.
     */
    public boolean requestPermission(final Activity activity) {
        final String BRAND = Build.BRAND.toLowerCase();
        String androidVersion = Build.VERSION.RELEASE;
        Log.d(TAG, "requestPermission: android version = " + androidVersion + ", brand = " + BRAND);


        switch (BRAND) {
            case BRAND_HUAWEI:
                return autoStartHuawei(activity);
            case BRAND_XIAOMI:
                return autoStartXiaomi(activity);
            case BRAND_OPPO:
                return autoStartOppo(activity);
            case BRAND_VIVO:
                return autoStartVivo(activity);
            case BRAND_NOKIA:
                return autoStartNokia(activity);
            case BRAND_LETV:
                return autoStartLetv(activity);
            case BRAND_ASUS:
                return autoStartAsus(activity);
            case BRAND_HONOR:
                return autoStartHuawei(activity);
        }
        return false;
    }


    /**
     * Tries three components inside one package, each in the previous attempt's catch, so a
     * fallback runs only when the earlier launch threw. The first launch that returns wins; three
     * failures give false.
     */
    private boolean autoStartHuawei(Activity activity) {
        if (doesPackageExists(activity, PACKAGE_HUAWEI_MAIN)) {
            try {
                return startIntent(PACKAGE_HUAWEI_MAIN, PACKAGE_HUAWEI_COMPONENT);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return startIntent(PACKAGE_HUAWEI_MAIN, PACKAGE_HUAWEI_COMPONENT_FALLBACK_1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        return startIntent(PACKAGE_HUAWEI_MAIN, PACKAGE_HUAWEI_COMPONENT_FALLBACK_2);
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Single component with no fallback: a missing package and a failed launch both give false,
     * and the failure is only logged.
     */
    private boolean autoStartXiaomi(Activity activity) {
        if (doesPackageExists(activity, PACKAGE_XIAOMI_MAIN)) {
            try {
                return startIntent(PACKAGE_XIAOMI_MAIN, PACKAGE_XIAOMI_COMPONENT);
            } catch (Exception e) {
                Log.d(TAG, "autoStartXiaomi: " + e);
            }
        }
        return false;
    }

    private boolean autoStartLetv(Activity activity) {
        if (doesPackageExists(activity, PACKAGE_LETV_MAIN)) {
            try {
                return startIntent(PACKAGE_LETV_MAIN, PACKAGE_LETV_COMPONENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean autoStartNokia(Activity activity) {
        if (doesPackageExists(activity, PACKAGE_NOKIA_MAIN)) {
            try {
                return startIntent(PACKAGE_NOKIA_MAIN, PACKAGE_NOKIA_COMPONENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean autoStartAsus(Activity activity) {
        if (doesPackageExists(activity, PACKAGE_ASUS_MAIN)) {
            try {
                return startIntent(PACKAGE_ASUS_MAIN, PACKAGE_ASUS_COMPONENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Runs if any of the three packages exists, then tries four pairs in order: main package with
     * its component, first fallback package with its own, main package with the alternate startup
     * list, then the second fallback package with the main component name. Which package the guard
     * found does not choose the pair.
     */
    private boolean autoStartOppo(Activity activity) {
        if (doesPackageExists(activity, PACKAGE_OPPO_MAIN) || doesPackageExists(activity, PACKAGE_OPPO_FALLBACK) || doesPackageExists(activity, PACKAGE_OPPO_FALLBACK_2)) {
            try {
                return startIntent(PACKAGE_OPPO_MAIN, PACKAGE_OPPO_COMPONENT);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return startIntent(PACKAGE_OPPO_FALLBACK, PACKAGE_OPPO_COMPONENT_FALLBACK);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        return startIntent(PACKAGE_OPPO_MAIN, PACKAGE_OPPO_COMPONENT_FALLBACK_A);
                    } catch (Exception exx) {
                        try {
                            return startIntent(PACKAGE_OPPO_FALLBACK_2, PACKAGE_OPPO_COMPONENT);
                        } catch (Exception exxx) {
                            // all known components failed
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same nesting as the other helpers: the main package's whitelist screen, then the fallback
     * package's startup manager, then the main package's alternate startup screen. It returns
     * false only when the guard fails or all three launches throw.
     */
    private boolean autoStartVivo(Activity activity) {
        if (doesPackageExists(activity, PACKAGE_VIVO_MAIN) || doesPackageExists(activity, PACKAGE_VIVO_FALLBACK)) {
            try {
                return startIntent(PACKAGE_VIVO_MAIN, PACKAGE_VIVO_COMPONENT);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return startIntent(PACKAGE_VIVO_FALLBACK, PACKAGE_VIVO_COMPONENT_FALLBACK);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        return startIntent(PACKAGE_VIVO_MAIN, PACKAGE_VIVO_COMPONENT_FALLBACK_A);
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                }
            }
        }
        return false;
    }


    /**
     * Opens the system app-details page for this app's own package through a package: URI. It uses
     * the stored Activity with no request code and no catch, so an exception from startActivity
     * reaches the caller.
     */
    public void genericSettings() {
        final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        final Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }


    /**
     * Starts an explicit intent for result from OptinActivity.getPageOnTop, using the stored
     * activity field rather than any parameter. A missing component or a failed cast throws, and
     * the exception is printed and rethrown so the caller's nested catch tries the next component.
     * A true result means only that the start call returned.
     */
    private boolean startIntent(String packagename, String componentname) throws Exception {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packagename, componentname));
            ((OptinActivity) activity).getPageOnTop().startActivityForResult(intent, AUTOSTART_REQUEST_CODE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * Linear scan of every installed application, fetched with flags 0, comparing package names
     * exactly; the first match returns true. Each call fetches the full list again, so chained
     * checks repeat the scan.
     */
    private boolean doesPackageExists(Context context, String targetPackage) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);

        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage)) {
                Log.d(TAG, "Package for " + targetPackage + " found!");
                return true;
            }
        }
        Log.d(TAG, "Package for " + targetPackage + " NOT found!");
        return false;
    }


    /**
     * Callback for the dialog built in code. getMaterialDesignDialog calls onButtonNo from the
     * negative button, passing the dialog itself, before dismissing it.
     */
    public interface MaterialDialogListener {
        void onButtonYes(Dialog dialog);

        void onButtonNo(Dialog dialog);
    }
}
