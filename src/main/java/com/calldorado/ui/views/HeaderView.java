/*
 * Builds a 48dp horizontal header bar entirely in code: a background, at most one leading element
 * chosen by mode, a title that fills the free width and, outside blocking mode, a settings icon on
 * the right. Both constructors store their mode flags and then call init, which reads those flags,
 * so they must be set before init runs. In isCia mode the leading logo is a drawable named in
 * manifest meta-data, looked up under a package name returned by a reflective no-argument call on
 * the context; decodeString rebuilds that call's class and method names from the static
 * encodedData table. Back and debug clicks go out through IconBackListener, while the settings
 * icon calls the hosting activity directly.
 */
package com.calldorado.ui.views;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import common.Logger;
import common.LocalizedStrings;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.blocking.activity.CDODefaultBlockingActivity;
import com.calldorado.configs.Configs;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.util.AppUtils;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.views.HeaderViewAttr;

public class HeaderView extends LinearLayout {

    /**
     * Byte table read by decodeString; the static initializer fills it, so it is set before any
     * instance calls init.
     */
    public static byte[] encodedData;
    public static int encodedKey;

    static {
        initEncodedData();
    }

    private static final String TAG = HeaderView.class.getSimpleName();
    private SvgFontView mSettingsIcon;
    private SvgFontView mMenuIcon;
    private TextView mSave;
    private boolean manualSearch = false;
    private HeaderViewAttr headerViewAttr;
    private boolean isCia;
    private boolean isSearchSrc;
    private boolean isBlockActivity;
    private IconBackListener iconBackListener;
    /**
     * Counts app icon taps while debug mode is on; it wraps back to 0 each time it reaches 2.
     */
    private int debugCounter;
    /**
     * Header variant; "b" shrinks the app icon to 80%, and "a" or "b" makes init build a fresh
     * settings icon.
     */
    private String acType = "a";
    private boolean useGraduatedBackground;
    Context mContext;

    public HeaderView(Context context, @Nullable AttributeSet attrs, boolean useMenuIcon,
                      boolean isCia, boolean isSearchSrc, boolean manualSearch,
                      ImageView app_icon, boolean useGraduatedBackground,
                      boolean isBlockActivity, String acType,
                      IconBackListener iconBackListener) {
        super(context, attrs);
        mContext = context;
        this.headerViewAttr = new HeaderViewAttr();
        this.isCia = isCia;
        this.isSearchSrc = isSearchSrc;
        this.manualSearch = manualSearch;
        this.iconBackListener = iconBackListener;
        this.isBlockActivity = isBlockActivity;
        this.acType = acType;
        // The useGraduatedBackground argument is not read; the field is set to true here and in
        // the other constructor.
        this.useGraduatedBackground = true;
        init(context, useMenuIcon, app_icon, null);
    }

    /**
     * Same as the first constructor but also takes the title used in blocking mode; acType is not
     * assigned here, so the field keeps its initial value "a".
     */
    public HeaderView(Context context, @Nullable AttributeSet attrs, boolean useMenuIcon,
                      boolean isCia, boolean isSearchSrc, boolean manualSearch,
                      ImageView app_icon, boolean useGraduatedBackground,
                      boolean isBlockActivity, String acType, String passedTitle,
                      IconBackListener iconBackListener) {
        super(context, attrs);
        mContext = context;
        this.headerViewAttr = new HeaderViewAttr();
        this.isCia = isCia;
        this.isSearchSrc = isSearchSrc;
        this.manualSearch = manualSearch;
        this.iconBackListener = iconBackListener;
        this.isBlockActivity = isBlockActivity;
        this.useGraduatedBackground = true;
        init(context, useMenuIcon, app_icon, passedTitle);
    }

    /**
     * Callback for the header's back arrow, the app icon tap in search mode, and the debug gesture
     * on the app icon.
     */
    public interface IconBackListener {
        void onBackIconClicked();

        void onDebug();
    }

    private void init(final Context context, boolean useMenuIcon, ImageView app_icon, String passedTitle) {
        mContext = context;
        final Configs configs;
        // Tags the view with the class's simple name.
        setTag(TAG);


        final int dp48 = CustomizationUtil.dpToPx(context, 48);
        final int dp30 = CustomizationUtil.dpToPx(context, 30);
        final int dp14 = CustomizationUtil.dpToPx(context, 14);
        final int dp10 = CustomizationUtil.dpToPx(context, 10);

        // The bar's height is fixed at 48dp and its width matches the parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp48));


        // The layout editor preview stops here with just the sized bar, before any calls into
        // CalldoradoApplication or the package manager.
        if (isInEditMode()) {
            return;
        }


        // Both constructors set this flag to true, so the gradient from the colour config's start
        // and end colours is the background; the flat grey colour is used only when the flag is
        // false.
        if (useGraduatedBackground) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{CalldoradoApplication.getInstance(context).getColorConfig().getGradientStartColor(false),
                            CalldoradoApplication.getInstance(context).getColorConfig().getGradientEndColor(false)});

            setBackgroundDrawable(gradientDrawable);

        } else {
            setBackgroundColor(Color.parseColor("#5b6775"));

        }

        XMLAttributes xml = XMLAttributes.getInstance(getContext());

        if (isCia) {
            //änder logon vid cia
            Logger.d(TAG, "isCia ");

            ApplicationInfo appInfo = null;
            String packageName = null;
            try {
                PackageManager appInfos = context.getPackageManager();

                // Resolves a class by the name decodeString builds, then calls a no-argument
                // method of it, also named by decodeString, on the context; the returned string is
                // used as the package name for getApplicationInfo.
                try {
                    byte[] data = encodedData;
                    byte classSeed = (byte) (data[8] - 1);
                    byte lengthSeed = data[38];
                    Class aClass = Class.forName(decodeString(classSeed, lengthSeed, (byte) (lengthSeed + 1)));
                    byte methodSeed = data[38];
                    packageName = (String) aClass.getMethod(decodeString(methodSeed, (byte) (methodSeed + 1), data[38]), new Class[0]).invoke(context, new Object[0]);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(thrown);
                }

                appInfo = appInfos.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The drawable name comes from the com.calldorado.icontopbarcia meta-data entry; with
            // no meta-data or no such key, no logo is added.
            String iconTopBar = appInfo.metaData == null ? null : appInfo.metaData.getString("com.calldorado.icontopbarcia");
            if (iconTopBar != null) {
                ImageView logoCia = new ImageView(mContext);
                LayoutParams layoutParamsLogo = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParamsLogo.gravity = Gravity.CENTER_VERTICAL;

                int dp = CustomizationUtil.dpToPx(context, 18);
                int dp2 = CustomizationUtil.dpToPx(context, 12);
                layoutParamsLogo.setMargins(dp, dp2, 0, dp2);
                logoCia.setPadding(0, 0, dp14, 0);

                Resources resources = getResources();
                String logoResourceString = null;
                // Repeats the same reflective call to get the package under which the drawable
                // name is resolved.
                try {
                    byte[] data = encodedData;
                    byte classSeed = (byte) (data[8] - 1);
                    byte lengthSeed = data[38];
                    Class aClass = Class.forName(decodeString(classSeed, lengthSeed, (byte) (lengthSeed + 1)));
                    byte methodSeed = data[38];
                    logoResourceString = (String) aClass.getMethod(decodeString(methodSeed, (byte) (methodSeed + 1), data[38]), new Class[0]).invoke(context, new Object[0]);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(thrown);
                }
                final String resPackageName = logoResourceString;

                // getIdentifier returns 0 when no drawable of that name exists in the package.
                logoCia.setImageResource(
                        resources.getIdentifier(
                                iconTopBar, "drawable", resPackageName));

                addView(logoCia, layoutParamsLogo);
            }
        } else if (!isBlockActivity && (xml.isUseLogo() || isSearchSrc || manualSearch)) {
            Logger.d(TAG, "xml.isUseLogo() ");
            try {
                Logger.d(TAG, "use app icon");
                byte[] bytes = AppUtils.getAppLogo(context);
                app_icon.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                LayoutParams layoutParams;
                if (acType.equals("b")) {
                    // Scales the 30dp size by 0.8; on a density of 2, 30dp is 60px and the icon
                    // becomes 48px square.
                    layoutParams = new LayoutParams((int) (CustomizationUtil.dpToPx(context, 30) * 0.8), (int) (CustomizationUtil.dpToPx(context, 30) * 0.8));
                } else {
                    layoutParams = new LayoutParams(dp30, dp30);
                }
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.setMargins(dp10, 0, dp14, 0);
                app_icon.setScaleType(ImageView.ScaleType.FIT_XY);
                String contentDescrition = LocalizedStrings.getInstance(context).appLogoDescription;
                app_icon.setContentDescription(contentDescrition);
                // An empty logo byte array leaves the icon out of the bar; a null array fails at
                // decodeByteArray's length read and lands in the catch below.
                if (bytes.length > 0) {
                    addView(app_icon, layoutParams);
                }
            } catch (NullPointerException e) {
                Logger.e(TAG, "app_icon bitmap is missing!");
            }
        } else if (isBlockActivity) {
            try {
                Logger.d(TAG, "backarrow icon for blocking");
                SvgFontView mbackIcon = new SvgFontView(context, R.font.back_arrow);
                mbackIcon.setClickable(true);
                mbackIcon.setColor(CalldoradoApplication.getInstance(context).getColorConfig().getHeaderTextColor(false));
                mbackIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iconBackListener.onBackIconClicked();
                    }
                });

                LayoutParams backLayoutParams = new LayoutParams(dp30, dp30);
                backLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                backLayoutParams.setMargins(CustomizationUtil.dpToPx(context, 18), 0, CustomizationUtil.dpToPx(context, 18), 0);
                addView(mbackIcon, backLayoutParams);
            } catch (NullPointerException e) {
                Logger.e(TAG, "app_icon bitmap is missing!");
            }
        }
        configs = CalldoradoApplication.getInstance(context).getConfigs();
        // This listener is set on app_icon in every mode, even when the icon was not added to this
        // bar.
        app_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With debug enabled, every second tap fires onDebug: the first tap makes the
                // counter 1, the second makes it 2, resets it to 0 and calls the listener.
                if (configs.getDebugConfig().isDebugEnabled()) {
                    debugCounter += 1;
                    if (debugCounter == 2) {
                        debugCounter = 0;
                        iconBackListener.onDebug();
                    }

                } else {
                    // With debug off, a tap acts as back only in search mode.
                    if (isSearchSrc) {
                        iconBackListener.onBackIconClicked();
                    }

                }

            }
        });

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Rebuilds a dpi value from the density scale for the log lines below; a density of 2.75
        // gives 440.
        int densityDpi = (int) (160f * metrics.density);

        Logger.d(TAG, "densityDpi " + densityDpi);
        Logger.d(TAG, "metrics.density " + metrics.density);


        TextView mTitle = new TextView(context);

        // Title priority: the passed title in blocking mode, the localized search text for
        // non-manual search, else the configured top bar text, falling back to the host app name
        // when that is null or setting it throws.
        if (isBlockActivity) {
            mTitle.setText(passedTitle);
        } else if (isSearchSrc && !manualSearch) {
            mTitle.setText(LocalizedStrings.getInstance(context).searchText);
        } else {

            String customTopbarText = CalldoradoApplication.getInstance(context).getConfigs().getCustomizationConfig().getTopBarText();
            if (customTopbarText != null) {
                try {
                    mTitle.setText(customTopbarText);
                } catch (Exception e) {
                    Logger.e(TAG, "Failed to use custom top bar text. Reverting back to default.");
                    mTitle.setText(AppUtils.getHostAppName(getContext()));
                }
            } else {
                mTitle.setText(AppUtils.getHostAppName(getContext()));
            }
        }

        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setSingleLine();
        mTitle.setTextColor(CalldoradoApplication.getInstance(context).getColorConfig().getHeaderTextColor(false));
        mTitle.setTypeface(null, getHeaderViewAttr().getTextStyle());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, getHeaderViewAttr().getTextSize());
        mTitle.setPadding(0, 0, 0, 0);

        // Zero width with weight 1 makes the title take all space left by the leading element and
        // the settings icon, ellipsizing at the end when too long.
        LayoutParams ll = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        ll.gravity = Gravity.CENTER_VERTICAL;
        addView(mTitle, ll);

        // First settings icon, opening settings from a CallerIdActivity or closing a
        // CDODefaultBlockingActivity.
        if (!isBlockActivity) {

            mSettingsIcon = new SvgFontView(context, R.font.settings);
            mSettingsIcon.setClickable(true);
            mSettingsIcon.setColor(CalldoradoApplication.getInstance(context).getColorConfig().getHeaderIconColor(false));

            mSettingsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof CallerIdActivity) {
                        ((CallerIdActivity) context).openSettings();
                    } else if (context instanceof CDODefaultBlockingActivity) {
                        ((CDODefaultBlockingActivity) context).finish();
                    }

                }
            });
        }

        LayoutParams saveTextLayoutParams;
        // The menu icon gets a colour and a ripple below.
        mMenuIcon = new SvgFontView(context, R.font.settings);
        mMenuIcon.setClickable(true);

        // These params place the settings icon when it is added at the end of init.
        saveTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        saveTextLayoutParams.setMargins(0, 0, dp10, 0);
        saveTextLayoutParams.gravity = Gravity.CENTER;


        if (useMenuIcon) {
            mSave = new TextView(getContext());
            mSave.setId(8000);
        }
        if (mSave != null && !useMenuIcon) {
            mSave.setVisibility(GONE);
        }
        mMenuIcon.setColor(CalldoradoApplication.getInstance(context).getColorConfig().getHeaderTextColor(false));


        // When acType is "a" or "b" this replaces the icon built above, so its listener and colour
        // are set again by the blocks below; other acType values keep the earlier icon.
        if (acType.equals("a")) {
            mSettingsIcon = new SvgFontView(context, R.font.settings);
        } else if (acType.equals("b")) {
            mSettingsIcon = new SvgFontView(context, R.font.settings);
        }

        if (!isBlockActivity) {
            mSettingsIcon.setClickable(true);

            int actcolor = CalldoradoApplication.getInstance(context).getColorConfig().getHeaderTextColor(false);
            try {
                mSettingsIcon.setColor(actcolor);
            } catch (Exception e) {
                Logger.e(TAG, "Failed to parse custom topbar settings icon color. Reverting back to default.");
                mSettingsIcon.setColor(CalldoradoApplication.getInstance(context).getColorConfig().getHeaderTextColor(false));
            }
        }
        // The replacing listener only opens settings from a CallerIdActivity.
        if (mSettingsIcon != null) {
            mSettingsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof CallerIdActivity) {
                        ((CallerIdActivity) context).openSettings();

                    }
                }
            });
        }
        // isCia headers hide the settings icon.
        if (isCia) {
            mSettingsIcon.setVisibility(GONE);
        }
        if (!isBlockActivity) {
            ViewUtil.setSelectorOrRipple(context, mSettingsIcon, true);

        }
        ViewUtil.setSelectorOrRipple(context, mMenuIcon, true);

        if (!isBlockActivity) {
            // The settings icon goes into the bar unless the header is a non-manual search.
            if ((!isSearchSrc || manualSearch)) {
                addView(mSettingsIcon, saveTextLayoutParams);

            }
        }


    }

    public HeaderViewAttr getHeaderViewAttr() {
        return headerViewAttr;
    }

    /**
     * Hides the settings and menu icons; the null checks cover headers whose settings icon was
     * never created.
     */
    public void addSettingsStyle() {
        if (mSettingsIcon != null) {
            mSettingsIcon.setVisibility(GONE);
        }
        if (mMenuIcon != null) {
            mMenuIcon.setVisibility(GONE);
        }
    }

    private static void initEncodedData() {
        encodedData = new byte[]{94, 70, 35, 104, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        encodedKey = 162;
    }

    /**
     * Builds an ASCII string of 23 − lengthSeed·9 characters: the first is 103 − valueSeed·6 and
     * each next one adds encodedData[offset] − 8 to the previous, with offset starting at 26 −
     * offsetSeed·22 and rising by one per character. For example lengthSeed 2 yields 23 − 18 = 5
     * characters.
     */
    private static String decodeString(short valueSeed, int lengthSeed, int offsetSeed) {
        int offset = 26 - offsetSeed * 22;
        int value = 103 - valueSeed * 6;
        byte[] data = encodedData;
        int length = 23 - lengthSeed * 9;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (data == null) {
            value = offset + last - 8;
            pos = 0;
            offset++;
        } else {
            pos = 0;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // The String(byte[], int) constructor uses 0 as the high byte of every char, so
                // each byte becomes one char.
                return new String(out, 0);
            }
            byte delta = data[offset];
            pos++;
            value = value + delta - 8;
            offset++;
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Casting to the generic type lets checked throwables escape without a throws clause; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // treats the branch as ending.
        throw (T) thrown;
    }


}
