/*
 * Picks one bundle of on-screen text for the running app and hands it out as plain public fields.
 * forDeviceLocale asks getLocaleString for a key, looks that key up in the static localeMap, and
 * falls back to the "en" entry if the key is missing. The key comes either from the language held
 * in the app's ClientConfig or from the default Locale. Every bundle is built once when the class
 * loads, and every caller gets the same instance, so the map and its bundles are state shared by
 * the whole process. LocaleBundle's constructor fills each field with English text, and a subclass
 * replaces text by assigning fields in its own constructor, which Java always runs after the
 * superclass constructor has finished.
 */
package app.consent;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Localization-module. Provides the app's text in the languages that are currently supported.
 * <p>
 * To add support for a new language - do the following:
 * <p>
 * 1. Add a new class to this package that extends {@link Localization.LocaleBundle}
 * 2. Register this new class as a value in the 'localeMap' HashMap (see below)
 * <p>
 * To override strings for an existing language - do the following:
 * <p>
 * 1. Add a new class to this package that extends the original locale strings
 * 2. Override individual strings by setting a new value in this new class's constructor
 * 3. Register this new class as a value in the 'localeMap' HashMap (see below)
 * <p>
 * To temporarily disable a language - remove the registered class in the 'localeMap'
 */
public class Localization {

    private static final String tag = "HqL";

    /**
     * Returns a shared bundle, never a fresh copy. Example: with no configured language and a
     * default locale of de_AT, getLocaleString yields "de", which is registered, so the
     * GermanStrings instance comes back. With ar_EG it yields "ar", which is not registered, so
     * the "en" bundle is returned instead. The map is unmodifiable and never rebuilt, so repeated
     * calls with the same key return the same object.
     */
    public static LocaleBundle forDeviceLocale(Context context) {

        // The key is worked out again on every call and nothing is cached in this method, so each
        // call sees the configuration and default Locale as they are at that moment.
        String locale = Localization.getLocaleString(context);
        // The lookup is an exact, case-sensitive string match, so values such as "EN" or "en_US"
        // miss here and end on the English bundle below.
        if (Localization.localeMap.containsKey(locale)) {
            // The map cannot change after class initialization, so a key that passed containsKey
            // is still present for this get.
            return Localization.localeMap.get(locale);
        }

        // Fallback for every unregistered key, including an empty language string. This needs "en"
        // to stay registered: if that entry were removed, this line would return null and callers
        // would get no bundle.
        return Localization.localeMap.get("en");
    }

    // Holds assignments between a specific language/locale and its LocaleBundle subclass.
    // To add a new language - register the new class here.
    private static final Map<String, LocaleBundle> localeMap = Collections.unmodifiableMap(new HashMap<String, LocaleBundle>() {
        // The double-brace idiom creates an anonymous subclass of HashMap, which is Serializable,
        // so the subclass declares its own serialVersionUID. Its instance initializer runs all the
        // put calls before Collections.unmodifiableMap wraps the result. After that, no entry can
        // be added or replaced at runtime.
        private static final long serialVersionUID = 4010297242206593546L;

        {
            // Every bundle is constructed here, eagerly, when Localization is first initialized,
            // even though each lookup returns only one of them. An exception thrown by any bundle
            // constructor would therefore fail static initialization of the whole class, not just
            // that one language.
            put("bg", new ConsentStrings());
            put("da", new DanishStrings());
            // The bundles of bg aside, the translated bundles this map named (cs, de, el, es-rES,
            // es-rLA, et, fi, fr, iw, hi, hr, hu, in, it, ja, lt, lv, ko, nb, nl, pl, pt-rBR,
            // pt-rPT, ro, ru, sk, sl, sv, th, fil, tr, uk, vi, ms, zh-rCN, zh-rTW) are not in the
            // tree; those languages fall back to the English bundle below.
            // The English entry doubles as the bundle forDeviceLocale returns for any key that
            // does not match.
            put("en", new EnglishStrings());
        }
    });

    /**
     * Builds the localeMap key. The language comes from clientConfig.getUseLanguage() when that is non-null,
     * otherwise from Locale.getDefault(). Only es, pt and zh are then widened with a region; every
     * other language code is returned unchanged. The result is never null, because both sources
     * give a non-null languageName by the time of the switch.
     */
    private static String getLocaleString(Context context) {

        String languageName;
        // Stays null when the language comes from the configuration. equalsIgnoreCase returns
        // false for a null argument rather than throwing, so a configured es, pt or zh always
        // takes the else side of its branch below.
        String countryName = null;

        // clientConfig is fetched again on every call. If it were null, the getUseLanguage() call on the next
        // line would throw a NullPointerException.
        ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        // When getUseLanguage() returns null, language and country are both taken from the default Locale.
        // For de_AT that gives de and AT: getLanguage() yields a lowercase code, and getCountry()
        // yields an uppercase code or an empty string.
        if (clientConfig.getUseLanguage() == null) {
            // getLanguage() returns an empty string for a locale with no language. No key matches
            // that, so such a device ends on the en bundle.
            languageName = Locale.getDefault().getLanguage();
            countryName = Locale.getDefault().getCountry();
        } else {
            // A non-null value is used verbatim as the language and no country is read. The region
            // choices below therefore take their else branch: es gives es-rLA, pt gives pt-rBR and
            // zh gives zh-rCN.
            languageName = clientConfig.getUseLanguage();
        }

        // A switch on a String would throw NullPointerException for null. languageName cannot be
        // null here, because getLanguage() returns an empty string rather than null and the else
        // branch only runs for a non-null getUseLanguage() value.
        switch (languageName) {

            // Languages needing region differentiation
            case "es":
                // Only Spain selects the Spain bundle. es_MX, es_AR, es_US, and a null or empty
                // country all give es-rLA.
                if ("ES".equalsIgnoreCase(countryName)) {
                    return "es-rES";
                } else {
                    return "es-rLA";
                }

            // Only Portugal selects pt-rPT. pt_BR, pt_AO, or no country at all fall to pt-rBR.
            case "pt":
                if ("PT".equalsIgnoreCase(countryName)) {
                    return "pt-rPT";
                } else {
                    return "pt-rBR";
                }

            // Only country TW selects zh-rTW. zh_HK and zh_MO, as well as zh_CN and zh_SG, all
            // return zh-rCN.
            case "zh":
                if ("TW".equalsIgnoreCase(countryName)) {
                    return "zh-rTW";
                } else {
                    return "zh-rCN";
                }

            // Default (handles most languages)
            default:
                // Returns the code unchanged, so en_GB and en_US both become en. An unregistered
                // code such as ar, or an empty string, is returned as it is and later replaced by
                // the en bundle in forDeviceLocale.
                return languageName;
        }
    }

    /**
     * Base of every language bundle. Instances are created only in the localeMap initializer and
     * are shared by all callers, so assigning to a public field after load changes that text for
     * everyone holding the bundle. The class is abstract, so even English text is obtained through
     * a registered subclass such as EnglishStrings.
     */
    public static abstract class LocaleBundle {

        /**
         * Public and non-final. Each field starts with the English literal the constructor
         * assigns, so a subclass that leaves a field alone shows English for it rather than null.
         */
        public String thankYouHeading;
        public String getMostOutOfTitle;
        public String setupExplanation;
        public String setupIncompleteWarning;
        public String autostartHint;
        public String startupAppsHint;
        public String autoLaunchHint;
        public String protectedAppsHint;
        public String completeSetupButton;
        public String setupIncompleteDetail;
        public String okGotItButton;
        public String activateButton;
        public String settingsIncompleteDetail;
        public String enableSettingsExplanation;
        public String enableSettingsWarning;
        public String seeWhoIsCallingTitle;
        public String spamCallsReassurance;
        public String whoIsCallingHeading;
        public String whoIsCallingDescription;
        public String callLogPermissionExplanation;
        public String callLogLabel;
        public String beMoreInformedHeading;
        public String beMoreInformedDescription;
        public String betterServiceHeading;
        public String locationQuestionHeading;
        public String errorTryAgainMessage;
        /**
         * Final, so it is assigned exactly once, in the LocaleBundle constructor. No subclass
         * constructor can reassign it, and every bundle carries the same English text for this
         * message.
         */
        public final String callNotAllowedMessage;
        public String callBackAction;
        public String quickReplyAction;
        public String addToContactsAction;
        public String sendSmsAction;
        public String changeSettingsAction;
        public String goodMorning;
        public String goodAfternoon;
        public String goodEvening;
        public String sunTimesMessage;
        public String summaryLabel;
        public String lastCallLabel;
        public String tapToCallHint;
        public String tapToSeeMapHint;
        public String tapToSendEmailHint;
        public String tapToSeeMoreHint;
        public String editContactLabel;
        public String tapToGoBackHint;
        public String alternativeBusinessLabel;
        public String factsLabel;
        public String sendEmailToLabel;
        public String quickSmsLabel;
        public String insertTextHint;
        public String callsTodayCount;
        public String callsThisWeekCount;
        public String callsThisMonthCount;
        public String minutesTodayCount;
        public String minutesThisWeekCount;
        public String minutesThisMonthCount;
        public String minutesTotalCount;

        /**
         * Weather condition names, one field each. No code in this class maps a condition to a
         * field; callers read the field they need directly.
         */
        public String clearWeather;
        public String cloudyWeather;
        public String foggyWeather;
        public String hazyWeather;
        public String icyWeather;
        public String rainyWeather;
        public String snowyWeather;
        public String stormyWeather;
        public String windyWeather;

        public String licensesLabel;

        public String unknownLabel;
        public String notApprovedTitle;
        public String notApprovedMessage;
        public String seeWhoIsCallingButton;

        public String swipeToStartHint;

        public String proceedAction;
        public String proceedButton;
        public String beMoreInformedTitle;
        public String easyCallInfoDescription;

        public String contactsAccessQuestion;

        public String whoIsCallingQuestion;

        public String freeFactsDescription;

        public String manageCallsQuestion;

        public String vicinityQuestion;

        public String realTimeNearbyDescription;

        public String seeLocationQuestion;

        public String spamCallerLabel;
        public String searchResultLabel;
        public String unknownContactLabel;

        public String writeEmailAction;
        public String setReminderAction;
        public String removeAdsAction;
        public String whatsappContactAction;
        public String skypeContactAction;
        public String searchGoogleAction;
        public String warnFriendsAction;

        public String alternativesLabel;
        public String detailsLabel;
        public String sponsoredLabel;

        public String installLabel;

        public String endCallAction;
        public String identifyContactAction;
        public String enterNameHint;
        public String cancelButton;
        public String reminderLabel;
        public String callBackTemplate;
        public String avoidSpamTitle;
        public String spamWarnMessage;
        public String shareContactMessage;
        public String contactSuggestionLabel;
        public String blockConfirmQuestion;
        public String undoAction;
        public String numberBlockedMessage;
        public String numberUnblockedMessage;
        public String reminderSetMessage;
        public String pickTimeLabel;
        /**
         * The reminder options are display text only. No duration value is stored with them here,
         * so nothing in this class turns these labels into minutes.
         */
        public String fiveMinutesOption;
        public String thirtyMinutesOption;
        public String oneHourOption;
        public String customTimeOption;
        public String cantTalkCallLaterReply;
        public String cantTalkTextReply;
        public String onMyWayReply;
        public String customMessageLabel;
        public String smsLabel;
        public String dragHint;
        public String dismissButton;
        public String readMoreLink;
        public String noNetworkResultsMessage;
        public String privateNumberLabel;
        public String searchingLabel;
        public String callCompleteLabel;
        public String noAnswerLabel;
        public String otherLabel;
        public String redialAction;
        public String callNowAction;
        public String saveButton;
        public String missedCallLabel;
        public String contactSavedMessage;
        public String newContactLabel;
        public String sendAction;
        public String foundInLabel;
        public String foundInContactsLabel;
        public String reviewOptionalHint;
        public String writeReviewLabel;
        public String ratingSentMessage;
        public String rateCompanyQuestion;

        /**
         * settingsKey and settingsLabel both start as the lowercase word settings. They are
         * separate fields, so a subclass can translate one and leave the other as it is.
         */
        public String settingsKey;
        public String callerIdSettingsLabel;
        public String missedCallCaption;
        public String missedCallCallerIdDescription;
        public String completedCallLabel;
        public String completedCallCallerIdDescription;
        public String noAnswerCaption;
        public String unansweredCallCallerIdDescription;
        public String realTimeCallerIdLabel;
        public String identifyCallersDescription;
        public String extrasLabel;
        public String showCallerIdContactsLabel;
        public String realTimePlacementLabel;
        public String placementLabel;
        /**
         * Placement option names are labels only. The placement the user picks is not stored
         * anywhere in this class.
         */
        public String topOption;
        public String centerOption;
        public String bottomOption;
        public String aboutLabel;
        public String supportLabel;
        public String usageTermsLink;
        public String reportIssueLabel;
        public String reportIssueDisclaimer;
        public String cancelDialogButton;
        public String emailIssueTitle;
        public String reportIssueAction;
        public String versionLabel;
        public String currentScreenLabel;
        public String changesDelayedMessage;
        public String pleaseNoteTitle;
        public String realTimeRequirementNote;
        public String unknownCallerLabel;
        public String unknownCallerCallerIdDescription;
        public String freeCallerIdTitle;
        public String freeCallerIdIntroMessage;
        public String welcomeFormat;
        public String welcomeBodyFormat;
        public String settingsLabel;
        /**
         * Despite the Link suffix, privacyPolicyLink and eulaLink hold only display text, not
         * addresses.
         */
        public String privacyPolicyLink;
        public String eulaLink;
        public String blockAction;
        public String blockedLabel;
        public String mapLabel;
        public String likeAction;
        public String unknownContactCaption;
        public String editPhoneInfoTitle;
        public String helpIdentifyNumberLabel;
        public String helpSureButton;
        public String thanksForHelpingMessage;
        public String businessNumberLabel;
        public String categoryLabel;
        public String businessNameLabel;
        public String submitButton;
        public String firstNameLabel;
        public String lastNameLabel;
        public String streetAddressLabel;
        public String zipCodeLabel;
        public String cityLabel;
        public String fillOutPrefix;
        public String dontShowAgainLabel;
        public String freeCallerIdEulaMessage;
        public String goToAppButton;
        public String changesSavedMessage;
        public String useLocationSearchLabel;
        public String permissionsRequiredMessage;
        public String enableScreensMessage;
        public String overlayPermissionTitle;
        public String overlayPermissionExplanation;
        public String okayButton;
        public String permissionsExplainedTitle;
        public String permissionsNeededMessage;
        public String permissionsPlaceholder;
        public String cancelPermissionButton;
        public String nextButton;
        public String neverAskAgainLabel;
        public String newCallerIdFeatureTitle;
        public String tryCallerIdButton;
        public String noThanksButton;
        public String newFeatureFormat;
        public String willIdentifyFormat;
        public String allowButton;
        public String denyButton;
        public String callBlockingTitle;
        public String manageBlockedLabel;
        public String manageNumbersPrefix;
        public String blocksForYouSuffix;
        public String manageNumbersFormat;
        public String blockedNumbersLabel;
        public String callLogTitle;
        public String selectCountryLabel;
        public String whatToBlockLabel;
        public String howToBlockLabel;
        public String myBlockedNumbersLabel;
        public String hiddenNumbersLabel;
        public String internationalNumbersLabel;
        public String addManuallyAction;
        public String unknownNumberCallersOption;
        public String foreignPrefixCallersOption;
        public String myListLabel;
        public String myContactsLabel;
        public String blockPrefixLabel;
        public String blockPrefixPrompt;
        public String enterPrefixHint;
        public String blockNumberButton;
        public String enterNumberHint;
        public String searchByCountryLabel;
        public String pleaseWaitMessage;
        public String blockContactCallsLabel;
        public String prefixLabel;
        public String manualLabel;
        public String contactLabel;
        public String filterCountryHint;
        public String sendingSmsMessage;
        public String smsFailedMessage;
        public String blockFutureCallsLabel;
        public String manageTutorialsLabel;
        public String tutorialToggleLabel;
        public String favouriteLabel;
        public String callPromptPrefix;
        public String dataLabel;
        public String adPersonalizationLabel;
        public String adPersonalizationDescription;
        public String deleteDataLabel;
        public String deleteDataDescription;
        public String customizeAdsQuestion;
        public String customizeAdsDescription;
        public String deleteDataWarning;
        public String deleteButton;
        public String preparingAppMessage;
        public String preparingConditionsMessage;
        public String thankYouDownloadMessage;
        public String termsIntroMessage;
        public String noDataCollectionMessage;
        public String euRegulationsMessage;
        public String reviewAcceptMessage;
        public String acceptTermsMessage;
        public String tryAgainButton;
        public String continueButton;
        public String acceptWord;
        public String acceptAction;
        public String appIconLabel;
        public String navigationActivityName;
        public String missedCallsCallerIdLabel;
        public String completedCallsCallerIdLabel;
        public String unansweredCallsCallerIdLabel;
        public String activateCallerIdButton;
        public String activateUnknownCallerIdLabel;
        public String contactsCallerIdLabel;
        public String useLocationSearchDescription;
        public String enableNumberSearchLabel;
        public String callBackLastCallerLabel;
        public String headerCallerIdLabel;
        public String headerCallBlockingLabel;
        public String headerExtrasLabel;
        public String headerDataLabel;
        public String headerAboutLabel;
        public String headerSupportLabel;
        public String playCallRecordingLabel;

        // Name of the given permission or settings action, empty if unknown
        public final String permissionTitle(String permission) {
            // A switch on a String, so a null argument throws NullPointerException before any case
            // is tested. Matching is exact. The three Manifest.permission constants and the
            // overlay settings action are distinct constant strings, which lets one switch handle
            // both permission names and a settings action. Any other value, such as
            // android.permission.CAMERA, gets an empty string rather than null. The method is
            // final, so no subclass can change this mapping.
            switch (permission) {
                case Manifest.permission.READ_PHONE_STATE:
                    return phoneStatePermissionTitle;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    return fineLocationPermissionTitle;
                case Manifest.permission.WRITE_CONTACTS:
                    return contactsPermissionTitle;
                case Settings.ACTION_MANAGE_OVERLAY_PERMISSION:
                    return overlayPermissionName;
                default:
                    return "";
            }
        }

        // Text shown when the given permission has been granted
        public final String permissionActivatedText(String permission) {
            // Uses the same four keys as permissionTitle, but an unknown argument gets the generic
            // activated message instead of an empty string. Example:
            // Settings.ACTION_MANAGE_OVERLAY_PERMISSION returns the overlay text, while a camera
            // permission returns permissionActivatedMessage. A null argument still throws from the
            // switch.
            switch (permission) {
                case Manifest.permission.READ_PHONE_STATE:
                    return phoneStateActivatedMessage;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    return fineLocationActivatedMessage;
                case Manifest.permission.WRITE_CONTACTS:
                    return contactsActivatedMessage;
                case Settings.ACTION_MANAGE_OVERLAY_PERMISSION:
                    return overlayActivatedMessage;
                default:
                    return permissionActivatedMessage;
            }
        }

        // Text shown when the given permission is still missing
        public final String permissionMissingText(String permission) {
            // Mirrors permissionActivatedText for the missing state. The four known keys get their
            // own text, any other non-null string gets defaultPermissionMissingMessage, and null
            // throws NullPointerException from the switch.
            switch (permission) {
                case Manifest.permission.READ_PHONE_STATE:
                    return phoneStateMissingMessage;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    return fineLocationMissingMessage;
                case Manifest.permission.WRITE_CONTACTS:
                    return contactsMissingMessage;
                case Settings.ACTION_MANAGE_OVERLAY_PERMISSION:
                    return overlayMissingMessage;
                default:
                    return defaultPermissionMissingMessage;
            }
        }

        /**
         * Assigns the English text for the fields. This body finishes before any subclass
         * constructor body starts, so a subclass replaces a string by assigning the field again in
         * its own constructor, and the last assignment wins. It runs once for each registered
         * subclass while localeMap is being built.
         */
        public LocaleBundle() {

            // Texts containing #APP_NAME keep that token literally. Nothing in this class replaces
            // it, so the code that displays the text decides how it is filled.
            thankYouHeading = "THANK YOU!";
            getMostOutOfTitle = "Get the most out of #APP_NAME";
            setupExplanation = "By completing the setup, #APP_NAME can  identify calls and help protect you from phone spam.";
            setupIncompleteWarning = "If you do not complete the setup, #APP_NAME cannot help you identify spam callers.";
            autostartHint = "One last thing! Please scroll down to this app and enable “Autostart” in settings, for the app to run perfectly.";
            startupAppsHint = "One last thing! Please scroll down to this app and enable “Startup apps” in settings, for the app to run perfectly.";
            autoLaunchHint = "One last thing! Please scroll down to this app and enable “Auto Launch” in settings, for the app to run perfectly.";
            protectedAppsHint = "One last thing! Please add this app to “Protected apps” in setting, for the app to run perfectly.";
            completeSetupButton = "Complete Setup";
            setupIncompleteDetail = "#APP_NAME cannot identify and help protect you from spam callers if you do not complete the setup of the app.";
            okGotItButton = "OK, got it";
            activateButton = "Activate";
            settingsIncompleteDetail = "#APP_NAME cannot identify and help protect you from spam callers if you do not enable the settings.";
            enableSettingsExplanation = "By enabling the settings, #APP_NAME can  identify calls and help protect you from phone spam.";
            enableSettingsWarning = "If you do not enable the settings, #APP_NAME cannot help you identify spam callers.";
            seeWhoIsCallingTitle = "SEE WHO IS CALLING";
            spamCallsReassurance = "Don't fear! We will identify spam calls!";
            whoIsCallingHeading = "WHO IS CALLING";
            whoIsCallingDescription = "Get free facts instantly on who is calling you – also if caller is not your contact.";
            callLogPermissionExplanation = "By allowing this permission the app will have access to your phone's Call Log in order to identify numbers.";
            callLogLabel = "Call Log";
            beMoreInformedHeading = "BE MORE INFORMED";
            beMoreInformedDescription = "See easily information on calls to your contacts. Also, see statistics and more.";
            betterServiceHeading = "DO YOU WANT BETTER SERVICE?";
            locationQuestionHeading = "Can we see your location?";
            // The ## token is also left in place here; this class never puts an error value into
            // it.
            errorTryAgainMessage = "Error: ## - try again.";
            // The only assignment allowed for this final field. A second assignment, here or in a
            // subclass constructor, would not compile.
            callNotAllowedMessage = "Can't call this number";
            callBackAction = "Call back";
            quickReplyAction = "Send quick reply, choose from several";
            addToContactsAction = "Add caller to your contacts";
            sendSmsAction = "Send SMS";
            changeSettingsAction = "Change settings";
            goodMorning = "Good morning";
            goodAfternoon = "Good afternoon";
            goodEvening = "Good evening";
            // XX:XX and YY:YY are literal markers for two times. This class does no time
            // formatting, so the text is stored with the markers as they are.
            sunTimesMessage = "Today, the sun rises at XX:XX and sets at YY:YY";
            summaryLabel = "Summary";
            lastCallLabel = "Last call";
            tapToCallHint = "Tap to call this number";
            tapToSeeMapHint = "Tap to see map";
            tapToSendEmailHint = "Tap to send email";
            tapToSeeMoreHint = "Tap to see more";
            // proceedButton here and proceedAction further down hold the same English word but are
            // separate fields, so a bundle can translate them differently.
            proceedButton = "Proceed";
            editContactLabel = "Edit contact";
            tapToGoBackHint = "Tap to go back to call";
            alternativeBusinessLabel = "Alternative business";
            factsLabel = "Facts";
            sendEmailToLabel = "Send email to";
            quickSmsLabel = "Quick SMS";
            insertTextHint = "Insert text here";
            // Each count text carries the marker xxx mid-sentence and ends with a colon and a
            // space, so a number can be appended directly after it.
            callsTodayCount = "Number of calls with xxx today: ";
            callsThisWeekCount = "Number of calls with xxx this week: ";
            callsThisMonthCount = "Number of calls with xxx this month: ";
            minutesTodayCount = "Minutes called with xxx today: ";
            minutesThisWeekCount = "Minutes called with xxx this week: ";
            minutesThisMonthCount = "Minutes called with xxx this month: ";
            minutesTotalCount = "Minutes called with xxx total: ";
            clearWeather = "Clear";
            cloudyWeather = "Cloudy";
            foggyWeather = "Foggy";
            hazyWeather = "Hazy";
            icyWeather = "Icy";
            rainyWeather = "Rainy";
            snowyWeather = "Snowy";
            stormyWeather = "Stormy";
            windyWeather = "Windy";
            licensesLabel = "Licenses";

            unknownLabel = "Unknown";
            notApprovedTitle = "App not approved for Calldorado Release";
            notApprovedMessage = "This app has not yet been approved for release with Calldorado, please submit an APK on My Calldorado for review. You can still continue to test your app.";
            seeWhoIsCallingButton = "See who is calling";
            swipeToStartHint = "Swipe to get started right away!";
            proceedAction = "Proceed";
            beMoreInformedTitle = "Be more informed";
            easyCallInfoDescription = "Easily see call information about your contacts. Also, see statistics and more.";
            contactsAccessQuestion = "Can we access your contacts?";
            whoIsCallingQuestion = "Who is calling?";
            freeFactsDescription = "Get free facts instantly on who is calling you – also if caller is not your contact.";
            manageCallsQuestion = "Can we manage calls?";
            vicinityQuestion = "Who is in vicinity?";
            realTimeNearbyDescription = "See real-time if your contacts are nearby.";
            seeLocationQuestion = "Can we see your location?";
            spamCallerLabel = "SPAM caller";
            searchResultLabel = "Search result";
            unknownContactLabel = "Unknown contact";
            writeEmailAction = "Write an email";
            setReminderAction = "Set a reminder";
            removeAdsAction = "Get rid of ads";
            whatsappContactAction = "Contact with Whatsapp";
            skypeContactAction = "Contact with Skype";
            searchGoogleAction = "Search on Google";
            warnFriendsAction = "Warn your friends";
            alternativesLabel = "Alternatives";
            detailsLabel = "Details";
            sponsoredLabel = "Sponsored";
            installLabel = "install";
            endCallAction = "END CALL";
            identifyContactAction = "Identify contact";
            enterNameHint = "Enter name";
            cancelButton = "Cancel";
            reminderLabel = "Reminder";
            // ### marks where a number goes. callBackTemplate and spamWarnMessage use the same
            // three-character token, and this class replaces neither.
            callBackTemplate = "Call back ###";
            avoidSpamTitle = "Avoid Spam Calls";
            // The ### token sits mid-sentence before two line breaks. The text ends with a colon
            // and a space after the caller ID sentence, so anything appended to it follows
            // directly.
            spamWarnMessage = "Hi I just wanted to let you know that I am receiving spam calls from this number: ### \n\nIf you want to receive spam alerts, download this app with caller ID: ";
            shareContactMessage = "Hi, i want to share this contact with you. Click on the attachment to save the contact.\n\nDownload CIA to identify unknown numbers: ";
            contactSuggestionLabel = "Contact suggestion";
            blockConfirmQuestion = "Are you sure you want to block this contact?";
            undoAction = "Undo";
            numberBlockedMessage = "The number is blocked";
            numberUnblockedMessage = "The number is unblocked";
            reminderSetMessage = "Reminder is set";
            pickTimeLabel = "Pick a time";
            fiveMinutesOption = "5 minutes";
            thirtyMinutesOption = "30 minutes";
            oneHourOption = "1 hour";
            customTimeOption = "Custom time";
            cantTalkCallLaterReply = "Can’t talk right now, I’ll call you later";
            cantTalkTextReply = "Can’t talk right now, text me";
            onMyWayReply = "On my way…";
            customMessageLabel = "Custom message";
            smsLabel = "SMS";
            dragHint = "Drag";
            dismissButton = "Dismiss";
            readMoreLink = "Read more";
            noNetworkResultsMessage = "Sorry, no results due to poor network coverage.";
            privateNumberLabel = "Private number...";
            searchingLabel = "Searching...";
            callCompleteLabel = "Call complete";
            noAnswerLabel = "No answer";
            otherLabel = "Other";
            redialAction = "Redial";
            callNowAction = "Call now";
            saveButton = "Save";
            missedCallLabel = "Missed call";
            contactSavedMessage = "Contact saved";
            newContactLabel = "New Contact";
            sendAction = "Send";
            foundInLabel = "Found in";
            foundInContactsLabel = "Found in contacts";
            reviewOptionalHint = "Write a review (optional)";
            writeReviewLabel = "Write a review";
            ratingSentMessage = "Rating sent";
            rateCompanyQuestion = "Rate this company";
            settingsKey = "settings";
            callerIdSettingsLabel = "Caller ID settings";
            missedCallCaption = "Missed call";
            missedCallCallerIdDescription = "Caller ID after a missed call with multiple options to handle contact information.";
            completedCallLabel = "Completed call";
            completedCallCallerIdDescription = "Caller ID after a call is completed with multiple options to handle contact information.";
            noAnswerCaption = "No answer";
            unansweredCallCallerIdDescription = "Caller ID after an unanswered call with multiple options to handle contact information.";
            realTimeCallerIdLabel = "Real-time caller ID";
            identifyCallersDescription = "Identify callers - even the ones not in your contact list.";
            extrasLabel = "Extras";
            showCallerIdContactsLabel = "Show caller ID for contacts in phonebook";
            realTimePlacementLabel = "Placement of real-time caller ID";
            placementLabel = "Placement";
            topOption = "Top";
            centerOption = "Center";
            bottomOption = "Bottom";
            aboutLabel = "About";
            supportLabel = "Support";
            usageTermsLink = "Read the Usage and Privacy Terms";
            reportIssueLabel = "Report Issue";
            reportIssueDisclaimer = "By continuing you will be guided to your mail, in which a data file will be attached.\n\nThis file contains crash data related to the issue in your application. The data collected is only used to inform us of the crashes in your application in order for our developers to analyze reasons for the error and fix any issues in future updates. The file does not in any way identify users or collect any personal information and will only be used to solve the reported issue. \n\nBy proceeding you confirm that you agree for this service to have unrestricted rights to collect crash reporting data for the above-mentioned purposes. \n\nIn this mail please describe the issue experienced.";
            cancelDialogButton = "Cancel";
            emailIssueTitle = "EMAIL ISSUE";
            reportIssueAction = "Report Issue";
            versionLabel = "Version";
            currentScreenLabel = "Current screen";
            changesDelayedMessage = "Changes will take effect in a few minutes";
            pleaseNoteTitle = "Please note";
            realTimeRequirementNote = "Real-time caller ID can only be active with at least one other caller ID feature activated.";
            unknownCallerLabel = "Unknown caller";
            unknownCallerCallerIdDescription = "Caller ID after a call from a number not in your contact list with multiple options to handle contact information.";
            freeCallerIdTitle = "Free Caller ID";
            // Starts mid-sentence with a lowercase word, so it reads as a continuation of
            // something placed in front of it. freeCallerIdEulaMessage has the same shape.
            freeCallerIdIntroMessage = "now has free caller ID. It will identify callers for you - even the ones not in your contact list. Caller ID will show as a pop-up after calls and you can fully adjust it to your preferences.\n\nEnable/disable caller ID in settings at any time.\n\nRead the Usage and Privacy Terms";
            // Holds one %s slot, matching a single String.format argument. welcomeBodyFormat,
            // newFeatureFormat, willIdentifyFormat and manageNumbersFormat each carry exactly one
            // slot as well, and a translation that adds or drops a slot would change how many
            // arguments format needs.
            welcomeFormat = "Welcome to %s";
            welcomeBodyFormat = "%s identifies callers for you - even the ones not in your contact list. Caller ID shows as a pop-up during and after calls.\n\nYou can modify Caller ID screens to your preferences in settings.\n\nBy using this service, you agree to the EULA and Privacy Policy.\n\nEnjoy!";
            settingsLabel = "settings";
            privacyPolicyLink = "Privacy Policy";
            eulaLink = "EULA";
            blockAction = "Block";
            blockedLabel = "Blocked";
            mapLabel = "Map";
            likeAction = "Like";
            unknownContactCaption = "Unknown contact";
            editPhoneInfoTitle = "Edit info for phone number:";
            helpIdentifyNumberLabel = "Help others identify this number";
            helpSureButton = "Sure - I'd love to help!";
            thanksForHelpingMessage = "Thanks for helping out!";
            businessNumberLabel = "Business number";
            categoryLabel = "Category";
            businessNameLabel = "Business name";
            submitButton = "Submit";
            firstNameLabel = "First name";
            lastNameLabel = "Last name";
            streetAddressLabel = "Street address";
            zipCodeLabel = "Zip code";
            cityLabel = "City";
            // The trailing space is part of the text, so a value can be appended without adding
            // spacing. callPromptPrefix and smsFailedMessage end the same way.
            fillOutPrefix = "Please fill out ";
            dontShowAgainLabel = "Don’t show this screen for this number again";
            freeCallerIdEulaMessage = "now has free caller ID. It will identify callers for you - even the ones not in your contact list. Caller ID will show as a pop-up after calls and you can fully adjust it to your preferences.\n\nBy using this service, you agree to the EULA and Privacy Policy (includes info about cookies).\n\nIf you do not agree, please disable Caller ID in the settings.";
            goToAppButton = "Go to app";
            changesSavedMessage = "Changes saved";
            useLocationSearchLabel = "Use your location to improve search results";
            permissionsRequiredMessage = "In order to enable Caller ID functions all permissions must be granted. Do you wish to change permissions settings?";
            enableScreensMessage = "Please enable more screens in order to use this feature.";
            overlayPermissionTitle = "Overlay Permission";
            overlayPermissionExplanation = "In order to use the free caller ID feature, we must ask for the overlay permission. After enabling the permission just press back";
            okayButton = "Okay";
            permissionsExplainedTitle = "Permissions explained";
            permissionsNeededMessage = "In order to be able to use all app features the following permissions are needed:";
            permissionsPlaceholder = "explain something about why we need permissions set here";
            cancelPermissionButton = "Cancel";
            nextButton = "Next";
            // These assign the private permission fields declared at the bottom of the class. Only
            // code inside Localization can reach them, and the three final permission methods read
            // them by name.
            phoneStatePermissionTitle = "Phone State";
            fineLocationPermissionTitle = "Fine Location";
            contactsPermissionTitle = "Contacts";
            overlayPermissionName = "Overlay";
            phoneStateActivatedMessage = "Phone state permission is activated. This allows us to bla. bla..";
            fineLocationActivatedMessage = "Fine location permission is activated. This allows us to bla. bla..";
            contactsActivatedMessage = "Write contacts permission is activated. This allows us to bla. bla..";
            overlayActivatedMessage = "Overlay permission is activated";
            permissionActivatedMessage = "Permission is activated. We're happy";
            phoneStateMissingMessage = "Phone state permission is not activated. We need you to activate this permission to bla. bla. To grant the permission, please click this field";
            fineLocationMissingMessage = "Fine location permission is not activated. We need you to activate this permission to bla. bla. To grant the permission, please click this field";
            contactsMissingMessage = "Write contacts permission is not activated. We need you to activate this permission to bla. bla. To grant the permission, please click this field";
            overlayMissingMessage = "Overlay permission is not activated. It needs to be activated for Calldorado to work.\np\np\np\np\np\np\np\n\np\np";
            defaultPermissionMissingMessage = "Default permission needs to be activated. Please click this field to grant permission";
            neverAskAgainLabel = "Never ask again";
            newCallerIdFeatureTitle = "New Caller ID Feature";
            tryCallerIdButton = "Try Caller ID";
            noThanksButton = "No, thanks";
            newFeatureFormat = "New feature allows %s to identify calls for you";
            willIdentifyFormat = "%s will identify calls for you";
            allowButton = "Allow";
            denyButton = "Deny";
            callBlockingTitle = "Call Blocking";
            manageBlockedLabel = "Manage blocked numbers";
            // The same sentence exists in two forms: a prefix and suffix pair split around the
            // place where an app name goes, and manageNumbersFormat with a %s slot. A translation
            // has to change both forms for them to stay in step.
            manageNumbersPrefix = "Manage the numbers that";
            blocksForYouSuffix = "blocks for you";
            manageNumbersFormat = "Manage the numbers that %s blocks for you";
            blockedNumbersLabel = "Blocked numbers";
            callLogTitle = "Call log";
            selectCountryLabel = "Select country";
            whatToBlockLabel = "What to block";
            howToBlockLabel = "How to block";
            myBlockedNumbersLabel = "My blocked numbers";
            hiddenNumbersLabel = "Hidden numbers";
            internationalNumbersLabel = "International numbers";
            addManuallyAction = "Add manually";
            unknownNumberCallersOption = "Callers that show their numbers as unknown";
            foreignPrefixCallersOption = "Callers with a country prefix different from your own number";
            myListLabel = "My list";
            myContactsLabel = "My contacts";
            blockPrefixLabel = "Block prefix";
            blockPrefixPrompt = "Block numbers that start with:";
            enterPrefixHint = "Enter prefix";
            blockNumberButton = "Block number";
            enterNumberHint = "Enter number";
            searchByCountryLabel = "Search by country";
            pleaseWaitMessage = "Please wait...";
            blockContactCallsLabel = "Block calls from contacts";
            prefixLabel = "Prefix";
            manualLabel = "Manual";
            contactLabel = "Contact";
            filterCountryHint = "Filter country name or code";
            sendingSmsMessage = "Sending sms...";
            smsFailedMessage = "Failed to send SMS. Error: ";
            blockFutureCallsLabel = "Block future calls from this number";
            manageTutorialsLabel = "Manage tutorials";
            tutorialToggleLabel = "Enable/Disable showing tutorials";
            favouriteLabel = "Favourite";
            callPromptPrefix = "Do you want to call ";
            dataLabel = "Data";
            adPersonalizationLabel = "Ad personalization";
            adPersonalizationDescription = "Make the ads shown more relevant to you.";
            deleteDataLabel = "Delete your data & content";
            deleteDataDescription = "Remove all your data & content from this application. Be aware that this will reset the app and erase all data.";
            customizeAdsQuestion = "Customize Ad Personalization?";
            customizeAdsDescription = "By continuing you can customize your preferences for personalized ads.";
            deleteDataWarning = "Are you sure? If you proceed all data & content will be deleted. We will no longer be able to provide you with our services, to be able to continue using the app you would need to opt-in.";
            deleteButton = "DELETE";
            preparingAppMessage = "Preparing app...";
            preparingConditionsMessage = "Preparing conditions…";
            thankYouDownloadMessage = "Thank you for downloading this app.";
            termsIntroMessage = "In order for it to function, please accept the following terms and conditions.";
            noDataCollectionMessage = "This app will not use or collect any data that can be used in any way to identify you.";
            euRegulationsMessage = "Due to new EU regulations we have updated our conditions.";
            reviewAcceptMessage = "Please review and accept to continue to use this app.";
            acceptTermsMessage = "Please accept terms & conditions in order for this app to work.";
            tryAgainButton = "Try Again";
            continueButton = "CONTINUE";
            acceptWord = "accept";
            // Copies the reference acceptWord holds at this moment, not a link to the field. A
            // subclass that later assigns acceptWord leaves acceptAction in English unless it
            // assigns acceptAction as well.
            acceptAction = acceptWord;
            appIconLabel = "Application icon";
            navigationActivityName = "Navigation launch Activity";
            missedCallsCallerIdLabel = "Caller ID for missed calls";
            completedCallsCallerIdLabel = "Caller ID for completed calls";
            unansweredCallsCallerIdLabel = "Caller ID for unanswered calls";
            activateCallerIdButton = "Activate Caller ID";
            activateUnknownCallerIdLabel = "Activate Caller ID for unknown callers";
            contactsCallerIdLabel = "Caller ID for contacts";
            useLocationSearchDescription = "Use location to improve search results";
            enableNumberSearchLabel = "Enable number search";
            callBackLastCallerLabel = "Call back to last caller";
            headerCallerIdLabel = "Header Caller ID settings";
            headerCallBlockingLabel = "Header Call Blocking";
            headerExtrasLabel = "Header Extras";
            headerDataLabel = "Header Data";
            headerAboutLabel = "Header About";
            headerSupportLabel = "Header Support";
            playCallRecordingLabel = "Play call recording";

        }

        /**
         * Private, so subclasses declared in other files of the package cannot assign them. Within
         * this class only the constructor sets them, and their values are exposed solely through
         * the three final permission methods.
         */
        private String phoneStatePermissionTitle;
        private String phoneStateActivatedMessage;
        private String phoneStateMissingMessage;

        private String fineLocationPermissionTitle;
        private String fineLocationActivatedMessage;
        private String fineLocationMissingMessage;

        private String contactsPermissionTitle;
        private String contactsActivatedMessage;
        private String contactsMissingMessage;

        private String overlayPermissionName;
        private String overlayActivatedMessage;
        private String overlayMissingMessage;

        /**
         * Returned by permissionActivatedText for any non-null argument outside the four known
         * keys.
         */
        private String permissionActivatedMessage;

        /**
         * Returned by permissionMissingText for any non-null argument outside the four known keys.
         */
        private String defaultPermissionMissingMessage;

    }
}
