/*
 * Applies a color theme from an XML stream to a shared XMLAttributes object. parseColors reads the
 * stream with a namespace-aware pull parser and walks every event to the end of the document. For
 * each start tag named colors it reads a fixed list of attributes from one namespace. Each
 * present, non-empty value is parsed with Color.parseColor and stored through a setter, and each
 * missing or empty one is replaced by a default getter of the same object. Results reach the
 * caller only through that object, and the stream is always closed before the method returns. A
 * bad color value stops the rest of that element's attributes but not the parse, while a malformed
 * document, a read failure or a null pointer ends the walk and keeps whatever was already set.
 */
package com.calldorado;

import android.graphics.Color;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.XMLAttributes;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Keeps no state apart from the target object, so one instance can parse several streams in turn,
 * each call overwriting the same fields. There is no synchronization, so calls that share one
 * target write into it without coordination.
 */
public final class ColorThemeParser {
    /**
     * Every attribute lookup is tied to this namespace URI. The XML may bind it to any prefix, but
     * an attribute with no prefix, or with a prefix bound to another URI, is not found and falls
     * back to its default.
     */
    private static final String COLORS_NAMESPACE = "http://schemas.calldorado.com/colors/";
    /**
     * The log tag comes from XMLAttributes' simple name, not this class's, so this parser's log
     * entries appear under that class name.
     */
    private static final String TAG = XMLAttributes.class.getSimpleName();

    /**
     * The object that every parse writes into. The caller passes it in and reads the parsed colors
     * back from it, because the parse method's return value carries nothing.
     */
    private XMLAttributes attributes;

    /**
     * Stores the reference without copying it or checking it. With a null argument, the first
     * default or setter call inside the element block throws a NullPointerException; the generic
     * catch there logs it, and no color is applied.
     */
    public ColorThemeParser(final XMLAttributes xMLAttributes) {
        this.attributes = xMLAttributes;
    }

    /**
     * Reads the color attributes of the "colors" element into the attributes; a missing or empty
     * attribute falls back to the current default. Always returns null.
     */
    public final List parseColors(final InputStream inputStream) throws IOException {

        // Covers the parser setup that runs before the loop. A setup failure is only printed, and
        // the finally block below closes the stream on every path out of the method.
        try {
            // Throws XmlPullParserException if no parser implementation can be created; the outer
            // catch handles it.
            final XmlPullParserFactory instance = XmlPullParserFactory.newInstance();
            // Must come before newPullParser. Without namespace processing, the two-argument
            // getAttributeValue lookups below would not resolve the colors namespace and every
            // color would take its default.
            instance.setNamespaceAware(true);
            final XmlPullParser pullParser = instance.newPullParser();
            // Passing the encoding means the bytes are decoded as UTF-8 rather than detected from
            // the stream.
            pullParser.setInput(inputStream, "UTF-8");
            // Starts at a value that is neither end nor start tag so that the loop body runs at
            // least once; it is overwritten from getEventType before it is ever tested.
            int next = -1;
            // 1 = END_DOCUMENT, 2 = START_TAG
            while (next != 1) {
                try {
                    // The state is read at the top of each pass instead of using the value
                    // returned by next(), so the loop condition always sees the event the parser
                    // is positioned on.
                    next = pullParser.getEventType();
                    // Attributes exist only on start tags, so end tags, text and other events go
                    // straight to the advance step.
                    if (next == 2) {
                        // Wraps the whole element block, so an exception from any single attribute
                        // skips the remaining attributes of this element but still lets the parser
                        // advance and the loop continue.
                        try {
                            // With namespace processing on, getName returns the local name, so a
                            // colors element matches whatever its own prefix or namespace is. If
                            // the document has several colors elements, each one reapplies the
                            // full list and the last one wins; an attribute left out of a later
                            // element resets that color to its default, even if an earlier element
                            // set it.
                            if ("colors".equals(pullParser.getName())) {
                                // Every block from here on has the same shape. A value such as
                                // "#FF0000" is parsed to the ARGB int 0xFFFF0000 and stored; a
                                // missing attribute gives null and takes the default getter's
                                // value. The defaults come from the same object that is being
                                // written, so a prior parse never leaks into a missing attribute.
                                String attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ad_rating_stars_color");
                                // An attribute written as an empty string counts as missing. A
                                // value of only spaces is not empty, so it goes to parseColor and
                                // throws.
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAdRatingStarsColor(this.attributes.getDefaultAdRatingStarsColor());
                                } else {
                                    // Color.parseColor accepts #RRGGBB, #AARRGGBB and a fixed set
                                    // of color names, and throws IllegalArgumentException for
                                    // anything else. This is the first block, so a failure here
                                    // leaves every color in the object unchanged.
                                    this.attributes.setAdRatingStarsColor(Color.parseColor(attributeValue));
                                }
                                // The item star color set here is not reused by the later contact
                                // view rating block; that block falls back only to this color's
                                // default.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ad_list_item_star_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAdListItemStarColor(this.attributes.getDefaultAdListItemStarColor());
                                } else {
                                    this.attributes.setAdListItemStarColor(Color.parseColor(attributeValue));
                                }
                                // The normal and the spam quick actions backgrounds are read
                                // independently. A missing spam value takes its own default and
                                // does not copy the normal value parsed here.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "quick_actions_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setQuickActionsBgColor(this.attributes.getDefaultQuickActionsBgColor());
                                } else {
                                    this.attributes.setQuickActionsBgColor(Color.parseColor(attributeValue));
                                }
                                // The spam variant comes right after the normal one, so a bad
                                // normal value also leaves the spam color unchanged.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "quick_actions_bg_color_spam");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setQuickActionsBgColorSpam(this.attributes.getDefaultQuickActionsBgColorSpam());
                                } else {
                                    this.attributes.setQuickActionsBgColorSpam(Color.parseColor(attributeValue));
                                }
                                // Settings list icon and top bar settings icon colors are separate
                                // fields; setting one never affects the other.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "settings_list_icon_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setSettingsListIconColor(this.attributes.getDefaultSettingsListIconColor());
                                } else {
                                    this.attributes.setSettingsListIconColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "top_bar_settings_icon_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setTopBarSettingsIconColor(this.attributes.getDefaultTopBarSettingsIconColor());
                                } else {
                                    this.attributes.setTopBarSettingsIconColor(Color.parseColor(attributeValue));
                                }
                                // Once the first blocks succeed, a bad value at any later position
                                // leaves everything above it applied and everything from it down
                                // unchanged, so the order of these blocks decides which colors
                                // survive a bad theme.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "snackbar_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setSnackbarBgColor(this.attributes.getDefaultSnackbarBgColor());
                                } else {
                                    this.attributes.setSnackbarBgColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "settings_current_screen_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setSettingsCurrentScreenBgColor(this.attributes.getDefaultSettingsCurrentScreenBgColor());
                                } else {
                                    this.attributes.setSettingsCurrentScreenBgColor(Color.parseColor(attributeValue));
                                }
                                // The default image color and the three numbered image colors
                                // below are each read on their own; none falls back to another's
                                // parsed value.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ab_default_image_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAbDefaultImageColor(this.attributes.getDefaultAbDefaultImageColor());
                                } else {
                                    this.attributes.setAbDefaultImageColor(Color.parseColor(attributeValue));
                                }
                                // As with every block, the attribute name must match exactly,
                                // including case and underscores, or the color takes its default.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ab_image_1_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAbImage1Color(this.attributes.getDefaultAbImage1Color());
                                } else {
                                    this.attributes.setAbImage1Color(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ab_image_2_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAbImage2Color(this.attributes.getDefaultAbImage2Color());
                                } else {
                                    this.attributes.setAbImage2Color(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ab_image_3_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAbImage3Color(this.attributes.getDefaultAbImage3Color());
                                } else {
                                    this.attributes.setAbImage3Color(Color.parseColor(attributeValue));
                                }
                                // Edge and text colors are consecutive, so a bad edge value also
                                // skips the text color and everything after it.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ad_ibutton_edge_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAdIbuttonEdgeColor(this.attributes.getDefaultAdIbuttonEdgeColor());
                                } else {
                                    this.attributes.setAdIbuttonEdgeColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ad_ibutton_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAdIbuttonTextColor(this.attributes.getDefaultAdIbuttonTextColor());
                                } else {
                                    this.attributes.setAdIbuttonTextColor(Color.parseColor(attributeValue));
                                }
                                // Action icon and address book action icon colors are distinct
                                // attributes with distinct defaults.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "action_icon_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setActionIconColor(this.attributes.getDefaultActionIconColor());
                                } else {
                                    this.attributes.setActionIconColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ab_action_icon_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAbActionIconColor(this.attributes.getDefaultAbActionIconColor());
                                } else {
                                    this.attributes.setAbActionIconColor(Color.parseColor(attributeValue));
                                }
                                // Switch, tab and dialog active colors each need their own
                                // attribute; none inherits from another.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "settings_switch_active_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setSettingsSwitchActiveColor(this.attributes.getDefaultSettingsSwitchActiveColor());
                                } else {
                                    this.attributes.setSettingsSwitchActiveColor(Color.parseColor(attributeValue));
                                }
                                // The tab active color is stored as given, with no alpha added,
                                // unlike the inactive header color further down.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "tab_menu_tab_active_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setTabMenuTabActiveColor(this.attributes.getDefaultTabMenuTabActiveColor());
                                } else {
                                    this.attributes.setTabMenuTabActiveColor(Color.parseColor(attributeValue));
                                }
                                // The OK button background is read here, but its end gradient
                                // color is read much later. A bad value between the two can leave
                                // the start updated and the end unchanged.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_ok_button_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogOkButtonBgColor(this.attributes.getDefaultDialogOkButtonBgColor());
                                } else {
                                    this.attributes.setDialogOkButtonBgColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_radiob_active_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogRadiobActiveColor(this.attributes.getDefaultDialogRadiobActiveColor());
                                } else {
                                    this.attributes.setDialogRadiobActiveColor(Color.parseColor(attributeValue));
                                }
                                // The inactive border and the star color of the rating dialog are
                                // adjacent, so they are usually applied or skipped together.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_rate_inactive_border_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogRateInactiveBorderColor(this.attributes.getDefaultDialogRateInactiveBorderColor());
                                } else {
                                    this.attributes.setDialogRateInactiveBorderColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_rate_star_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogRateStarColor(this.attributes.getDefaultDialogRateStarColor());
                                } else {
                                    this.attributes.setDialogRateStarColor(Color.parseColor(attributeValue));
                                }
                                // The default of this icon color is reused later as the fallback
                                // for the incoming call quick action icon color.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "quick_actions_icon_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setQuickActionsIconColor(this.attributes.getDefaultQuickActionsIconColor());
                                } else {
                                    this.attributes.setQuickActionsIconColor(Color.parseColor(attributeValue));
                                }
                                // Background and text of the same list item are far apart in the
                                // sequence, so a bad value between them can update one and not the
                                // other.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "identify_unknown_list_item_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setIdentifyUnknownListItemBgColor(this.attributes.getDefaultIdentifyUnknownListItemBgColor());
                                } else {
                                    this.attributes.setIdentifyUnknownListItemBgColor(Color.parseColor(attributeValue));
                                }
                                // The three list divider colors are independent and are each
                                // stored as given.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "followups_list_divider_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setFollowupsListDividerColor(this.attributes.getDefaultFollowupsListDividerColor());
                                } else {
                                    this.attributes.setFollowupsListDividerColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ab_list_divider_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAbListDividerColor(this.attributes.getDefaultAbListDividerColor());
                                } else {
                                    this.attributes.setAbListDividerColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "settings_list_divider_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setSettingsListDividerColor(this.attributes.getDefaultSettingsListDividerColor());
                                } else {
                                    this.attributes.setSettingsListDividerColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_divider_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogDividerColor(this.attributes.getDefaultDialogDividerColor());
                                } else {
                                    this.attributes.setDialogDividerColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_edittext_border_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogEdittextBorderColor(this.attributes.getDefaultDialogEdittextBorderColor());
                                } else {
                                    this.attributes.setDialogEdittextBorderColor(Color.parseColor(attributeValue));
                                }
                                // Worked case: if main_bg_color is "bluish", parseColor throws
                                // here. Every color above is already applied, and this one and
                                // every one below keep whatever value the object held before the
                                // call.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "main_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setMainBgColor(this.attributes.getDefaultMainBgColor());
                                } else {
                                    this.attributes.setMainBgColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_ok_button_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogOkButtonTextColor(this.attributes.getDefaultDialogOkButtonTextColor());
                                } else {
                                    this.attributes.setDialogOkButtonTextColor(Color.parseColor(attributeValue));
                                }
                                // The shadow down color is read here and its up counterpart much
                                // later, so the pair can diverge when a value between them is bad.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_button_bg_shadow_color_down");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogButtonBgShadowColorDown(this.attributes.getDefaultDialogButtonBgShadowColorDown());
                                } else {
                                    this.attributes.setDialogButtonBgShadowColorDown(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "identify_unknown_list_item_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setIdentifyUnknownListItemTextColor(this.attributes.getDefaultIdentifyUnknownListItemTextColor());
                                } else {
                                    this.attributes.setIdentifyUnknownListItemTextColor(Color.parseColor(attributeValue));
                                }
                                // The three list backgrounds that follow are stored exactly as
                                // parsed, with no alpha change.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "action_list_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setActionListBgColor(this.attributes.getDefaultActionListBgColor());
                                } else {
                                    this.attributes.setActionListBgColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ab_list_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAbListBgColor(this.attributes.getDefaultAbListBgColor());
                                } else {
                                    this.attributes.setAbListBgColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "settings_list_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setSettingsListBgColor(this.attributes.getDefaultSettingsListBgColor());
                                } else {
                                    this.attributes.setSettingsListBgColor(Color.parseColor(attributeValue));
                                }
                                // A color name such as "white" is accepted by parseColor as well
                                // as hex forms; unknown names throw.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogBgColor(this.attributes.getDefaultDialogBgColor());
                                } else {
                                    this.attributes.setDialogBgColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "wic_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setWicBgColor(this.attributes.getDefaultWicBgColor());
                                } else {
                                    this.attributes.setWicBgColor(Color.parseColor(attributeValue));
                                }
                                // Header text colors for lists, address book, settings and actions
                                // follow as separate attributes with separate defaults.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "list_header_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setListHeaderTextColor(this.attributes.getDefaultListHeaderTextColor());
                                } else {
                                    this.attributes.setListHeaderTextColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ab_header_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAbHeaderColor(this.attributes.getDefaultAbHeaderColor());
                                } else {
                                    this.attributes.setAbHeaderColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "settings_list_header_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setSettingsListHeaderColor(this.attributes.getDefaultSettingsListHeaderColor());
                                } else {
                                    this.attributes.setSettingsListHeaderColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "action_header_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setActionHeaderColor(this.attributes.getDefaultActionHeaderColor());
                                } else {
                                    this.attributes.setActionHeaderColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ab_description_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAbDescriptionTextColor(this.attributes.getDefaultAbDescriptionTextColor());
                                } else {
                                    this.attributes.setAbDescriptionTextColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "settings_header_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setSettingsHeaderTextColor(this.attributes.getDefaultSettingsHeaderTextColor());
                                } else {
                                    this.attributes.setSettingsHeaderTextColor(Color.parseColor(attributeValue));
                                }
                                // The active header color is stored as given; its inactive
                                // counterpart further down is given a fixed alpha instead.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "tab_menu_header_active_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setTabMenuHeaderActiveColor(this.attributes.getDefaultTabMenuHeaderActiveColor());
                                } else {
                                    this.attributes.setTabMenuHeaderActiveColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "contact_header_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setContactHeaderTextColor(this.attributes.getDefaultContactHeaderTextColor());
                                } else {
                                    this.attributes.setContactHeaderTextColor(Color.parseColor(attributeValue));
                                }
                                // Text colors from here on are parsed without any transformation.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "app_name_text_top_bar_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAppNameTextTopBarColor(this.attributes.getDefaultAppNameTextTopBarColor());
                                } else {
                                    this.attributes.setAppNameTextTopBarColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "settings_save_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setSettingsSaveTextColor(this.attributes.getDefaultSettingsSaveTextColor());
                                } else {
                                    this.attributes.setSettingsSaveTextColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_header_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogHeaderTextColor(this.attributes.getDefaultDialogHeaderTextColor());
                                } else {
                                    this.attributes.setDialogHeaderTextColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_cancel_button_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogCancelButtonTextColor(this.attributes.getDefaultDialogCancelButtonTextColor());
                                } else {
                                    this.attributes.setDialogCancelButtonTextColor(Color.parseColor(attributeValue));
                                }
                                // The link color goes through the same parse path; an alpha is
                                // kept only if the value itself carries one in the #AARRGGBB form.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_link_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogLinkColor(this.attributes.getDefaultDialogLinkColor());
                                } else {
                                    this.attributes.setDialogLinkColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "contact_description_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setContactDescriptionTextColor(this.attributes.getDefaultContactDescriptionTextColor());
                                } else {
                                    this.attributes.setContactDescriptionTextColor(Color.parseColor(attributeValue));
                                }
                                // Pairs with the shadow down color read earlier; both fall back to
                                // their own defaults when missing.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_button_bg_shadow_color_up");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogButtonBgShadowColorUp(this.attributes.getDefaultDialogButtonBgShadowColorUp());
                                } else {
                                    this.attributes.setDialogButtonBgShadowColorUp(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ab_result_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAbResultBgColor(this.attributes.getDefaultAbResultBgColor());
                                } else {
                                    this.attributes.setAbResultBgColor(Color.parseColor(attributeValue));
                                }
                                // The two description text colors are independent; only the
                                // settings one, below, also serves as a fallback for another
                                // color.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "list_description_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setListDescriptionTextColor(this.attributes.getDefaultListDescriptionTextColor());
                                } else {
                                    this.attributes.setListDescriptionTextColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ad_sponsored_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAdSponsoredTextColor(this.attributes.getDefaultAdSponsoredTextColor());
                                } else {
                                    this.attributes.setAdSponsoredTextColor(Color.parseColor(attributeValue));
                                }
                                // Only this attribute and the empty star color below have their
                                // alpha replaced. Any user-supplied alpha is not kept, and only a
                                // six-digit hex value works.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "tab_menu_header_inactive_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setTabMenuHeaderInactiveColor(this.attributes.getDefaultTabMenuHeaderInactiveColor());
                                } else {
                                    // 0x66 alpha prefix: 40% opacity
                                    this.attributes.setTabMenuHeaderInactiveColor(Color.parseColor("#66" + attributeValue.replaceAll("#", "")));
                                }
                                // The default of this color is reused at the end as the fallback
                                // for the settings headline color.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "settings_description_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setSettingsDescriptionTextColor(this.attributes.getDefaultSettingsDescriptionTextColor());
                                } else {
                                    this.attributes.setSettingsDescriptionTextColor(Color.parseColor(attributeValue));
                                }
                                // The default of this color also backs the contact view empty
                                // rating color below, but the alpha prefix applied here is never
                                // applied there.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ad_list_empty_star_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setAdListEmptyStarColor(this.attributes.getDefaultAdListEmptyStarColor());
                                } else {
                                    // 0x99 alpha prefix: 60% opacity
                                    this.attributes.setAdListEmptyStarColor(Color.parseColor("#99" + attributeValue.replaceAll("#", "")));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "contact_status_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setContactStatusTextColor(this.attributes.getDefaultContactStatusTextColor());
                                } else {
                                    this.attributes.setContactStatusTextColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_description_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogDescriptionTextColor(this.attributes.getDefaultDialogDescriptionTextColor());
                                } else {
                                    this.attributes.setDialogDescriptionTextColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_radiob_inactive_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogRadiobInactiveColor(this.attributes.getDefaultDialogRadiobInactiveColor());
                                } else {
                                    this.attributes.setDialogRadiobInactiveColor(Color.parseColor(attributeValue));
                                }
                                // The incoming call colors are scattered through the list; their
                                // relative order matters only when a bad value stops the block
                                // partway.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "wic_arrow_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setWicArrowColor(this.attributes.getDefaultWicArrowColor());
                                } else {
                                    this.attributes.setWicArrowColor(Color.parseColor(attributeValue));
                                }
                                // End of the OK button gradient; its start is the OK button
                                // background read near the top.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_ok_button_end_gradient_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogOkButtonEndGradientColor(this.attributes.getDefaultDialogOkButtonEndGradientColor());
                                } else {
                                    this.attributes.setDialogOkButtonEndGradientColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_header_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogHeaderBgColor(this.attributes.getDefaultDialogHeaderBgColor());
                                } else {
                                    this.attributes.setDialogHeaderBgColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "contact_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setContactBgColor(this.attributes.getDefaultContactBgColor());
                                } else {
                                    this.attributes.setContactBgColor(Color.parseColor(attributeValue));
                                }
                                // Top bar and status bar backgrounds are separate attributes;
                                // setting one does not color the other.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "top_bar_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setTopBarBgColor(this.attributes.getDefaultTopBarBgColor());
                                } else {
                                    this.attributes.setTopBarBgColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "status_bar_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setStatusBarBgColor(this.attributes.getDefaultStatusBarBgColor());
                                } else {
                                    this.attributes.setStatusBarBgColor(Color.parseColor(attributeValue));
                                }
                                // Hangup color and end call button colors are independent
                                // attributes.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "wic_hangup_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setWicHangupColor(this.attributes.getDefaultWicHangupColor());
                                } else {
                                    this.attributes.setWicHangupColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "wic_end_call_button_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setWicEndCallButtonTextColor(this.attributes.getDefaultWicEndCallButtonTextColor());
                                } else {
                                    this.attributes.setWicEndCallButtonTextColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "settings_header_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setSettingsHeaderBgColor(this.attributes.getDefaultSettingsHeaderBgColor());
                                } else {
                                    this.attributes.setSettingsHeaderBgColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_cancel_button_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogCancelButtonBgColor(this.attributes.getDefaultDialogCancelButtonBgColor());
                                } else {
                                    this.attributes.setDialogCancelButtonBgColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "tab_menu_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setTabMenuBgColor(this.attributes.getDefaultTabMenuBgColor());
                                } else {
                                    this.attributes.setTabMenuBgColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "dialog_edittext_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDialogEdittextBgColor(this.attributes.getDefaultDialogEdittextBgColor());
                                } else {
                                    this.attributes.setDialogEdittextBgColor(Color.parseColor(attributeValue));
                                }
                                // Unlike the rest, this attribute name is camelCase, and the
                                // lookup is exact, so "spam_color" would not be found and the
                                // default would be used.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "spamColor");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setSpamColor(this.attributes.getDefaultSpamColor());
                                } else {
                                    this.attributes.setSpamColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "wic_end_call_button_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setWicEndCallButtonBgColor(this.attributes.getDefaultWicEndCallButtonBgColor());
                                } else {
                                    this.attributes.setWicEndCallButtonBgColor(Color.parseColor(attributeValue));
                                }
                                // Stored as given, with no alpha adjustment.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "deactivated_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setDeactivatedColor(this.attributes.getDefaultDeactivatedColor());
                                } else {
                                    this.attributes.setDeactivatedColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "ca_settings_currentscr_text_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setCaSettingsCurrentscrTextColor(this.attributes.getDefaultCaSettingsCurrentscrTextColor());
                                } else {
                                    this.attributes.setCaSettingsCurrentscrTextColor(Color.parseColor(attributeValue));
                                }
                                // Back icon color is independent of the settings icon color read
                                // near the top.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "top_bar_back_icon_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setTopBarBackIconColor(this.attributes.getDefaultTopBarBackIconColor());
                                } else {
                                    this.attributes.setTopBarBackIconColor(Color.parseColor(attributeValue));
                                }
                                // A missing value falls back to the default of the quick actions
                                // background, not to a default of its own, and not to the quick
                                // actions background value parsed earlier.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "wic_qav_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setWicQavColor(this.attributes.getDefaultQuickActionsBgColor());
                                } else {
                                    this.attributes.setWicQavColor(Color.parseColor(attributeValue));
                                }
                                // A missing value takes the quick actions icon default, in the
                                // same way as the block above.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "wic_qav_icon_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setWicQavIconColor(this.attributes.getDefaultQuickActionsIconColor());
                                } else {
                                    this.attributes.setWicQavIconColor(Color.parseColor(attributeValue));
                                }
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "wic_image_bg_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setWicImageBgColor(this.attributes.getDefaultWicImageBgColor());
                                } else {
                                    this.attributes.setWicImageBgColor(Color.parseColor(attributeValue));
                                }
                                // The remaining blocks mostly borrow defaults from other colors.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "wic_end_call_icon_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setWicEndCallIconColor(this.attributes.getDefaultWicEndCallIconColor());
                                } else {
                                    this.attributes.setWicEndCallIconColor(Color.parseColor(attributeValue));
                                }
                                // A missing value takes the default of the ad list item star
                                // color; the star color actually parsed above is not carried over.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "contact_view_rating_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setContactViewRatingColor(this.attributes.getDefaultAdListItemStarColor());
                                } else {
                                    this.attributes.setContactViewRatingColor(Color.parseColor(attributeValue));
                                }
                                // A missing value takes the empty star default. A given value is
                                // parsed as is, without the 0x99 prefix that the empty star color
                                // itself receives.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "contact_view_rating_empty_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setContactViewRatingEmptyColor(this.attributes.getDefaultAdListEmptyStarColor());
                                } else {
                                    this.attributes.setContactViewRatingEmptyColor(Color.parseColor(attributeValue));
                                }
                                // Last block. A missing value takes the settings description text
                                // default. If any earlier block throws, this one is always
                                // skipped.
                                attributeValue = pullParser.getAttributeValue(COLORS_NAMESPACE, "settings_headline_color");
                                if (attributeValue == null || attributeValue.isEmpty()) {
                                    this.attributes.setSettingsHeadlineColor(this.attributes.getDefaultSettingsDescriptionTextColor());
                                } else {
                                    this.attributes.setSettingsHeadlineColor(Color.parseColor(attributeValue));
                                }
                            }
                        } catch (final Exception ex) {
                            // Covers parse failures from Color.parseColor and any other runtime
                            // error in the element block. Nothing is rethrown, so the loop goes on
                            // to the advance step.
                            ex.printStackTrace();
                            DiagnosticLog.error(ColorThemeParser.TAG, ex.getMessage());
                        }
                    }
                    // Must run on every pass; without it getEventType would return the same event
                    // forever. The inner catch above ensures a bad color still reaches this step.
                    pullParser.next();
                } catch (final XmlPullParserException ex) {
                    // A malformed document ends the walk at the point of the error. Colors already
                    // applied stay in the object, and no exception reaches the caller.
                    DiagnosticLog.error(ColorThemeParser.TAG, ex.getMessage());
                    break;
                } catch (final IOException ex) {
                    // A read failure on the stream also ends the walk quietly, keeping the partial
                    // result.
                    DiagnosticLog.error(ColorThemeParser.TAG, ex.getMessage());
                    break;
                } catch (final NullPointerException ex) {
                    // Logged with a fixed message rather than the exception's, then the walk
                    // stops.
                    DiagnosticLog.error(ColorThemeParser.TAG, "Attribute missing");
                    break;
                }
            }
        } catch (final XmlPullParserException ex2) {
            // Reached only for failures before the loop, such as factory creation or setInput. It
            // is printed but not sent to DiagnosticLog.
            ex2.printStackTrace();
        } finally {
            try {
                // Runs on every path, including the early breaks, so the method owns the stream
                // and the caller must not read from it afterwards.
                inputStream.close();
            } catch (IOException ex3) {
                // A failure while closing is only printed and does not change the colors already
                // applied.
                ex3.printStackTrace();
            }
        }
        // The parsed colors are available only through the object given to the constructor.
        return null;
    }
}
