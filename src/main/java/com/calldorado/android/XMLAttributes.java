/*
 * Holds a visual theme as a single shared instance: ARGB colour ints, size values and visibility
 * flags, each starting from a hard-coded default. The first call to getInstance builds the object.
 * It looks up the host app's icon, label and package name through PackageManager, then reads a
 * saved configuration from SharedPreferences and passes its XML to ColorThemeParser, which is
 * given this object. saveConfig, readConfig and clearConfig share one lock around the preference
 * file, and loadConfigXml applies a configuration to the live values. A user token is kept in step
 * between this object and the ClientConfig taken from CalldoradoApplication.
 */
package com.calldorado.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.calldorado.ColorThemeParser;
import com.calldorado.data.CalldoradoXml;
import com.calldorado.data.ConfigData2;
import com.calldorado.util.AppIconLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists per process, and it keeps the application Context of the one it was
 * first built with.
 */
public class XMLAttributes {
    /**
     * Table that decodeString walks through. initKeys fills it in the static initializer, so it is
     * set before any constructor or decodeString call runs; entry 38 is also passed as all three
     * arguments of the method-name decodeString call.
     */
    private static byte[] keyBytes = null;
    /**
     * Only the low two bits are read: keyIndex & 3 supplies the first two arguments of each
     * class-name decodeString call.
     */
    private static int keyIndex;
    private static final String TAG;
    /**
     * Stays null until getInstance finishes a constructor. Nothing in this class resets it, and a
     * failed construction leaves it null, so the next call tries again.
     */
    private static XMLAttributes instance;

    /**
     * Size defaults. These private fields have no setter and nothing in this class assigns them
     * after declaration, so their getters always return these numbers.
     */
    private int titleSize = 18;
    private int bodySize = 12;
    private int iconSize = 48;
    private int cardHeight = 100;
    private int captionSize = 12;
    private int headerSize = 18;
    private int subtitleSize = 18;
    private int strokeWidth = 3;
    private int cornerRadius = 20;
    private int smallSize = 13;
    private int padding = 16;
    private int paddingLarge = 24;
    private int paddingMedium = 16;
    private int iconPadding = 32;
    private int rotation = 90;
    private int lineCount = 1;
    private int margin = 20;
    private int footerSize = 14;
    private int hintSize = 13;
    /**
     * Colour defaults from Color.parseColor, which takes #RRGGBB (alpha set to 0xFF) or #AARRGGBB;
     * for example #33000000 is black at alpha 0x33. Fields with a setter only hold these values
     * until overwritten; tintColor has none and stays fixed.
     */
    private int tintColor = Color.parseColor("#ffffff");
    private int accentColor = Color.parseColor("#e6444f");
    private int dividerColor = Color.parseColor("#d4dce4");
    private int shadowColor = Color.parseColor("#AA000000");
    private int overlayColor = Color.parseColor("#33000000");
    private int buttonColor = Color.parseColor("#e6444f");
    private int textColor = Color.parseColor("#4c4f5f");
    private int backgroundAltColor = Color.parseColor("#f3f3f7");
    private int primaryColor = Color.parseColor("#456281");
    private int secondaryColor = Color.parseColor("#456281");
    private int successColor = Color.parseColor("#76c761");
    private int infoColor = Color.parseColor("#5bbcbd");
    private int borderColor = Color.parseColor("#e4eaf1");
    private int linkColor = Color.parseColor("#a4dcdc");
    private int highlightColor = Color.parseColor("#97bf0d");
    private int facebookColor = Color.parseColor("#3b5998");
    private int facebookButtonColor = Color.parseColor("#3b5998");
    private int cancelColor = Color.parseColor("#5b6775");
    private int cancelTextColor = Color.parseColor("#5b6775");
    private int hintColor = Color.parseColor("#e4eaf1");
    private int subtextColor = Color.parseColor("#858796");
    private int disabledColor = Color.parseColor("#858796");
    private int iconColor = Color.parseColor("#858796");
    private int toolbarColor = Color.parseColor("#456281");
    private int titleColor = Color.parseColor("#456281");
    private int bodyColor = Color.parseColor("#456281");
    private int footerColor = Color.parseColor("#456281");
    private int tooltipColor = Color.parseColor("#456281");
    private int indicatorColor = Color.parseColor("#456281");
    private int separatorColor = Color.parseColor("#456281");
    private int tabColor = Color.parseColor("#456281");
    private int tabTextColor = Color.parseColor("#456281");
    private int cardBorderColor = Color.parseColor("#456281");
    private int buttonTextColor = Color.parseColor("#456281");
    private int progressColor = Color.parseColor("#456281");
    private int checkColor = Color.parseColor("#456281");
    private int switchColor = Color.parseColor("#456281");
    private int overlayTextColor = Color.parseColor("#99ffffff");
    private int windowColor = Color.parseColor("#f2f3f4");
    private int rowColor = Color.parseColor("#f2f3f4");
    private int rowTextColor = Color.parseColor("#f2f3f4");
    private int rowBorderColor = Color.parseColor("#f2f3f4");
    private int hintTextColor = Color.parseColor("#f2f3f4");
    private int closeColor = Color.parseColor("#ffffff");
    private int dividerLineColor = Color.parseColor("#d4dce4");
    private int logoColor = Color.parseColor("#ffffff");
    private int logoTintColor = Color.parseColor("#ffffff");
    private int rootColor = Color.parseColor("#ffffff");
    private int actionColor = Color.parseColor("#ffffff");
    private int actionTextColor = Color.parseColor("#ffffff");
    private int placeholderColor = Color.parseColor("#ffffff");
    private int sectionColor = Color.parseColor("#ffffff");
    private int sectionTextColor = Color.parseColor("#ffffff");
    private int selectedColor = Color.parseColor("#ffffff");
    private int unselectedColor = Color.parseColor("#ffffff");
    private int pressedColor = Color.parseColor("#ffffff");
    private int rippleColor = Color.parseColor("#ffffff");
    private int rippleAltColor = Color.parseColor("#ffffff");
    private int errorColor = Color.parseColor("#ffffff");
    private int scrimColor = Color.parseColor("#66ffffff");
    private int ratingColor = Color.parseColor("#44444f");
    private int shadowAltColor = Color.parseColor("#99ffffff");
    private int hoverColor = Color.parseColor("#858796");
    private int accentAltColor = Color.parseColor("#858796");
    private int focusColor = Color.parseColor("#858796");
    private int disabledTextColor = Color.parseColor("#456281");
    private int activeColor = Color.parseColor("#858796");
    private int activeTextColor = Color.parseColor("#858796");
    private int inactiveColor = Color.parseColor("#44444f");
    private int inactiveTextColor = Color.parseColor("#44444f");
    private int warningColor = Color.parseColor("#44444f");
    private int warningTextColor = Color.parseColor("#44444f");
    private int successTextColor = Color.parseColor("#44444f");
    private int neutralColor = Color.parseColor("#44444f");
    private int neutralTextColor = Color.parseColor("#44444f");
    private int textOnDarkColor = Color.parseColor("#44444f");
    private int textOnLightColor = Color.parseColor("#44444f");
    private int lightBgColor = Color.parseColor("#44444f");
    private int darkBgColor = Color.parseColor("#44444f");
    private int lineColor = Color.parseColor("#44444f");
    private int headerColor = Color.parseColor("#1abc9c");
    private int listBgColor = Color.parseColor("#d4dce4");
    /**
     * Written as a literal, but it is the same ARGB value that Color.parseColor("#FF44444f") would
     * return.
     */
    private int listDividerColor = 0xFF44444f;
    /**
     * Starts at 0 and changes only through setStyleFlags.
     */
    private int styleFlags = 0;
    /**
     * 0xFFFF0000 is opaque red in ARGB.
     */
    private int statusBarColor = 0xFFFF0000;
    private int actionBarColor = Color.parseColor("#3b5998");
    private int hintAltColor = Color.parseColor("#99ffffff");
    private int navColor = Color.parseColor("#858796");
    private int backgroundColor = Color.parseColor("#fffcf5");
    private int badgeColor = Color.parseColor("#f29205");
    /**
     * Same RGB as badgeColor, with alpha lowered from 0xFF to 0x66.
     */
    private int badgeTextColor = Color.parseColor("#66f29205");
    private int deviceBadgeColor = Color.parseColor("#3cb878");
    /**
     * Stays 0 unless the constructor finds both a Resources object and its DisplayMetrics.
     */
    private int densityDpi = 0;
    /**
     * showTitle and showSubtitle are never read or assigned elsewhere in this class.
     */
    private boolean showTitle = true;
    private boolean showSubtitle = true;
    /**
     * The constructor replaces this with the resolved app label, or with the same text when no
     * ApplicationInfo was found.
     */
    private String appName = "ExampleApp";
    private boolean useCustomIcon = false;
    /**
     * whiteBgColor, the sizes, showHint, sectionBorderColor, contrastColor and descriptionSize
     * have getters but no setters, so they keep these declared values.
     */
    private int whiteBgColor = Color.parseColor("#FFFFFF");
    private int titleSizeLarge = 18;
    private int textPadding = 16;
    private int avatarSize = 30;
    private int avatarSizeLarge = 30;
    private boolean showHint = true;
    private int sectionBorderColor = Color.parseColor("#FF44444f");
    private int contrastColor = 0xFFFFFFFF;
    private int descriptionSize = 13;

    /**
     * None of these flags is assigned after declaration, so every isShow getter below returns
     * true.
     */
    private boolean showIcon = true, showDescription = true, showDivider = true,
            showShadow = true, showRipple = true, showBorder = true,
            showHeader = true, showFooter = true, showLogo = true,
            showBadge = true, showSeparator = true;

    /**
     * Set by loadConfigXml after a successful parse and by saveConfig; it is "0" while neither has
     * run.
     */
    private String configVersion = "0";
    /**
     * Guards every SharedPreferences read and write in saveConfig, clearConfig and readConfig, so
     * a read on this object never interleaves with a save or a clear. loadConfigXml does not take
     * it.
     */
    private Object lock = new Object();
    /**
     * Name of the SharedPreferences file. Its single entry is JSON text stored under the key
     * "xml", not an XML document.
     */
    private final String fileName = "calldorado.xml";
    /**
     * Starts empty, then is replaced by config.getUserLogo() as the constructor's last step;
     * setUserToken changes it and the config together.
     */
    private String userToken;
    private Context context;
    private ClientConfig config;
    /**
     * Ends up empty when no app icon was found, holding PNG bytes when the loader returned a
     * bitmap, and null when it returned none.
     */
    private byte[] iconBytes;

    static {
        // Runs before TAG and instance are set, so the table exists before any constructor can
        // call decodeString.
        initKeys();
        TAG = XMLAttributes.class.getSimpleName();
        instance = null;
    }

    /**
     * Fills the 39-entry table and sets keyIndex. It runs once per class load and is never
     * repeated.
     */
    private static void initKeys() {
        byte[] k = new byte[39];
        k[0] = 7;
        k[1] = -103;
        k[2] = -105;
        k[3] = -8;
        k[4] = 21;
        k[5] = -2;
        k[6] = 22;
        k[7] = 5;
        k[8] = 2;
        k[9] = 3;
        k[10] = -46;
        k[11] = 61;
        k[12] = 20;
        k[13] = 7;
        k[14] = 14;
        k[15] = -7;
        k[16] = 17;
        k[17] = 14;
        k[18] = -62;
        k[19] = 29;
        k[20] = 52;
        k[21] = 7;
        k[22] = 14;
        k[23] = -7;
        k[24] = 27;
        k[25] = 4;
        k[26] = 6;
        k[27] = 23;
        k[28] = -28;
        k[29] = 25;
        k[30] = 10;
        k[31] = 16;
        k[32] = -2;
        k[33] = 14;
        k[34] = 6;
        k[35] = -15;
        k[36] = 27;
        k[37] = 20;
        k[38] = 0;
        keyBytes = k;
        keyIndex = 133;
    }

    /**
     * Throws the given Throwable unchanged, checked or not, without declaring it: the cast to T is
     * erased at runtime, so no wrapping happens. The RuntimeException return type only lets
     * callers write "throw sneakyThrow(th)" so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable cause) throws T {
        throw (T) cause;
    }

    /**
     * Produces a string of keyField*9+14 chars; keyField 2 gives 32. The first byte is 103 -
     * keyMod*6, and each next byte adds keyBytes[pos] - 8 to the running int, with pos starting at
     * 26 - offset*22 and moving forward one per byte. Each byte keeps only the low 8 bits of the
     * running sum. new String(bytes, 0) sets every char's high byte to zero, so each char is in
     * 0–255.
     */
    private static String decodeString(byte keyField, int keyMod, int offset) {
        byte[] buffer = new byte[((keyField * 9) + 14)];
        int pos = 26 - (offset * 22);
        int last = buffer.length - 1;
        int keyPos = 103 - (keyMod * 6);
        int i = 0;
        byte[] kb = keyBytes;
        if (kb == null) {
            keyPos = (keyPos + pos) - 8;
            pos++;
        }
        while (true) {
            buffer[i] = (byte) keyPos;
            // The loop returns right after writing the last index, so exactly buffer.length bytes
            // are written and the table is read length-1 times.
            if (i == last) {
                return new String(buffer, 0);
            }
            int i2 = i + 1;
            keyPos = (keyPos + kb[pos]) - 8;
            pos++;
            i = i2;
        }
    }

    /**
     * Private and reached only through getInstance. It gathers package data first, then applies
     * the saved theme, then reads the token. Any failure that is not absorbed below leaves through
     * sneakyThrow, so no half-built instance is stored.
     */
    private XMLAttributes(final Context context) {
        try {
            this.userToken = "";

            this.context = context.getApplicationContext();
            // Kept for the token: it is read at the end of this constructor and written by
            // setUserToken.
            this.config = CalldoradoApplication.getInstance(context).getConfig();

            Resources res = context.getResources();
            if (res != null) {
                DisplayMetrics metrics = res.getDisplayMetrics();
                if (metrics != null) {
                    this.densityDpi = metrics.densityDpi;
                }
            }

            Drawable userLogo = null;
            String userLogoName = "";
            ApplicationInfo info = null;
            final PackageManager packageManager = context.getPackageManager();

            try {
                // The class and method names come from decodeString. The method is looked up with
                // no parameter types and invoked on the context with no arguments, and its String
                // result is used as the package name in the PackageManager call that follows. The
                // same lookup is repeated before each PackageManager call.
                byte keyField = (byte) (keyIndex & 3);
                byte keyMod = keyField;
                String packageName1;
                try {
                    packageName1 = (String) Class.forName(decodeString(keyField, keyMod, (byte) keyMod)).getMethod(decodeString(keyBytes[38], keyBytes[38], keyBytes[38]), null).invoke(context, null);
                } catch (Throwable th) {
                    // Reflection wraps the real failure; rethrow its cause
                    Throwable cause = th.getCause();
                    // Reflection wraps a failure thrown inside the called method, for example in
                    // an InvocationTargetException, so the cause is unwrapped and thrown instead.
                    // A failure with no cause is thrown as it is. A NameNotFoundException is then
                    // caught below; anything else reaches the outer catch.
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // If the package is unknown, this throws NameNotFoundException and skips the later
                // lookups. info then stays null and userLogoName stays empty, so the app name
                // falls back to "ExampleApp".
                userLogo = packageManager.getApplicationIcon(packageName1);

                byte keyField2 = (byte) (keyIndex & 3);
                byte keyMod2 = keyField2;
                String packageName2;
                try {
                    packageName2 = (String) Class.forName(decodeString(keyField2, keyMod2, (byte) keyMod2)).getMethod(decodeString(keyBytes[38], keyBytes[38], keyBytes[38]), null).invoke(context, null);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                info = packageManager.getApplicationInfo(packageName2, 0);

                byte keyField3 = (byte) (keyIndex & 3);
                byte keyMod3 = keyField3;
                String packageName3;
                try {
                    packageName3 = (String) Class.forName(decodeString(keyField3, keyMod3, (byte) keyMod3)).getMethod(decodeString(keyBytes[38], keyBytes[38], keyBytes[38]), null).invoke(context, null);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName3, 0);
                // The package name is kept so it can be compared with the label below and reused
                // for the launch intent.
                userLogoName = packageInfo.packageName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String appName;
            // The label comes from ApplicationInfo. When it matches the package name, ignoring
            // case (for example label "com.example.app" and package "com.example.app"), the
            // launcher activity's label, when one exists, is used instead.
            if (info != null) {
                appName = packageManager.getApplicationLabel(info).toString();
                // A label equal to the package name means no label was set in the manifest
                if (appName.equalsIgnoreCase(userLogoName)) {
                    // Get the application title.
                    Intent intent = packageManager.getLaunchIntentForPackage(userLogoName);
                    if (intent != null) {
                        ActivityInfo activityInfo = intent.resolveActivityInfo(packageManager, 0);
                        appName = (String) activityInfo.loadLabel(packageManager);
                        DiagnosticLog.debug("TAGGING", "Application name not set in Manifest. " +
                                "Application name extracted to: " + appName);
                    }
                }
            } else {
                appName = "ExampleApp";
            }

            // With no app icon, the bytes become an empty array. Otherwise the icon is loaded
            // again as a Bitmap by AppIconLoader, using a package name from a fresh reflective
            // lookup on the application context.
            if (userLogo == null) {
                this.iconBytes = new byte[0];
            } else {
                Context applicationContext = context.getApplicationContext();

                byte keyField4 = (byte) (keyIndex & 3);
                byte keyMod4 = keyField4;
                String packageName;
                try {
                    packageName = (String) Class.forName(decodeString(keyField4, keyMod4, (byte) keyMod4)).getMethod(decodeString(keyBytes[38], keyBytes[38], keyBytes[38]), null).invoke(applicationContext, null);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }

                Bitmap bitmap = AppIconLoader.loadIcon(packageManager, packageName);

                // A null bitmap leaves iconBytes null, not empty, so getIconBytes callers can see
                // three outcomes.
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect. The stream is in
                    // memory and needs no closing.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    this.iconBytes = stream.toByteArray();
                }
            }

            this.appName = appName;

            // Must run after this.context is set, because readConfig opens the preference file
            // through it. A saved configuration overrides the field defaults through
            // ColorThemeParser; when nothing is saved, readConfig returns null and the defaults
            // stay.
            loadConfigXml(readConfig());

            userToken = config.getUserLogo();
        } catch (Throwable th) {
            // Rethrows any failure not handled above unchanged, including checked ones, so
            // getInstance passes it to its caller and instance stays null.
            throw sneakyThrow(th);
        }
    }

    public final int getDeviceBadgeColor() {
        return deviceBadgeColor;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Paired accessors that read or assign the field directly, with no validation; any int is
     * taken as an ARGB colour.
     */
    public final int getListBgColor() { return listBgColor; }
    public final void setListBgColor(int color) { listBgColor = color; }

    public final int getListDividerColor() { return listDividerColor; }
    public final void setListDividerColor(int color) { listDividerColor = color; }

    public final int getStyleFlags() { return styleFlags; }
    public final void setStyleFlags(int flags) { styleFlags = flags; }

    public final int getStatusBarColor() { return statusBarColor; }
    public final void setStatusBarColor(int color) { statusBarColor = color; }
    public final int getActionBarColor() { return actionBarColor; }
    public final void setActionBarColor(int color) { actionBarColor = color; }
    public final int getHintAltColor() { return hintAltColor; }
    public final void setHintAltColor(int color) { hintAltColor = color; }
    public final int getNavColor() { return navColor; }
    public final void setNavColor(int color) { navColor = color; }

    /**
     * Plain assignments with no checks or notification. A caller that has already read a colour
     * keeps the old value until it reads again.
     */
    public final void setProgressColor(int color) { progressColor = color; }
    public final void setFacebookButtonColor(int color) { facebookButtonColor = color; }
    public final void setDividerColor(int color) { dividerColor = color; }
    public final void setShadowColor(int color) { shadowColor = color; }
    public final void setIndicatorColor(int color) { indicatorColor = color; }
    public final void setShadowAltColor(int color) { shadowAltColor = color; }
    public final void setSelectedColor(int color) { selectedColor = color; }
    public final void setRippleColor(int color) { rippleColor = color; }
    public final void setHighlightColor(int color) { highlightColor = color; }
    public final void setPrimaryColor(int color) { primaryColor = color; }
    public final void setSecondaryColor(int color) { secondaryColor = color; }
    public final void setSuccessColor(int color) { successColor = color; }
    public final void setInfoColor(int color) { infoColor = color; }
    public final void setToolbarColor(int color) { toolbarColor = color; }
    public final void setTitleColor(int color) { titleColor = color; }
    public final void setBodyColor(int color) { bodyColor = color; }
    public final void setFooterColor(int color) { footerColor = color; }
    public final void setTooltipColor(int color) { tooltipColor = color; }
    public final void setLinkColor(int color) { linkColor = color; }
    public final void setSeparatorColor(int color) { separatorColor = color; }
    public final void setTabColor(int color) { tabColor = color; }
    public final void setTabTextColor(int color) { tabTextColor = color; }
    public final void setCardBorderColor(int color) { cardBorderColor = color; }
    public final void setLineColor(int color) { lineColor = color; }
    public final void setButtonColor(int color) { buttonColor = color; }
    public final void setButtonTextColor(int color) { buttonTextColor = color; }
    public final void setWindowColor(int color) { windowColor = color; }
    public final void setRowColor(int color) { rowColor = color; }
    public final void setRowTextColor(int color) { rowTextColor = color; }
    public final void setRowBorderColor(int color) { rowBorderColor = color; }
    public final void setSubtextColor(int color) { subtextColor = color; }
    public final void setHintTextColor(int color) { hintTextColor = color; }
    public final void setLogoColor(int color) { logoColor = color; }
    public final void setOverlayColor(int color) { overlayColor = color; }
    public final void setLogoTintColor(int color) { logoTintColor = color; }
    public final void setRootColor(int color) { rootColor = color; }
    public final void setActionColor(int color) { actionColor = color; }
    public final void setActionTextColor(int color) { actionTextColor = color; }
    public final void setPressedColor(int color) { pressedColor = color; }
    public final void setPlaceholderColor(int color) { placeholderColor = color; }
    public final void setHintColor(int color) { hintColor = color; }
    public final void setInactiveColor(int color) { inactiveColor = color; }
    public final void setInactiveTextColor(int color) { inactiveTextColor = color; }
    public final void setWarningColor(int color) { warningColor = color; }
    public final void setWarningTextColor(int color) { warningTextColor = color; }
    public final void setActiveTextColor(int color) { activeTextColor = color; }
    public final void setLightBgColor(int color) { lightBgColor = color; }
    public final void setSectionColor(int color) { sectionColor = color; }
    public final void setSuccessTextColor(int color) { successTextColor = color; }
    public final void setSectionTextColor(int color) { sectionTextColor = color; }
    public final void setErrorColor(int color) { errorColor = color; }
    public final void setNeutralColor(int color) { neutralColor = color; }
    public final void setNeutralTextColor(int color) { neutralTextColor = color; }
    public final void setTextOnDarkColor(int color) { textOnDarkColor = color; }
    public final void setTextOnLightColor(int color) { textOnLightColor = color; }
    public final void setSwitchColor(int color) { switchColor = color; }
    public final void setRippleAltColor(int color) { rippleAltColor = color; }
    public final void setHoverColor(int color) { hoverColor = color; }
    public final void setAccentAltColor(int color) { accentAltColor = color; }
    public final void setScrimColor(int color) { scrimColor = color; }
    public final void setActiveColor(int color) { activeColor = color; }
    public final void setOverlayTextColor(int color) { overlayTextColor = color; }
    public final void setDarkBgColor(int color) { darkBgColor = color; }
    public final void setFocusColor(int color) { focusColor = color; }
    public final void setDisabledColor(int color) { disabledColor = color; }
    public final void setRatingColor(int color) { ratingColor = color; }
    public final void setDisabledTextColor(int color) { disabledTextColor = color; }
    public final void setUnselectedColor(int color) { unselectedColor = color; }
    public final void setBorderColor(int color) { borderColor = color; }
    public final void setCancelColor(int color) { cancelColor = color; }
    public final void setCancelTextColor(int color) { cancelTextColor = color; }
    public final void setFacebookColor(int color) { facebookColor = color; }
    public final void setAccentColor(int color) { accentColor = color; }
    public final void setDividerLineColor(int color) { dividerLineColor = color; }
    public final void setCloseColor(int color) { closeColor = color; }
    public final void setCheckColor(int color) { checkColor = color; }
    public final void setBackgroundAltColor(int color) { backgroundAltColor = color; }
    public final void setTextColor(int color) { textColor = color; }
    public final void setIconColor(int color) { iconColor = color; }

    /**
     * Plain reads of the current field values. The size getters always return the declared
     * defaults, because those fields are never assigned.
     */
    public final int getHeaderSize() { return headerSize; }
    public final int getSubtitleSize() { return subtitleSize; }
    public final int getStrokeWidth() { return strokeWidth; }
    public final int getCaptionSize() { return captionSize; }
    public final int getOverlayTextColor() { return overlayTextColor; }
    public final int getCardHeight() { return cardHeight; }
    public final int getTitleSize() { return titleSize; }
    public final int getBodySize() { return bodySize; }
    public final int getIconSize() { return iconSize; }
    public final int getRotation() { return rotation; }
    public final int getLineCount() { return lineCount; }
    public final int getMargin() { return margin; }
    public final int getHintSize() { return hintSize; }
    public final int getInactiveColor() { return inactiveColor; }
    public final int getTextOnDarkColor() { return textOnDarkColor; }
    public final int getHoverColor() { return hoverColor; }
    public final int getFacebookButtonColor() { return facebookButtonColor; }
    public final int getCancelTextColor() { return cancelTextColor; }
    public final int getCancelColor() { return cancelColor; }
    public final int getSectionTextColor() { return sectionTextColor; }
    public final int getShadowAltColor() { return shadowAltColor; }
    public final int getPressedColor() { return pressedColor; }
    public final int getErrorColor() { return errorColor; }
    public final int getSuccessTextColor() { return successTextColor; }
    public final int getDisabledTextColor() { return disabledTextColor; }
    public final int getTintColor() { return tintColor; }
    public final int getTextOnLightColor() { return textOnLightColor; }
    public final int getDarkBgColor() { return darkBgColor; }
    public final int getButtonTextColor() { return buttonTextColor; }
    public final int getUnselectedColor() { return unselectedColor; }
    public final int getLogoTintColor() { return logoTintColor; }
    public final int getSelectedColor() { return selectedColor; }
    public final int getIconColor() { return iconColor; }
    public final int getShadowColor() { return shadowColor; }
    public final int getRippleAltColor() { return rippleAltColor; }
    public final int getSwitchColor() { return switchColor; }
    public final int getOverlayColor() { return overlayColor; }
    public final int getPrimaryColor() { return primaryColor; }
    public final int getProgressColor() { return progressColor; }
    public final int getRootColor() { return rootColor; }
    public final int getActionColor() { return actionColor; }
    public final int getCardBorderColor() { return cardBorderColor; }
    public final int getDividerColor() { return dividerColor; }
    public final int getLineColor() { return lineColor; }
    public final int getIndicatorColor() { return indicatorColor; }
    public final int getCheckColor() { return checkColor; }
    public final int getScrimColor() { return scrimColor; }
    public final int getSectionColor() { return sectionColor; }
    public final int getLinkColor() { return linkColor; }
    public final int getAccentAltColor() { return accentAltColor; }
    public final int getWarningTextColor() { return warningTextColor; }
    public final int getInactiveTextColor() { return inactiveTextColor; }
    public final int getWarningColor() { return warningColor; }
    public final int getToolbarColor() { return toolbarColor; }
    public final int getTitleColor() { return titleColor; }
    public final int getBodyColor() { return bodyColor; }
    public final int getHighlightColor() { return highlightColor; }
    public final int getFooterColor() { return footerColor; }
    public final int getWindowColor() { return windowColor; }
    public final int getRowColor() { return rowColor; }
    public final int getRowTextColor() { return rowTextColor; }
    public final int getHintTextColor() { return hintTextColor; }
    public final int getSecondaryColor() { return secondaryColor; }
    public final int getSuccessColor() { return successColor; }
    public final int getInfoColor() { return infoColor; }
    /**
     * Returns rootColor, the same value as getRootColor.
     */
    public final int getRootColorAlt() { return rootColor; }
    public final int getActionTextColor() { return actionTextColor; }
    public final int getActiveTextColor() { return activeTextColor; }
    public final int getActiveColor() { return activeColor; }
    public final int getBorderColor() { return borderColor; }
    public final int getLightBgColor() { return lightBgColor; }
    public final int getDividerLineColor() { return dividerLineColor; }
    public final int getTooltipColor() { return tooltipColor; }
    public final int getNeutralColor() { return neutralColor; }
    public final int getFocusColor() { return focusColor; }
    public final int getPlaceholderColor() { return placeholderColor; }
    public final int getLogoColor() { return logoColor; }
    public final int getNeutralTextColor() { return neutralTextColor; }
    public final int getSeparatorColor() { return separatorColor; }
    public final int getCloseColor() { return closeColor; }
    public final int getTabColor() { return tabColor; }
    public final int getDisabledColor() { return disabledColor; }
    public final int getRowBorderColor() { return rowBorderColor; }
    public final int getTabTextColor() { return tabTextColor; }
    public final int getBackgroundAltColor() { return backgroundAltColor; }
    public final int getSubtextColor() { return subtextColor; }
    public final int getHintColor() { return hintColor; }
    public final int getRatingColor() { return ratingColor; }
    public final int getFacebookColor() { return facebookColor; }
    public final int getTextColor() { return textColor; }
    public final int getAccentColor() { return accentColor; }
    public final int getRippleColor() { return rippleColor; }
    public final int getHeaderColor() { return headerColor; }

    /**
     * Builds the instance from the first Context passed in; later calls return that instance
     * whatever Context they pass. Both the static method and the inner block lock on the class, so
     * only one thread can run the constructor.
     */
    public static synchronized XMLAttributes getInstance(final Context context) {
        if (instance == null) {
            synchronized (XMLAttributes.class) {
                if (instance == null) {
                    instance = new XMLAttributes(context);
                }
            }
        }
        return instance;
    }

    /**
     * Applies a configuration to this object: its XML string is streamed to a ColorThemeParser
     * that holds this instance. A null argument does nothing, so "no saved configuration" leaves
     * the current values in place.
     */
    public final void loadConfigXml(ConfigData2 configData) {
        if (configData != null) {
            try {
                ColorThemeParser colorThemeParser = new ColorThemeParser(this);
                String xml = configData.getXmlString();
                // The string is encoded as UTF-8 bytes because the parser reads a byte stream, not
                // a String.
                InputStream inputStream = new ByteArrayInputStream(
                        xml.getBytes(Charset.forName("UTF-8")));
                colorThemeParser.parseColors(inputStream);
                // The version is recorded only after parsing returns normally, so it reflects the
                // last configuration that parsed without an IOException.
                this.configVersion = configData.getConfigVersion();
            } catch (IOException e) {
                // On an IOException the exception is only logged and configVersion keeps its
                // earlier value.
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the configuration as JSON so that a later readConfig, including the one in the
     * constructor on the next process start, can rebuild it.
     */
    public final void saveConfig(ConfigData2 configData) {
        synchronized (this.lock) {
            // The version changes right away, but the colours are not reapplied here;
            // loadConfigXml must be called for the new theme to take effect.
            this.configVersion = configData.getConfigVersion();
            SharedPreferences.Editor editor = this.context.getSharedPreferences(
                    this.fileName, 0).edit();

            StringBuilder sb = new StringBuilder();
            JSONObject configJson = ConfigData2.toJson(configData);
            // Appending the JSONObject calls its toString, so the stored text is the object's JSON
            // form.
            sb.append(configJson);
            editor.putString("xml", sb.toString());
            // commit writes to disk synchronously while the lock is still held, so readConfig on
            // this object cannot run in the middle of the save.
            editor.commit();
        }
    }

    /**
     * Removes the saved configuration. Storing null under "xml" removes the entry, so readConfig
     * afterwards sees the "" default and returns null. The live colours and configVersion are not
     * reset.
     */
    public final void clearConfig() {
        synchronized (this.lock) {
            SharedPreferences.Editor editor = this.context.getSharedPreferences(
                    this.fileName, 0).edit();
            editor.putString("xml", null);
            editor.commit();
        }
    }

    /**
     * Returns null when nothing is saved, when the saved text is empty, or when it is not valid
     * JSON. Otherwise it returns what ConfigData2.fromJson builds from the stored object.
     */
    public final ConfigData2 readConfig() {
        ConfigData2 configData = null;
        synchronized (this.lock) {
            SharedPreferences preferences = this.context.getSharedPreferences(this.fileName,
                    Context.MODE_PRIVATE);
            try {
                // The "" default means a missing key takes the same path as an empty value: no
                // parse, and a null result.
                String jsonString = preferences.getString("xml", "");
                if (jsonString != null) {
                    if (!jsonString.isEmpty()) {
                        configData = ConfigData2.fromJson(new JSONObject(jsonString));
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and configData stays null.
                e.printStackTrace();
            }
        }
        return configData;
    }

    /**
     * Returns the field itself, so changes to the array are seen by every later caller.
     */
    public final byte[] getIconBytes() {
        return this.iconBytes;
    }

    public final String getUserToken() {
        return this.userToken;
    }

    /**
     * True when the token is non-empty; the constructor sets an empty token, so this stays false
     * until a non-empty value arrives from the config or from setUserToken.
     */
    public final Boolean hasUserToken() {
        boolean isEmpty = this.userToken.isEmpty();
        if (isEmpty) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Writes the token here and into ClientConfig, so both the next getUserToken and the value the
     * constructor reads next time match.
     */
    public final void setUserToken(String str) {
        this.userToken = str;
        this.config.setUserLogo(str);
    }

    public final int getSectionBorderColor() { return sectionBorderColor; }

    public final int getContrastColor() { return contrastColor; }

    public final int getDescriptionSize() { return descriptionSize; }

    public final int getTitleSizeLarge() { return titleSizeLarge; }

    public final int getAvatarSize() { return avatarSize; }

    public final int getAvatarSizeLarge() { return avatarSizeLarge; }

    public final int getTextPadding() { return textPadding; }

    /**
     * Either the label resolved in the constructor or "ExampleApp".
     */
    public final String getAppName() {
        return this.appName;
    }

    /**
     * Always false, because useCustomIcon is never assigned after its declaration.
     */
    public final boolean isUseCustomIcon() { return this.useCustomIcon; }

    public final int getWhiteBgColor() { return whiteBgColor; }

    public final boolean isShowIcon() {
        return this.showIcon;
    }

    public final boolean isShowDescription() {
        return this.showDescription;
    }

    public final boolean isShowDivider() {
        return this.showDivider;
    }

    public final boolean isShowShadow() {
        return this.showShadow;
    }

    public final boolean isShowRipple() {
        return this.showRipple;
    }

    public final boolean isShowBorder() {
        return this.showBorder;
    }

    public final boolean isShowHeader() {
        return this.showHeader;
    }

    public final boolean isShowFooter() {
        return this.showFooter;
    }

    public final boolean isShowLogo() {
        return this.showLogo;
    }

    public final boolean isShowBadge() { return this.showBadge; }

    public final boolean isShowSeparator() { return this.showSeparator; }

    /**
     * "0" until a configuration is loaded or saved; after that, whatever getConfigVersion returned
     * for it.
     */
    public final String getConfigVersion() {
        return this.configVersion;
    }

    public final boolean isShowHint() {
        return this.showHint;
    }

    public final int getButtonColor() { return buttonColor; }

    public final int getCornerRadius() { return cornerRadius; }

    public final int getSmallSize() { return smallSize; }

    public final int getPadding() { return padding; }

    public final int getIconPadding() { return iconPadding; }

    public final int getPaddingLarge() { return paddingLarge; }

    public final int getPaddingMedium() { return paddingMedium; }

    public final int getBadgeColor() { return badgeColor; }

    public final int getBadgeTextColor() { return badgeTextColor; }

    // ---- Theme colours of the screens. ColorThemeParser sets each from the server's XML, or to its
    // default when the XML leaves it out; the defaults are plain colours that keep text readable:
    // white text on the #456281 bars, dark text on light backgrounds, red for spam and hang-up,
    // green and grey for on and off.
    private int abActionIconColor = Color.parseColor("#858796");
    private int abDefaultImageColor = Color.parseColor("#456281");
    private int abDescriptionTextColor = Color.parseColor("#858796");
    private int abHeaderColor = Color.parseColor("#456281");
    private int abListBgColor = Color.parseColor("#f3f3f7");
    private int abListDividerColor = Color.parseColor("#d4dce4");
    private int abResultBgColor = Color.parseColor("#f3f3f7");
    private int actionHeaderColor = Color.parseColor("#456281");
    private int actionIconColor = Color.parseColor("#858796");
    private int actionListBgColor = Color.parseColor("#f3f3f7");
    private int adIbuttonEdgeColor = Color.parseColor("#d4dce4");
    private int adIbuttonTextColor = Color.parseColor("#4c4f5f");
    private int adListEmptyStarColor = Color.parseColor("#f5a623");
    private int adListItemStarColor = Color.parseColor("#f5a623");
    private int adRatingStarsColor = Color.parseColor("#f5a623");
    private int adSponsoredTextColor = Color.parseColor("#4c4f5f");
    private int appNameTextTopBarColor = Color.parseColor("#ffffff");
    private int caSettingsCurrentscrTextColor = Color.parseColor("#4c4f5f");
    private int contactBgColor = Color.parseColor("#ffffff");
    private int contactDescriptionTextColor = Color.parseColor("#858796");
    private int contactHeaderTextColor = Color.parseColor("#ffffff");
    private int contactStatusTextColor = Color.parseColor("#858796");
    private int contactViewRatingColor = Color.parseColor("#f5a623");
    private int contactViewRatingEmptyColor = Color.parseColor("#f5a623");
    private int deactivatedColor = Color.parseColor("#858796");
    private int dialogBgColor = Color.parseColor("#ffffff");
    private int dialogButtonBgShadowColorDown = Color.parseColor("#d4dce4");
    private int dialogButtonBgShadowColorUp = Color.parseColor("#d4dce4");
    private int dialogCancelButtonBgColor = Color.parseColor("#ffffff");
    private int dialogCancelButtonTextColor = Color.parseColor("#4c4f5f");
    private int dialogDescriptionTextColor = Color.parseColor("#858796");
    private int dialogDividerColor = Color.parseColor("#d4dce4");
    private int dialogEdittextBgColor = Color.parseColor("#ffffff");
    private int dialogEdittextBorderColor = Color.parseColor("#d4dce4");
    private int dialogHeaderBgColor = Color.parseColor("#456281");
    private int dialogHeaderTextColor = Color.parseColor("#ffffff");
    private int dialogLinkColor = Color.parseColor("#2a7ae2");
    private int dialogOkButtonBgColor = Color.parseColor("#e6444f");
    private int dialogOkButtonEndGradientColor = Color.parseColor("#e6444f");
    private int dialogOkButtonTextColor = Color.parseColor("#ffffff");
    private int dialogRadiobActiveColor = Color.parseColor("#76c761");
    private int dialogRadiobInactiveColor = Color.parseColor("#858796");
    private int dialogRateInactiveBorderColor = Color.parseColor("#858796");
    private int dialogRateStarColor = Color.parseColor("#f5a623");
    private int followupsListDividerColor = Color.parseColor("#d4dce4");
    private int identifyUnknownListItemBgColor = Color.parseColor("#ffffff");
    private int identifyUnknownListItemTextColor = Color.parseColor("#4c4f5f");
    private int listDescriptionTextColor = Color.parseColor("#858796");
    private int listHeaderTextColor = Color.parseColor("#4c4f5f");
    private int mainBgColor = Color.parseColor("#f3f3f7");
    private int quickActionsBgColor = Color.parseColor("#ffffff");
    private int quickActionsBgColorSpam = Color.parseColor("#e6444f");
    private int quickActionsIconColor = Color.parseColor("#858796");
    private int settingsCurrentScreenBgColor = Color.parseColor("#ffffff");
    private int settingsDescriptionTextColor = Color.parseColor("#858796");
    private int settingsHeaderBgColor = Color.parseColor("#456281");
    private int settingsHeaderTextColor = Color.parseColor("#ffffff");
    private int settingsHeadlineColor = Color.parseColor("#456281");
    private int settingsListBgColor = Color.parseColor("#f3f3f7");
    private int settingsListDividerColor = Color.parseColor("#d4dce4");
    private int settingsListHeaderColor = Color.parseColor("#456281");
    private int settingsListIconColor = Color.parseColor("#858796");
    private int settingsSaveTextColor = Color.parseColor("#4c4f5f");
    private int settingsSwitchActiveColor = Color.parseColor("#76c761");
    private int snackbarBgColor = Color.parseColor("#ffffff");
    private int spamColor = Color.parseColor("#e6444f");
    private int statusBarBgColor = Color.parseColor("#456281");
    private int tabMenuBgColor = Color.parseColor("#456281");
    private int tabMenuHeaderActiveColor = Color.parseColor("#76c761");
    private int tabMenuHeaderInactiveColor = Color.parseColor("#858796");
    private int tabMenuTabActiveColor = Color.parseColor("#76c761");
    private int topBarBackIconColor = Color.parseColor("#ffffff");
    private int topBarBgColor = Color.parseColor("#456281");
    private int topBarSettingsIconColor = Color.parseColor("#ffffff");
    private int wicArrowColor = Color.parseColor("#4c4f5f");
    private int wicBgColor = Color.parseColor("#ffffff");
    private int wicEndCallButtonBgColor = Color.parseColor("#e6444f");
    private int wicEndCallButtonTextColor = Color.parseColor("#ffffff");
    private int wicEndCallIconColor = Color.parseColor("#e6444f");
    private int wicHangupColor = Color.parseColor("#e6444f");
    private int wicImageBgColor = Color.parseColor("#ffffff");
    private int wicQavColor = Color.parseColor("#456281");
    private int wicQavIconColor = Color.parseColor("#858796");

    public final void setAbActionIconColor(int color) {
        this.abActionIconColor = color;
    }

    public final void setAbDefaultImageColor(int color) {
        this.abDefaultImageColor = color;
    }

    public final void setAbDescriptionTextColor(int color) {
        this.abDescriptionTextColor = color;
    }

    public final void setAbHeaderColor(int color) {
        this.abHeaderColor = color;
    }

    public final void setAbListBgColor(int color) {
        this.abListBgColor = color;
    }

    public final void setAbListDividerColor(int color) {
        this.abListDividerColor = color;
    }

    public final void setAbResultBgColor(int color) {
        this.abResultBgColor = color;
    }

    public final void setActionHeaderColor(int color) {
        this.actionHeaderColor = color;
    }

    public final void setActionIconColor(int color) {
        this.actionIconColor = color;
    }

    public final void setActionListBgColor(int color) {
        this.actionListBgColor = color;
    }

    public final void setAdIbuttonEdgeColor(int color) {
        this.adIbuttonEdgeColor = color;
    }

    public final void setAdIbuttonTextColor(int color) {
        this.adIbuttonTextColor = color;
    }

    public final void setAdListEmptyStarColor(int color) {
        this.adListEmptyStarColor = color;
    }

    public final void setAdListItemStarColor(int color) {
        this.adListItemStarColor = color;
    }

    public final void setAdRatingStarsColor(int color) {
        this.adRatingStarsColor = color;
    }

    public final void setAdSponsoredTextColor(int color) {
        this.adSponsoredTextColor = color;
    }

    public final void setAppNameTextTopBarColor(int color) {
        this.appNameTextTopBarColor = color;
    }

    public final void setCaSettingsCurrentscrTextColor(int color) {
        this.caSettingsCurrentscrTextColor = color;
    }

    public final void setContactBgColor(int color) {
        this.contactBgColor = color;
    }

    public final void setContactDescriptionTextColor(int color) {
        this.contactDescriptionTextColor = color;
    }

    public final void setContactHeaderTextColor(int color) {
        this.contactHeaderTextColor = color;
    }

    public final void setContactStatusTextColor(int color) {
        this.contactStatusTextColor = color;
    }

    public final void setContactViewRatingColor(int color) {
        this.contactViewRatingColor = color;
    }

    public final void setContactViewRatingEmptyColor(int color) {
        this.contactViewRatingEmptyColor = color;
    }

    public final void setDeactivatedColor(int color) {
        this.deactivatedColor = color;
    }

    public final void setDialogBgColor(int color) {
        this.dialogBgColor = color;
    }

    public final void setDialogButtonBgShadowColorDown(int color) {
        this.dialogButtonBgShadowColorDown = color;
    }

    public final void setDialogButtonBgShadowColorUp(int color) {
        this.dialogButtonBgShadowColorUp = color;
    }

    public final void setDialogCancelButtonBgColor(int color) {
        this.dialogCancelButtonBgColor = color;
    }

    public final void setDialogCancelButtonTextColor(int color) {
        this.dialogCancelButtonTextColor = color;
    }

    public final void setDialogDescriptionTextColor(int color) {
        this.dialogDescriptionTextColor = color;
    }

    public final void setDialogDividerColor(int color) {
        this.dialogDividerColor = color;
    }

    public final void setDialogEdittextBgColor(int color) {
        this.dialogEdittextBgColor = color;
    }

    public final void setDialogEdittextBorderColor(int color) {
        this.dialogEdittextBorderColor = color;
    }

    public final void setDialogHeaderBgColor(int color) {
        this.dialogHeaderBgColor = color;
    }

    public final void setDialogHeaderTextColor(int color) {
        this.dialogHeaderTextColor = color;
    }

    public final void setDialogLinkColor(int color) {
        this.dialogLinkColor = color;
    }

    public final void setDialogOkButtonBgColor(int color) {
        this.dialogOkButtonBgColor = color;
    }

    public final void setDialogOkButtonEndGradientColor(int color) {
        this.dialogOkButtonEndGradientColor = color;
    }

    public final void setDialogOkButtonTextColor(int color) {
        this.dialogOkButtonTextColor = color;
    }

    public final void setDialogRadiobActiveColor(int color) {
        this.dialogRadiobActiveColor = color;
    }

    public final void setDialogRadiobInactiveColor(int color) {
        this.dialogRadiobInactiveColor = color;
    }

    public final void setDialogRateInactiveBorderColor(int color) {
        this.dialogRateInactiveBorderColor = color;
    }

    public final void setDialogRateStarColor(int color) {
        this.dialogRateStarColor = color;
    }

    public final void setFollowupsListDividerColor(int color) {
        this.followupsListDividerColor = color;
    }

    public final void setIdentifyUnknownListItemBgColor(int color) {
        this.identifyUnknownListItemBgColor = color;
    }

    public final void setIdentifyUnknownListItemTextColor(int color) {
        this.identifyUnknownListItemTextColor = color;
    }

    public final void setListDescriptionTextColor(int color) {
        this.listDescriptionTextColor = color;
    }

    public final void setListHeaderTextColor(int color) {
        this.listHeaderTextColor = color;
    }

    public final void setMainBgColor(int color) {
        this.mainBgColor = color;
    }

    public final void setQuickActionsBgColor(int color) {
        this.quickActionsBgColor = color;
    }

    public final void setQuickActionsBgColorSpam(int color) {
        this.quickActionsBgColorSpam = color;
    }

    public final void setQuickActionsIconColor(int color) {
        this.quickActionsIconColor = color;
    }

    public final void setSettingsCurrentScreenBgColor(int color) {
        this.settingsCurrentScreenBgColor = color;
    }

    public final void setSettingsDescriptionTextColor(int color) {
        this.settingsDescriptionTextColor = color;
    }

    public final void setSettingsHeaderBgColor(int color) {
        this.settingsHeaderBgColor = color;
    }

    public final void setSettingsHeaderTextColor(int color) {
        this.settingsHeaderTextColor = color;
    }

    public final void setSettingsHeadlineColor(int color) {
        this.settingsHeadlineColor = color;
    }

    public final void setSettingsListBgColor(int color) {
        this.settingsListBgColor = color;
    }

    public final void setSettingsListDividerColor(int color) {
        this.settingsListDividerColor = color;
    }

    public final void setSettingsListHeaderColor(int color) {
        this.settingsListHeaderColor = color;
    }

    public final void setSettingsListIconColor(int color) {
        this.settingsListIconColor = color;
    }

    public final void setSettingsSaveTextColor(int color) {
        this.settingsSaveTextColor = color;
    }

    public final void setSettingsSwitchActiveColor(int color) {
        this.settingsSwitchActiveColor = color;
    }

    public final void setSnackbarBgColor(int color) {
        this.snackbarBgColor = color;
    }

    public final void setSpamColor(int color) {
        this.spamColor = color;
    }

    public final void setStatusBarBgColor(int color) {
        this.statusBarBgColor = color;
    }

    public final void setTabMenuBgColor(int color) {
        this.tabMenuBgColor = color;
    }

    public final void setTabMenuHeaderActiveColor(int color) {
        this.tabMenuHeaderActiveColor = color;
    }

    public final void setTabMenuHeaderInactiveColor(int color) {
        this.tabMenuHeaderInactiveColor = color;
    }

    public final void setTabMenuTabActiveColor(int color) {
        this.tabMenuTabActiveColor = color;
    }

    public final void setTopBarBackIconColor(int color) {
        this.topBarBackIconColor = color;
    }

    public final void setTopBarBgColor(int color) {
        this.topBarBgColor = color;
    }

    public final void setTopBarSettingsIconColor(int color) {
        this.topBarSettingsIconColor = color;
    }

    public final void setWicArrowColor(int color) {
        this.wicArrowColor = color;
    }

    public final void setWicBgColor(int color) {
        this.wicBgColor = color;
    }

    public final void setWicEndCallButtonBgColor(int color) {
        this.wicEndCallButtonBgColor = color;
    }

    public final void setWicEndCallButtonTextColor(int color) {
        this.wicEndCallButtonTextColor = color;
    }

    public final void setWicEndCallIconColor(int color) {
        this.wicEndCallIconColor = color;
    }

    public final void setWicHangupColor(int color) {
        this.wicHangupColor = color;
    }

    public final void setWicImageBgColor(int color) {
        this.wicImageBgColor = color;
    }

    public final void setWicQavColor(int color) {
        this.wicQavColor = color;
    }

    public final void setWicQavIconColor(int color) {
        this.wicQavIconColor = color;
    }

    public final int getDefaultAbActionIconColor() {
        return Color.parseColor("#858796");
    }

    public final int getDefaultAbDefaultImageColor() {
        return Color.parseColor("#456281");
    }

    public final int getDefaultAbDescriptionTextColor() {
        return Color.parseColor("#858796");
    }

    public final int getDefaultAbHeaderColor() {
        return Color.parseColor("#456281");
    }

    public final int getDefaultAbListBgColor() {
        return Color.parseColor("#f3f3f7");
    }

    public final int getDefaultAbListDividerColor() {
        return Color.parseColor("#d4dce4");
    }

    public final int getDefaultAbResultBgColor() {
        return Color.parseColor("#f3f3f7");
    }

    public final int getDefaultActionHeaderColor() {
        return Color.parseColor("#456281");
    }

    public final int getDefaultActionIconColor() {
        return Color.parseColor("#858796");
    }

    public final int getDefaultActionListBgColor() {
        return Color.parseColor("#f3f3f7");
    }

    public final int getDefaultAdIbuttonEdgeColor() {
        return Color.parseColor("#d4dce4");
    }

    public final int getDefaultAdIbuttonTextColor() {
        return Color.parseColor("#4c4f5f");
    }

    public final int getDefaultAdListEmptyStarColor() {
        return Color.parseColor("#f5a623");
    }

    public final int getDefaultAdListItemStarColor() {
        return Color.parseColor("#f5a623");
    }

    public final int getDefaultAdRatingStarsColor() {
        return Color.parseColor("#f5a623");
    }

    public final int getDefaultAdSponsoredTextColor() {
        return Color.parseColor("#4c4f5f");
    }

    public final int getDefaultAppNameTextTopBarColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultCaSettingsCurrentscrTextColor() {
        return Color.parseColor("#4c4f5f");
    }

    public final int getDefaultContactBgColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultContactDescriptionTextColor() {
        return Color.parseColor("#858796");
    }

    public final int getDefaultContactHeaderTextColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultContactStatusTextColor() {
        return Color.parseColor("#858796");
    }

    public final int getDefaultDeactivatedColor() {
        return Color.parseColor("#858796");
    }

    public final int getDefaultDialogBgColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultDialogButtonBgShadowColorDown() {
        return Color.parseColor("#d4dce4");
    }

    public final int getDefaultDialogButtonBgShadowColorUp() {
        return Color.parseColor("#d4dce4");
    }

    public final int getDefaultDialogCancelButtonBgColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultDialogCancelButtonTextColor() {
        return Color.parseColor("#4c4f5f");
    }

    public final int getDefaultDialogDescriptionTextColor() {
        return Color.parseColor("#858796");
    }

    public final int getDefaultDialogDividerColor() {
        return Color.parseColor("#d4dce4");
    }

    public final int getDefaultDialogEdittextBgColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultDialogEdittextBorderColor() {
        return Color.parseColor("#d4dce4");
    }

    public final int getDefaultDialogHeaderBgColor() {
        return Color.parseColor("#456281");
    }

    public final int getDefaultDialogHeaderTextColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultDialogLinkColor() {
        return Color.parseColor("#2a7ae2");
    }

    public final int getDefaultDialogOkButtonBgColor() {
        return Color.parseColor("#e6444f");
    }

    public final int getDefaultDialogOkButtonEndGradientColor() {
        return Color.parseColor("#e6444f");
    }

    public final int getDefaultDialogOkButtonTextColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultDialogRadiobActiveColor() {
        return Color.parseColor("#76c761");
    }

    public final int getDefaultDialogRadiobInactiveColor() {
        return Color.parseColor("#858796");
    }

    public final int getDefaultDialogRateInactiveBorderColor() {
        return Color.parseColor("#858796");
    }

    public final int getDefaultDialogRateStarColor() {
        return Color.parseColor("#f5a623");
    }

    public final int getDefaultFollowupsListDividerColor() {
        return Color.parseColor("#d4dce4");
    }

    public final int getDefaultIdentifyUnknownListItemBgColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultIdentifyUnknownListItemTextColor() {
        return Color.parseColor("#4c4f5f");
    }

    public final int getDefaultListDescriptionTextColor() {
        return Color.parseColor("#858796");
    }

    public final int getDefaultListHeaderTextColor() {
        return Color.parseColor("#4c4f5f");
    }

    public final int getDefaultMainBgColor() {
        return Color.parseColor("#f3f3f7");
    }

    public final int getDefaultQuickActionsBgColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultQuickActionsBgColorSpam() {
        return Color.parseColor("#e6444f");
    }

    public final int getDefaultQuickActionsIconColor() {
        return Color.parseColor("#858796");
    }

    public final int getDefaultSettingsCurrentScreenBgColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultSettingsDescriptionTextColor() {
        return Color.parseColor("#858796");
    }

    public final int getDefaultSettingsHeaderBgColor() {
        return Color.parseColor("#456281");
    }

    public final int getDefaultSettingsHeaderTextColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultSettingsListBgColor() {
        return Color.parseColor("#f3f3f7");
    }

    public final int getDefaultSettingsListDividerColor() {
        return Color.parseColor("#d4dce4");
    }

    public final int getDefaultSettingsListHeaderColor() {
        return Color.parseColor("#456281");
    }

    public final int getDefaultSettingsListIconColor() {
        return Color.parseColor("#858796");
    }

    public final int getDefaultSettingsSaveTextColor() {
        return Color.parseColor("#4c4f5f");
    }

    public final int getDefaultSettingsSwitchActiveColor() {
        return Color.parseColor("#76c761");
    }

    public final int getDefaultSnackbarBgColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultSpamColor() {
        return Color.parseColor("#e6444f");
    }

    public final int getDefaultStatusBarBgColor() {
        return Color.parseColor("#456281");
    }

    public final int getDefaultTabMenuBgColor() {
        return Color.parseColor("#456281");
    }

    public final int getDefaultTabMenuHeaderActiveColor() {
        return Color.parseColor("#76c761");
    }

    public final int getDefaultTabMenuHeaderInactiveColor() {
        return Color.parseColor("#858796");
    }

    public final int getDefaultTabMenuTabActiveColor() {
        return Color.parseColor("#76c761");
    }

    public final int getDefaultTopBarBackIconColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultTopBarBgColor() {
        return Color.parseColor("#456281");
    }

    public final int getDefaultTopBarSettingsIconColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultWicArrowColor() {
        return Color.parseColor("#4c4f5f");
    }

    public final int getDefaultWicBgColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultWicEndCallButtonBgColor() {
        return Color.parseColor("#e6444f");
    }

    public final int getDefaultWicEndCallButtonTextColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getDefaultWicEndCallIconColor() {
        return Color.parseColor("#e6444f");
    }

    public final int getDefaultWicHangupColor() {
        return Color.parseColor("#e6444f");
    }

    public final int getDefaultWicImageBgColor() {
        return Color.parseColor("#ffffff");
    }

    public final int getSpamColor() {
        return spamColor;
    }

    private int abImage1Color = Color.parseColor("#858796");

    public final void setAbImage1Color(int color) {
        this.abImage1Color = color;
    }

    public final int getDefaultAbImage1Color() {
        return Color.parseColor("#858796");
    }

    private int abImage2Color = Color.parseColor("#858796");

    public final void setAbImage2Color(int color) {
        this.abImage2Color = color;
    }

    public final int getDefaultAbImage2Color() {
        return Color.parseColor("#858796");
    }

    private int abImage3Color = Color.parseColor("#858796");

    public final void setAbImage3Color(int color) {
        this.abImage3Color = color;
    }

    public final int getDefaultAbImage3Color() {
        return Color.parseColor("#858796");
    }

    // ---- Sizes (dp and sp) and colours the screens read.
    public final int getVerticalPadding() { return 8; }
    public final int getHorizontalPadding() { return padding; }
    public final int getItemPadding() { return paddingMedium; }
    public final int getDialogSidePadding() { return paddingLarge; }
    public final int getRowVerticalPadding() { return 12; }
    public final int getRowPadding() { return padding; }
    public final int getIndicatorHeight() { return strokeWidth; }
    public final int getTabBarHeight() { return iconSize; }
    public final int getQuickActionHeight() { return iconSize; }
    public final int getTitleTextSize() { return titleSize; }
    public final int getSubtitleTextSize() { return subtitleSize; }
    public final int getTextSize() { return bodySize; }
    public final int getBodyTextSize() { return bodySize; }
    public final int getTabTextSize() { return captionSize; }
    public final int getSpamIconColor() { return spamColor; }
    public final int getDialogBackgroundColor() { return dialogBgColor; }
    public final int getDialogBackground() { return dialogBgColor; }
    public final int getDialogTitleTextColor() { return dialogHeaderTextColor; }
    public final int getCdoApiColor() { return primaryColor; }
    public final int getPhonebookColor() { return primaryColor; }
    public final int getCardColor() { return Color.parseColor("#ffffff"); }
    public final int getButtonBackgroundColor() { return buttonColor; }
    public final int getButtonRippleColor() { return overlayColor; }
    public final int getTitleTextColor() { return titleColor; }
    public final int getDescriptionTextColor() { return subtextColor; }
    public final int getQuickActionColor() { return quickActionsBgColor; }
    public final int getHangupColor() { return wicHangupColor; }
    public final int getStrokeColor() { return borderColor; }
    /** Height in dp of the line under a banner card. */
    public final int getBannerHeight() { return strokeWidth; }
    /** Seconds the caller-id window stays when the configuration sets no poll interval. */
    public final int getWicDelay() { return 10; }

    // ---- The default settings the XML gives: every screen on.
    public final boolean isWic() { return true; }
    public final boolean isWicInContacts() { return true; }
    public final boolean isRedial() { return true; }
    public final boolean isRedialInContacts() { return true; }
    public final boolean isMissedCall() { return true; }
    public final boolean isMissedCallInContacts() { return true; }
    public final boolean isCompletedCall() { return true; }
    public final boolean isCompletedCallInContacts() { return true; }
    public final boolean isUnknownCaller() { return true; }
    public final boolean isLocationEnabled() { return true; }
    public final boolean isTutorialsEnabled() { return true; }

    // ---- The host app's logo for the screens' top bar: none is set, so the app's name shows.
    public final boolean isUseLogo() { return false; }
    public final byte[] getLogo() { return null; }
    public final int getLogoWidth() { return 0; }
    public final int getLogoHeight() { return 0; }

    /** Keeps the theme XML the server sent (its version is the xlid). */
    public final void setXml(Context context, CalldoradoXml xml) {
        saveConfig(new ConfigData2(xml.getXlid(), xml.getData()));
    }

    /** Applies the theme XML the server sent to the live values. */
    public final void parseXML(CalldoradoXml xml) {
        loadConfigXml(new ConfigData2(xml.getXlid(), xml.getData()));
    }
}
