/*
 * Defines the string names of statistics events as public constants, plus a source-only StatName
 * annotation that lets lint restrict String parameters to a listed subset of those names. It also
 * defines getCriticalStats, which builds a fresh list of 23 of the names on each call. The class
 * holds no mutable state. The constants are compile-time literals, so Java inlines their values
 * into the classes that use them, and a changed value reaches those classes only when they are
 * recompiled. Names are compared as exact, case-sensitive strings: most values are lower
 * snake_case, but a few use mixed case.
 */
package com.calldorado.stats;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

//This class is generated automatically, do not change anything in it
public class AutoGenStats {

    /**
     * Both names are listed in StatName. FIRST_TIME_CALL is also one of the names getCriticalStats
     * returns, while SDK_INIT_CALL is not.
     */
    public static final String FIRST_TIME_CALL = "first_time_call";
    public static final String SDK_INIT_CALL = "sdk_init_call";
    /**
     * The first three overlay outcomes are listed in StatName, but the three _CAMPAIGN variants
     * below are not, so lint reports a campaign name passed to a StatName-annotated parameter even
     * though the constant exists here.
     */
    public static final String OVERLAY_PERMISSION_ACCEPT = "overlay_permission_accept";
    public static final String OVERLAY_PERMISSION_DENY = "overlay_permission_deny";
    public static final String OVERLAY_PERMISSION_NEVERASK = "overlay_permission_neverask";
    public static final String OVERLAY_PERMISSION_ACCEPT_CAMPAIGN = "overlay_permission_accept_campaign";
    public static final String OVERLAY_PERMISSION_DENY_CAMPAIGN = "overlay_permission_deny_campaign";
    public static final String OVERLAY_PERMISSION_NEVERASK_CAMPAIGN = "overlay_permission_neverask_campaign";
    /**
     * Of the six NOSHOW names only NOSHOW_BLOCKED is listed in StatName. The plain NOSHOW value is
     * the common prefix of the other five values, so a startsWith check on "noshow" would match
     * all six.
     */
    public static final String NOSHOW = "noshow";
    public static final String NOSHOW_BLOCKED = "noshow_blocked";
    public static final String NOSHOW_EMERGENCY = "noshow_emergency";
    public static final String NOSHOW_NOACTIVATION = "noshow_noactivation";
    public static final String NOSHOW_NOACTIVITY = "noshow_noactivity";
    public static final String NOSHOW_SETTINGS = "noshow_settings";
    /**
     * Neither user origin name is in StatName or in the critical list.
     */
    public static final String USER_CAMPAIGN = "user_campaign";
    public static final String USER_ORGANIC = "user_organic";
    /**
     * All five first-time dialogue outcomes are listed in StatName.
     */
    public static final String FIRST_TIME_DIALOGUE_CLICK_PRIVACY_POLICY = "first_time_dialogue_click_privacy_policy";
    public static final String FIRST_TIME_DIALOGUE_CLICK_EULA = "first_time_dialogue_click_eula";
    public static final String FIRST_TIME_DIALOGUE_CLICK_SETTINGS = "first_time_dialogue_click_settings";
    public static final String FIRST_TIME_DIALOGUE_IGNORED = "first_time_dialogue_ignored";
    public static final String FIRST_TIME_DIALOGUE_CLICK_OK = "first_time_dialogue_click_ok";
    public static final String PERMISSIONS_GRANTED_BY_DEFAULT = "permissions_granted_by_default";
    /**
     * FIRST_AFTERCALL is the only aftercall name that getCriticalStats returns.
     */
    public static final String FIRST_AFTERCALL = "first_aftercall";
    public static final String AFTERCALL_BACK_BADGE_SHOWN = "aftercall_back_badge_shown";
    /**
     * AFTERCALL_CREATED is left out of StatName, while the names on either side of it are listed.
     */
    public static final String AFTERCALL_CREATED = "aftercall_created";
    public static final String AFTERCALL_SHOWN_FAVOURITE = "aftercall_shown_favourite";
    /**
     * From here through AFTERCALL_CLICK_SMSONMYWAY every name is listed in StatName.
     */
    public static final String AFTERCALL_CLICK_ADD_ACCIDENTAL = "aftercall_click_add_accidental";
    public static final String AFTERCALL_CLICK_REMINDER = "aftercall_click_reminder";
    public static final String AFTERCALL_CLICK_FAVOURITE = "aftercall_click_favourite";
    public static final String AFTERCALL_CLICK_FEATURE = "aftercall_click_feature";
    public static final String AFTERCALL_CLICK_MAPS = "aftercall_click_maps";
    public static final String AFTERCALL_CLICK_SEARCHONGOOGLE = "aftercall_click_searchongoogle";
    public static final String AFTERCALL_CLICK_WEATHER = "aftercall_click_weather";
    public static final String AFTERCALL_CLICK_NEWS = "aftercall_click_news";
    /**
     * The reminder values all start with aftercall_click_reminder, the value of
     * AFTERCALL_CLICK_REMINDER itself, so a prefix match on that value also catches the cancel,
     * 5_min, 30_min, 1_hour and customize names.
     */
    public static final String AFTERCALL_CLICK_REMINDER_CANCEL = "aftercall_click_reminder_cancel";
    public static final String AFTERCALL_CLICK_REMINDER_5_MIN = "aftercall_click_reminder_5_min";
    public static final String AFTERCALL_CLICK_REMINDER_30_MIN = "aftercall_click_reminder_30_min";
    public static final String AFTERCALL_CLICK_REMINDER_1_HOUR = "aftercall_click_reminder_1_hour";
    public static final String AFTERCALL_CLICK_REMINDER_CUSTOMIZE = "aftercall_click_reminder_customize";
    public static final String AFTERCALL_CLICK_BACK_ACTIVE = "aftercall_click_back_active";
    public static final String AFTERCALL_CLICK_BACK_INACTIVE = "aftercall_click_back_inactive";
    public static final String AFTERCALL_CLICK_CALL = "aftercall_click_call";
    public static final String AFTERCALL_CLICK_BLOCK = "aftercall_click_block";
    public static final String AFTERCALL_CLICK_SAVE = "aftercall_click_save";
    public static final String AFTERCALL_CLICK_UNBLOCK = "aftercall_click_unblock";
    public static final String AFTERCALL_CLICK_EDIT = "aftercall_click_edit";
    public static final String AFTERCALL_CLICK_CALL_AB = "aftercall_click_call_ab";
    public static final String AFTERCALL_CLICK_CALL_COUNTER = "aftercall_click_call_counter";
    public static final String AFTERCALL_CLICK_MINIMIZE_AB = "aftercall_click_minimize_ab";
    public static final String AFTERCALL_CLICK_SMSONMYWAY = "aftercall_click_smsonmyway";
    /**
     * These four SMS-reply names are not in StatName, while AFTERCALL_CLICK_SMS and
     * AFTERCALL_CLICK_CALLLOG just below are.
     */
    public static final String AFTERCALL_CLICK_SMSCALLLATER = "aftercall_click_smscalllater";
    public static final String AFTERCALL_CLICK_SMSCUSTOMIZE = "aftercall_click_smscustomize";
    public static final String AFTERCALL_CLICK_CALLYOULATER = "aftercall_click_callyoulater";
    public static final String AFTERCALL_CLICK_CANTTALKRIGHTNOW = "aftercall_click_canttalkrightnow";
    public static final String AFTERCALL_CLICK_SMS = "aftercall_click_sms";
    public static final String AFTERCALL_CLICK_CALLLOG = "aftercall_click_calllog";
    /**
     * The six names from HISTORY through NATIVE are outside StatName. The names from SETTINGS
     * through RATE_SUBMIT are listed in it again.
     */
    public static final String AFTERCALL_CLICK_HISTORY = "aftercall_click_history";
    public static final String AFTERCALL_CLICK_WRITEEMAIL = "aftercall_click_writeemail";
    public static final String AFTERCALL_CLICK_WARNYOURFRIENDS = "aftercall_click_warnyourfriends";
    public static final String AFTERCALL_CLICK_HELPUSIMPROVE = "aftercall_click_helpusimprove";
    public static final String AFTERCALL_CLICK_GOPREMIUM = "aftercall_click_gopremium";
    public static final String AFTERCALL_CLICK_NATIVE = "aftercall_click_native";
    public static final String AFTERCALL_CLICK_SETTINGS = "aftercall_click_settings";
    public static final String AFTERCALL_CLICK_QUOTES = "aftercall_click_quotes";
    public static final String AFTERCALL_CLICK_GREETINGS = "aftercall_click_greetings";
    public static final String AFTERCALL_CLICK_CARD_LIST = "aftercall_click_card_list";
    public static final String AFTERCALL_CLICK_BLOCK_CANCEL = "aftercall_click_block_cancel";
    public static final String AFTERCALL_CLICK_BLOCK_SUBMIT = "aftercall_click_block_submit";
    public static final String AFTERCALL_CLICK_RATE_SUBMIT = "aftercall_click_rate_submit";
    /**
     * The ac_ prefix differs from the aftercall_ prefix above, so a prefix match on aftercall_
     * does not catch these two names or AC_SMS_SEND_NATIVE further down.
     */
    public static final String AC_REMINDER_CREATE = "ac_reminder_create";
    public static final String AC_SMS_SEND = "ac_sms_send";
    /**
     * The settings toggles come in _ON/_OFF pairs, one event per direction. Every name from here
     * through the phone permission block is listed in StatName.
     */
    public static final String SETTINGS_CLICK_REALTIMECALLER_ON = "settings_click_realtimecaller_on";
    public static final String SETTINGS_CLICK_REALTIMECALLER_OFF = "settings_click_realtimecaller_off";
    public static final String SETTINGS_CLICK_MISSEDCALL_ON = "settings_click_missedcall_on";
    public static final String SETTINGS_CLICK_MISSEDCALL_OFF = "settings_click_missedcall_off";
    public static final String SETTINGS_CLICK_SHOWFORCONTACTS_ON = "settings_click_showforcontacts_on";
    public static final String SETTINGS_CLICK_SHOWFORCONTACTS_OFF = "settings_click_showforcontacts_off";
    public static final String SETTINGS_CLICK_USELOCATION_ON = "settings_click_uselocation_on";
    public static final String SETTINGS_CLICK_USELOCATION_OFF = "settings_click_uselocation_off";
    public static final String SETTINGS_CLICK_UNKNOWNCALLER_ON = "settings_click_unknowncaller_on";
    public static final String SETTINGS_CLICK_UNKNOWNCALLER_OFF = "settings_click_unknowncaller_off";
    public static final String SETTINGS_CLICK_NOANSWER_ON = "settings_click_noanswer_on";
    public static final String SETTINGS_CLICK_NOANSWER_OFF = "settings_click_noanswer_off";
    public static final String SETTINGS_CLICK_COMPLETEDCALL_ON = "settings_click_completedcall_on";
    public static final String SETTINGS_CLICK_COMPLETEDCALL_OFF = "settings_click_completedcall_off";
    public static final String SETTINGS_CLICK_SHOWTUTORIALS_ON = "settings_click_showtutorials_on";
    public static final String SETTINGS_CLICK_SHOWTUTORIALS_OFF = "settings_click_showtutorials_off";
    /**
     * SETTINGS_OPT_OUT and SETTINGS_CLICK_READTERMS are single events with no paired opposite.
     */
    public static final String SETTINGS_OPT_OUT = "settings_opt_out";
    public static final String SETTINGS_CLICK_READTERMS = "settings_click_readterms";
    /**
     * Contacts, location and phone permissions each use the same five outcomes: accept, deny,
     * never ask again, enabled in app settings, and the click that opens app settings. Only the
     * first three outcomes carry the settings_click_ prefix.
     */
    public static final String SETTINGS_CLICK_PERMISSION_CONTACTS_ACCEPT = "settings_click_permission_contacts_accept";
    public static final String SETTINGS_CLICK_PERMISSION_CONTACTS_DENY = "settings_click_permission_contacts_deny";
    public static final String SETTINGS_CLICK_PERMISSION_CONTACTS_NEVER_ASK_AGAIN = "settings_click_permission_contacts_never_ask_again";
    public static final String PERMISSION_CONTACTS_ENABLED_IN_APP_SETTINGS = "permission_contacts_enabled_in_app_settings";
    public static final String PERMISSION_CONTACTS_CLICK_GO_TO_APP_SETTINGS = "permission_contacts_click_go_to_app_settings";
    public static final String SETTINGS_CLICK_PERMISSION_LOCATION_ACCEPT = "settings_click_permission_location_accept";
    public static final String SETTINGS_CLICK_PERMISSION_LOCATION_DENY = "settings_click_permission_location_deny";
    public static final String SETTINGS_CLICK_PERMISSION_LOCATION_NEVER_ASK_AGAIN = "settings_click_permission_location_never_ask_again";
    public static final String PERMISSION_LOCATION_ENABLED_IN_APP_SETTINGS = "permission_location_enabled_in_app_settings";
    public static final String PERMISSION_LOCATION_CLICK_GO_TO_APP_SETTINGS = "permission_location_click_go_to_app_settings";
    public static final String SETTINGS_CLICK_PERMISSION_PHONE_ACCEPT = "settings_click_permission_phone_accept";
    public static final String SETTINGS_CLICK_PERMISSION_PHONE_DENY = "settings_click_permission_phone_deny";
    public static final String SETTINGS_CLICK_PERMISSION_PHONE_NEVER_ASK_AGAIN = "settings_click_permission_phone_never_ask_again";
    public static final String PERMISSION_PHONE_ENABLED_IN_APP_SETTINGS = "permission_phone_enabled_in_app_settings";
    public static final String PERMISSION_PHONE_CLICK_GO_TO_APP_SETTINGS = "permission_phone_click_go_to_app_settings";
    /**
     * Unlike most values, the WB_ names are mixed case. Because names are compared as exact
     * strings, lowercasing one would produce a different event name.
     */
    public static final String WB_USER_EULA_ACCEPTED = "WB_User_EULA_Accepted";
    /**
     * WIC_C_SHOWN and WIC_D_SHOWN are not listed in StatName. WIC_A_SHOWN and the C and D search
     * and SMS names are listed.
     */
    public static final String WIC_A_SHOWN = "wic_a_shown";
    public static final String WIC_A_SEARCH_DURING_CALL = "wic_a_search_during_call";
    public static final String WIC_A_SEARCH_DURING_RING = "wic_a_search_during_ring";
    public static final String WIC_C_SHOWN = "wic_c_shown";
    public static final String WIC_C_SEARCH_SHOWN = "wic_c_search_shown";
    public static final String WIC_C_SEARCH = "wic_c_search";
    public static final String WIC_C_SMS_SEND = "wic_c_sms_send";
    public static final String WIC_D_SHOWN = "wic_d_shown";
    public static final String WIC_D_SEARCH_SHOWN = "wic_d_search_shown";
    public static final String WIC_D_SEARCH = "wic_d_search";
    public static final String WIC_D_SMS_SEND = "wic_d_sms_send";
    /**
     * All the WIC click, SMS permission, dismiss and typing names here are listed in StatName.
     */
    public static final String WIC_CLICK_SMSONMYWAY = "wic_click_smsonmyway";
    public static final String WIC_CLICK_SMS = "wic_click_sms";
    public static final String WIC_CLICK_CALENDAR = "wic_click_calendar";
    public static final String WIC_CLICK_CANTTALKRIGHTNOW = "wic_click_canttalkrightnow";
    public static final String WIC_CLICK_MOVE = "wic_click_move";
    public static final String WIC_CLICK_SILENT = "wic_click_silent";
    public static final String WIC_CLICK_SMSCALLLATER = "wic_click_smscalllater";
    public static final String WIC_CLICK_SMSCUSTOMIZE = "wic_click_smscustomize";
    public static final String WIC_CLICK_NATIVE = "wic_click_native";
    public static final String WIC_SMS_PERMISSION_ACCEPT = "wic_sms_permission_accept";
    public static final String WIC_SMS_PERMISSION_DENY = "wic_sms_permission_deny";
    public static final String WIC_SMS_PERMISSION_NEVERASKAGAIN = "wic_sms_permission_neveraskagain";
    public static final String WIC_DISMISS = "wic_dismiss";
    public static final String WIC_SEARCH_TYPING = "wic_search_typing";
    /**
     * Like WB_USER_EULA_ACCEPTED, these two values are mixed case and listed in StatName.
     */
    public static final String WB_USER_EULA_IGNORED = "WB_User_EULA_Ignored";
    public static final String WB_USER_ACTIVATED_SILENTLY = "WB_User_Activated_Silently";

    public static final String DARK_MODE_ENABLED = "dark_mode_enabled";

    /**
     * All five overlay-permission notification names are listed in StatName. Four end in _first;
     * the aftercall one does not.
     */
    public static final String OVERLAY_PERMISSION_NOTIFICATION_SHOWN_FIRST = "overlay_permission_notification_shown_first";
    public static final String OVERLAY_PERMISSION_NOTIFICATION_CLICKED_FIRST = "overlay_permission_notification_clicked_first";
    public static final String OVERLAY_PERMISSION_NOTIFICATION_OVERLAY_SHOWN_FIRST = "overlay_permission_notification_overlay_shown_first";
    public static final String OVERLAY_PERMISSION_NOTIFICATION_OVERLAY_ACCEPTED_FIRST = "overlay_permission_notification_overlay_accepted_first";
    public static final String OVERLAY_PERMISSION_NOTIFICATION_AFTERCALL_SHOWN = "overlay_permission_notification_aftercall_shown";

    /**
     * PHONE_CALLS and the two plain waterfall fill names are in StatName, unlike the waterfall
     * error and nofill names further down.
     */
    public static final String PHONE_CALLS = "phone_calls";
    public static final String WATERFALL_FILL = "waterfall_fill";
    public static final String WATERFALL_NO_FILL = "waterfall_no_fill";

    /**
     * The bottom-sheet scroll name is the only weather card name not listed in StatName.
     */
    public static final String WEATHER_CARD_BOTTOMSHEET_SCROLLED_BOTTOM = "weather_card_bottomsheet_scrolled_bottom";

    public static final String WEATHER_CARD_PERMISSION_ENABLE_CLICKED = "weather_card_permission_enable_clicked";
    public static final String WEATHER_CARD_PERMISSION_GRANTED = "weather_card_permission_granted";
    public static final String WEATHER_CARD_PERMISSION_REQUESTED = "weather_card_permission_requested";
    public static final String WEATHER_CARD_OPTIONS_CLICKED = "weather_card_options_clicked";
    public static final String WEATHER_CARD_OPTIONS_FIRST_OPTION_CLICKED = "weather_card_options_first_option_clicked";
    public static final String WEATHER_CARD_OPTIONS_SECOND_OPTION_CLICKED = "weather_card_options_second_option_clicked";
    public static final String WEATHER_CARD_OPTIONS_THIRD_OPTION_CLICKED = "weather_card_options_third_option_clicked";

    /**
     * The weather card ad names follow the same loaded, shown, start and clicked set as the live
     * news card ad names below. The start value differs, though: started_loading here, started
     * there.
     */
    public static final String WEATHER_CARD_AD_LOADED = "weather_card_ad_loaded";
    public static final String WEATHER_CARD_AD_SHOWN = "weather_card_ad_shown";
    public static final String WEATHER_CARD_AD_STARTED_LOADING = "weather_card_ad_started_loading";
    public static final String WEATHER_CARD_AD_CLICKED = "weather_card_ad_clicked";

    /**
     * Only the first of these two is in StatName; the INITIAL_ variant is not.
     */
    public static final String WATERFALL_FIRST_AD_REQUEST_AC = "waterfall_first_ad_request_ac";
    public static final String INITIAL_WATERFALL_FIRST_AD_REQUEST_AC = "initial_waterfall_first_ad_request_ac";

    /**
     * The chip, list and more clicks, and the six live news card names below them, are all listed
     * in StatName.
     */
    public static final String LIVE_NEWS_CHIP_CLICKED = "live_news_chip_clicked";
    public static final String LIVE_NEWS_LIST_CLICKED = "live_news_list_clicked";
    public static final String LIVE_NEWS_MORE_CLICKED = "live_news_more_clicked";

    public static final String LIVE_NEWS_CARD_CLICKED = "live_news_card_clicked";
    public static final String LIVE_NEWS_CARD_SHOWN = "live_news_card_shown";
    public static final String LIVE_NEWS_CARD_AD_STARTED = "live_news_card_ad_started";
    public static final String LIVE_NEWS_CARD_AD_SHOWN = "live_news_card_ad_shown";
    public static final String LIVE_NEWS_CARD_AD_LOADED = "live_news_card_ad_loaded";
    public static final String LIVE_NEWS_CARD_AD_CLICKED = "live_news_card_ad_clicked";

    /**
     * The dau_ names pair two partner tags with consent and location. DAILY_INIT_DATA is the base
     * value that the two _PARTNER_ names further down extend with a suffix, so a prefix match on
     * daily_init_data catches all three.
     */
    public static final String DAU_TU_LOCATION = "dau_tu_location";
    public static final String DAU_TU_CONSENT = "dau_tu_consent";
    public static final String DAU_P3_CONSENT = "dau_p3_consent";
    public static final String DAU_P3_LOCATION = "dau_p3_location";
    public static final String DAILY_INIT_DATA = "daily_init_data";

    /**
     * All the aftercall search, card, SMS permission and weather card names here are in StatName,
     * as is NOTIFICATION_CLICKED_FIREBASE.
     */
    public static final String AFTERCALL_SEARCH_SCREEN_SHOW = "aftercall_search_screen_show";
    public static final String AFTERCALL_NO_ANSWER_CARD_SHOW = "aftercall_no_answer_card_show";
    public static final String AFTERCALL_QUOTE_CARD_CLICKED = "aftercall_quote_card_clicked";
    public static final String AFTERCALL_SEARCH_COMMITED = "aftercall_search_commited";
    public static final String AFTERCALL_NO_ANSWER_CARD_CLICKED = "aftercall_no_answer_card_clicked";
    public static final String NOTIFICATION_CLICKED_FIREBASE = "notification_clicked_firebase";
    public static final String AFTERCALL_CLICK_QUICK_SMS = "aftercall_click_quick_sms";
    public static final String AFTERCALL_SMS_PERMISSION_ACCEPT = "aftercall_sms_permission_accept";
    public static final String AFTERCALL_SMS_PERMISSION_DENY = "aftercall_sms_permission_deny";
    public static final String AFTERCALL_SMS_PERMISSION_NEVERASKAGAIN = "aftercall_sms_permission_neveraskagain";
    public static final String AFTERCALL_WEATHER_CARD_SHOWN = "aftercall_weather_card_shown";
    public static final String AFTERCALL_WEATHER_CARD_CLICKED = "aftercall_weather_card_clicked";

    /**
     * FIRST_OVERLAY_PERMISSION_ACCEPT is the first entry getCriticalStats adds.
     * FIRST_OVERLAY_PERMISSION_SHOWN, beside it, is not critical.
     */
    public static final String FIRST_OVERLAY_PERMISSION_SHOWN = "first_overlay_permission_shown";
    public static final String FIRST_OVERLAY_PERMISSION_ACCEPT = "first_overlay_permission_accept";
    public static final String MRECT_OVERLAY_CLICKED = "mrect_overlay_clicked";

    /**
     * Every optin CTA and consent-screen name here is both listed in StatName and returned by
     * getCriticalStats.
     */
    public static final String OPTIN_SCREEN_CONSENT_SHOWN_FIRST = "optin_screen_consent_shown_first";
    public static final String OPTIN_CTA_CONSENT_FIRST = "optin_cta_consent_first";
    public static final String OPTIN_CTA_LOCATION_FIRST = "optin_cta_location_first";
    public static final String OPTIN_CTA_CHINESE_FIRST = "optin_cta_chinese_first";
    public static final String OPTIN_CTA_OVERLAY_FIRST = "optin_cta_overlay_first";

    /**
     * The five permission names are critical too. OPTIN_SHOWN_FIRST, the last name in this block,
     * is listed in StatName but left out of getCriticalStats. These six names open the StatName
     * list.
     */
    public static final String OPTIN_PERMISSION_PHONE_ACCEPTED_FIRST = "optin_permission_phone_accepted_first";
    public static final String OPTIN_PERMISSION_CONTACTS_ACCEPTED_FIRST = "optin_permission_contacts_accepted_first";
    public static final String OPTIN_PERMISSION_LOCATION_ACCEPTED_FIRST = "optin_permission_location_accepted_first";
    public static final String OPTIN_PERMISSION_CALLLOG_ACCEPTED_FIRST = "optin_permission_calllog_accepted_first";
    public static final String OPTIN_PERMISSION_OVERLAY_ACCEPTED_FIRST = "optin_permission_overlay_accepted_first";
    public static final String OPTIN_SHOWN_FIRST = "optin_shown_first";
    /**
     * No constant from this error name through CALL_BLOCKING_SETTINGS_CDO_UI is listed in
     * StatName.
     */
    public static final String WATERFALL_ERROR_PROVIDER_LOAD_INVALID = "waterfall_error_provider_load_invalid";

    public static final String WATERFALL_NOFILL_ERROR = "waterfall_nofill_error";
    public static final String WATERFALL_NOFILL_HAS_NO_CONNECTION = "waterfall_nofill_has_no_connection";
    public static final String WATERFALL_NOFILL_HAS_CONNECTION = "waterfall_nofill_has_connection";
    public static final String WATERFALL_FIRST_AD_REQUEST = "waterfall_first_ad_request";

    public static final String WATERFALL_ERROR_NO_LIST = "waterfall_error_no_list";
    public static final String WATERFALL_ERROR_END_OF_LIST = "waterfall_error_end_of_list";
    public static final String WATERFALL_DESTROYED = "waterfall_destroyed";
    public static final String WATERFALL_ERROR_PROVIDER_NOT_VALID = "waterfall_error_provider_not_valid";
    /**
     * The call blocking names pair ACTIVATED with DEACTIVATED for each number class, and save with
     * cancel or delete for each list source.
     */
    public static final String CALL_BLOCKING_INTERNATIONALNUMBERS_ACTIVATED = "call_blocking_internationalnumbers_activated";
    public static final String CALL_BLOCKING_INTERNATIONALNUMBERS_DEACTIVATED = "call_blocking_internationalnumbers_deactivated";
    public static final String CALL_BLOCKING_HIDDENNUMBERS_ACTIVATED = "call_blocking_hiddennumbers_activated";
    public static final String CALL_BLOCKING_HIDDENNUMBERS_DEACTIVATED = "call_blocking_hiddennumbers_deactivated";
    public static final String CALL_BLOCKING_MYLIST_SHOWN = "call_blocking_mylist_shown";
    public static final String CALL_BLOCKING_PREFIX_CANCEL = "call_blocking_prefix_cancel";
    public static final String CALL_BLOCKING_PREFIX_SAVE = "call_blocking_prefix_save";
    public static final String CALL_BLOCKING_CONTACTS_SAVE = "call_blocking_contacts_save";
    public static final String CALL_BLOCKING_CONTACTS_DELETE = "call_blocking_contacts_delete";
    public static final String CALL_BLOCKING_MANUAL_SAVE = "call_blocking_manual_save";
    public static final String CALL_BLOCKING_MANUAL_CANCEL = "call_blocking_manual_cancel";
    public static final String CALL_BLOCKING_BLOCKTYPE_MUTE_SELECTED = "call_blocking_blocktype_mute_selected";
    public static final String CALL_BLOCKING_BLOCKTYPE_HANGUP_SELECTED = "call_blocking_blocktype_hangup_selected";
    public static final String CALL_BLOCKING_CALLLOG_SAVE = "call_blocking_calllog_save";
    public static final String CALL_BLOCKING_CALLLOG_DELETE = "call_blocking_calllog_delete";
    public static final String CALL_BLOCKING_ADDMANUAL_PREFIX = "call_blocking_addmanual_prefix";
    public static final String CALL_BLOCKING_ADDMANUAL_CONTACTS = "call_blocking_addmanual_contacts";
    public static final String CALL_BLOCKING_ADDMANUAL_CALLLOG = "call_blocking_addmanual_calllog";
    public static final String CALL_BLOCKING_ADDMANUAL_MANUAL = "call_blocking_addmanual_manual";
    public static final String CALL_BLOCKING_SETTINGS_LOCAL_UI = "call_blocking_settings_local_ui";
    public static final String CALL_BLOCKING_SETTINGS_CDO_UI = "call_blocking_settings_cdo_ui";

    /**
     * These four ad and activity names are outside StatName. ActivityShown and ActivityNoFill are
     * mixed case like ActivityFill further down, which is listed.
     */
    public static final String ACTIVITYSHOWN = "ActivityShown";
    public static final String ACTIVITYNOFILL = "ActivityNoFill";
    public static final String AD_IMPRESSION = "ad_impression";
    public static final String AD_CLICK = "ad_click";

    /**
     * Both names are in StatName and both are critical. FIRST_TIME_PHONE_CALL is a different value
     * from FIRST_TIME_CALL, which both lists also hold.
     */
    public static final String SDK_FIRST_HANDSHAKE = "sdk_first_handshake";
    public static final String FIRST_TIME_PHONE_CALL = "first_time_phone_call";

    public static final String DAILY_INIT_DATA_PARTNER_TU = "daily_init_data_partner_tu";
    public static final String DAILY_INIT_DATA_PARTNER_P3 = "daily_init_data_partner_p3";

    /**
     * getCriticalStats returns FIRST_SDK_START_CALL, but the name is not listed in StatName, so
     * lint reports it when it is passed through a StatName-annotated parameter.
     */
    public static final String FIRST_SDK_START_CALL = "first_sdk_start_call";

    /**
     * Neither identify-contact outcome is in StatName, and neither are the after_call_
     * notification names that follow. A prefix match on aftercall_ does not catch after_call_
     * values.
     */
    public static final String AFTERCALL_IDENTIFY_CONTACT_CLICK_SUBMIT = "aftercall_identify_contact_click_submit";
    public static final String AFTERCALL_IDENTIFY_CONTACT_CLICK_CANCEL = "aftercall_identify_contact_click_cancel";

    public static final String AFTER_CALL_SHOWN_FROM_NOTIFICATION = "after_call_shown_from_notification";

    /**
     * The ad_shown_ names differ only by their suffixes, and none is in StatName.
     */
    public static final String AD_SHOWN_LESS0_8 = "ad_shown_less0_8";
    public static final String AD_SHOWN_LESS1_0 = "ad_shown_less1_0";
    public static final String AD_SHOWN_LESS1_2 = "ad_shown_less1_2";
    public static final String AD_SHOWN_MORE1_2 = "ad_shown_more1_2";
    public static final String AD_SHOWN_1200MS_AFTER_NOTIFICATION = "ad_shown_1200ms_after_notification";
    public static final String AFTER_CALL_SHOWN_FROM_NOTIFICATION_MISSED_CALL = "after_call_shown_from_notification_missed_call";
    public static final String AFTER_CALL_SHOWN_FROM_NOTIFICATION_NO_ANSWER = "after_call_shown_from_notification_no_answer";
    public static final String AFTER_CALL_SHOWN_FROM_NOTIFICATION_LATEST_CALL = "after_call_shown_from_notification_latest_call";

    /**
     * None of the update_optin names are in StatName, yet UPDATE_OPTIN_SHOWN_FIRST_TIME is one of
     * the critical names. UPDATE_OPTIN_SHOWN is also the common prefix of the four shown_ variants
     * after it.
     */
    public static final String UPDATE_OPTIN_SHOWN = "update_optin_shown";
    public static final String UPDATE_OPTIN_SHOWN_IN_AFTERCALL = "update_optin_shown_in_aftercall";
    public static final String UPDATE_OPTIN_SHOWN_ON_APP_OPEN = "update_optin_shown_on_app_open";
    public static final String UPDATE_OPTIN_SHOWN_FROM_NOTIFICATIONS = "update_optin_shown_from_notifications";
    public static final String UPDATE_OPTIN_SHOWN_FIRST_TIME = "update_optin_shown_first_time";
    public static final String UPDATE_OPTIN_ACCEPTED = "update_optin_accepted";
    public static final String UPDATE_OPTIN_ACCEPTED_ON_FIRST_SHOW = "update_optin_accepted_on_first_show";
    public static final String UPDATE_OPTIN_PRESSED_BACK = "update_optin_pressed_back";
    public static final String UPDATE_OPTIN_PRESSED_LATER = "update_optin_pressed_later";
    public static final String UPDATE_OPTIN_PRESSED_DONT_ASK_AGAIN = "update_optin_pressed_dont_ask_again";

    /**
     * These nine mixed-case user and fill names are listed in StatName. ActiveUsers is a prefix of
     * ActiveUsersOld, so only an exact equals check tells the two apart.
     */
    public static final String ADSHOWN = "AdShown";
    public static final String ACTIVEUSERS = "ActiveUsers";
    public static final String INACTIVEUSERS = "InactiveUsers";
    public static final String MONTHLYACTIVEUSERS = "MonthlyActiveUsers";
    public static final String MONTHLYINACTIVEUSERS = "MonthlyInactiveUsers";
    public static final String ACTIVEUSERSOLD = "ActiveUsersOld";
    public static final String MONTHLYACTIVEUSERSOLD = "MonthlyActiveUsersOld";
    public static final String ACTIVITYFILL = "ActivityFill";
    public static final String ACTIVITYFILLOLD = "ActivityFillOld";

    /**
     * The three service names are in StatName; USER_CONSENT_REVOKED_BY_USER is not.
     */
    public static final String SERVICE_START_ERROR = "service_start_error";
    public static final String SERVICE_SCHEDULING_FAILED= "service_scheduling_failed";
    public static final String SERVICE_SCHEDULER_NULL= "service_scheduler_null";
    public static final String USER_CONSENT_REVOKED_BY_USER = "user_consent_revoked_by_user";

    /**
     * These four values end with an underscore that is part of the stored string, unlike every
     * other value here. Keep it when editing them; all four are listed in StatName.
     */
    public static final String PS_START_ACTIVITY_ = "ps_start_activity_";
    public static final String PS_DONT_START_ACTIVITY_ = "ps_dont_start_activity_";
    public static final String PS_RINGING_ = "ps_ringing_";
    public static final String PS_IDLE_END_ = "ps_idle_end_";
    public static final String WIC_MUTE_MICROPHONE = "wic_mute_microphone";

    /**
     * Every ad and interstitial name from here through OVERLAY_ACCEPTED_FIREBASE is listed in
     * StatName, and none is critical.
     */
    public static final String AD_DFP_NPA_REQUESTED = "ad_dfp_npa_requested";
    public static final String AD_FAILED = "ad_failed";
    public static final String AD_COLLAPSED = "ad_collapsed";
    public static final String AD_EXPANDED = "ad_expanded";
    public static final String AD_IMPRESSION_DFP = "ad_impression_dfp";
    public static final String AD_INTERSTITIAL_REQUESTED = "ad_interstitial_requested";
    public static final String AD_INTERSTITIAL_LOADED = "ad_interstitial_loaded";
    public static final String AD_INTERSTITIAL_FAILED = "ad_interstitial_failed";
    public static final String AD_INTERSTITIAL_IMPRESSION = "ad_interstitial_impression";
    public static final String AD_INTERSTITIAL_DISPLAYED = "ad_interstitial_displayed";
    public static final String AD_INTERSTITIAL_CLICK = "ad_interstitial_click";
    public static final String AD_INTERSTITIAL_CLOSED = "ad_interstitial_closed";
    public static final String AD_INTERSTITIAL_LEFT_APPLICATION = "ad_interstitial_left_application";
    public static final String AD_LOADED = "ad_loaded";
    public static final String AD_APP_EXIT = "ad_app_exit";
    public static final String AD_CLOSED = "ad_closed";
    public static final String OVERLAY_ACCEPTED_FIREBASE = "overlay_accepted_firebase";

    /**
     * AC_SMS_SEND_NATIVE extends the value of AC_SMS_SEND with a _native suffix, so a prefix match
     * on ac_sms_send covers both.
     */
    public static final String AC_SMS_SEND_NATIVE = "ac_sms_send_native";

    /**
     * CLIENT_UPDATE is the last name in the StatName list.
     */
    public static final String CLIENT_UPDATE = "client_update";

    /**
     * StatName is a typedef for String. With SOURCE retention the annotation is dropped at compile
     * time, so it has no runtime effect, and a String outside the list still compiles and runs;
     * only Android lint, reading the source, reports a value that is not one of the listed
     * constants. The list does not follow declaration order and omits many constants above, so a
     * new constant is valid for StatName only once it is also added here.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ OPTIN_PERMISSION_PHONE_ACCEPTED_FIRST, OPTIN_PERMISSION_CONTACTS_ACCEPTED_FIRST, OPTIN_PERMISSION_LOCATION_ACCEPTED_FIRST, OPTIN_PERMISSION_CALLLOG_ACCEPTED_FIRST, OPTIN_PERMISSION_OVERLAY_ACCEPTED_FIRST, OPTIN_SHOWN_FIRST,
            FIRST_TIME_CALL, SDK_INIT_CALL, OVERLAY_PERMISSION_ACCEPT, OVERLAY_PERMISSION_DENY, OVERLAY_PERMISSION_NEVERASK, NOSHOW_BLOCKED, FIRST_TIME_DIALOGUE_CLICK_PRIVACY_POLICY, FIRST_TIME_DIALOGUE_CLICK_EULA,
            FIRST_TIME_DIALOGUE_CLICK_SETTINGS, FIRST_TIME_DIALOGUE_IGNORED, FIRST_TIME_DIALOGUE_CLICK_OK, PERMISSIONS_GRANTED_BY_DEFAULT, FIRST_AFTERCALL, AFTERCALL_BACK_BADGE_SHOWN, AFTERCALL_SHOWN_FAVOURITE, AFTERCALL_CLICK_ADD_ACCIDENTAL,
            AFTERCALL_CLICK_REMINDER, AFTERCALL_CLICK_FAVOURITE, AFTERCALL_CLICK_FEATURE, AFTERCALL_CLICK_MAPS, AFTERCALL_CLICK_SEARCHONGOOGLE, AFTERCALL_CLICK_WEATHER, AFTERCALL_CLICK_NEWS, AFTERCALL_CLICK_REMINDER_CANCEL,
            AFTERCALL_CLICK_REMINDER_5_MIN, AFTERCALL_CLICK_REMINDER_30_MIN, AFTERCALL_CLICK_REMINDER_1_HOUR, AFTERCALL_CLICK_REMINDER_CUSTOMIZE, AFTERCALL_CLICK_BACK_ACTIVE, AFTERCALL_CLICK_BACK_INACTIVE, AFTERCALL_CLICK_CALL,
            AFTERCALL_CLICK_BLOCK, AFTERCALL_CLICK_SAVE, AFTERCALL_CLICK_UNBLOCK, AFTERCALL_CLICK_EDIT, AFTERCALL_CLICK_CALL_AB, AFTERCALL_CLICK_CALL_COUNTER, AFTERCALL_CLICK_MINIMIZE_AB, AFTERCALL_CLICK_SMSONMYWAY,
            AFTERCALL_CLICK_SMS, AFTERCALL_CLICK_CALLLOG, AFTERCALL_CLICK_SETTINGS, AFTERCALL_CLICK_QUOTES, AFTERCALL_CLICK_GREETINGS, AFTERCALL_CLICK_CARD_LIST, AFTERCALL_CLICK_BLOCK_CANCEL, AFTERCALL_CLICK_BLOCK_SUBMIT,
            AFTERCALL_CLICK_RATE_SUBMIT, AC_REMINDER_CREATE, AC_SMS_SEND, SETTINGS_CLICK_REALTIMECALLER_ON, SETTINGS_CLICK_REALTIMECALLER_OFF, SETTINGS_CLICK_MISSEDCALL_ON, SETTINGS_CLICK_MISSEDCALL_OFF,
            SETTINGS_CLICK_SHOWFORCONTACTS_ON, SETTINGS_CLICK_SHOWFORCONTACTS_OFF, SETTINGS_CLICK_USELOCATION_ON, SETTINGS_CLICK_USELOCATION_OFF, SETTINGS_CLICK_UNKNOWNCALLER_ON, SETTINGS_CLICK_UNKNOWNCALLER_OFF,
            SETTINGS_CLICK_NOANSWER_ON, SETTINGS_CLICK_NOANSWER_OFF, SETTINGS_CLICK_COMPLETEDCALL_ON, SETTINGS_CLICK_COMPLETEDCALL_OFF, SETTINGS_CLICK_SHOWTUTORIALS_ON, SETTINGS_CLICK_SHOWTUTORIALS_OFF, SETTINGS_OPT_OUT,
            SETTINGS_CLICK_READTERMS, SETTINGS_CLICK_PERMISSION_CONTACTS_ACCEPT, SETTINGS_CLICK_PERMISSION_CONTACTS_DENY, SETTINGS_CLICK_PERMISSION_CONTACTS_NEVER_ASK_AGAIN, PERMISSION_CONTACTS_ENABLED_IN_APP_SETTINGS,
            PERMISSION_CONTACTS_CLICK_GO_TO_APP_SETTINGS, SETTINGS_CLICK_PERMISSION_LOCATION_ACCEPT, SETTINGS_CLICK_PERMISSION_LOCATION_DENY, SETTINGS_CLICK_PERMISSION_LOCATION_NEVER_ASK_AGAIN,
            PERMISSION_LOCATION_ENABLED_IN_APP_SETTINGS, PERMISSION_LOCATION_CLICK_GO_TO_APP_SETTINGS, SETTINGS_CLICK_PERMISSION_PHONE_ACCEPT, SETTINGS_CLICK_PERMISSION_PHONE_DENY,
            SETTINGS_CLICK_PERMISSION_PHONE_NEVER_ASK_AGAIN, PERMISSION_PHONE_ENABLED_IN_APP_SETTINGS, PERMISSION_PHONE_CLICK_GO_TO_APP_SETTINGS, WB_USER_EULA_ACCEPTED, WIC_A_SHOWN, WIC_A_SEARCH_DURING_CALL,
            WIC_A_SEARCH_DURING_RING, WIC_C_SEARCH_SHOWN, WIC_C_SEARCH, WIC_C_SMS_SEND, WIC_D_SEARCH_SHOWN, WIC_D_SEARCH, WIC_D_SMS_SEND, WIC_CLICK_SMSONMYWAY, WIC_CLICK_SMS, WIC_CLICK_CALENDAR, WIC_CLICK_CANTTALKRIGHTNOW,
            WIC_CLICK_MOVE, WIC_CLICK_SILENT, WIC_CLICK_SMSCALLLATER, WIC_CLICK_SMSCUSTOMIZE, WIC_CLICK_NATIVE, WIC_SMS_PERMISSION_ACCEPT, WIC_SMS_PERMISSION_DENY, WIC_SMS_PERMISSION_NEVERASKAGAIN, WIC_DISMISS,
            WIC_SEARCH_TYPING, WB_USER_EULA_IGNORED, WB_USER_ACTIVATED_SILENTLY, OVERLAY_PERMISSION_NOTIFICATION_SHOWN_FIRST, PHONE_CALLS, WATERFALL_FILL, WATERFALL_NO_FILL, OVERLAY_PERMISSION_NOTIFICATION_CLICKED_FIRST,
            OVERLAY_PERMISSION_NOTIFICATION_AFTERCALL_SHOWN, OVERLAY_PERMISSION_NOTIFICATION_OVERLAY_SHOWN_FIRST, OVERLAY_PERMISSION_NOTIFICATION_OVERLAY_ACCEPTED_FIRST,
            DARK_MODE_ENABLED, WEATHER_CARD_PERMISSION_ENABLE_CLICKED, WEATHER_CARD_PERMISSION_GRANTED, WEATHER_CARD_PERMISSION_REQUESTED, WEATHER_CARD_OPTIONS_CLICKED,
            WEATHER_CARD_OPTIONS_FIRST_OPTION_CLICKED, WEATHER_CARD_OPTIONS_SECOND_OPTION_CLICKED, WEATHER_CARD_OPTIONS_THIRD_OPTION_CLICKED, WEATHER_CARD_AD_LOADED,
            WEATHER_CARD_AD_SHOWN, WEATHER_CARD_AD_STARTED_LOADING, WEATHER_CARD_AD_CLICKED, WATERFALL_FIRST_AD_REQUEST_AC, LIVE_NEWS_CHIP_CLICKED, LIVE_NEWS_LIST_CLICKED, LIVE_NEWS_MORE_CLICKED, LIVE_NEWS_CARD_CLICKED,
            LIVE_NEWS_CARD_SHOWN, LIVE_NEWS_CARD_AD_STARTED, LIVE_NEWS_CARD_AD_SHOWN, LIVE_NEWS_CARD_AD_LOADED, LIVE_NEWS_CARD_AD_CLICKED, DAU_TU_LOCATION, DAU_TU_CONSENT, DAU_P3_CONSENT, DAU_P3_LOCATION, DAILY_INIT_DATA,
            DAILY_INIT_DATA_PARTNER_TU, DAILY_INIT_DATA_PARTNER_P3, FIRST_TIME_PHONE_CALL, AFTERCALL_SEARCH_SCREEN_SHOW, AFTERCALL_NO_ANSWER_CARD_SHOW, AFTERCALL_QUOTE_CARD_CLICKED, AFTERCALL_SEARCH_COMMITED,
            AFTERCALL_NO_ANSWER_CARD_CLICKED, NOTIFICATION_CLICKED_FIREBASE, AFTERCALL_CLICK_QUICK_SMS, AFTERCALL_SMS_PERMISSION_ACCEPT, AFTERCALL_SMS_PERMISSION_DENY, AFTERCALL_SMS_PERMISSION_NEVERASKAGAIN,
            AFTERCALL_WEATHER_CARD_SHOWN, AFTERCALL_WEATHER_CARD_CLICKED, FIRST_OVERLAY_PERMISSION_SHOWN, FIRST_OVERLAY_PERMISSION_ACCEPT, MRECT_OVERLAY_CLICKED, SDK_FIRST_HANDSHAKE, OPTIN_SCREEN_CONSENT_SHOWN_FIRST,
            OPTIN_CTA_CONSENT_FIRST, OPTIN_CTA_LOCATION_FIRST, OPTIN_CTA_CHINESE_FIRST, OPTIN_CTA_OVERLAY_FIRST, ADSHOWN, ACTIVEUSERS, INACTIVEUSERS, MONTHLYACTIVEUSERS, MONTHLYINACTIVEUSERS, ACTIVEUSERSOLD,
            MONTHLYACTIVEUSERSOLD, ACTIVITYFILL, ACTIVITYFILLOLD, SERVICE_START_ERROR, SERVICE_SCHEDULING_FAILED, SERVICE_SCHEDULER_NULL, PS_START_ACTIVITY_, PS_DONT_START_ACTIVITY_, PS_RINGING_, PS_IDLE_END_,
            WIC_MUTE_MICROPHONE, AD_DFP_NPA_REQUESTED, AD_FAILED, AD_COLLAPSED, AD_EXPANDED, AD_IMPRESSION_DFP, AD_INTERSTITIAL_REQUESTED, AD_INTERSTITIAL_LOADED, AD_INTERSTITIAL_FAILED,
            AD_INTERSTITIAL_IMPRESSION, AD_INTERSTITIAL_DISPLAYED, AD_INTERSTITIAL_CLICK, AD_INTERSTITIAL_CLOSED, AD_INTERSTITIAL_LEFT_APPLICATION, AD_LOADED, AD_APP_EXIT, AD_CLOSED, OVERLAY_ACCEPTED_FIREBASE,
            AC_SMS_SEND_NATIVE, CLIENT_UPDATE })
    public @interface StatName {
    }


    /**
     * Builds a new ArrayList on every call, so a caller may add to or clear the result without
     * affecting later calls. The declared return type is the raw ArrayList, so callers get
     * elements as Object and need a cast or an unchecked assignment to ArrayList<String>. Because
     * contains uses String.equals, membership checks are exact and case-sensitive: "adshown" does
     * not match ADSHOWN.
     */
    public static ArrayList getCriticalStats(){
        // Entries keep insertion order, so FIRST_OVERLAY_PERMISSION_ACCEPT ends up at index 0 and
        // ACTIVEUSERSOLD at index 22.
        ArrayList<String> criticalStats = new ArrayList<>();

        // Each add appends a different name and none repeats, so the list holds 23 elements and
        // indexOf gives each one a unique position.
        criticalStats.add(FIRST_OVERLAY_PERMISSION_ACCEPT);
        criticalStats.add(SDK_FIRST_HANDSHAKE);
        criticalStats.add(FIRST_SDK_START_CALL);
        criticalStats.add(FIRST_AFTERCALL);
        criticalStats.add(ADSHOWN);
        criticalStats.add(ACTIVITYFILL);
        criticalStats.add(ACTIVITYFILLOLD);
        criticalStats.add(UPDATE_OPTIN_SHOWN_FIRST_TIME);
        criticalStats.add(FIRST_TIME_PHONE_CALL);
        // first_time_phone_call and first_time_call are separate values, so both adds are needed
        // to mark either event as critical.
        criticalStats.add(FIRST_TIME_CALL);
        // The next ten adds cover the optin screen: five permission acceptances, the consent
        // screen and four CTA names. OPTIN_SHOWN_FIRST is not among them.
        criticalStats.add(OPTIN_PERMISSION_PHONE_ACCEPTED_FIRST);
        criticalStats.add(OPTIN_PERMISSION_CALLLOG_ACCEPTED_FIRST);
        criticalStats.add(OPTIN_PERMISSION_CONTACTS_ACCEPTED_FIRST);
        criticalStats.add(OPTIN_CTA_LOCATION_FIRST);
        criticalStats.add(OPTIN_PERMISSION_LOCATION_ACCEPTED_FIRST);
        criticalStats.add(OPTIN_CTA_CONSENT_FIRST);
        criticalStats.add(OPTIN_SCREEN_CONSENT_SHOWN_FIRST);
        criticalStats.add(OPTIN_CTA_OVERLAY_FIRST);
        criticalStats.add(OPTIN_CTA_CHINESE_FIRST);
        criticalStats.add(OPTIN_PERMISSION_OVERLAY_ACCEPTED_FIRST);
        // Only three of the six user-count names are critical: ActiveUsers, MonthlyActiveUsers and
        // ActiveUsersOld. The inactive pair and MonthlyActiveUsersOld are left out.
        criticalStats.add(ACTIVEUSERS);
        criticalStats.add(MONTHLYACTIVEUSERS);
        criticalStats.add(ACTIVEUSERSOLD);


        // The list itself is returned, not a wrapped view; since each call builds its own, a
        // caller's changes stay on that caller's copy.
        return criticalStats;
    }
}
