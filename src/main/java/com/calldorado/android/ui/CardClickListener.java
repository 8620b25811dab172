/*
 * Turns taps and long presses on the caller-information cards into actions for the
 * CallerIdActivity passed in at construction. A tap is dispatched on the card's numeric type. Most
 * branches first send a click statistic whose key starts with "search_" or "aftercall_" depending
 * on the activity's fromSearch flag. The branch then opens an external app, launches this app's
 * own launcher activity, broadcasts to the host package, shows a dialog or browser, or swaps a
 * card in the list. All data comes from the activity's fields and getters (current item, phone
 * number, contact name, cards, re-engagement). A long press only shows a toast built from the
 * card's title and text.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.broadcast.AppStrings;
import app.BroadcastHelper;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.search_dialog.SearchBadge;
import com.calldorado.android.ui.CardList.CardItem;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.views.RatingState;
import com.calldorado.data.Email;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;
import com.calldorado.util.AppUtils;
import com.calldorado.util.EmailUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractCollection;

final class CardClickListener implements CardItem.OnCardClickListener
{
    /**
     * The only state this listener keeps; every branch reads from or acts on this activity, so the
     * listener must not outlive it.
     */
    final CallerIdActivity callerIdActivity;

    CardClickListener(CallerIdActivity calleridactivity)
    {
        callerIdActivity = calleridactivity;
    }

    @Override
    public final void onCardClick(CardItem card)
    {
        // Only the card's type picks the branch; the card's data is used only for type 350, and
        // unknown types fall to the default and do nothing.
        int type = card.getType();
        // s receives the URL-encoded search term for type 460, and j is the scan index for type
        // 350; both are declared here because switch cases share one scope.
        String s = null;
        int j = 0;
        switch(type)
        {
        // Types 300, 310 and 430 only record a click statistic and return; they open nothing.
        case 300:
            Logger.d(CallerIdActivity.TAG, "CALLINFO");
            if(callerIdActivity.fromSearch)
            {
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_call_counter");
                return;
            }
            StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_call_counter");
            return;

        case 310:
            Logger.d(CallerIdActivity.TAG, "WEATHERINFO");
            if(callerIdActivity.fromSearch)
            {
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_weather");
                return;
            }
            StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_weather");
            return;

        case 320:
            Logger.d(CallerIdActivity.TAG, "ADDRESS");
            // The click is registered with the view under the same type number as the card before
            // anything is launched.
            callerIdActivity.callerIdView.registerClick(callerIdActivity, 320);
            if(callerIdActivity.fromSearch)
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_maps");
            else
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_maps");
            // When there is no current item the branch breaks out of the switch and nothing is
            // opened, though the statistic and registerClick above have already run.
            if(callerIdActivity.getCurrentItem() != null)
            {
                Logger.d(CallerIdActivity.TAG, "item not null");
                String address = "";
                AbstractCollection addresses = callerIdActivity.getCurrentItem().getAddresses();
                // Only the first address is ever used, and address stays empty when the
                // collection is null or empty, so the maps intent is skipped.
                if(addresses != null && !addresses.isEmpty())
                    address = callerIdActivity.getAddressText(0);
                if(!address.isEmpty())
                {
                    Logger.d(CallerIdActivity.TAG, "address is not empty");
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.co.in/maps?q=".concat(Uri.encode(address))));
                    // Pinning the package makes only that one app eligible, and resolveActivity
                    // below returns null when it is not installed, so startActivity is never
                    // called on an intent nothing can handle.
                    intent.setPackage("com.google.android.apps.maps");
                    if(intent.resolveActivity(callerIdActivity.getPackageManager()) != null)
                    {
                        callerIdActivity.startActivity(intent);
                        // The search badge is hidden only after the maps activity was actually
                        // started.
                        SearchBadge.hide(callerIdActivity);
                    }
                }
                return;
            }
            break;

        case 330:
            Logger.d(CallerIdActivity.TAG, "REENGAGEMENT");
            // With no re-engagement object the branch breaks and does nothing, not even a
            // statistic.
            if(callerIdActivity.reEngagement != null)
            {
                // Only the two DYNAMIC types count as "dynamic"; every other type, including any
                // added later, is reported as "static".
                if(callerIdActivity.reEngagement.getType() != ReEngagement.Type.DYNAMIC_BANNER && callerIdActivity.reEngagement.getType() != ReEngagement.Type.DYNAMIC_TEXT)
                    StatsReceiver.broadCastReengagementClicked(callerIdActivity, "static");
                else
                    StatsReceiver.broadCastReengagementClicked(callerIdActivity, "dynamic");
                PackageManager packageManager = callerIdActivity.getPackageManager();
                try
                {
                    // Asks for this app's own launch intent; a null result is turned into
                    // NameNotFoundException so it leaves through the same catch, which returns
                    // without starting anything or calling onReEngagementOpened.
                    Intent intent = packageManager.getLaunchIntentForPackage(callerIdActivity.getPackageName());
                    if(intent == null)
                        throw new PackageManager.NameNotFoundException();
                    intent.addCategory("android.intent.category.LAUNCHER");
                    // An existing instance of the launcher activity is brought forward with the
                    // activities above it cleared.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Logger.d(CallerIdActivity.TAG, (new StringBuilder("ReEngagementField prefix path: ")).append(callerIdActivity.reEngagement.getPrefixPath()).toString());
                    // The re-engagement prefix path becomes the intent's data URI, which the
                    // launched activity can read to decide what to show.
                    intent.setData(Uri.parse(callerIdActivity.reEngagement.getPrefixPath()));
                    SharedPreferences featureConfig = callerIdActivity.getSharedPreferences("feature_config", Context.MODE_PRIVATE);
                    // The private "feature_config" preference file decides which extras
                    // go with the launch; when "type" is absent the intent starts with no extras.
                    if(featureConfig.contains("type"))
                    {
                        switch(featureConfig.getInt("type", 0))
                        {
                        case 1:
                            intent.putExtra("go_to_callnote_activity", true);
                            intent.putExtra("name", callerIdActivity.contactName);
                            intent.putExtra("number", callerIdActivity.phoneNumber);
                            break;

                        case 2:
                            // Type 2 passes name and number through the "feature_recorder"
                            // preference file instead of intent extras.
                            SharedPreferences.Editor editor = callerIdActivity.getSharedPreferences("feature_recorder", Context.MODE_PRIVATE).edit();
                            editor.putString("name", callerIdActivity.contactName);
                            editor.putString("number", callerIdActivity.phoneNumber);
                            // commit writes synchronously, so both values are stored before the
                            // activity is started below.
                            editor.commit();
                            break;

                        case 3:
                            // Types 3 and 4 behave the same: the extra is added only when the
                            // config reports a last record.
                            if(CalldoradoApplication.get(callerIdActivity).getConfig().isLastCallRecorded())
                                intent.putExtra("go_to_last_record_details", true);
                            break;

                        case 4:
                            if(CalldoradoApplication.get(callerIdActivity).getConfig().isLastCallRecorded())
                                intent.putExtra("go_to_last_record_details", true);
                            break;

                        // An unknown type is only logged; the intent is still started afterwards
                        // without extras.
                        default:
                            Logger.e(CallerIdActivity.TAG, "Wrong feature type specified");
                            break;
                        }
                    }
                    callerIdActivity.startActivity(intent);
                    // The activity is told the re-engagement was opened only after startActivity
                    // returned without throwing.
                    callerIdActivity.onReEngagementOpened(callerIdActivity.reEngagement);
                    return;
                }
                catch(PackageManager.NameNotFoundException namenotfoundexception)
                {
                    return;
                }
            }
            break;

        case 340:
            Logger.d(CallerIdActivity.TAG, "EMAIL");
            callerIdActivity.callerIdView.registerClick(callerIdActivity, 340);
            if(callerIdActivity.fromSearch)
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_writeemail");
            else
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_writeemail");
            // Every path ends in sendEmail: with the first stored address when it is non-empty,
            // otherwise with an empty recipient, so the user can still write an email.
            if(callerIdActivity.getCurrentItem() != null && callerIdActivity.getCurrentItem().getEmails() != null && !callerIdActivity.getCurrentItem().getEmails().isEmpty())
            {
                if(((Email)callerIdActivity.getCurrentItem().getEmails().get(0)).getAddress() != null && !TextUtils.isEmpty(((Email)callerIdActivity.getCurrentItem().getEmails().get(0)).getAddress()))
                {
                    String emailAddress = ((Email)callerIdActivity.getCurrentItem().getEmails().get(0)).getAddress();
                    EmailUtils.sendEmail(callerIdActivity, emailAddress, "", "");
                    return;
                }
                EmailUtils.sendEmail(callerIdActivity, "", "", "");
                return;
            }
            EmailUtils.sendEmail(callerIdActivity, "", "", "");
            return;

        case 350:
            Logger.d(CallerIdActivity.TAG, "ALTERNATIVEBUSINESS");
            if(callerIdActivity.fromSearch)
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_call_ab");
            else
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_call_ab");
            callerIdActivity.callerIdView.registerClick(callerIdActivity, 350);
            // Scans for the first card whose type is 350, which need not be the card that was
            // tapped; if none is found nothing changes.
            for(; j < callerIdActivity.cards.size(); j++)
            {
                if(((CardItem)callerIdActivity.cards.get(j)).getType() == 350)
                {
                    // Swap the clicked card for a type 351 card carrying the same data
                    CardItem replacement = new CardItem();
                    replacement.setType(351);
                    replacement.setData(card.getData());
                    callerIdActivity.cards.set(j, replacement);
                    // The adapter gets the same list object back and is then notified, so the list
                    // redraws with the 351 card in that slot.
                    callerIdActivity.cardAdapter.setCards(callerIdActivity.cards);
                    callerIdActivity.cardAdapter.notifyDataSetChanged();
                    return;
                }
            }
            return;

        case 370:
            Logger.d(CallerIdActivity.TAG, "WARN");
            if(callerIdActivity.fromSearch)
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_warnyourfriends");
            else
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_warnyourfriends");
            // Prefers the first phone of the current item; the activity's phoneNumber is used when
            // there is no item, no phones, or a null first entry.
            String number = callerIdActivity.getCurrentItem() != null && callerIdActivity.getCurrentItem().getPhones() != null && !callerIdActivity.getCurrentItem().getPhones().isEmpty() && callerIdActivity.getCurrentItem().getPhones().get(0) != null
                    ? ((Phone)callerIdActivity.getCurrentItem().getPhones().get(0)).getNumber() : callerIdActivity.phoneNumber;
            String subject = AppStrings.get(callerIdActivity).shareSubject;
            // Every "###" in the share message is replaced by the number and the store URL is
            // appended after a space, e.g. "Watch out for ###" with 5551234 becomes "Watch out for
            // 5551234 <store url>".
            String message = (new StringBuilder()).append(AppStrings.get(callerIdActivity).shareMessage.replace("###", number != null ? number : "")).append(" ").append(AppUtils.getStoreUrl(callerIdActivity.getPackageName())).toString();
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
            shareIntent.putExtra("android.intent.extra.TEXT", message);
            try
            {
                // A chooser with no title lets the user pick any app that accepts plain-text SEND;
                // a failure to start it is only printed and the tap ends quietly.
                callerIdActivity.startActivity(Intent.createChooser(shareIntent, null));
                return;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                return;
            }

        case 380:
            Logger.d(CallerIdActivity.TAG, "BANNERFREE");
            if(callerIdActivity.fromSearch)
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_gopremium");
            else
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_gopremium");
            Intent bannerFreeIntent = new Intent("com.ciamedia.caller.id.OPEN_BANNERFREE_FROM_CALLDORADO");
            // The broadcast is limited to the host package taken from the config, and the extra
            // tells the receiver where it came from.
            bannerFreeIntent.setPackage(CalldoradoApplication.get(callerIdActivity).getConfig().getHostPackageName());
            bannerFreeIntent.putExtra("fromCalldorado", true);
            // From API 26 on, the intent is handed to BroadcastHelper.send; older versions use
            // sendBroadcast directly.
            if(Build.VERSION.SDK_INT >= 26)
            {
                BroadcastHelper.send(callerIdActivity, bannerFreeIntent);
                return;
            }
            callerIdActivity.sendBroadcast(bannerFreeIntent);
            return;

        case 390:
            Logger.d(CallerIdActivity.TAG, "HELPUS");
            if(callerIdActivity.fromSearch)
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_helpusimprove");
            else
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_helpusimprove");
            // The callback is built around this listener, so the dialog's result can reach the
            // same activity.
            DialogHandler.showHelpUsDialog(callerIdActivity, callerIdActivity.fromSearch, new HelpUsCallback(this));
            return;

        // Type 400 is only logged.
        case 400:
            Logger.d(CallerIdActivity.TAG, "NATIVE_ACTION");
            return;

        case 430:
            Logger.d(CallerIdActivity.TAG, "GREETINGS");
            if(callerIdActivity.fromSearch)
            {
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_greetings");
                return;
            }
            StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_greetings");
            return;

        case 440:
            Logger.d(CallerIdActivity.TAG, "REMINDER");
            if(callerIdActivity.fromSearch)
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_reminder");
            else
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_reminder");
            // Same pattern as the help dialog: a callback wrapping this listener receives the
            // dialog's outcome.
            DialogHandler.showReminderDialog(callerIdActivity, new ReminderCallback(this));
            return;

        case 450:
            Logger.d(CallerIdActivity.TAG, "RATE");
            // A statistic is sent only when opened from search; taps from the after-call screen
            // record none.
            if(callerIdActivity.fromSearch)
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_rate");
            // A fresh RatingState is made on each tap and shared with the callback, so each dialog
            // tracks its own rating.
            RatingState ratingState = new RatingState();
            DialogHandler.showRatingDialog(callerIdActivity, new RatingCallback(this, ratingState));
            return;

        case 460:
            Logger.d(CallerIdActivity.TAG, "SEARCHONGOOGLE");
            if(callerIdActivity.fromSearch)
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_searchongoogle");
            else
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_searchongoogle");
            // This checks the currentItem field directly, while the phone lookup below goes
            // through getCurrentItem().
            if(callerIdActivity.currentItem != null)
            {
                // Without an ad shown, the search term is the last search query; with an ad shown,
                // it is the current item's first phone number.
                if(!callerIdActivity.adDisplayed)
                {
                    String query = callerIdActivity.application.getLastSearch().getQuery();
                    try
                    {
                        // URLEncoder turns spaces into '+' and escapes reserved characters, e.g.
                        // "pizza place" becomes "pizza+place".
                        s = URLEncoder.encode(query, "utf-8");
                    }
                    catch(UnsupportedEncodingException unsupportedencodingexception)
                    {
                        unsupportedencodingexception.printStackTrace();
                    }
                    String url = "http://www.google.com/search?q=".concat(String.valueOf(s));
                    DialogHandler.showBrowser(callerIdActivity, url);
                    return;
                }
                // When there is no usable first phone number, the branch breaks and no browser is
                // shown.
                if(callerIdActivity.getCurrentItem() != null && callerIdActivity.getCurrentItem().getPhones() != null && !callerIdActivity.getCurrentItem().getPhones().isEmpty() && ((Phone)callerIdActivity.getCurrentItem().getPhones().get(0)).getNumber() != null && !TextUtils.isEmpty(((Phone)callerIdActivity.getCurrentItem().getPhones().get(0)).getNumber()))
                {
                    try
                    {
                        s = URLEncoder.encode(((Phone)callerIdActivity.getCurrentItem().getPhones().get(0)).getNumber(), "utf-8");
                    }
                    catch(UnsupportedEncodingException unsupportedencodingexception)
                    {
                        unsupportedencodingexception.printStackTrace();
                    }
                    String url = "http://www.google.com/search?q=".concat(String.valueOf(s));
                    DialogHandler.showBrowser(callerIdActivity, url);
                    return;
                }
            }
            break;

        case 670:
            if(callerIdActivity.fromSearch)
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_favourite");
            else
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_favourite");
            // Dials the stored favouriteId; unlike most branches this one breaks rather than
            // returns, with the same effect.
            callerIdActivity.callNumber(callerIdActivity.favouriteId);
            break;

        default:
            break;
        }
    }

    @Override
    public final void onCardLongClick(CardItem card)
    {
        // By default the toast shows the card's own title and text unchanged.
        String title = card.getTitle();
        String text = card.getText();
        int type = card.getType();
        // Only type 310 is relabelled: the title becomes "Weather" and the body joins the original
        // title and text on two lines.
        if(type != 300 && type == 310)
        {
            title = "Weather";
            text = (new StringBuilder()).append(card.getTitle()).append("\n").append(card.getText()).toString();
        }
        // Every long press ends in the same toast call, whatever the card type.
        callerIdActivity.showCustomCardToast(title, text);
    }
}
