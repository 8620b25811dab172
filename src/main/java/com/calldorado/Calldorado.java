/*
 * Exposes the SDK's public static entry points. No state is kept here beyond the enums and
 * constants. Nearly every method takes a Context or Activity and hands the work to
 * DeveloperHelper, CalldoradoPermissionHandler or the CalldoradoApplication found from that
 * context. Most calls wrap the hand-off in a try block: a null argument throws a RuntimeException
 * into the same catch, which logs through DiagnosticLog and prints the trace, so nothing reaches
 * the caller, and value-returning calls fall back to null, false or true. The consent, EEA,
 * custom-view, block-list and config methods have no such guard, so their exceptions propagate.
 */
package com.calldorado;

import android.app.Activity;
import android.content.Context;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.inapp.cdo.communication.ConfigData;
import com.calldorado.ui.views.custom.CalldoradoCustomView;
import com.calldorado.android.ui.views.reengagement.ReEngagementField;
import com.calldorado.data.Setting;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.receivers.chain.PhoneStateReceiver;
import com.calldorado.stats.StatsScheduler;
import com.calldorado.util.UpgradeUtil;
import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * static utility class to initialize calldorado SDK and change it's behaviour
 * This is your main interface through which you can setup or modify any behaviour related to calls
 */
public class Calldorado {
    /**
     * Log tag for every DiagnosticLog.error call in the catch blocks below; getSimpleName yields
     * the bare class name without the package.
     */
    private static final String TAG = Calldorado.class.getSimpleName();
    /**
     * The prefix and suffix are joined around the calling method's name. For example, setBundle
     * produces "Context of hosting app is null. Calldorado.setBundle may not work properly", which
     * becomes the logged message.
     */
    private static final String NULL_EXCEPTION_MSG1 = "Context of hosting app is null. Calldorado. ";
    /**
     * The leading space keeps the method name and this suffix apart when the three pieces are
     * concatenated.
     */
    private static final String NULL_EXCEPTION_MSG2 = " may not work properly";

    /**
     * Generic conditions that a user may have to confirm
     */
    public enum Condition {
        /**
         * calldorado's end user license agreement condition
         */
        EULA,
        /**
         * calldorado's privacy policy condition
         */
        PRIVACY_POLICY
    }


    /**
     * Sources which can be used to inform calldorado SDK about how user opted in
     */
    public enum OptinSource {
        APP_OPEN,

        RE_OPTIN_DIALOG,

        RE_OPTIN_NOTIFICATION,

        SETTINGS
    }


    /**
     * Targeting options used in calldorado
     */
    public enum TargetingOption {
        /**
         * Keys of the HashMap passed to setTargetingOptions; each key is paired with a String
         * value, and the map is forwarded unchanged to DeveloperHelper.applyTargeting.
         */
        BirthDate,
        Gender,
        Education,
        MaritalStatus,
        HouseholdIncome,
        ParentalStatus,
        Interests
    }


    /**
     * Pass key-value pairs to change icons of various elements in Calldorado.
     */
    public enum IconElement {

        /**
         * Icon for the re-engagement card.
         */
        ReEngagementCard,

        /**
         * Icon for the Greetings page of the Calldorado dialog.
         */
        GreetingsCard,

        /**
         * Icon for the Summary page of the Calldorado dialog.
         */
        SummaryCard,

        /**
         * Icon for card displaying address of the current call location.
         */
        AddressCard,

        /**
         * Icon for card displaying stats about the recent incoming calls.
         */
        MissedCallCard,

        /**
         * Icon for card displaying the weather in current location.
         */
        WeatherCard,

        /**
         * Icon for card labeled "Have email or chat?" button.
         */
        EmailCard,

        /**
         * Icon for card labeled "History" button.
         */
        HistoryCard,

        /**
         * Icon for card labeled "News" button.
         */
        NewsCard,

        /**
         * Icon for card labeled "Favorite cards" button.
         */
        FavouriteCard,

        /**
         * Icon for card showing star rating for a recent call/current call.
         */
        RateBusinessCard,

        /**
         * Icon for card offering to identify a call or a missed call.
         */
        HelpUsIdentifyCard,

        /**
         * Icon for card offering to "Search on Google" button.
         */
        SearchOnGoogleCard,

        /**
         * Icon for card offering to "Warn your friends" button.
         */
        WarnYourFriendsCard,

        /**
         * Icon for card offering to "Alternative businesses"
         */
        AlternativeBusinessCard,

        /**
         * Icon for button labeled "Call Back"/"Call".
         */
        CallAction,

        /**
         * Icon for button labeled "Save contact".
         */
        SaveContactAction,

        /**
         * Icon for button labeled "Edit contact".
         */
        EditContactAction,

        /**
         * Icon for button labeled "Add note", "Text", "Message", etc.
         */
        MessageAction,

        /**
         * Icon for button labeled "Quick message".
         */
        QuickMessageAction,

        /**
         * Icon for button labeled "Settings".
         */
        SettingsAction,

        /**
         * Icon for button labeled "Back".
         */
        BackToAftercallAction
    }


    /**
     * Pass key-value pairs to change colors of various elements in Calldorado.
     * Supply RGB color hex value for this purpose
     */
    public enum ColorElement {
        /**
         * RGB color value such as 0xff0000 (for RED) to change the background
         * of the aftercall page/dialog
         */
        AftercallBgColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the status bar color
         */
        AftercallStatusBarColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the
         * separator color behind native ads
         */
        AftercallAdSeparatorColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the background
         * of the cards that appear on aftercall
         */
        CardBgColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the text color
         * of the labels on cards that appear on aftercall
         */
        CardTextColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the secondary color
         * of cards that appear on aftercall
         */
        CardSecondaryColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the
         * background of dialogs in aftercall page
         */
        DialogBgColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the
         * header text color of dialogs in aftercall page
         */
        DialogHeaderTextColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the
         * summary text color of dialogs in aftercall page
         */
        DialogSummaryTextColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the
         * button text color of dialogs in aftercall page
         */
        DialogButtonTextColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the top text and icon color
         * on aftercall page
         */
        InfoTopTextIconColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the top background color
         * on aftercall page
         */
        InfoTopBgColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the bottom text and icon color
         * on aftercall page
         */
        InfoBottomTextIconColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the bottom right background color
         * on aftercall page
         */
        InfoBottomRightBgColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the bottom left background color
         * on aftercall page
         */
        InfoBottomLeftBgColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the circle border color
         * on aftercall page
         */
        InfoCircleBorderColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the circle background color
         * on aftercall page
         */
        InfoCircleBgColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the circle icon color
         * on aftercall page
         */
        InfoCircleImageColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the text and icon color
         * of the WIC page
         */
        WICTextAndIconColor,

        /**
         * RGB color value such as 0xff0000 (for RED) to change the background color
         * of the WIC page
         */
        WICBgColor,
    }


    /**
     * Allows you to inform calldorado SDK about the consent status of a user.
     * @param context the context of the hosting app
     * @param conds a map containing each and every condition whose acceptance you want to save
     */
    public static void acceptConditions(@NonNull final Context context, final Map<Condition, Boolean> conds) {
        // Unlike most methods below, there is no null check or try block here, so any exception
        // from DeveloperHelper.saveConditions reaches the caller.
        DeveloperHelper.saveConditions(context, conds);
    }

    /**
     * A convenience function to get the map of saved user acceptance status of each condition
     *
     * @param context the context of the hosting app
     * @return a map containing each and every condition along with its boolean acceptance status
     */
    public static Map<Condition, Boolean> getAcceptedConditions(@NonNull final Context context) {
        // Reads back what acceptConditions stored, through DeveloperHelper.loadConditions;
        // unguarded, so failures propagate to the caller.
        return DeveloperHelper.loadConditions(context);
    }

    /**
     * Returns whether the SDK runs in EEA mode.
     *
     * @param context the context of the hosting app
     * @return true if EEA mode is active, false otherwise
     */
    public static boolean isEEAMode(@NonNull final Context context) {
        // Resolves the application object from the context and returns its answer; a null context
        // is not checked here.
        return CalldoradoApplication.fromContext(context).isEEAMode();
    }


    /**
     * sets a custom view for the WIC action
     * @param view the custom view to be used
     */
    public static void setWicActionCustomView(@NonNull CalldoradoCustomView view){
        // The view's own context is used to find the CalldoradoApplication, so no separate Context
        // argument is needed. The view must therefore be built with a context from the hosting
        // app.
        CalldoradoApplication.fromContext(view.getContext()).setWicActionCustomView(view);
    }

    /**
     * sets a custom view for the WIC display
     *
     * @param view the custom view to be used
     */
    public static void setWicDisplayCustomView(@NonNull CalldoradoCustomView view){
        // Same lookup through the view's context as setWicActionCustomView, but the view is stored
        // through setWicDisplayCustomView instead.
        CalldoradoApplication.fromContext(view.getContext()).setWicDisplayCustomView(view);
    }

    /**
     * sets a custom view on the aftercall screen
     *
     * @param view the custom view to be added to aftercall screen
     */
    public static void setAftercallCustomView(@NonNull CalldoradoCustomView view) {
        // The aftercall slot; again the view's context selects which CalldoradoApplication
        // receives it.
        CalldoradoApplication.fromContext(view.getContext()).setAftercallCustomView(view);
    }

    /**
     * gets the user settings of calldorado. You can see available settings
     * {@link com.calldorado.data.Setting}
     * @param context the context of the hosting app
     * @return a {@link com.calldorado.data.Setting} object, or null on error
     */
    public static Setting getUserSettings(@NonNull final Context context) {
        // @NonNull is only an annotation, so null can still arrive at runtime. Throwing inside the
        // try sends that case down the same logging path as any failure in the configuration
        // lookup.
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "getUserSettings" + NULL_EXCEPTION_MSG2);
            }
            // Chain of application from context, then its configuration, then the user settings; a
            // RuntimeException anywhere along it lands in the catch.
            return CalldoradoApplication.fromContext(context).getConfiguration().getSettings();
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
            // Callers must handle null here: both a null context and any runtime failure in the
            // lookup end at this line.
            return null;
        }
    }

    /**
     * starts the calldorado
     *
     * @param c the activity context the context of the hosting app
     */
    public static void startCalldorado(@NonNull final Activity c) {
        try {
            if (c == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "startCalldorado" + NULL_EXCEPTION_MSG2);
            }
            // Passing null as the bundle makes this overload do the same as startCalldorado(c,
            // null); DeveloperHelper.startStandardSetup receives the missing config as given.
            DeveloperHelper.startStandardSetup(c, null);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * starts the calldorado
     *
     * @param c            the activity context the context of the hosting app
     * @param config       the configuration Bundle
     */
    public static void startCalldorado(@NonNull final Activity c, Bundle config) {
        try {
            if (c == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "startCalldorado" + NULL_EXCEPTION_MSG2);
            }
            // The config bundle is forwarded as is, with no null check of its own; only the
            // activity is checked.
            DeveloperHelper.startStandardSetup(c, config);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sets a configuration bundle
     *
     * @param a the activity context the context of the hosting app
     * @param b the configuration Bundle
     */
    public static void setBundle(@NonNull final Activity a, Bundle b) {
        try {
            if (a == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setBundle" + NULL_EXCEPTION_MSG2);
            }
            // Only the activity is checked; a null bundle b goes straight to
            // DeveloperHelper.applyBundleConfig.
            DeveloperHelper.applyBundleConfig(a, b);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * sets the colors of the calldorado SDK pages that appear after user has made a call
     *
     * @param context         the context of the hosting app
     * @param backgroundColor set the background color of the calldorado pages for aftercall page
     * @param textColor       set the text color of the calldorado cards
     * @param picColor        Sets picture tint color.
     */
    public static void setCalldoradoAftercallColors(@NonNull final Context context,
                                                    final int backgroundColor, final int textColor,
                                                    final int picColor) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setCalldoradoAftercallColors" + NULL_EXCEPTION_MSG2);
            }
            // The three ints go in the order background, text, picture tint. In
            // setCalldoradoWICColors, text comes first, so copying arguments between the two calls
            // swaps colors without a compile error.
            DeveloperHelper.setColors(context, backgroundColor,
                    textColor, picColor);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * sets the colors of the WIC screen
     *
     * @param context         the context of the hosting app
     * @param textColor       the text color
     * @param backgroundColor the background color
     */
    public static void setCalldoradoWICColors(
            @NonNull final Context context, final int textColor, final int backgroundColor) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setCalldoradoWICColors" + NULL_EXCEPTION_MSG2);
            }
            // The order here is text color, then background color. Both are int, so a swapped pair
            // compiles silently.
            DeveloperHelper.setWicColors(context, textColor, backgroundColor);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * sets the targeting options
     *
     * @param context             the context of the hosting app
     * @param targetingOptionsMap the targeting options and their values
     */
    public static void setTargetingOptions(@NonNull final Context context,
                                           @NonNull final HashMap<TargetingOption, String> targetingOptionsMap) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setTargetingOptions" + NULL_EXCEPTION_MSG2);
            }
            // Only the context is checked; the targeting map, null or not, is forwarded as is.
            DeveloperHelper.applyTargeting(context, targetingOptionsMap);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Uses a map of colors to set custom colors
     *
     * @param context the context of the hosting app
     * @param colors  the color map
     */
    public static void setCalldoradoCustomColors(@NonNull final Context context, final HashMap<ColorElement, Integer> colors) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setCalldoradoCustomColors" + NULL_EXCEPTION_MSG2);
            }
            // Each ColorElement key maps to an RGB int such as 0xff0000. resetCalldoradoColors
            // reuses this same call with a null map.
            DeveloperHelper.applyColorMap(context, colors);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Use this to set an application brand name for the aftercall screen
     *
     * @param context the context of the hosting app
     * @param brand   the brand name as String
     */
    public static void setAftercallBrand(@NonNull Context context, String brand) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setAftercallBrand" + NULL_EXCEPTION_MSG2);
            }
            // The brand string is handed to DeveloperHelper.setCustomIconResource; a null or empty
            // brand is not checked here.
            DeveloperHelper.setCustomIconResource(context, brand);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * sets the custom icons based on a map of keys and values
     * @param context the context of the hosting app
     * @param icons a map containing the KEY element and its corresponding icon in String format
     */
    public static void setCalldoradoCustomIcons(@NonNull Context context, final HashMap<IconElement, String> icons) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setCalldoradoCustomIcons" + NULL_EXCEPTION_MSG2);
            }
            // Icons are passed as Strings keyed by IconElement. resetCalldoradoIcons sends null
            // through this same call.
            DeveloperHelper.applyIconMap(context, icons);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Use this to remove icons on the aftercall cards
     * @param context the context of the hosting app
     */
    public static void removeAftercallCardIcons(@NonNull Context context) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "removeAftercallCardIcons" + NULL_EXCEPTION_MSG2);
            }
            // Calls clearIconMap, whereas resetAftercallCardIcons calls resetIcons; these are
            // separate DeveloperHelper operations.
            DeveloperHelper.clearIconMap(context);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Use this to reset icons on the aftercall cards to default calldorado icons
     * @param context the context of the hosting app
     */
    public static void resetAftercallCardIcons(@NonNull Context context) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "resetAftercallCardIcons" + NULL_EXCEPTION_MSG2);
            }
            // Uses resetIcons rather than applyIconMap(context, null), which is the path
            // resetCalldoradoIcons takes.
            DeveloperHelper.resetIcons(context);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * reset all calldorado icons to default values
     *
     * @param context the context of the hosting app
     */
    public static void resetCalldoradoIcons(@NonNull Context context) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "resetCalldoradoIcons" + NULL_EXCEPTION_MSG2);
            }
            // A null map is what makes this a reset. A caller of setCalldoradoCustomIcons who
            // passes null therefore takes the same path.
            DeveloperHelper.applyIconMap(context, null);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * reset all calldorado colors to default values
     *
     * @param context the context of the hosting app
     */
    public static void resetCalldoradoColors(@NonNull Context context) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "resetCalldoradoColors" + NULL_EXCEPTION_MSG2);
            }
            // Mirrors resetCalldoradoIcons: a null color map is passed to applyColorMap.
            DeveloperHelper.applyColorMap(context, null);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * opens the Calldorado settings menu
     *
     * @param appcontext the context of the hosting app
     */
    public static void createCalldoradoSettingsActivity(@NonNull Activity appcontext) {
        try {
            if (appcontext == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "createCalldoradoSettingsActivity" + NULL_EXCEPTION_MSG2);
            }
            // Takes an Activity rather than a plain Context and hands it to
            // DeveloperHelper.openSettings.
            DeveloperHelper.openSettings(appcontext);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * sets custom settings features
     *
     * @param appContext                               the context of the hosting app
     * @param bookmarksActive                          allows to show bookmarks tab in calldorado settings
     * @param EEASetting                               allows to show the EEA setting
     * @param feedbackFormActive                       allows to show feedback Form in calldorado settings
     * @param contactSettingsActive                    allows to show contact settings in calldorado settings
     * @param notificationSettingsVisible              allows to show notification settings in calldorado settings
     * @param backToContactWhenUnknownSettingsTypeView allows to show contact settings when unknown in calldorado settings
     * @param aftercallActive                          allows to show aftercall in calldorado settings
     * @param showArrow                                allows to show arrow on settings components
     * @param withboarderIcons                         allows to show borderd icons on components
     * @param privacyPolicy                            allows to show privacyPolicy
     * @param eula                                     allows to show EULA
     */
    public static void setCustomSettingsFeatures(Context appContext, boolean bookmarksActive, boolean EEASetting,
                                                 boolean feedbackFormActive, boolean contactSettingsActive,
                                                 boolean notificationSettingsVisible, boolean backToContactWhenUnknownSettingsTypeView,
                                                 boolean aftercallActive, boolean showArrow,
                                                 boolean withboarderIcons, boolean privacyPolicy,
                                                 boolean eula) {
        // appContext carries no @NonNull annotation, yet the same null guard and logging path
        // apply.
        try {
            if (appContext == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setCustomSettingsFeatures" + NULL_EXCEPTION_MSG2);
            }
            // All eleven flags are forwarded by position to sendPriorityBroadcast. Since every one
            // is boolean, a mismatch between this call and either signature compiles silently, so
            // keep the order identical when editing.
            DeveloperHelper.sendPriorityBroadcast(appContext, bookmarksActive, EEASetting, feedbackFormActive,
                    contactSettingsActive, notificationSettingsVisible, backToContactWhenUnknownSettingsTypeView,
                    aftercallActive, showArrow, withboarderIcons,
                    privacyPolicy, eula);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Starts the calldorado
     *
     * @param activity calldorado activity
     * @param callback callback informed when initialization is done
     */
    public static void startCalldorado(@NonNull final Activity activity,
                                       @NonNull CalldoradoFullCallback callback) {
        try {
            if (activity == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "startCalldorado" + NULL_EXCEPTION_MSG2);
            }
            // This overload goes through CalldoradoPermissionHandler rather than DeveloperHelper.
            // The callback later receives the initialization status and the permission and grant
            // arrays through onInitDone.
            CalldoradoPermissionHandler.initCalldoradoFullCallback(activity, callback);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Request runtime permissions
     *
     * @param activity     calldorado activity
     * @param permissions  permissions
     * @param startCDOAtEnd should launch calldorado or not
     * @param callback     callback
     */
    public static void requestPermissions(@NonNull Activity activity,
                                          ArrayList<String> permissions,
                                          boolean startCDOAtEnd,
                                          CalldoradoFullCallback callback) {
        try {
            if (activity == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "requestPermissions" + NULL_EXCEPTION_MSG2);
            }
            // startCDOAtEnd is forwarded as given; the permission list and callback are not
            // checked for null here.
            CalldoradoPermissionHandler.requestPermissions(activity, permissions, startCDOAtEnd, callback);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Request overlay permission
     *
     * @param activity calldorado activity
     * @param callback callback
     */
    public static void requestOverlayPermission(@NonNull Activity activity, CalldoradoOverlayCallback callback) {
        try {
            if (activity == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "requestOverlayPermission" + NULL_EXCEPTION_MSG2);
            }
            // The outcome arrives later through CalldoradoOverlayCallback.onPermissionFeedback,
            // not as a return value.
            CalldoradoPermissionHandler.handleOverlayPermission(activity, callback);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Check permission method
     *
     * @param activity   calldorado activity
     * @param permission single permission
     * @return hasPermission
     */
    public static boolean hasPermission(@NonNull Activity activity, String permission) {
        try {
            if (activity == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "hasPermission" + NULL_EXCEPTION_MSG2);
            }
            // The handler's answer is returned directly; only the exception path falls through to
            // the false below.
            return CalldoradoPermissionHandler.hasPermission(activity, permission);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
        // Reached only after the catch ran, so a null activity or a handler failure reads as
        // permission not granted.
        return false;
    }


    /**
     * sets up the dynamic re-engagement field
     *
     * @param context          the context of the hosting app
     * @param reEngagementField ReengagementField object
     */

    public static void setupDynamicReEngagementField(@NonNull Context context, @NonNull ReEngagementField reEngagementField) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setupDynamicReEngagementField" + NULL_EXCEPTION_MSG2);
            }
            // Both parameters are marked @NonNull, but only context is checked; the field object
            // is forwarded unchanged.
            DeveloperHelper.sendDynamicReEngagement(context, reEngagementField);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Clear application data and close
     *
     * @param activity the activity context of the hosting app
     */
    public static void deleteApplicationDataAndCloseApp(@NonNull final Activity activity) {
        try {
            if (activity == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "deleteApplicationDataAndCloseApp" + NULL_EXCEPTION_MSG2);
            }
            // The activity is handed to DeveloperHelper.showDeleteDataDialog, which performs the
            // rest of the work.
            DeveloperHelper.showDeleteDataDialog(activity);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * returns if ad personalization is enabled
     *
     * @param context Context of the application
     * @return whether ad personalization is enabled; true if it cannot be determined
     */
    public static boolean isAdPersonalizationEnabled(@NonNull Context context) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "isAdPersonalizationEnabled" + NULL_EXCEPTION_MSG2);
            }
            // When the context is usable, the answer is DeveloperHelper.hasConsent's result,
            // returned directly.
            return DeveloperHelper.hasConsent(context);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
        // A failure defaults to true, the opposite of hasPermission's false fallback, so a null
        // context reports personalization as enabled.
        return true;
    }

    /**
     * this takes users to Google Ad settings where they can manage their consent
     *
     * @param activity the activity context of the hosting app
     */
    public static void takeUserToGoogleAdSettings(@NonNull Activity activity) {
        try {
            if (activity == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "takeUserToGoogleAdSettings" + NULL_EXCEPTION_MSG2);
            }
            // The activity is passed to DeveloperHelper.clearUserData.
            DeveloperHelper.clearUserData(activity);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Searches a phone number manually
     *
     * @param activity calldorado activity
     * @param search  the phone number to search
     * @param searchCallback callback
     */
    public static void search(@NonNull Activity activity, @NonNull CDOPhoneNumber search, CDOSearchProcessListener searchCallback ) {
        try {
            if (activity == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "search" + NULL_EXCEPTION_MSG2);
            }
            // The listener may be null; the two-argument overload below relies on that by passing
            // null.
            DeveloperHelper.startManualSearch(activity, search, searchCallback);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Searches a phone number manually without a callback
     *
     * @param activity calldorado activity
     * @param search  the phone number to search
     */
    public static void search(@NonNull Activity activity, @NonNull CDOPhoneNumber search) {
        try {
            if (activity == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "search" + NULL_EXCEPTION_MSG2);
            }
            // Same path as the three-argument search, with no listener supplied.
            DeveloperHelper.startManualSearch(activity, search, null);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Unguarded: the flag and block_pro string go straight to storeConfigFlag, and any exception
     * reaches the caller.
     */
    public static void activateCallBlocking(Context context, boolean flag, String block_pro) {
        DeveloperHelper.storeConfigFlag(context, flag, block_pro);
    }

    /**
     * Always returns a two-element array. For null or empty input both elements are empty strings;
     * otherwise the array comes from DeveloperHelper.cleanPhoneNumber.
     */
    public static String[] getSplitNumber(@NonNull Context context, @NonNull String phoneNumber) {
        // A new array is built on every call, so callers can modify the default result without
        // affecting later calls.
        String[] arr = {"", ""};
        // The null test must come before length(), because || short-circuits and stops before
        // calling a method on null. length() is never negative, so <= 0 means empty. For example,
        // "" returns the default pair without reaching DeveloperHelper.
        if (context == null || phoneNumber == null || phoneNumber.length() <= 0) {
            return arr;
        } else {
            return DeveloperHelper.cleanPhoneNumber(context, phoneNumber);
        }
    }


    /**
     * Arguments go to addBlockedNumber in the order int_code, phone, reason; all three are
     * Strings, so a swap would still compile.
     */
    public static void addBlockEntryIfNotPresent(Context context, String int_code, String phone, String reason) {
        DeveloperHelper.addBlockedNumber(context, int_code, phone, reason);
    }

    /**
     * Same code-then-phone order as addBlockEntryIfNotPresent, forwarded to removeBlockedNumber.
     */
    public static void deleteBlockEntryIfPresent(Context context, String str_remove_code, String phone) {
        DeveloperHelper.removeBlockedNumber(context, str_remove_code,phone);
    }

    /**
     * Here the number comes first and int_code second, the reverse of the two block-entry methods
     * above.
     */
    public static void addBlockNumberStartingWith(Context context, String number, String int_code) {
        DeveloperHelper.addNumberToList(context, number, int_code);
    }

    /**
     * The chosen BlockType is stored through setBlockMethod.
     */
    public static void setBlockType(Context context, BlockType i) {
        DeveloperHelper.setBlockMethod(context, i);
    }

    /**
     * Delegates to DeveloperHelper.setBlockingEnabled with the flag unchanged.
     */
    public static void setBlockInternationalNumbers(Context context, boolean flag) {
        DeveloperHelper.setBlockingEnabled(context, flag);
    }

    /**
     * Delegates to DeveloperHelper.setCallerIdEnabled with the flag unchanged.
     */
    public static void setBlockPrivateNumbers(Context context, boolean flag) {
        DeveloperHelper.setCallerIdEnabled(context, flag);
    }

    /**
     * The two ways a blocked call can be handled; one of them is passed to setBlockType.
     */
    public enum BlockType {
        HangUp,
        Mute
    }




    /**
     * Returns the list from getBlockedNumbersList directly.
     */
    public static ArrayList<String> getBlockEntries(Context context) {
        return DeveloperHelper.getBlockedNumbersList(context);
    }

    /**
     * Delegates to handleBlockedCall; only a Context is passed, with no call details.
     */
    public static void muteOrHangupCall(Context context) {
        DeveloperHelper.handleBlockedCall(context);
    }

    /**
     * Each constant carries a fixed int from 0x1 to 0xa, that is 1 to 10, so the value equals
     * ordinal() + 1 only while the declaration order is kept. Use getValue, not ordinal, when the
     * int is needed.
     */
    public enum ReEngagementIcon {

        /**
         * Pass this to Calldorado.setupDynamicReEngagementField
         */
        Brush(0x1),
        Crown(0x2),
        Arrow_Material(0x3),
        Note(0x4),
        Paw(0x5),
        Pen(0x6),
        Trophy(0x7),
        Star(0x8),
        Weather(0x9),
        Arrow(0xa);

        /**
         * Assigned once in the constructor and final afterwards.
         */
        private final int value;


        ReEngagementIcon(int value) {
            this.value = value;
        }

        /**
         * Returns the int given to the constructor; for example, Star.getValue() is 8.
         */
        public final int getValue() {
            return value;
        }
    }

    /**
     * The command string is forwarded unchanged to broadcastInAppStats.
     */
    public static void sendStat(Context context, String command) {
        DeveloperHelper.broadcastInAppStats(context, command);
    }

    /**
     * The result is DeveloperHelper.getAppKey(context), returned as is.
     */
    public static String getVersion(Context context) {

        return DeveloperHelper.getAppKey(context);
    }

    /**
     * Stores the bundle through storeSettingsBundle; getConfig reads through getSettingsBundle.
     */
    public static void setConfig(Context context, Bundle config) {
        DeveloperHelper.storeSettingsBundle(context, config);

    }

    /**
     * Requires an Activity and delegates to showLastCallScreen2.
     */
    public static void showLastCallScreen(Activity context) {
        DeveloperHelper.showLastCallScreen2(context);

    }

    /**
     * The passed bundle goes into getSettingsBundle, and that call's result is returned.
     */
    public static Bundle getConfig(Context context, Bundle config) {
        return DeveloperHelper.getSettingsBundle(context, config);
    }

    /**
     * Returns the ConfigData list produced by getConfigData.
     */
    public static List<ConfigData> getAllDynamicConfigData(Context context) {
        return DeveloperHelper.getConfigData(context);
    }

    public static void resetDynamicConfig(Context context) {
         // Delegates to clearConfig with no guard, so exceptions reach the caller.
         DeveloperHelper.clearConfig(context);
    }


    public static String getSingleDynamicDataValue(Context context, String key) {
        // Looks up a single key through getConfigValue and returns its String.
        return DeveloperHelper.getConfigValue(context, key);
    }




    /**
     * Callback for all permission granted result.
     * To be used with startCalldorado to wait for
     * all permissions fully granted.
     */
    public interface CalldoradoFullCallback {
        /**
         * Callback with permissions and calldorado initialization
         *
         * @param calldoradoInitializationStatus calldorado initialization
         * @param permissions  returns permissions
         * @param grantResultsArray  returned arrays
         */
        void onInitDone(boolean calldoradoInitializationStatus,
                        String[] permissions,
                        int[] grantResultsArray);
    }

    /**
     * Callback for when overlay permission result returns.
     */
    public interface CalldoradoOverlayCallback {
        /**
         * Callback with overlay permission result.
         */
        void onPermissionFeedback(boolean b);
    }
    /**
     * Callback for autorun
     */
    public interface CalldoradoAutorunCallback {
        /**
         * Callback with return to launch app
         */
        void onActivityReturned();
    }

    /**
     * True when called in the app's main process, whose name is the package name; the SDK's
     * other processes have a ":name" suffix.
     */
    public static boolean isMainProcess(@NonNull Context context) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "isMainProcess" + NULL_EXCEPTION_MSG2);
            }
            String processName = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else {
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (manager != null && manager.getRunningAppProcesses() != null) {
                    for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                        if (info.pid == Process.myPid()) {
                            processName = info.processName;
                        }
                    }
                }
            }
            return processName == null || processName.equals(context.getPackageName());
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    /** The call state receiver that start registers; kept so a second start adds no other. */
    private static PhoneStateReceiver phoneStateReceiver;

    /**
     * Sets the SDK going from the host app's Application: its configuration (the settings and a
     * configuration request to its server), its call-state receiver, which shows the caller-id
     * window and the after-call screen, and its stats alarms (StatsScheduler).
     */
    public static void start(@NonNull Context context) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "start" + NULL_EXCEPTION_MSG2);
            }
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            CalldoradoApplication.getInstance(appContext);
            UpgradeUtil.configRequest(appContext, "Calldorado.start");

            synchronized (Calldorado.class) {
                if (phoneStateReceiver == null) {
                    phoneStateReceiver = new PhoneStateReceiver();
                    IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                    filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
                    if (Build.VERSION.SDK_INT >= 33) {
                        appContext.registerReceiver(phoneStateReceiver, filter, Context.RECEIVER_EXPORTED);
                    } else {
                        appContext.registerReceiver(phoneStateReceiver, filter);
                    }
                }
            }

            StatsScheduler.schedule(appContext);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Keeps the host app's cleaner; the SDK settings screen's "delete my data" runs it.
     */
    public static void setDeleteMyData(@NonNull Context context, CalldoradoThirdPartyCleaner cleaner) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setDeleteMyData" + NULL_EXCEPTION_MSG2);
            }
            CalldoradoApplication.getInstance(context).setThirdPartyCleaner(cleaner);
            // The SDK settings screen waits for this before it runs the cleaner.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("CLEANER_CLASS_SET_ACTION"));
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Marks the ringing call as blocked by the host app, so the SDK shows neither its caller-id
     * window nor its after-call screen for it. Called from the blocking module's callback.
     */
    public static void blockCurrentCall(@NonNull Context context) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "blockCurrentCall" + NULL_EXCEPTION_MSG2);
            }
            CalldoradoApplication.getInstance(context).getPhoneStateData().setBlocked2(true);
            CalldoradoApplication.getInstance(context).getConfigs().getBlockedNumbers().setNumberBlocked(true);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Whether the user lets the SDK share ("sell") their data with its partners (CCPA).
     */
    public static void enableDataSell(@NonNull Context context, boolean enable) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "enableDataSell" + NULL_EXCEPTION_MSG2);
            }
            CalldoradoApplication.getInstance(context).getConfigs().getPermissionConfig().setDataSharingAllowed(enable);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Whether the SDK may show personalised ads.
     */
    public static void setAllowPersonalizedAds(@NonNull Context context, boolean allow) {
        try {
            if (context == null) {
                throw new RuntimeException(NULL_EXCEPTION_MSG1 + "setAllowPersonalizedAds" + NULL_EXCEPTION_MSG2);
            }
            CalldoradoApplication.getInstance(context).getConfigs().getPermissionConfig().setPersonalizationEnabled(allow);
        } catch (RuntimeException e) {
            DiagnosticLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /** Told the phone number of the call once it is known. */
    public interface OnPhoneReadyCallback {
        void onPhoneReady(String phoneNumber);
    }

    /** Told whether the user came to the app without an ad campaign. */
    public interface OrganicListener {
        void isUserOrganic(boolean isOrganic);
    }
}
