/*
 * Dispatches taps on caller ID card items by their numeric type; the label each case logs names
 * it. Most cases first send a click statistic, prefixed search_ or aftercall_ by fromSearch, and
 * then act. Possible actions are opening maps, relaunching this app for re-engagement, composing
 * an email, expanding an alternative business card, sharing a spam warning, asking the host app to
 * go banner-free, opening dialogs, or toggling a favourite. Dialog results come back through the
 * listener classes built here, which reach the activity through this object's field. Unknown types
 * do nothing. A separate method builds text for sharing a card.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.consent.IntentSender;
import app.consent.Localization;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.search_dialog.SearchBadge;
import com.calldorado.android.ui.CardList.CardItem;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.views.Review;
import com.calldorado.data.Email;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.EmailHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractCollection;

final class CallerIdActivity$18
        implements CardItem.CardActionListener {

    /**
     * Nested listeners reach the activity through parent.callerIdActivity, so this field is their
     * only route to it.
     */
    final CallerIdActivity callerIdActivity;

    CallerIdActivity$18(CallerIdActivity calleridactivity) {
        super();
        callerIdActivity = calleridactivity;
    }

    @Override
    public final void onCardAction(CardItem carditem) {
        int type = carditem.getType();
        // s holds the URL-encoded query for the Google search case, and i is the scan index for
        // the alternative business case.
        String s = null;
        int i = 0;
        switch (type) {
            // Call counter, weather and greetings cards only record a statistic; they start no
            // action.
            case 300:
                DiagnosticLog.debug(CallerIdActivity.logTag, "CALLINFO");
                if (callerIdActivity.fromSearch) {
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_call_counter");
                    return;
                }
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_call_counter");
                return;

            case 310:
                DiagnosticLog.debug(CallerIdActivity.logTag, "WEATHERINFO");
                if (callerIdActivity.fromSearch) {
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_weather");
                    return;
                }
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_weather");
                return;

            case 320:
                DiagnosticLog.debug(CallerIdActivity.logTag, "ADDRESS");
                // registerCardClick gets the card type; the email and alternative business cases
                // call it with their own types.
                callerIdActivity.callerIdHelper.registerCardClick(callerIdActivity, 320);
                if (callerIdActivity.fromSearch) {
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_maps");
                } else {
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_maps");
                }
                // With an item, its first address is tried; if there is none, a country derived
                // from lastAdSource by AppIconLoader is used instead.
                if (callerIdActivity.getItem() != null) {
                    DiagnosticLog.debug(CallerIdActivity.logTag, "item not null");
                    String s2 = "";
                    AbstractCollection collection = callerIdActivity.getItem().getAddresses();
                    if (collection != null && !collection.isEmpty()) {
                        s2 = callerIdActivity.getAddress(0);
                    }
                    // s2 stays "" when the item has no addresses, which sends control to the
                    // country fallback below.
                    if (!s2.isEmpty()) {
                        DiagnosticLog.debug(CallerIdActivity.logTag, "address is not empty");
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("http://maps.google.co.in/maps?q=")).append(String.valueOf(s2)).toString()));
                        intent.setPackage("com.google.android.apps.maps");
                        // The maps intent is pinned to the maps app package and started only if
                        // resolveActivity finds a handler, so without that app nothing opens and
                        // no badge is created.
                        if (intent.resolveActivity(callerIdActivity.getPackageManager()) != null) {
                            callerIdActivity.startActivity(intent);
                            SearchBadge.create(callerIdActivity);
                        }
                        return;
                    }
                    DiagnosticLog.debug(CallerIdActivity.logTag, "Item is null -Using country from prefix for MAP card");
                    if (callerIdActivity.lastAdSource != null && !callerIdActivity.lastAdSource.isEmpty()) {
                        String s1 = AppIconLoader.getCountryFromPrefix(callerIdActivity, callerIdActivity.lastAdSource);
                        if (s1 != null && !s1.isEmpty()) {
                            Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("http://maps.google.co.in/maps?q=")).append(String.valueOf(s1)).toString()));
                            intent1.setPackage("com.google.android.apps.maps");
                            if (intent1.resolveActivity(callerIdActivity.getPackageManager()) != null) {
                                callerIdActivity.startActivity(intent1);
                                SearchBadge.create(callerIdActivity);
                            }
                        }
                    }
                    return;
                }
                // Same country-based fallback for the case where the activity has no item at all.
                DiagnosticLog.debug(CallerIdActivity.logTag, "Item is null -Using country from prefix for MAP card");
                if (callerIdActivity.lastAdSource != null && !callerIdActivity.lastAdSource.isEmpty()) {
                    String s3 = AppIconLoader.getCountryFromPrefix(callerIdActivity, callerIdActivity.lastAdSource);
                    if (s3 != null && !s3.isEmpty()) {
                        Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("http://maps.google.co.in/maps?q=")).append(String.valueOf(s3)).toString()));
                        intent2.setPackage("com.google.android.apps.maps");
                        if (intent2.resolveActivity(callerIdActivity.getPackageManager()) != null) {
                            callerIdActivity.startActivity(intent2);
                            SearchBadge.create(callerIdActivity);
                        }
                    }
                    return;
                }
                // Reached when there is no item and no usable lastAdSource; nothing opens.
                break;

            case 330:
                DiagnosticLog.debug(CallerIdActivity.logTag, "REENGAGEMENT");
                // Without a re-engagement object the tap has no effect and no statistic is sent.
                if (callerIdActivity.reEngagement != null) {
                    // DYNAMIC_BANNER and DYNAMIC_TEXT count as "dynamic"; every other display type
                    // counts as "static".
                    if (callerIdActivity.reEngagement.getDisplayType() != ReEngagement.DisplayType.DYNAMIC_BANNER
                            && callerIdActivity.reEngagement.getDisplayType() != ReEngagement.DisplayType.DYNAMIC_TEXT) {
                        StatsReceiver.broadCastReengagementClicked(callerIdActivity, "static");
                    } else {
                        StatsReceiver.broadCastReengagementClicked(callerIdActivity, "dynamic");
                    }
                    PackageManager packagemanager = callerIdActivity.getPackageManager();
                    try {
                        Intent intent4 = packagemanager.getLaunchIntentForPackage(callerIdActivity.getPackageName());
                        // A missing launch intent is turned into NameNotFoundException, so the
                        // catch below returns silently without starting anything or recording the
                        // re-engagement.
                        if (intent4 == null) {
                            throw new PackageManager.NameNotFoundException();
                        }
                        intent4.addCategory("android.intent.category.LAUNCHER");
                        intent4.addFlags(0x4000000);
                        DiagnosticLog.debug(CallerIdActivity.logTag, (new StringBuilder("ReEngagementField prefix path: ")).append(callerIdActivity.reEngagement.getPrefixPath()).toString());
                        // The re-engagement prefix path becomes the intent's data URI for the
                        // launched screen.
                        intent4.setData(Uri.parse(callerIdActivity.reEngagement.getPrefixPath()));
                        // The stored feature type decides what to pass along. Type 1 adds extras
                        // to open a call note with the name and number. Type 2 writes the name and
                        // number to the feature_recorder preferences. Types 3 and 4 add the
                        // last-record flag only when config reports one is available. Without the
                        // key, the app is launched with no extras.
                        SharedPreferences sharedpreferences = callerIdActivity.getSharedPreferences("feature_config", 0);
                        if (sharedpreferences.contains("type")) {
                            switch (sharedpreferences.getInt("type", 0)) {
                                case 1:
                                    intent4.putExtra("go_to_callnote_activity", true);
                                    intent4.putExtra("name", callerIdActivity.contactName);
                                    intent4.putExtra("number", callerIdActivity.phoneNumber);
                                    break;

                                case 2:
                                    SharedPreferences.Editor editor = callerIdActivity.getSharedPreferences("feature_recorder", 0).edit();
                                    editor.putString("name", callerIdActivity.contactName);
                                    editor.putString("number", callerIdActivity.phoneNumber);
                                    // commit() writes synchronously, so the values are stored
                                    // before startActivity runs.
                                    editor.commit();
                                    break;

                                case 3:
                                    if (CalldoradoApplication.get(callerIdActivity).getConfig().isLastRecordAvailable()) {
                                        intent4.putExtra("go_to_last_record_details", true);
                                    }
                                    break;

                                case 4:
                                    if (CalldoradoApplication.get(callerIdActivity).getConfig().isLastRecordAvailable()) {
                                        intent4.putExtra("go_to_last_record_details", true);
                                    }
                                    break;

                                default:
                                    DiagnosticLog.warn(CallerIdActivity.logTag, "Wrong feature type specified");
                                    break;
                            }
                        }
                        callerIdActivity.startActivity(intent4);
                        // Recorded only after startActivity returns normally.
                        CallerIdActivity.recordReEngagementShown(callerIdActivity, callerIdActivity.reEngagement);
                        return;
                    } catch (PackageManager.NameNotFoundException namenotfoundexception) {
                        return;
                    }
                }
                break;

            case 340:
                DiagnosticLog.debug(CallerIdActivity.logTag, "EMAIL");
                callerIdActivity.callerIdHelper.registerCardClick(callerIdActivity, 340);
                if (callerIdActivity.fromSearch) {
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_writeemail");
                } else {
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_writeemail");
                }
                // The first email address is used when present and non-empty; otherwise the
                // composer opens with no recipient. Subject and body are always empty.
                if (callerIdActivity.getItem() != null && callerIdActivity.getItem().getEmails() != null && !callerIdActivity.getItem().getEmails().isEmpty()) {
                    if (((Email) callerIdActivity.getItem().getEmails().get(0)).getAddress() != null && !TextUtils.isEmpty(((Email) callerIdActivity.getItem().getEmails().get(0)).getAddress())) {
                        String s4 = ((Email) callerIdActivity.getItem().getEmails().get(0)).getAddress();
                        EmailHelper.sendEmail(callerIdActivity, s4, "", "");
                        return;
                    }
                    EmailHelper.sendEmail(callerIdActivity, "", "", "");
                    return;
                }
                EmailHelper.sendEmail(callerIdActivity, "", "", "");
                return;

            case 350:
                DiagnosticLog.debug(CallerIdActivity.logTag, "ALTERNATIVEBUSINESS");
                if (callerIdActivity.fromSearch) {
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_call_ab");
                } else {
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_call_ab");
                }
                callerIdActivity.callerIdHelper.registerCardClick(callerIdActivity, 350);
                // Replace the first alternative business card with an expanded one (type 351)
                for (; i < callerIdActivity.cards.size(); i++) {
                    // Only the first type-350 card in the list is swapped. It gets the tapped
                    // card's payload, and the method returns at once, so later 350 cards stay
                    // unexpanded. If none exists, the list is left unchanged.
                    if (((CardItem) callerIdActivity.cards.get(i)).getType() == 350) {
                        CardItem carditem1 = new CardItem();
                        carditem1.setType(351);
                        carditem1.setPayload(carditem.getPayload());
                        callerIdActivity.cards.set(i, carditem1);
                        // The adapter gets the list again and is notified so the swapped card is
                        // redrawn.
                        callerIdActivity.cardAdapter.setItems(callerIdActivity.cards);
                        callerIdActivity.cardAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                return;

            case 370:
                {
                    DiagnosticLog.debug(CallerIdActivity.logTag, "WARN");
                    if (callerIdActivity.fromSearch) {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_warnyourfriends");
                    } else {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_warnyourfriends");
                    }
                    // The number shared is the item's first raw phone number when one exists, else
                    // the activity's phoneNumber.
                    String s1 = callerIdActivity.getItem() != null && callerIdActivity.getItem().getPhones() != null
                            && !callerIdActivity.getItem().getPhones().isEmpty()
                            && callerIdActivity.getItem().getPhones().get(0) != null
                            ? ((Phone) callerIdActivity.getItem().getPhones().get(0)).getRawNumber() : callerIdActivity.phoneNumber;
                    Context context = callerIdActivity;
                    String s5 = Localization.forDeviceLocale(context).avoidSpamTitle;
                    // Message is the localized warning with "###" replaced by the number, then a
                    // space and this package's store link. Example: "Watch out for ###" with 555
                    // gives "Watch out for 555 " plus the link.
                    String s6 = (new StringBuilder()).append(Localization.forDeviceLocale(callerIdActivity).spamWarnMessage.replace("###", s1)).append(" ").append(AppIconLoader.getStoreUrl(callerIdActivity.getPackageName())).toString();
                    Intent intent5 = new Intent("android.intent.action.SEND");
                    intent5.setType("text/plain");
                    intent5.putExtra("android.intent.extra.SUBJECT", s5);
                    intent5.putExtra("android.intent.extra.TEXT", s6);
                    try {
                        // The chooser has no title; any exception, for example no app to share
                        // with, is printed and dropped.
                        context.startActivity(Intent.createChooser(intent5, null));
                        return;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }
                }

            case 380:
                {
                    DiagnosticLog.debug(CallerIdActivity.logTag, "BANNERFREE");
                    if (callerIdActivity.fromSearch) {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_gopremium");
                    } else {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_gopremium");
                    }
                    Intent intent6 = new Intent("com.ciamedia.caller.id.OPEN_BANNERFREE_FROM_CALLDORADO");
                    // The broadcast goes only to the host package named in config, with
                    // fromCalldorado marking its source.
                    intent6.setPackage(CalldoradoApplication.get(callerIdActivity).getConfig().getHostPackageName());
                    intent6.putExtra("fromCalldorado", true);
                    // On API 26 and above the intent goes through IntentSender.send; lower
                    // versions use sendBroadcast directly.
                    if (Build.VERSION.SDK_INT >= 26) {
                        IntentSender.send(callerIdActivity, intent6);
                        return;
                    }
                    callerIdActivity.sendBroadcast(intent6);
                    return;
                }

            case 390:
                {
                    DiagnosticLog.debug(CallerIdActivity.logTag, "HELPUS");
                    if (callerIdActivity.fromSearch) {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_helpusimprove");
                    } else {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_helpusimprove");
                    }
                    // The typed answer is handled by CallerIdActivity$18$3, which may broadcast a
                    // manual contact update.
                    DialogHandler.showHelpUsDialog(callerIdActivity, callerIdActivity.fromSearch, new CallerIdActivity$18$3(this));
                    return;
                }

            case 400:
                // Native action cards are only logged here.
                DiagnosticLog.debug(CallerIdActivity.logTag, "NATIVE_ACTION");
                return;

            case 430:
                DiagnosticLog.debug(CallerIdActivity.logTag, "GREETINGS");
                if (callerIdActivity.fromSearch) {
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_greetings");
                    return;
                }
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_greetings");
                return;

            case 440:
                DiagnosticLog.debug(CallerIdActivity.logTag, "REMINDER");
                if (callerIdActivity.fromSearch) {
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_reminder");
                } else {
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_reminder");
                }
                // The chosen time is handled by CallerIdActivity$18$5, which schedules the
                // notification.
                DialogHandler.showReminderDialog(callerIdActivity, new CallerIdActivity$18$5(this));
                return;

            case 450:
                {
                    DiagnosticLog.debug(CallerIdActivity.logTag, "RATE");
                    if (callerIdActivity.fromSearch) {
                        // Only search screens record a statistic when the rating dialog opens.
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_rate");
                    }
                    // A new Review per tap keeps ratings from one dialog out of the next;
                    // CallerIdActivity$18$1 and its review listener share it.
                    Review review = new Review();
                    DialogHandler.showRatingDialog(callerIdActivity, new CallerIdActivity$18$1(this, review));
                    return;
                }

            case 460:
                DiagnosticLog.debug(CallerIdActivity.logTag, "SEARCHONGOOGLE");
                if (callerIdActivity.fromSearch) {
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_searchongoogle");
                } else {
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_searchongoogle");
                }
                // Nothing happens unless currentItem is set. Without a search result, the query is
                // the phone number from phone state data. With one, the query is the item's first
                // raw phone number, and the case falls through to break if that is missing or
                // empty.
                if (callerIdActivity.currentItem != null) {
                    if (callerIdActivity.search == null) {
                        String s7 = callerIdActivity.application.getPhoneStateData().getPhoneNumber();
                        try {
                            // UTF-8 URL encoding turns "+45 12" into "%2B45+12" before it is
                            // appended to the query.
                            s = URLEncoder.encode(s7, "utf-8");
                        } catch (UnsupportedEncodingException unsupportedencodingexception1) {
                            unsupportedencodingexception1.printStackTrace();
                        }
                        String s8 = (new StringBuilder("http://www.google.com/search?q=")).append(String.valueOf(s)).toString();
                        DialogHandler.showBrowserDialog(callerIdActivity, s8);
                        return;
                    }
                    if (callerIdActivity.getItem() != null && callerIdActivity.getItem().getPhones() != null && !callerIdActivity.getItem().getPhones().isEmpty()
                            && ((Phone) callerIdActivity.getItem().getPhones().get(0)).getRawNumber() != null
                            && !TextUtils.isEmpty(((Phone) callerIdActivity.getItem().getPhones().get(0)).getRawNumber())) {
                        try {
                            s = URLEncoder.encode(((Phone) callerIdActivity.getItem().getPhones().get(0)).getRawNumber(), "utf-8");
                        } catch (UnsupportedEncodingException unsupportedencodingexception) {
                            unsupportedencodingexception.printStackTrace();
                        }
                        String s9 = (new StringBuilder("http://www.google.com/search?q=")).append(String.valueOf(s)).toString();
                        DialogHandler.showBrowserDialog(callerIdActivity, s9);
                        return;
                    }
                }
                break;

            case 670:
                {
                    if (callerIdActivity.fromSearch) {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_favourite");
                    } else {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_favourite");
                    }
                    // The statistic is sent first; updateFavourite then acts on the stored
                    // favouriteId.
                    callerIdActivity.updateFavourite(callerIdActivity.favouriteId);
                    break;
                }

            default:
                break;
        }
    }

    @Override
    public final void onCardShared(CardItem carditem) {
        String s = carditem.getTitle();
        String s1 = carditem.getContent();
        // Weather cards (type 310) are shared as title "Weather", with content made of the card
        // title, a newline, then the content. Example: "Sunny" and "21°" give "Sunny\n21°". Other
        // cards share their own title and content.
        if (carditem.getType() == 310) {
            s = "Weather";
            s1 = carditem.getTitle() + "\n" + carditem.getContent();
        }
        CallerIdActivity.showCardInfoDialog(callerIdActivity, s, s1);
    }
}
