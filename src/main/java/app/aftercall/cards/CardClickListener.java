/*
 * Handles taps on after-call cards by switching on each card's integer type: most branches first
 * report a click statistic unless the call data marks a manual search, then open a map, share
 * text, show a dialog, start an activity or send a broadcast. All state comes from the owning
 * CardsPage, whose context, item, card list and call data are read on each click. Dialog results
 * come back through the callback classes, which hold this listener. After a branch completes, the
 * card type goes to ActionTracker; a thrown exception is passed on unchecked by sneakyThrow and
 * skips that tracking.
 */
package app.aftercall.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.badge.BadgeHelper;
import com.calldorado.data.Phone;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.aftercall.card_list.CardListItem;
import com.calldorado.ui.dialogs.DialogHandler;
import com.calldorado.ui.settings.SettingsActivity;
import com.calldorado.ui.views.Review;
import com.calldorado.util.IntentUtil;
import com.calldorado.util.TelephonyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractCollection;
import java.util.HashMap;
import java.util.Map;

final class CardClickListener implements CardListItem.OnCardClickListener {
   /**
    * Table that decodeString reads as a run of deltas; the share and banner-free branches also
    * index it directly, at entries 5 and 38, to form their seeds, so changing any entry changes
    * the names those branches resolve.
    */
   public static final byte[] cipherBytes = {29, -115, 96, -60, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14,
         62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
   public static final int cipherKey;

   /**
    * The owning page is package-visible so the dialog callbacks can reach its context, call data,
    * feedback and review methods through this listener.
    */
   final CardsPage cardsPage;

   static {
      cipherKey = 244;
   }

   CardClickListener(CardsPage cardsPage) {
      this.cardsPage = cardsPage;
   }

   @Override
   public final void onCardClick(CardListItem card) {
      // The whole switch runs in one try so that checked exceptions from the reflective lookups
      // can escape through sneakyThrow, since the interface method declares none.
      try {
         // Card types are plain integers; a type without a case, and type 400, which only logs,
         // still reaches the tracking call after the switch.
         switch (card.getType()) {
            case 300:
               Logger.debug("CardsViewPage", "CALLINFO");
               // Click statistics are suppressed whenever the call data reports a manual search;
               // the same guard repeats in most branches below.
               if (!this.cardsPage.getCallData(this.cardsPage.context).isManualSearch()) {
                  StatsReceiver.broadCastAfterCallClickEvent(this.cardsPage.context, "aftercall_click_call_counter");
               }
               break;
            case 310:
               Logger.debug("CardsViewPage", "WEATHERINFO");
               if (!this.cardsPage.getCallData(this.cardsPage.context).isManualSearch()) {
                  StatsReceiver.broadCastAfterCallClickEvent(this.cardsPage.context, "aftercall_click_weather");
               }
               break;
            case 320:
               Logger.debug("CardsViewPage", "ADDRESS");
               if (!this.cardsPage.getCallData(this.cardsPage.context).isManualSearch()) {
                  StatsReceiver.broadCastAfterCallClickEvent(this.cardsPage.context, "aftercall_click_maps");
               }

               // Stays empty unless the item has at least one address, so an item without
               // addresses falls through to the country-based query.
               String address = "";
               if (this.cardsPage.item != null) {
                  Logger.debug("CardsViewPage", "item not null");
                  AbstractCollection addresses = this.cardsPage.item.getAddresses();
                  if (addresses != null && !addresses.isEmpty()) {
                     address = this.cardsPage.buildAddressText();
                  }

                  if (!address.isEmpty()) {
                     Logger.debug("CardsViewPage", "address is not empty");
                     // Uri.encode escapes spaces and commas, e.g. "1 Main St, Springfield" becomes
                     // "1%20Main%20St%2C%20Springfield".
                     String mapUrl = "https://maps.google.co.in/maps?q=" + Uri.encode(address);
                     Intent mapIntent = new Intent("android.intent.action.VIEW", Uri.parse(mapUrl));
                     // Pinning the package limits the intent to the maps app; resolveActivity
                     // returns null when that app is absent, and then the click does nothing
                     // instead of throwing ActivityNotFoundException.
                     mapIntent.setPackage("com.google.android.apps.maps");
                     if (mapIntent.resolveActivity(this.cardsPage.context.getPackageManager()) != null) {
                        this.cardsPage.startActivity(mapIntent);
                        if (this.cardsPage.context instanceof Activity) {
                           // Badge bookkeeping needs an Activity, so with any other context the
                           // map opens without it.
                           BadgeHelper.onActivityLaunched((Activity)this.cardsPage.context);
                        }
                     }
                  } else {
                     // Reached when an item exists but yields no address text; the query then
                     // becomes a country name derived from the call's country zip code.
                     Logger.debug("CardsViewPage", "Item is null -Using country from prefix for MAP card");
                     if (!TextUtils.isEmpty(this.cardsPage.getCallData(this.cardsPage.context).getCountryZipCode())) {
                        // The zip code is turned into a translated country name; a null or empty
                        // result skips the map launch entirely.
                        String country = TelephonyUtil.getCountryLocaleTranslated(this.cardsPage.context, this.cardsPage.getCallData(this.cardsPage.context).getCountryZipCode(), true);
                        if (country != null && !country.isEmpty()) {
                           String mapUrl = "https://maps.google.co.in/maps?q=" + country;
                           Intent mapIntent = new Intent("android.intent.action.VIEW", Uri.parse(mapUrl));
                           mapIntent.setPackage("com.google.android.apps.maps");
                           if (mapIntent.resolveActivity(this.cardsPage.context.getPackageManager()) != null) {
                              this.cardsPage.startActivity(mapIntent);
                              if (this.cardsPage.context instanceof Activity) {
                                 BadgeHelper.onActivityLaunched((Activity)this.cardsPage.context);
                              }
                           }
                        }
                     }
                  }
               } else {
                  // With no item at all, the same country fallback runs as in the empty-address
                  // case above.
                  Logger.debug("CardsViewPage", "Item is null -Using country from prefix for MAP card");
                  if (!TextUtils.isEmpty(this.cardsPage.getCallData(this.cardsPage.context).getCountryZipCode())) {
                     String country = TelephonyUtil.getCountryLocaleTranslated(this.cardsPage.context, this.cardsPage.getCallData(this.cardsPage.context).getCountryZipCode(), true);
                     if (country != null && !country.isEmpty()) {
                        String mapUrl = "https://maps.google.co.in/maps?q=" + country;
                        Intent mapIntent = new Intent("android.intent.action.VIEW", Uri.parse(mapUrl));
                        mapIntent.setPackage("com.google.android.apps.maps");
                        if (mapIntent.resolveActivity(this.cardsPage.context.getPackageManager()) != null) {
                           this.cardsPage.startActivity(mapIntent);
                           if (this.cardsPage.context instanceof Activity) {
                              BadgeHelper.onActivityLaunched((Activity)this.cardsPage.context);
                           }
                        }
                     }
                  }
               }
               break;
            case 350:
               Logger.debug("CardsViewPage", "ALTERNATIVEBUSINESS");
               if (!this.cardsPage.getCallData(this.cardsPage.context).isManualSearch()) {
                  StatsReceiver.broadCastAfterCallClickEvent(this.cardsPage.context, "aftercall_click_call_ab");
               }

               // Replaces only the first type-350 card in the page list with a new type-351 card
               // carrying the clicked card's content, e.g. types [300, 350, 350] become [300, 351,
               // 350]; the break stops after that one swap.
               for(int index = 0; index < this.cardsPage.cards.size(); ++index) {
                  if (((CardListItem)this.cardsPage.cards.get(index)).getType() == 350) {
                     CardListItem replacement = new CardListItem();
                     replacement.setType(351);
                     replacement.setContent(card.getContent());
                     this.cardsPage.cards.set(index, replacement);
                     break;
                  }
               }
               break;

            case 370:
               Logger.debug("CardsViewPage", "WARN");
               if (!this.cardsPage.getCallData(this.cardsPage.context).isManualSearch()) {
                  StatsReceiver.broadCastAfterCallClickEvent(this.cardsPage.context, "aftercall_click_warnyourfriends");
               }

               String warnNumber;
               // Prefers the item's first phone; otherwise the call data's number is used, and a
               // null number becomes an empty string in the message.
               if (this.cardsPage.item != null && this.cardsPage.item.getPhones() != null && !this.cardsPage.item.getPhones().isEmpty() && this.cardsPage.item.getPhones().get(0) != null) {
                  warnNumber = ((Phone)this.cardsPage.item.getPhones().get(0)).getNumber();
               } else {
                  warnNumber = this.cardsPage.getCallData(this.cardsPage.context).getPhone();
               }

               String shareTitle = LocalizedStrings.getInstance(this.cardsPage.context).shareTitle;
               // Each "###" in the localized message is replaced by the number, e.g. "Beware of
               // ###" with 5551234 gives "Beware of 5551234 ", and the trailing space separates it
               // from the store link added below.
               String shareText = LocalizedStrings.getInstance(this.cardsPage.context).warnFriendsMessage.replace("###", warnNumber != null ? warnNumber : "") + " ";
               String sharePackage;
               // Reflective lookup with obfuscated class and method names
               try {
                  byte[] table = cipherBytes;
                  byte classSeed = (byte)table[38];
                  byte classOffset = (byte)(classSeed + 1);
                  // The class and method names come from decodeString, and the no-argument method
                  // is invoked on the page's context to produce the package string used for the
                  // store link.
                  Class<?> resolvedClass = Class.forName(decodeString(classSeed, classOffset, (byte)classOffset));
                  byte methodSeed = (byte)(table[5] - 1);
                  byte methodOffset = (byte)table[38];
                  sharePackage = (String)resolvedClass.getMethod(decodeString(methodSeed, methodOffset, (byte)methodOffset), null).invoke(this.cardsPage.context, null);
               } catch (Throwable e) {
                  // Reflection wraps a failure inside the invoked method in an exception whose
                  // cause is the real error, so the cause is rethrown when present; the outer
                  // catch then passes it on unchecked.
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               // The shared text is the message followed by the store URL that IntentUtil builds
               // from the package string.
               IntentUtil.shareIntent(this.cardsPage.context, shareTitle, shareText + IntentUtil.getGooglePlayUrl(sharePackage));
               break;
            case 380:
               Logger.debug("CardsViewPage", "BANNERFREE");
               if (!this.cardsPage.getCallData(this.cardsPage.context).isManualSearch()) {
                  StatsReceiver.broadCastAfterCallClickEvent(this.cardsPage.context, "aftercall_click_gopremium");
               }

               // The broadcast is limited to the package string resolved below and carries a
               // boolean extra that marks where it came from.
               Intent bannerFreeIntent = new Intent("com.ciamedia.caller.id.OPEN_BANNERFREE_FROM_CALLDORADO");
               String targetPackage;
               // Reflective lookup with obfuscated class and method names
               try {
                  byte[] table = cipherBytes;
                  byte classSeed = (byte)table[38];
                  byte classOffset = (byte)(classSeed + 1);
                  Class<?> resolvedClass = Class.forName(decodeString(classSeed, classOffset, (byte)classOffset));
                  byte methodSeed = (byte)(table[5] - 1);
                  byte methodOffset = (byte)table[38];
                  targetPackage = (String)resolvedClass.getMethod(decodeString(methodSeed, methodOffset, (byte)methodOffset), null).invoke(this.cardsPage.context, null);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               bannerFreeIntent.setPackage(targetPackage);
               bannerFreeIntent.putExtra("fromCalldorado", true);
               // On API 26 and later the broadcast goes through PriorityBroadcaster; older
               // releases use the context's plain sendBroadcast.
               if (Build.VERSION.SDK_INT >= 26) {
                  PriorityBroadcaster.sendBroadcast(this.cardsPage.context, bannerFreeIntent);
               } else {
                  this.cardsPage.context.sendBroadcast(bannerFreeIntent);
               }
               break;
            case 390:
               Logger.debug("CardsViewPage", "HELPUS");
               if (!this.cardsPage.getCallData(this.cardsPage.context).isManualSearch()) {
                  StatsReceiver.broadCastAfterCallClickEvent(this.cardsPage.context, "aftercall_click_helpusimprove");
               }

               // The manual-search flag is also passed to the dialog; submitted text comes back
               // through FeedbackDialogCallback.
               DialogHandler.showHelpUsDialog(this.cardsPage.context, this.cardsPage.getCallData(this.cardsPage.context).isManualSearch(), new FeedbackDialogCallback(this));
               break;
            case 400:
               Logger.debug("CardsViewPage", "NATIVE_ACTION");
               break;
            case 430:
               Logger.debug("CardsViewPage", "GREETINGS");
               if (!this.cardsPage.getCallData(this.cardsPage.context).isManualSearch()) {
                  StatsReceiver.broadCastAfterCallClickEvent(this.cardsPage.context, "aftercall_click_greetings");
               }
               break;
            case 440:
               Logger.debug("CardsViewPage", "REMINDER");
               if (!this.cardsPage.getCallData(this.cardsPage.context).isManualSearch()) {
                  StatsReceiver.broadCastAfterCallClickEvent(this.cardsPage.context, "aftercall_click_reminder");
               }

               // The chosen time only reaches ReminderLogCallback, which logs it.
               DialogHandler.showReminderDialog(this.cardsPage.context, new ReminderLogCallback(this));
               break;
            case 450:
               Logger.debug("CardsViewPage", "RATE");
               // One Review is shared by RatingCallback and its follow-up, so the star count set
               // at rating time is still there when the text arrives.
               Review review = new Review();
               DialogHandler.showRatingDialog(this.cardsPage.context, new RatingCallback(this, review));
               break;
            case 460:
               Logger.debug("CardsViewPage", "SEARCHONGOOGLE");
               if (!this.cardsPage.getCallData(this.cardsPage.context).isManualSearch()) {
                  StatsReceiver.broadCastAfterCallClickEvent(this.cardsPage.context, "aftercall_click_searchongoogle");
               }

               // Nothing happens without an item; with one, a null search selects the
               // application's current search query, and otherwise the item's first phone number
               // becomes the query if it is non-empty.
               if (this.cardsPage.item != null) {
                  if (this.cardsPage.search == null) {
                     String query = this.cardsPage.application.getSearchInfo().getQuery();
                     String encodedQuery = null;

                     try {
                        // Java requires every platform to support UTF-8, so this catch is not
                        // expected to run; the encoding turns spaces into plus signs, e.g. "pizza
                        // place" becomes "pizza+place".
                        encodedQuery = URLEncoder.encode(query, "utf-8");
                     } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                     }

                     String searchUrl = "https://www.google.com/search?q=" + encodedQuery;
                     // The search URL is shown in a dialog instead of being opened directly.
                     DialogHandler.showUrlDialog(this.cardsPage.context, searchUrl);
                  } else if (this.cardsPage.item != null && this.cardsPage.item.getPhones() != null && !this.cardsPage.item.getPhones().isEmpty() && ((Phone)this.cardsPage.item.getPhones().get(0)).getNumber() != null && !TextUtils.isEmpty(((Phone)this.cardsPage.item.getPhones().get(0)).getNumber())) {
                     String encodedNumber = null;

                     try {
                        encodedNumber = URLEncoder.encode(((Phone)this.cardsPage.item.getPhones().get(0)).getNumber(), "utf-8");
                     } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                     }

                     String searchUrl = "https://www.google.com/search?q=" + encodedNumber;
                     DialogHandler.showUrlDialog(this.cardsPage.context, searchUrl);
                  }
               }
               break;
            case 480:
               if (this.cardsPage.context instanceof Activity) {
                  // Calls the number from the call data only when the context is an Activity; the
                  // statistic check below runs either way.
                  TelephonyUtil.handleCallClick((Activity)this.cardsPage.context, this.cardsPage.getCallData(this.cardsPage.context).getPhone());
               }

               if (!this.cardsPage.getCallData(this.cardsPage.context).isManualSearch()) {
                  StatsReceiver.broadCastAfterCallClickEvent(this.cardsPage.context, "aftercall_click_calllog");
               }
               break;
            case 490:
               if (!this.cardsPage.getCallData(this.cardsPage.context).isManualSearch()) {
                  StatsReceiver.broadCastAfterCallClickEvent(this.cardsPage.context, "aftercall_click_news");
               }

               // Both the news card and its link must be set; otherwise the click only records
               // statistics.
               if (this.cardsPage.newsCard != null && this.cardsPage.newsCard.getLink() != null) {
                  Intent newsIntent = new Intent("android.intent.action.VIEW", Uri.parse(this.cardsPage.newsCard.getLink()));
                  this.cardsPage.startActivity(newsIntent);
                  if (this.cardsPage.context instanceof Activity) {
                     BadgeHelper.onActivityLaunched((Activity)this.cardsPage.context);
                  }
               }
               break;
            case 520:
               if (!this.cardsPage.getCallData(this.cardsPage.context).isManualSearch()) {
                  StatsReceiver.broadCastAfterCallClickEvent(this.cardsPage.context, "aftercall_click_quotes");
               }
               break;
            case 670:
               if (!this.cardsPage.getCallData(this.cardsPage.context).isManualSearch()) {
                  StatsReceiver.broadCastAfterCallClickEvent(this.cardsPage.context, "aftercall_click_favourite");
               }

               if (this.cardsPage.context instanceof Activity) {
                  // Passes the page's favouriteName field to the same call handler that the
                  // call-log card uses.
                  TelephonyUtil.handleCallClick((Activity)this.cardsPage.context, this.cardsPage.favouriteName);
               }
               break;
            case 720:
               // Unlike the other branches, this statistic is sent even for manual searches.
               StatsReceiver.broadCastAfterCallClickEvent(this.cardsPage.context, "aftercall_click_feature");
               Intent settingsIntent = new Intent(this.cardsPage.context, SettingsActivity.class);
               settingsIntent.putExtra("FromFeature", "FromFeature");
               // NEW_TASK allows starting from a non-Activity context, CLEAR_TOP brings an
               // existing settings instance forward by clearing activities above it, and
               // EXCLUDE_FROM_RECENTS keeps the task out of the recents list.
               settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
               this.cardsPage.startActivity(settingsIntent);
               // The feature card time is set to -1 on the application singleton's client config
               // only after the settings screen has been started.
               CalldoradoApplication.getInstance(this.cardsPage.context).getConfigs().getClientConfig().setFeatureCardTime(-1L);
               break;
            case 740:
               // Acts only when the opt-in state equals 1; for any other value the click does
               // nothing but tracking.
               if (this.cardsPage.application.getConfigs().getClientConfig().getOptinState() == 1) {
                  this.cardsPage.application.getConfigs().getClientConfig().clearOptinState();
                  this.cardsPage.application.getConfigs().getOptinConfig().setAccepted();
                  Map<Calldorado.Condition, Boolean> conditions = new HashMap<Calldorado.Condition, Boolean>();
                  conditions.put(Calldorado.Condition.EULA, true);
                  conditions.put(Calldorado.Condition.PRIVACY_POLICY, true);
                  // The EULA and privacy policy conditions are both accepted in one call.
                  Calldorado.acceptConditions(this.cardsPage.context, conditions);
                  // commit writes the flag synchronously, before the event below is sent.
                  this.cardsPage.context.getSharedPreferences("optin_prefs", Context.MODE_PRIVATE).edit().putBoolean("optin_eula_accepted", true).commit();
                  IntentUtil.sendFirebaseEventIfPossible(this.cardsPage.context, "WB_User_EULA_Accepted", IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase, "");
               }
               break;
            default:
               break;
         }

         // Runs for every type whose branch finishes without an exception, including unknown
         // types.
         ActionTracker.getInstance(this.cardsPage.context).trackCardAction(card.getType());
      } catch (Throwable thrown) {
         // sneakyThrow never returns; the throw keyword is there only to satisfy the compiler's
         // flow checks.
         throw sneakyThrow(thrown);
      }

   }

   /**
    * Shows the card's title and text through CardsPage.showCardDetails and tracks the type as a
    * click does; a weather card (310) is relabelled, e.g. title "Sunny" and text "21°" become
    * title "Weather" and text "Sunny\n21°".
    */
   @Override
   public final void onCardUpdated(CardListItem card) {
      String title = card.getTitle();
      String text = card.getText();
      if (card.getType() == 310) {
         text = card.getTitle() + "\n" + card.getText();
         title = "Weather";
      }

      CardsPage.showCardDetails(this.cardsPage, title, text);
      ActionTracker.getInstance(this.cardsPage.context).trackCardAction(card.getType());
   }

   // Decodes an obfuscated string from cipherBytes
   private static String decodeString(byte lengthSeed, short offsetSeed, byte valueSeed) {
      // The three seeds set the starting table index, the output length and the first byte; each
      // later byte is the previous one minus the next table entry minus 8.
      int index = 26 - offsetSeed * 22;
      byte[] table = cipherBytes;
      int size = 23 - lengthSeed * 9;
      int start = 103 - valueSeed * 6;
      byte[] out = new byte[size];
      int current = size - 1;
      decode: {
         int delta;
         int pos;
         int last;
         if (table == null) {
            delta = start;
            pos = 0;
            last = current;
         } else {
            pos = 0;
            out[pos] = (byte)start;
            // A length of one stops after the first byte.
            if (pos == current) {
               break decode;
            }
            pos++;
            delta = table[index];
            last = current;
            current = start;
         }
         while (true) {
            index++;
            current = current + -delta - 8;
            out[pos] = (byte)current;
            if (pos == last) {
               break;
            }
            pos++;
            delta = table[index];
         }
      }
      // The String(byte[], int) constructor uses 0 as the high byte of each char, so each byte
      // maps to exactly one char from 0 to 255.
      return new String(out, 0);
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so any Throwable, checked or not, is thrown as it is,
      // and callers need no throws clause.
      throw (T)thrown;
   }
}
