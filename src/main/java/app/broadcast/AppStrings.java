package app.broadcast;

import android.content.Context;

import app.consent.Localization;

/**
 * Texts of the older SDK screens that the locale bundles (app.consent.Localization) do not hold:
 * the share card, the window-placement dialog, the country picker and the web opt-in pages. One
 * English set, shared by all callers; texts the bundles do hold are taken from the device's
 * bundle.
 */
public final class AppStrings {

    private static AppStrings instance;

    public String shareSubject = "Caller information";
    /** "###" stands for the number. */
    public String shareMessage = "Look who called: ###. Identify unknown numbers with this app:";

    public String placementTitle = "Placement of the caller ID window";
    public String placementTop = "Top";
    public String placementCenter = "Middle";
    public String placementBottom = "Bottom";
    public String changeButtonText = "Change";

    public String headerTitle = "Select country";
    public String searchHint = "Search";

    public String slider2Header = "See who is calling";
    public String slider2Description = "Get the name and details of unknown callers while the phone rings.";
    public String slider3Header = "Allow phone access";
    public String slider3Description = "The app needs to read the phone state to show who is calling.";
    public String slider3DescriptionWithCallLog = "The app needs to read the phone state and the call log to show who is calling.";
    public String slider3Highlight = "Your data stays private.";
    public String slider4Header = "Show over other apps";
    public String slider4Description = "Allow the app to show caller information on top of the call screen.";
    public String slider5Header = "Contacts";
    public String slider5Description = "Allow access to contacts to show their names and pictures.";
    public String slider6Header = "You are all set";
    public String proceedButton;
    public String termsButton = "Terms of use";

    private AppStrings(Context context) {
        proceedButton = Localization.forDeviceLocale(context).proceedButton;
    }

    public static synchronized AppStrings getInstance(Context context) {
        if (instance == null) {
            instance = new AppStrings(context);
        }
        return instance;
    }

    public static AppStrings get(Context context) {
        return getInstance(context);
    }
}
