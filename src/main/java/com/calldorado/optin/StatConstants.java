/*
 * Defines the analytics event keys for the opt-in flow, grouped into regions: screens, permission
 * prompts, notifications, autostart, CTA taps, CCPA, consent-dialog updates, battery optimization,
 * back clicks, info links and overall shown events. Callers pass a key to Calldorado.sendStat to
 * report an event. In ThirdPartyConsentDialog, keys ending in _first are sent only after
 * Utils.isFirstStatSend returns false for that key; each _first key is paired with a plain key.
 * Every field is a static final String set from a literal, so it is a compile-time constant that
 * Java inlines into callers, and changing a value means recompiling them.
 */
package com.calldorado.optin;

/**
 * Holds only static constants and declares no methods or constructor, so nothing in it needs an
 * instance.
 */
public class StatConstants {

    //region Optin Screens
    public static final String OPTIN_SCREEN_INTRO_SHOWN = "optin_screen_intro_shown";
    /**
     * Most screens have _shown, _away and _dropout keys. Consent uses _shown_first instead of
     * _shown, and the Chinese screen has no _shown key at all.
     */
    public static final String OPTIN_SCREEN_INTRO_AWAY = "optin_screen_intro_away";
    public static final String OPTIN_SCREEN_INTRO_DROPOUT = "optin_screen_intro_dropout";
    /**
     * A second intro-screen shown key with a _calllog suffix, so it is counted apart from the
     * plain intro shown event.
     */
    public static final String OPTIN_SCREEN_INTRO_SHOWN_CALLLOG = "optin_screen_intro_shown_calllog";
    public static final String OPTIN_SCREEN_LOCATION_SHOWN = "optin_screen_location_shown";
    public static final String OPTIN_SCREEN_LOCATION_AWAY = "optin_screen_location_away";
    public static final String OPTIN_SCREEN_LOCATION_DROPOUT = "optin_screen_location_dropout";
    public static final String OPTIN_SCREEN_OVERLAY_SHOWN = "optin_screen_overlay_shown";
    public static final String OPTIN_SCREEN_OVERLAY_AWAY = "optin_screen_overlay_away";
    public static final String OPTIN_SCREEN_OVERLAY_DROPOUT = "optin_screen_overlay_dropout";
    public static final String OPTIN_SCREEN_CONSENT_SHOWN_FIRST = "optin_screen_consent_shown_first";
    public static final String OPTIN_SCREEN_CONSENT_AWAY = "optin_screen_consent_away";
    public static final String OPTIN_SCREEN_CONSENT_DROPOUT = "optin_screen_consent_dropout";
    public static final String OPTIN_SCREEN_CHINESE_AWAY = "optin_screen_chinese_away";
    public static final String OPTIN_SCREEN_CHINESE_DROPOUT = "optin_screen_chinese_dropout";
    /**
     * Breaks the naming pattern of this block: its value is first_open_autorun rather than an
     * optin_screen_ string, so any filter on the optin_screen_ prefix misses this event.
     */
    public static final String OPTIN_SCREEN_CHINESE_FIRST = "first_open_autorun";
    //endregion Optin Screens

    //region Optin Permissions PopUps Requested
    public static final String OPTIN_PERMISSION_LOCATION_REQUESTED = "optin_permission_location_requested";
    /**
     * Location is the only type in this block with extra outcome keys beyond requested. Phone,
     * contact, calllog and overlay each have a requested key only.
     */
    public static final String OPTIN_PERMISSION_LOCATION_ONLYWHILEUSING = "optin_permission_location_onlywhileusing";
    public static final String OPTIN_PERMISSION_LOCATION_ALLTHETIME = "optin_permission_location_allthetime";
    public static final String OPTIN_PERMISSION_LOCATION_ALLOWONCE = "optin_permission_location_allowonce";
    public static final String OPTIN_PERMISSION_PHONE_REQUESTED = "optin_permission_phone_requested";
    /**
     * Uses the singular contact, while the accepted, denied and neverask keys further down use
     * contacts. The two spellings are different strings and are counted separately.
     */
    public static final String OPTIN_PERMISSION_CONTACT_REQUESTED = "optin_permission_contact_requested";
    public static final String OPTIN_PERMISSION_CALLLOG_REQUESTED = "optin_permission_calllog_requested";
    public static final String OPTIN_PERMISSION_OVERLAY_REQUESTED = "optin_permission_overlay_requested";
    //endregion Optin Permissions PopUps Requested

    //region Optin Notifications Shown
    public static final String OPTIN_NOTIFICATION_SHOWN = "optin_notification_shown";
    /**
     * Besides the generic shown key above, the intro has one shown key. Location and overlay each
     * have both a plain and a _first shown key, while contacts, phone and calllog have only the
     * _first form.
     */
    public static final String OPTIN_NOTIFICATION_INTRO_SHOWN = "optin_notification_intro_shown";
    public static final String OPTIN_NOTIFICATION_LOCATION_SHOWN_FIRST = "optin_notification_location_shown_first";
    public static final String OPTIN_NOTIFICATION_LOCATION_SHOWN = "optin_notification_location_shown";
    public static final String OPTIN_NOTIFICATION_CONTACTS_SHOWN_FIRST = "optin_notification_contacts_shown_first";
    public static final String OPTIN_NOTIFICATION_PHONE_SHOWN_FIRST = "optin_notification_phone_shown_first";
    public static final String OPTIN_NOTIFICATION_CALLLOG_SHOWN_FIRST = "optin_notification_calllog_shown_first";
    public static final String OPTIN_NOTIFICATION_OVERLAY_SHOWN_FIRST = "optin_notification_overlay_shown_first";
    public static final String OPTIN_NOTIFICATION_OVERLAY_SHOWN = "optin_notification_overlay_shown";
    //endregion Optin Notifications Shown

    //region Optin Notifications Requested
    public static final String OPTIN_NOTIFICATION_LOCATION_REQUESTED = "optin_notification_location_requested";
    /**
     * One requested key for each of the five types that also appear in the accepted and denied
     * notification groups: location, contacts, phone, calllog and overlay.
     */
    public static final String OPTIN_NOTIFICATION_CONTACTS_REQUESTED = "optin_notification_contacts_requested";
    public static final String OPTIN_NOTIFICATION_PHONE_REQUESTED = "optin_notification_phone_requested";
    public static final String OPTIN_NOTIFICATION_CALLLOG_REQUESTED = "optin_notification_calllog_requested";
    public static final String OPTIN_NOTIFICATION_OVERLAY_REQUESTED = "optin_notification_overlay_requested";
    //endregion Optin Notifications Requested

    //region Optin Notifications Autostart
    public static final String OPTIN_NOTIFICATION_AUTOSTART_SHOWN = "optin_notification_autostart_shown";
    /**
     * Autostart has its own shown, requested and shown_first keys, kept apart from the
     * per-permission notification groups.
     */
    public static final String OPTIN_NOTIFICATION_AUTOSTART_REQUESTED = "optin_notification_autostart_requested";
    public static final String OPTIN_NOTIFICATION_AUTOSTART_SHOWN_FIRST = "optin_notification_autostart_shown_first";
    //endregion Optin Notifications Autostart

    //region Optin Notifications Shown Accepted
    public static final String OPTIN_NOTIFICATION_LOCATION_ACCEPTED = "optin_notification_location_accepted";
    /**
     * Each of the five types has a plain and a _first accepted key. In this package, a _first key
     * goes out only when Utils.isFirstStatSend returns false for it, as ThirdPartyConsentDialog
     * does.
     */
    public static final String OPTIN_NOTIFICATION_LOCATION_ACCEPTED_FIRST = "optin_notification_location_accepted_first";
    public static final String OPTIN_NOTIFICATION_CONTACTS_ACCEPTED = "optin_notification_contacts_accepted";
    public static final String OPTIN_NOTIFICATION_CONTACTS_ACCEPTED_FIRST = "optin_notification_contacts_accepted_first";
    public static final String OPTIN_NOTIFICATION_PHONE_ACCEPTED = "optin_notification_phone_accepted";
    public static final String OPTIN_NOTIFICATION_PHONE_ACCEPTED_FIRST = "optin_notification_phone_accepted_first";
    public static final String OPTIN_NOTIFICATION_CALLLOG_ACCEPTED = "optin_notification_calllog_accepted";
    public static final String OPTIN_NOTIFICATION_CALLLOG_ACCEPTED_FIRST = "optin_notification_calllog_accepted_first";
    public static final String OPTIN_NOTIFICATION_OVERLAY_ACCEPTED = "optin_notification_overlay_accepted";
    public static final String OPTIN_NOTIFICATION_OVERLAY_ACCEPTED_FIRST = "optin_notification_overlay_accepted_first";
    //endregion Optin Notifications Shown Accepted

    //region Optin Notifications Shown denied
    public static final String OPTIN_NOTIFICATION_LOCATION_DENIED = "optin_notification_location_denied";
    /**
     * Denied keys have no _first counterpart, so every denial is reported under a single key.
     */
    public static final String OPTIN_NOTIFICATION_CONTACTS_DENIED = "optin_notification_contacts_denied";
    public static final String OPTIN_NOTIFICATION_PHONE_DENIED = "optin_notification_phone_denied";
    public static final String OPTIN_NOTIFICATION_CALLLOG_DENIED = "optin_notification_calllog_denied";
    public static final String OPTIN_NOTIFICATION_OVERLAY_DENIED = "optin_notification_overlay_denied";
    //endregion Optin Notifications Shown denied

    //region Optin Notifications Shown Neverask
    public static final String OPTIN_NOTIFICATION_LOCATION_NEVERASK = "optin_notification_location_neverask";
    /**
     * Only four types have a neverask key: location, contacts, phone and calllog. Overlay has
     * none, here or in the permission neverask group below.
     */
    public static final String OPTIN_NOTIFICATION_CONTACTS_NEVERASK = "optin_notification_contacts_neverask";
    public static final String OPTIN_NOTIFICATION_PHONE_NEVERASK = "optin_notification_phone_neverask";
    public static final String OPTIN_NOTIFICATION_CALLLOG_NEVERASK = "optin_notification_calllog_neverask";
    //endregion Optin Notifications Shown Neverask

    //region Optin Permission Accepted
    public static final String OPTIN_PERMISSION_LOCATION_ACCEPTED = "optin_permission_location_accepted";
    /**
     * Same five types and plain/_first pairing as the notification accepted group. Because these
     * use the optin_permission_ prefix, the two groups are distinct events.
     */
    public static final String OPTIN_PERMISSION_LOCATION_ACCEPTED_FIRST = "optin_permission_location_accepted_first";
    public static final String OPTIN_PERMISSION_CONTACTS_ACCEPTED = "optin_permission_contacts_accepted";
    public static final String OPTIN_PERMISSION_CONTACTS_ACCEPTED_FIRST = "optin_permission_contacts_accepted_first";
    public static final String OPTIN_PERMISSION_PHONE_ACCEPTED = "optin_permission_phone_accepted";
    public static final String OPTIN_PERMISSION_PHONE_ACCEPTED_FIRST = "optin_permission_phone_accepted_first";
    public static final String OPTIN_PERMISSION_CALLLOG_ACCEPTED = "optin_permission_calllog_accepted";
    public static final String OPTIN_PERMISSION_CALLLOG_ACCEPTED_FIRST = "optin_permission_calllog_accepted_first";
    public static final String OPTIN_PERMISSION_OVERLAY_ACCEPTED = "optin_permission_overlay_accepted";
    public static final String OPTIN_PERMISSION_OVERLAY_ACCEPTED_FIRST = "optin_permission_overlay_accepted_first";
    //endregion Optin Permission Accepted

    //region Optin Permission Denied
    public static final String OPTIN_PERMISSION_LOCATION_DENIED = "optin_permission_location_denied";
    /**
     * Mirrors the notification denied group: five types, each with one key and no _first form.
     */
    public static final String OPTIN_PERMISSION_CONTACTS_DENIED = "optin_permission_contacts_denied";
    public static final String OPTIN_PERMISSION_PHONE_DENIED = "optin_permission_phone_denied";
    public static final String OPTIN_PERMISSION_CALLLOG_DENIED = "optin_permission_calllog_denied";
    public static final String OPTIN_PERMISSION_OVERLAY_DENIED = "optin_permission_overlay_denied";
    //endregion Optin Permission Denied

    //region Optin Permission Neverask
    public static final String OPTIN_PERMISSION_LOCATION_NEVERASK = "optin_permission_location_neverask";
    /**
     * Mirrors the notification neverask group, again with no overlay entry.
     */
    public static final String OPTIN_PERMISSION_CONTACTS_NEVERASK = "optin_permission_contacts_neverask";
    public static final String OPTIN_PERMISSION_PHONE_NEVERASK = "optin_permission_phone_neverask";
    public static final String OPTIN_PERMISSION_CALLLOG_NEVERASK = "optin_permission_calllog_neverask";
    //endregion Optin Permission Neverask


    //region Optin CTA's
    public static final String OPTIN_CTA_LOCATION_FIRST = "optin_cta_location_first";
    /**
     * CTA keys exist only in _first form, one each for location, overlay, consent and the Chinese
     * screen.
     */
    public static final String OPTIN_CTA_OVERLAY_FIRST = "optin_cta_overlay_first";
    public static final String OPTIN_CTA_CONSENT_FIRST = "optin_cta_consent_first";
    public static final String OPTIN_CTA_CHINESE_FIRST = "optin_cta_chinese_first";
    //endregion Optin CTA's


    //region Optin CCPA
    public static final String OPTIN_CCPA_SHOWN = "optin_ccpa_shown";
    /**
     * All four CCPA events come as plain and _first pairs, making eight keys in total. The values
     * keep the dontsale spelling used in the constant names.
     */
    public static final String OPTIN_CCPA_SHOWN_FIRST = "optin_ccpa_shown_first";
    public static final String OPTIN_CCPA_DONTSALE_PRESSED = "optin_ccpa_dontsale_pressed";
    public static final String OPTIN_CCPA_DONTSALE_PRESSED_FIRST = "optin_ccpa_dontsale_pressed_first";
    public static final String OPTIN_CCPA_DONTSALE_ENABLED = "optin_ccpa_dontsale_enabled";
    public static final String OPTIN_CCPA_DONTSALE_ENABLED_FIRST = "optin_ccpa_dontsale_enabled_first";
    public static final String OPTIN_CCPA_DONTSALE_CONSIDERED = "optin_ccpa_dontsale_considered";
    public static final String OPTIN_CCPA_DONTSALE_CONSIDERED_FIRST = "optin_ccpa_dontsale_considered_first";
    //endregion Optin CCPA

    //region Consent Dialog Stats
    public static final String OPTIN_CONSENT_DIALOG_UPDATE_SHOWN = "optin_consent_dialog_update_shown";
    /**
     * ThirdPartyConsentDialog sends SHOWN_FIRST and ACCEPTED_FIRST only after
     * Utils.isFirstStatSend returns false for them. It sends ACCEPTED on every accept tap and BACK
     * on every back-key release.
     */
    public static final String OPTIN_CONSENT_DIALOG_UPDATE_SHOWN_FIRST = "optin_consent_dialog_update_shown_first";
    public static final String OPTIN_CONSENT_DIALOG_UPDATE_ACCEPTED = "optin_consent_dialog_update_accepted";
    public static final String OPTIN_CONSENT_DIALOG_UPDATE_ACCEPTED_FIRST = "optin_consent_dialog_update_accepted_first";
    public static final String OPTIN_CONSENT_DIALOG_UPDATE_BACK = "optin_consent_dialog_update_back";
    public static final String OPTIN_CONSENT_DIALOG_UPDATE_LATER = "optin_consent_dialog_update_later";
    /**
     * Three more shown keys, with app_open, notification and aftercall suffixes. Of the shown keys
     * in this group, ThirdPartyConsentDialog sends only SHOWN_FIRST.
     */
    public static final String OPTIN_CONSENT_DIALOG_UPDATE_SHOWN_APP_OPEN = "optin_consent_dialog_update_shown_app_open";
    public static final String OPTIN_CONSENT_DIALOG_UPDATE_SHOWN_NOTIFICATION = "optin_consent_dialog_update_shown_notification";
    public static final String OPTIN_CONSENT_DIALOG_UPDATE_SHOWN_AFTERCALL = "optin_consent_dialog_update_shown_aftercall";
    public static final String OPTIN_CONSENT_DIALOG_UPDATE_NEVERASK = "optin_consent_dialog_update_neverask";
    //endregion Consent Dialog Stats


    //region Cdo Phone accepted Stats
    public static final String CDO_PHONE_ACCEPTED = "cdo_phone_accepted";
    //endregion Cdo Phone accepted Stats


    //region Optin Permission battery optimization
    public static final String OPTIN_PERMISSION_BATTERY_OPTIMIZED_ON = "optin_permission_battery_optimized_on";
    /**
     * Battery optimization is reported as an on/off state pair plus a requested event, not as the
     * accepted/denied keys the other permissions use.
     */
    public static final String OPTIN_PERMISSION_BATTERY_OPTIMIZED_OFF = "optin_permission_battery_optimized_off";
    public static final String OPTIN_PERMISSION_BATTERY_OPTIMIZED_REQUESTED = "optin_permission_battery_optimized_requested";
    //endregion  Optin Permission battery optimization


    //region Optin Click Back
    public static final String OPTIN_CLICK_BACK = "optin_click_back";
    //endregion  Optin Click Back

    //region Optin Permission Granted By Default
    public static final String OPTIN_PERMISSION_GRANTED_BY_DEFAULT = "optin_permission_granted_by_default";
    //endregion  Optin Permission Granted By Default

    //region Optin More Info
    public static final String OPTIN_MORE_INFO_PHONE = "optin_more_info_phone";
    /**
     * ThirdPartyConsentDialog passes OPTIN_MORE_INFO_EULA to Utils.highLightTextAndAddUrl together
     * with the EULA link. The other keys here follow the same optin_more_info_ pattern.
     */
    public static final String OPTIN_MORE_INFO_CONTACTS = "optin_more_info_contacts";
    public static final String OPTIN_MORE_INFO_DATA = "optin_more_info_data";
    public static final String OPTIN_MORE_INFO_PRIVACY = "optin_more_info_privacy";
    public static final String OPTIN_MORE_INFO_EULA = "optin_more_info_eula";
    public static final String OPTIN_MORE_INFO_CALLLOG = "optin_more_info_calllog";
    //endregion  Optin More Info

    //region Optin Shown
    public static final String OPTIN_SHOWN = "optin_shown";
    /**
     * Top-level opt-in shown event, as a plain and _first pair like the other paired keys.
     */
    public static final String OPTIN_SHOWN_FIRST = "optin_shown_first";
    //endregion  Optin Shown
}
