/*
 * The after-call screen. It opens when a call ends (or from Calldorado.showLastCallScreen) and
 * shows, for the number of the last call, a caller-information card on a collapsing app bar and
 * a list of action cards below it (call info, weather, address, email, warn your friends, help us,
 * reminder, rate, search on Google). Taps on the caller card and on the list cards come back
 * through the listeners nested below, which were the anonymous classes CallerIdActivity$N; they
 * read the activity's fields directly. An ad, when one was loaded, goes into the ad container,
 * with a click-catching overlay on its lower part for a time set per provider.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.consent.IntentSender;
import app.consent.Localization;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.R;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.notifications.ScheduleNotificationTask;
import com.calldorado.android.search_dialog.SearchBadge;
import com.calldorado.android.ui.CardList.CardItem;
import com.calldorado.android.ui.CardList.CardRecyclerAdapter;
import com.calldorado.android.ui.CardViews.CardCallerInfo;
import com.calldorado.android.ui.Dialogs.DialogCallback;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.Dialogs.FloatListener;
import com.calldorado.android.ui.Dialogs.StringListener;
import com.calldorado.ui.debug_dialog_items.DebugActivity;
import com.calldorado.android.ui.views.Review;
import com.calldorado.data.CoverageList;
import com.calldorado.data.CoverageProvider;
import com.calldorado.data.ContactUpdate;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;
import com.calldorado.phone.PhoneStateData;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.BannerHelper;
import com.calldorado.util.EmailHelper;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

public class CallerIdActivity extends AppCompatActivity {

    public static final String TAG = CallerIdActivity.class.getSimpleName();

    /** The open screen, so a new call can close it (closeIfOpen). */
    private static WeakReference<CallerIdActivity> openInstance = new WeakReference<>(null);

    CalldoradoApplication application;
    ClientConfig clientConfig;
    PhoneStateData callState;

    ViewGroup rootLayout;
    FrameLayout adContainer;
    FrameLayout adBackgroundLayout;
    RecyclerView cardRecycler;

    /** The ad shown on this screen, and the one waiting for the MoPub consent answer. */
    AdResultSet adResultSet;
    AdResultSet pendingAdResult;
    PersonalInfoManager personalInfoManager;

    Search search;
    Item currentItem;
    String phoneNumber;
    String contactName;
    /** Country code of the number, used for the map card when the item has no address. */
    String lastAdSource;
    ReEngagement reEngagement;
    String favouriteId;

    /** Opened from a search (Calldorado.search) rather than at the end of a call. */
    boolean fromSearch;
    /** Opened by the host app (showLastCallScreen): the app icon acts as Back. */
    boolean isDisabled;
    /** A manual contact name was already sent from this screen. */
    boolean hasCallerData;

    final ArrayList<CardItem> cards = new ArrayList<>();
    CardRecyclerAdapter cardAdapter;
    final CallerIdHelper callerIdHelper = new CallerIdHelper();

    private CardCallerInfo cardCallerInfo;

    /** Closes the after-call screen if one is open; a new call or a hidden after-call needs it. */
    public static void closeIfOpen(Context context) {
        CallerIdActivity activity = openInstance.get();
        if (activity != null && !activity.isFinishing()) {
            DiagnosticLog.debug(TAG, "closeIfOpen");
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openInstance = new WeakReference<>(this);
        application = CalldoradoApplication.getInstance(this);
        clientConfig = application.getClientConfig();
        callState = application.getPhoneStateData();

        Intent intent = getIntent();
        fromSearch = intent.getBooleanExtra("fromSearch", false);
        isDisabled = intent.getBooleanExtra("triggerAcFromHost", false);
        DiagnosticLog.debug(TAG, "onCreate from " + intent.getStringExtra("from"));

        search = clientConfig.getSearch();
        phoneNumber = callState.getPhoneNumber();
        if (Search.hasItems(search)) {
            currentItem = search.getItems().get(0);
        }
        contactName = search != null ? search.getDisplayName() : null;
        lastAdSource = search != null ? search.getCountry() : null;

        setContentView(R.layout.cdo_activity_caller_id);
        rootLayout = findViewById(R.id.cdo_aftercall_root);
        adContainer = findViewById(R.id.cdo_ad_container);
        adBackgroundLayout = findViewById(R.id.cdo_ad_background);
        cardRecycler = findViewById(R.id.cdo_card_list);

        String number = TextUtils.isEmpty(callState.getFormattedNumber()) ? phoneNumber : callState.getFormattedNumber();
        boolean isSpam = currentItem != null && Boolean.TRUE.equals(currentItem.getSpam());
        cardCallerInfo = new CardCallerInfo(rootLayout, this, getCallType(), contactName, number,
                callState.getCurrentCallLength() / 1000, isSpam, search, new CallerInfoListener(this));

        ((AppBarLayout) findViewById(R.id.cdo_app_bar)).addOnOffsetChangedListener(new AppBarOffsetListener(this));
        findViewById(R.id.app_image).setOnClickListener(new AppIconClickListener(this));
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this));
        new Handler(getMainLooper()).post(new StagingBannerRunnable(this));
        StatsReceiver.broadCastStartActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        recreate();
    }

    @Override
    protected void onDestroy() {
        if (openInstance.get() == this) {
            openInstance.clear();
        }
        super.onDestroy();
    }

    /** Opens the SDK's settings screen (the settings icon of the NEW HeaderView). */
    public void openSettings() {
        com.calldorado.Calldorado.createCalldoradoSettingsActivity(this);
    }

    /** "Missed call", "Incoming call" and so on, as the caller card shows it. */
    private String getCallType() {
        Localization.LocaleBundle strings = Localization.forDeviceLocale(this);
        if (fromSearch) {
            return strings.searchResultLabel;
        }
        if (callState.isIncomingCall()) {
            return callState.isLastCallSuccessful() ? strings.completedCallLabel : strings.missedCallLabel;
        }
        return callState.isLastCallSuccessful() ? strings.completedCallLabel : strings.noAnswerLabel;
    }

    Item getItem() {
        return currentItem;
    }

    /** The address of the current item at index, street, city and country joined for the map. */
    String getAddress(int index) {
        if (currentItem == null || currentItem.getAddresses() == null || currentItem.getAddresses().size() <= index) {
            return "";
        }
        com.calldorado.data.Address address = currentItem.getAddresses().get(index);
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{address.getStreet(), address.getStreetNo(), address.getZip(), address.getCity(), address.getCountry()}) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /** The phone entry at index of the current item, or the call's own number when there is none. */
    Phone getPhone(int index) {
        if (currentItem != null && currentItem.getPhones() != null && currentItem.getPhones().size() > index) {
            return currentItem.getPhones().get(index);
        }
        Phone phone = new Phone();
        phone.setRawNumber(phoneNumber);
        return phone;
    }

    /** Places a call to the number through the dialer. */
    void onCall(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            DiagnosticLog.warn(TAG, "onCall: no dialer " + e.getMessage());
        }
    }

    /**
     * Keeps the user's rating and review of the caller and asks the chain (RatingRequestHandler) to
     * send the reviews to the server.
     */
    void insertReview(int rating, String text) {
        getSharedPreferences("cdo_reviews", Context.MODE_PRIVATE).edit()
                .putInt(phoneNumber + ".rating", rating)
                .putString(phoneNumber + ".review", text)
                .apply();
        Intent request = new Intent("com.calldorado.android.intent.SEND_RATING_REQ");
        request.setPackage(getPackageName());
        sendBroadcast(request);
    }

    /** Toggles the number among the user's favourites. */
    void updateFavourite(String id) {
        SharedPreferences prefs = getSharedPreferences("cdo_favourites", Context.MODE_PRIVATE);
        String key = TextUtils.isEmpty(id) ? phoneNumber : id;
        prefs.edit().putBoolean(key, !prefs.getBoolean(key, false)).apply();
    }

    /** The caller card grew or shrank: the list below follows the app bar's new height. */
    void adjustLayoutAfterAdLoaded2() {
        cardRecycler.requestLayout();
    }

    /** Builds the action cards for this call and hands them to the list. */
    void buildCardList() {
        cards.clear();
        CardItem.CardActionListener listener = new CardActionHandler(this);
        Localization.LocaleBundle strings = Localization.forDeviceLocale(this);
        addCard(300, strings.summaryLabel, getCallType(), listener);
        addCard(310, greeting(strings), null, listener);
        if (currentItem != null && currentItem.getAddresses() != null && !currentItem.getAddresses().isEmpty()) {
            addCard(320, strings.mapLabel, getAddress(0), listener);
        }
        if (currentItem != null && currentItem.getEmails() != null && !currentItem.getEmails().isEmpty()) {
            addCard(340, strings.writeEmailAction, currentItem.getEmails().get(0).getAddress(), listener);
        }
        if (currentItem != null && Boolean.TRUE.equals(currentItem.getSpam())) {
            addCard(370, strings.avoidSpamTitle, null, listener);
        }
        if (TextUtils.isEmpty(contactName) && !fromSearch) {
            addCard(390, strings.helpIdentifyNumberLabel, null, listener);
        }
        addCard(440, strings.setReminderAction, null, listener);
        addCard(450, strings.rateCompanyQuestion, null, listener);
        addCard(460, strings.searchGoogleAction, null, listener);
        cardAdapter = new CardRecyclerAdapter(this, cards);
        cardRecycler.setLayoutManager(new LinearLayoutManager(this));
        cardRecycler.setAdapter(cardAdapter);
    }

    private void addCard(int type, String title, String content, CardItem.CardActionListener listener) {
        CardItem card = new CardItem();
        card.setType(type);
        card.setTitle(title);
        card.setBody(content);
        card.setSearchResult(fromSearch);
        card.setActionListener(listener);
        cards.add(card);
    }

    /**
     * The host app's own view for this screen (Calldorado.setAftercallCustomView), under the quick
     * actions: the content its getRootView returns.
     */
    void showAftercallCustomView() {
        ViewGroup holder = findViewById(R.id.cdo_custom_view_container);
        holder.removeAllViews();
        View customView = application.getAftercallCustomView();
        if (customView == null) {
            return;
        }
        View content = customView.getRootView();
        if (content == null) {
            return;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        holder.addView(content);
    }

    /** The quick-action row (call, sms, save contact ...) under the caller card. */
    void buildCarousel() {
        ViewGroup holder = findViewById(R.id.cdo_carousel_container);
        holder.removeAllViews();
        boolean isInContacts = search != null && search.isFromContact();
        boolean isBusiness = search != null && search.isBusiness();
        boolean isSpam = currentItem != null && Boolean.TRUE.equals(currentItem.getSpam());
        holder.addView(new CarouselView(this, getCallType(), contactName, phoneNumber, false, isBusiness, isSpam,
                fromSearch, search, isInContacts, -1));
    }

    /** Shows the loaded ad, or waits for the MoPub consent answer first when one is needed. */
    void onAdFetched(String from) {
        DiagnosticLog.debug(TAG, "onAdFetched from " + from);
        // The best loaded ad waits in the application's ad buffer (a priority queue).
        AdResultSet result = application.getAdBuffer().poll();
        if (result == null || !result.isFillSuccess()) {
            return;
        }
        pendingAdResult = result;
        if (personalInfoManager != null) {
            if (personalInfoManager.shouldShowConsentDialog()) {
                personalInfoManager.subscribeConsentStatusChangeListener(new MoPubConsentChangeListener(this));
                personalInfoManager.loadConsentDialog(consentDialogListener(this));
                return;
            }
        }
        showAd(this, pendingAdResult);
    }

    /** The interstitial of the zone: the ad SDKs here are stand-ins that load none, so it is only logged. */
    void showInterstitial(String zone) {
        DiagnosticLog.debug(TAG, "showInterstitial " + zone + ": no interstitial loaded");
    }

    /** Puts the ad's view into the ad container and lays the click-catching overlay over it. */
    static void showAd(CallerIdActivity activity, AdResultSet result) {
        if (result == null || result.getAdLoader() == null || result.getAdLoader().getAdView() == null) {
            return;
        }
        activity.adResultSet = result;
        View adView = result.getAdLoader().getAdView();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(adView);
        activity.adBackgroundLayout.setVisibility(View.VISIBLE);
        activity.adBackgroundLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AdOverlayLayoutListener(activity, result));
    }

    static ConsentDialogListener consentDialogListener(CallerIdActivity activity) {
        return new MoPubConsentDialogListener(activity);
    }

    /** Records that a re-engagement card was opened, so the same campaign is not shown again. */
    static void recordReEngagementShown(Context context, ReEngagement reEngagement) {
        SharedPreferences prefs = context.getSharedPreferences("reengagement", Context.MODE_PRIVATE);
        prefs.edit().putLong(reEngagement.getPrefixPath(), System.currentTimeMillis()).apply();
    }

    /** Shows a card's title and content in a dialog. */
    static void showCardInfoDialog(final CallerIdActivity activity, final String title, final String content) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Good morning / afternoon / evening by the hour of the day, the weather card's title. */
    private static String greeting(Localization.LocaleBundle strings) {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        if (hour < 12) {
            return strings.goodMorning;
        }
        return hour < 18 ? strings.goodAfternoon : strings.goodEvening;
    }

    /** The app bar is collapsed by fraction (0 open, 1 closed): the caller card fades its details. */
    static void onAppBarCollapsed(CallerIdActivity activity, float fraction) {
        activity.findViewById(R.id.rl_contactview_container).setAlpha(1f - fraction);
    }

    /** Shows the small caller line (phone_icon_mini, contact_name_mini) once the bar is mostly closed. */
    static void onAppBarCollapsedMini(CallerIdActivity activity, float fraction) {
        activity.findViewById(R.id.phone_icon_mini).setVisibility(fraction > 0.8f ? View.VISIBLE : View.GONE);
    }

    /** After the staging banner: the screen's title tells the mode as well. */
    static void markStaging(CallerIdActivity activity) {
        activity.setTitle("STAGING");
    }

    /** Counts the taps on a card type; the counts go out with the next stats upload. */
    static final class CallerIdHelper {
        void registerCardClick(Context context, int cardType) {
            SharedPreferences prefs = context.getSharedPreferences("cdo_card_clicks", Context.MODE_PRIVATE);
            String key = String.valueOf(cardType);
            prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        }
    }

    /*
     * Handles events from the caller info card for the caller ID activity. A contact image tap
     * opens a debug screen, but only when the app config has debug enabled. A height change grows
     * or shrinks the save container and re-runs the activity's layout adjustment. A phone icon tap
     * places the call, logs the numbers involved and records a click statistic. (was $1)
     */
    static final class CallerInfoListener implements CardCallerInfo.AcContentViewListener {

        final CallerIdActivity callerIdActivity;

        CallerInfoListener(CallerIdActivity calleridactivity) {
            super();
            callerIdActivity = calleridactivity;
        }

        @Override
        public final void onContactImageClick() {
            if (callerIdActivity.clientConfig.isDebugMode()) {
                Intent intent = new Intent(callerIdActivity, DebugActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                // The ad debug extra is attached only when an ad result set exists, so the debug
                // screen can open before any ad has loaded.
                if (callerIdActivity.adResultSet != null) {
                    intent.putExtra("AD_DEBUG_BROADCAST_EXTRA", callerIdActivity.adResultSet.toDetailString(callerIdActivity));
                }
                callerIdActivity.startActivity(intent);
            }
        }

        @Override
        public final void onHeightChanged(int i) {
            // New height is the container's current measured height plus the delta i, with full
            // width. Example: height 200 and i = 40 gives 240, while i = -40 gives 160; before
            // layout getHeight is 0, so the result is just i.
            FrameLayout saveContainer = (FrameLayout) callerIdActivity.rootLayout.findViewById(R.id.ll_save);
            CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, saveContainer.getHeight() + i);
            saveContainer.setLayoutParams(params);
            // Runs after the new params are set so the ad-related layout sees the resized
            // container.
            callerIdActivity.adjustLayoutAfterAdLoaded2();
        }

        @Override
        public final void onPhoneIconClick() {
            callerIdActivity.onCall(callerIdActivity.phoneNumber);
            DiagnosticLog.debug(CallerIdActivity.TAG, (new StringBuilder("onCall: phoneNumber=")).append(callerIdActivity.phoneNumber).append(", phoneStateDataInstance.getPhoneNumber()=").append(callerIdActivity.callState.getPhoneNumber()).append(", phoneStateDataInstance.getFormattedNumber()=").append(callerIdActivity.callState.getFormattedNumber()).toString());
            if (callerIdActivity.search != null) {
                DiagnosticLog.debug(CallerIdActivity.TAG, (new StringBuilder("onCall: ")).append(callerIdActivity.search.toString()).toString());
            }
            // fromSearch only picks the statistic name, search_ or aftercall_; the call itself is
            // placed the same way in both cases.
            if (callerIdActivity.fromSearch) {
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_call");
                return;
            } else {
                StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_call");
                return;
            }
        }
    }

    /*
     * Reacts to the first global layout pass of the activity's root layout by building the card
     * list and then the carousel, then unregisters itself so later layout passes do not rebuild
     * them. (was $12 and $26, the same listener from two builds)
     */
    static final class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final CallerIdActivity activity;

        RootLayoutListener(CallerIdActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onGlobalLayout() {
            DiagnosticLog.debug(CallerIdActivity.TAG, "baseMainLayout  onGlobalLayoutListener()");
            this.activity.buildCardList();
            this.activity.buildCarousel();
            this.activity.showAftercallCustomView();
            // removeOnGlobalLayoutListener exists only from API 16; on older devices the listener
            // stays registered and rebuilds on every layout pass.
            if (Build.VERSION.SDK_INT > 15) {
                this.activity.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /*
     * Once laid out, places a clickable overlay frame over part of the ad container for a time set
     * per ad provider. The ad loader's provider name is looked up in the stored coverage
     * providers to get a dismiss delay and a coverage value. Clicks on the overlay go to the stat
     * click handler, and a delayed runnable on the main looper removes the overlay again. The
     * listener then unregisters itself so the overlay is added only once. (was $19; $15 is the
     * same listener from another build, for the second ad container)
     */
    static final class AdOverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final CallerIdActivity activity;
        final AdResultSet adResultSet;

        AdOverlayLayoutListener(CallerIdActivity activity, AdResultSet adResultSet) {
            this.activity = activity;
            this.adResultSet = adResultSet;
        }

        @Override
        public final void onGlobalLayout() {
            CoverageList providers = CoverageList.loadProviders(activity);
            // Both stay zero unless a provider matches, which gives an overlay of zero height that
            // is posted for removal at once.
            int timeToDismiss = 0;
            double percentageToCover = 0.0D;
            // Every link in the chain to the provider name is null-checked first, so a missing ad
            // result or loader just keeps the zero defaults.
            if ((!providers.isEmpty()) && (adResultSet != null) && (adResultSet.getAdLoader() != null) && (adResultSet.getAdLoader().getProviderName() != null)) {
                String providerName = adResultSet.getAdLoader().getProviderName().toLowerCase();
                Iterator iterator = providers.iterator();
                while (iterator.hasNext()) {
                    CoverageProvider candidate = (CoverageProvider) iterator.next();
                    // Names match case-insensitively and the first match wins; later duplicates
                    // are never read.
                    if (providerName.equalsIgnoreCase(candidate.getName())) {
                        timeToDismiss = candidate.getTimeToDismiss();
                        percentageToCover = candidate.getPercentageToCover();
                        break;
                    }
                }
            }
            // Click-absorbing overlay on the lower part of the ad container, removed after
            // timeToDismiss ms
            FrameLayout overlay = new FrameLayout(activity);
            int currentHeight = activity.adContainer.getHeight();
            // onePercent is only logged and is not used in the sizing.
            double onePercent = activity.adContainer.getHeight() / 100.0F;
            double heightValue = currentHeight;
            // percentageToCover is applied as a plain multiplier; for example, a 300 px container
            // with 0.5 gives a 150 px overlay.
            double overlayHeight = heightValue * percentageToCover;
            DiagnosticLog.debug(CallerIdActivity.TAG, new StringBuilder() + "Adoverlay: timeToDismiss = " + timeToDismiss + ",  percentageToCover = " + percentageToCover);
            DiagnosticLog.debug(CallerIdActivity.TAG, new StringBuilder() + "Adoverlay: currentHeight = " + currentHeight + ",  onePercent = " + onePercent + ", heightOfOverlay = " + overlayHeight);
            // Full width; the height is truncated to an int by the cast.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) overlayHeight);
            // Pins the overlay to the lower edge of the container.
            params.gravity = Gravity.BOTTOM;
            // Debug mode tints the overlay so its area is visible.
            if (activity.clientConfig.isDebugMode()) {
                overlay.setBackgroundColor(Color.parseColor("#88ff0000"));
            }
            overlay.setClickable(true);
            overlay.setOnClickListener(new AdOverlayClickListener(this));
            activity.adContainer.addView(overlay, params);
            // The delay is timeToDismiss in milliseconds on the main looper, so 0 removes the
            // overlay on the next message.
            new Handler(activity.getMainLooper()).postDelayed(new AdOverlayRemover(this, overlay), timeToDismiss);
            // removeOnGlobalLayoutListener exists only from API 16; below that, this listener
            // stays attached to adBackgroundLayout.
            if (Build.VERSION.SDK_INT >= 16) {
                activity.adBackgroundLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            }
        }
    }

    /*
     * Click listener for the ad overlay: each click sends the statistic mrect_overlay_clicked
     * through StatsReceiver.broadCastNoShow and logs that it was recorded, with no other action.
     * (was $19$2, and $15$4)
     */
    static final class AdOverlayClickListener implements View.OnClickListener {

        final AdOverlayLayoutListener parent;

        AdOverlayClickListener(AdOverlayLayoutListener parent) {
            super();
            this.parent = parent;
        }

        @Override
        public final void onClick(View view) {
            StatsReceiver.broadCastNoShow(parent.activity, "mrect_overlay_clicked");
            DiagnosticLog.debug(CallerIdActivity.TAG, "Overlay stat recorded");
        }
    }

    /*
     * Runnable that the ad-overlay layout listener posts with a delay; when it runs, it removes
     * the captured overlay view from the activity's ad container. (was $19$3, and $15$2)
     */
    static final class AdOverlayRemover implements Runnable {
        final AdOverlayLayoutListener parent;
        final FrameLayout layout;

        AdOverlayRemover(AdOverlayLayoutListener parent, FrameLayout layout) {
            this.parent = parent;
            this.layout = layout;
        }

        @Override
        public final void run() {
            parent.activity.adContainer.removeView(layout);
        }
    }

    /*
     * When the first-time dialog closes, calls the activity's onAdFetched with the dialog's tag
     * and then asks it to show the exit interstitial, in that order. (was $28, and $16)
     */
    static final class FirstTimeDialogDismissed implements FirstTimeDialog.DismissCallback {
        final CallerIdActivity activity;

        FirstTimeDialogDismissed(CallerIdActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onDismissed() {
            DiagnosticLog.debug(CallerIdActivity.TAG, "onFirsttimeDialogEnded()");
            // The ad-fetched path runs first, tagged "showFirstTimeDialog", and only then is the
            // exit interstitial requested.
            activity.onAdFetched("showFirstTimeDialog");
            activity.showInterstitial("aftercall_exit_interstitial");
        }
    }

    /*
     * Click handler that either backs out of the activity or opens the host app's launcher
     * activity and finishes this one. (was $30, and $17)
     */
    static final class AppIconClickListener implements View.OnClickListener {
        final CallerIdActivity activity;

        AppIconClickListener(CallerIdActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            DiagnosticLog.debug(CallerIdActivity.TAG, new StringBuilder("isTriggeredFromHost ").append(activity.isDisabled).toString());
            try {
                // When isDisabled is set, the click acts as a back press and no app is launched.
                if (activity.isDisabled) {
                    activity.onBackPressed();
                    return;
                }
                // getLaunchIntentForPackage can return null, and the resulting exception is caught
                // below, so the activity stays open.
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                // The "onAppIconClick" extra marks the launch for the receiving activity.
                launchIntent.putExtra("onAppIconClick", true);
                activity.startActivity(launchIntent);
                activity.finish();
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        }
    }

    /*
     * Click handler for a card item's call button: it starts a call to the card's phone number and
     * sends a click stat. (was $23, and $20)
     */
    static final class CardCallClickListener implements View.OnClickListener {
        final CallerIdActivity activity;
        final int position;
        final CardItem cardItem;

        CardCallClickListener(CallerIdActivity activity, int position, CardItem cardItem) {
            this.activity = activity;
            this.position = position;
            this.cardItem = cardItem;
        }

        @Override
        public final void onClick(View view) {
            // position is used only in this log line.
            DiagnosticLog.debug(CallerIdActivity.TAG, new StringBuilder("count ").append(position).toString());
            activity.onCall(cardItem.getPhoneNumber());
            // fromSearch selects the event name, "search_click_call_ab" versus
            // "aftercall_click_call_ab", and the early return keeps only one of them sent.
            if (activity.fromSearch) {
                StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_call_ab");
                return;
            }
            StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_call_ab");
        }
    }

    /*
     * Listener for the MoPub consent dialog: it shows the dialog once it has loaded and, if
     * loading fails, resumes the pending ad flow. (was $21)
     */
    static final class MoPubConsentDialogListener implements ConsentDialogListener {
        final CallerIdActivity activity;

        MoPubConsentDialogListener(CallerIdActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onConsentDialogLoadFailed(@NonNull MoPubErrorCode errorCode) {
            DiagnosticLog.debug(CallerIdActivity.TAG, "Mopub Consent dialog failed to load.");
            // On failure it hands pendingAdResult to showAd, the same call made once consent is
            // answered or not needed.
            CallerIdActivity.showAd(activity, activity.pendingAdResult);
        }

        @Override
        public final void onConsentDialogLoaded() {
            // When personalInfoManager is null, a loaded dialog is neither shown nor followed by
            // any ad call.
            if (activity.personalInfoManager != null) {
                DiagnosticLog.debug(CallerIdActivity.TAG, "Showing Mopub consent dialog");
                activity.personalInfoManager.showConsentDialog();
                return;
            }
        }
    }

    /*
     * Receives MoPub consent status changes. It logs the old and new status and passes the new one
     * to MoPubConsentChanged for handling. (was $22)
     */
    static final class MoPubConsentChangeListener implements ConsentStatusChangeListener {
        final CallerIdActivity activity;

        MoPubConsentChangeListener(CallerIdActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onConsentStateChange(@NonNull ConsentStatus oldStatus, @NonNull ConsentStatus newStatus, boolean canCollectPersonalInfo) {
            DiagnosticLog.debug(CallerIdActivity.TAG, new StringBuilder("oldConsent: ").append(oldStatus.name()).append(",      newConsent: ").append(newStatus.name()).toString());
            // The work is moved onto the UI thread with runOnUiThread, and canCollectPersonalInfo
            // is ignored.
            activity.runOnUiThread(new MoPubConsentChanged(this, newStatus));
        }
    }

    /*
     * Runs on the UI thread after a MoPub consent change. It records an explicit yes or no as a
     * stat, then marks consent answered and resumes the pending ad. (was $22$1)
     */
    static final class MoPubConsentChanged implements Runnable {
        final MoPubConsentChangeListener parent;
        final ConsentStatus status;

        MoPubConsentChanged(MoPubConsentChangeListener parent, ConsentStatus status) {
            this.parent = parent;
            this.status = status;
        }

        @Override
        public final void run() {
            // Statuses are compared by enum name, so only the two explicit answers send a stat.
            if ("EXPLICIT_YES".equals(status.name())) {
                StatsReceiver.broadcastStats(parent.activity, "mopub_consent_yes", null);
            } else if ("EXPLICIT_NO".equals(status.name())) {
                StatsReceiver.broadcastStats(parent.activity, "mopub_consent_no", null);
            }
            // Any other status leaves consent unanswered and does not resume the pending ad
            // result.
            if (("EXPLICIT_YES".equals(status.name())) || ("EXPLICIT_NO".equals(status.name()))) {
                parent.activity.clientConfig.markMopubConsent();
                CallerIdActivity.showAd(parent.activity, parent.activity.pendingAdResult);
                return;
            }
        }
    }

    /*
     * Called when the MoPub SDK finishes initializing. It either loads the consent dialog or, if
     * none is needed, goes straight on with the pending ad result. (was $24)
     */
    static final class MoPubInitListener implements SdkInitializationListener {
        final CallerIdActivity activity;

        MoPubInitListener(CallerIdActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onInitializationFinished() {
            DiagnosticLog.debug(CallerIdActivity.TAG, new StringBuilder("Mopub SDK initialized.      shouldShowConsentDialog() = ").append(activity.personalInfoManager.shouldShowConsentDialog()).toString());
            if ((activity.personalInfoManager != null) && (activity.personalInfoManager.shouldShowConsentDialog())) {
                // The listener from consentDialogListener later shows the dialog or, if loading
                // fails, resumes the ad flow.
                activity.personalInfoManager.loadConsentDialog(CallerIdActivity.consentDialogListener(activity));
                return;
            }
            // With no dialog needed, pendingAdResult is passed to showAd directly.
            CallerIdActivity.showAd(activity, activity.pendingAdResult);
        }
    }

    /*
     * Converts app bar scroll offsets into a collapse fraction and passes it to two activity
     * routines. (was $27)
     */
    static final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
        final CallerIdActivity activity;

        AppBarOffsetListener(CallerIdActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            int scrollRange = appBarLayout.getTotalScrollRange();
            // The offset is zero or negative, so the absolute value is taken; for example, -150
            // with a 300 range gives 0.5, and full collapse gives 1.0.
            float f = (float) Math.abs(offset) / scrollRange;
            CallerIdActivity.onAppBarCollapsed(activity, f);
            CallerIdActivity.onAppBarCollapsedMini(activity, f);
        }
    }

    /*
     * Runnable that shows a "STAGING MODE ENABLED!" banner over the root layout, but only when the
     * app configs report staging mode. (was $29)
     */
    static final class StagingBannerRunnable implements Runnable {
        final CallerIdActivity activity;

        StagingBannerRunnable(CallerIdActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            // A null activity or rootLayout, or staging mode being off, makes this do nothing.
            if ((activity != null) && (activity.rootLayout != null) && (CalldoradoApplication.getInstance(activity).getClientConfig().isStaging())) {
                BannerHelper.showBanner(activity, activity.rootLayout, "STAGING MODE ENABLED!");
                CallerIdActivity.markStaging(activity);
                return;
            }
        }
    }

    /*
     * Dispatches taps on caller ID card items by their numeric type; the label each case logs
     * names it. Most cases first send a click statistic, prefixed search_ or aftercall_ by
     * fromSearch, and then act. Possible actions are opening maps, relaunching this app for
     * re-engagement, composing an email, expanding an alternative business card, sharing a spam
     * warning, asking the host app to go banner-free, opening dialogs, or toggling a favourite.
     * Dialog results come back through the listener classes built here, which reach the activity
     * through this object's field. Unknown types do nothing. A separate method builds text for
     * sharing a card. (was $18)
     */
    static final class CardActionHandler implements CardItem.CardActionListener {

        /**
         * Nested listeners reach the activity through parent.callerIdActivity, so this field is
         * their only route to it.
         */
        final CallerIdActivity callerIdActivity;

        CardActionHandler(CallerIdActivity calleridactivity) {
            super();
            callerIdActivity = calleridactivity;
        }

        @Override
        public final void onCardAction(CardItem carditem) {
            int type = carditem.getType();
            // s holds the URL-encoded query for the Google search case, and i is the scan index
            // for the alternative business case.
            String s = null;
            int i = 0;
            switch (type) {
                // Call counter, weather and greetings cards only record a statistic; they start
                // no action.
                case 300:
                    DiagnosticLog.debug(CallerIdActivity.TAG, "CALLINFO");
                    if (callerIdActivity.fromSearch) {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_call_counter");
                        return;
                    }
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_call_counter");
                    return;

                case 310:
                    DiagnosticLog.debug(CallerIdActivity.TAG, "WEATHERINFO");
                    if (callerIdActivity.fromSearch) {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_weather");
                        return;
                    }
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_weather");
                    return;

                case 320:
                    DiagnosticLog.debug(CallerIdActivity.TAG, "ADDRESS");
                    // registerCardClick gets the card type; the email and alternative business
                    // cases call it with their own types.
                    callerIdActivity.callerIdHelper.registerCardClick(callerIdActivity, 320);
                    if (callerIdActivity.fromSearch) {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_maps");
                    } else {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_maps");
                    }
                    // With an item, its first address is tried; if there is none, a country
                    // derived from lastAdSource by AppIconLoader is used instead.
                    if (callerIdActivity.getItem() != null) {
                        DiagnosticLog.debug(CallerIdActivity.TAG, "item not null");
                        String address = "";
                        AbstractCollection collection = callerIdActivity.getItem().getAddresses();
                        if (collection != null && !collection.isEmpty()) {
                            address = callerIdActivity.getAddress(0);
                        }
                        // address stays "" when the item has no addresses, which sends control to the
                        // country fallback below.
                        if (!address.isEmpty()) {
                            DiagnosticLog.debug(CallerIdActivity.TAG, "address is not empty");
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("http://maps.google.co.in/maps?q=")).append(Uri.encode(address)).toString()));
                            intent.setPackage("com.google.android.apps.maps");
                            // The maps intent is pinned to the maps app package and started only
                            // if resolveActivity finds a handler, so without that app nothing
                            // opens and no badge is created.
                            if (intent.resolveActivity(callerIdActivity.getPackageManager()) != null) {
                                callerIdActivity.startActivity(intent);
                                SearchBadge.create(callerIdActivity);
                            }
                            return;
                        }
                        DiagnosticLog.debug(CallerIdActivity.TAG, "Item is null -Using country from prefix for MAP card");
                        if (callerIdActivity.lastAdSource != null && !callerIdActivity.lastAdSource.isEmpty()) {
                            String country = AppIconLoader.getCountryFromPrefix(callerIdActivity, callerIdActivity.lastAdSource);
                            if (country != null && !country.isEmpty()) {
                                Intent mapsIntent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("http://maps.google.co.in/maps?q=")).append(String.valueOf(country)).toString()));
                                mapsIntent.setPackage("com.google.android.apps.maps");
                                if (mapsIntent.resolveActivity(callerIdActivity.getPackageManager()) != null) {
                                    callerIdActivity.startActivity(mapsIntent);
                                    SearchBadge.create(callerIdActivity);
                                }
                            }
                        }
                        return;
                    }
                    // Same country-based fallback for the case where the activity has no item at
                    // all.
                    DiagnosticLog.debug(CallerIdActivity.TAG, "Item is null -Using country from prefix for MAP card");
                    if (callerIdActivity.lastAdSource != null && !callerIdActivity.lastAdSource.isEmpty()) {
                        String country = AppIconLoader.getCountryFromPrefix(callerIdActivity, callerIdActivity.lastAdSource);
                        if (country != null && !country.isEmpty()) {
                            Intent mapsIntent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("http://maps.google.co.in/maps?q=")).append(String.valueOf(country)).toString()));
                            mapsIntent.setPackage("com.google.android.apps.maps");
                            if (mapsIntent.resolveActivity(callerIdActivity.getPackageManager()) != null) {
                                callerIdActivity.startActivity(mapsIntent);
                                SearchBadge.create(callerIdActivity);
                            }
                        }
                        return;
                    }
                    // Reached when there is no item and no usable lastAdSource; nothing opens.
                    break;

                case 330:
                    DiagnosticLog.debug(CallerIdActivity.TAG, "REENGAGEMENT");
                    // Without a re-engagement object the tap has no effect and no statistic is
                    // sent.
                    if (callerIdActivity.reEngagement != null) {
                        // DYNAMIC_BANNER and DYNAMIC_TEXT count as "dynamic"; every other display
                        // type counts as "static".
                        if (callerIdActivity.reEngagement.getType() != ReEngagement.DisplayType.DYNAMIC_BANNER
                                && callerIdActivity.reEngagement.getType() != ReEngagement.DisplayType.DYNAMIC_TEXT) {
                            StatsReceiver.broadCastReengagementClicked(callerIdActivity, "static");
                        } else {
                            StatsReceiver.broadCastReengagementClicked(callerIdActivity, "dynamic");
                        }
                        PackageManager packagemanager = callerIdActivity.getPackageManager();
                        try {
                            Intent launchIntent = packagemanager.getLaunchIntentForPackage(callerIdActivity.getPackageName());
                            // A missing launch intent is turned into NameNotFoundException, so the
                            // catch below returns silently without starting anything or recording
                            // the re-engagement.
                            if (launchIntent == null) {
                                throw new PackageManager.NameNotFoundException();
                            }
                            launchIntent.addCategory("android.intent.category.LAUNCHER");
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            DiagnosticLog.debug(CallerIdActivity.TAG, (new StringBuilder("ReEngagementField prefix path: ")).append(callerIdActivity.reEngagement.getPrefixPath()).toString());
                            // The re-engagement prefix path becomes the intent's data URI for the
                            // launched screen.
                            launchIntent.setData(Uri.parse(callerIdActivity.reEngagement.getPrefixPath()));
                            // The stored feature type decides what to pass along. Type 1 adds
                            // extras to open a call note with the name and number. Type 2 writes
                            // the name and number to the feature_recorder preferences. Types 3
                            // and 4 add the last-record flag only when config reports one is
                            // available. Without the key, the app is launched with no extras.
                            SharedPreferences featureConfig = callerIdActivity.getSharedPreferences("feature_config", Context.MODE_PRIVATE);
                            if (featureConfig.contains("type")) {
                                switch (featureConfig.getInt("type", 0)) {
                                    case 1:
                                        launchIntent.putExtra("go_to_callnote_activity", true);
                                        launchIntent.putExtra("name", callerIdActivity.contactName);
                                        launchIntent.putExtra("number", callerIdActivity.phoneNumber);
                                        break;

                                    case 2:
                                        SharedPreferences.Editor editor = callerIdActivity.getSharedPreferences("feature_recorder", Context.MODE_PRIVATE).edit();
                                        editor.putString("name", callerIdActivity.contactName);
                                        editor.putString("number", callerIdActivity.phoneNumber);
                                        // commit() writes synchronously, so the values are stored
                                        // before startActivity runs.
                                        editor.commit();
                                        break;

                                    case 3:
                                        if (CalldoradoApplication.getInstance(callerIdActivity).getClientConfig().isLastCallRecorded()) {
                                            launchIntent.putExtra("go_to_last_record_details", true);
                                        }
                                        break;

                                    case 4:
                                        if (CalldoradoApplication.getInstance(callerIdActivity).getClientConfig().isLastCallRecorded()) {
                                            launchIntent.putExtra("go_to_last_record_details", true);
                                        }
                                        break;

                                    default:
                                        DiagnosticLog.warn(CallerIdActivity.TAG, "Wrong feature type specified");
                                        break;
                                }
                            }
                            callerIdActivity.startActivity(launchIntent);
                            // Recorded only after startActivity returns normally.
                            CallerIdActivity.recordReEngagementShown(callerIdActivity, callerIdActivity.reEngagement);
                            return;
                        } catch (PackageManager.NameNotFoundException namenotfoundexception) {
                            return;
                        }
                    }
                    break;

                case 340:
                    DiagnosticLog.debug(CallerIdActivity.TAG, "EMAIL");
                    callerIdActivity.callerIdHelper.registerCardClick(callerIdActivity, 340);
                    if (callerIdActivity.fromSearch) {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_writeemail");
                    } else {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_writeemail");
                    }
                    // The first email address is used when present and non-empty; otherwise the
                    // composer opens with no recipient. Subject and body are always empty.
                    if (callerIdActivity.getItem() != null && callerIdActivity.getItem().getEmails() != null && !callerIdActivity.getItem().getEmails().isEmpty()) {
                        if (callerIdActivity.getItem().getEmails().get(0).getAddress() != null && !TextUtils.isEmpty(callerIdActivity.getItem().getEmails().get(0).getAddress())) {
                            String emailAddress = callerIdActivity.getItem().getEmails().get(0).getAddress();
                            EmailHelper.sendEmail(callerIdActivity, emailAddress, "", "");
                            return;
                        }
                        EmailHelper.sendEmail(callerIdActivity, "", "", "");
                        return;
                    }
                    EmailHelper.sendEmail(callerIdActivity, "", "", "");
                    return;

                case 350:
                    DiagnosticLog.debug(CallerIdActivity.TAG, "ALTERNATIVEBUSINESS");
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
                        if (callerIdActivity.cards.get(i).getType() == 350) {
                            CardItem expandedCard = new CardItem();
                            expandedCard.setType(351);
                            expandedCard.setPayload(carditem.getPayload());
                            callerIdActivity.cards.set(i, expandedCard);
                            // The adapter gets the list again and is notified so the swapped card
                            // is redrawn.
                            callerIdActivity.cardAdapter.setCards(callerIdActivity.cards);
                            callerIdActivity.cardAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    return;

                case 370: {
                    DiagnosticLog.debug(CallerIdActivity.TAG, "WARN");
                    if (callerIdActivity.fromSearch) {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_warnyourfriends");
                    } else {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_warnyourfriends");
                    }
                    // The number shared is the item's first raw phone number when one exists,
                    // else the activity's phoneNumber.
                    String number = callerIdActivity.getItem() != null && callerIdActivity.getItem().getPhones() != null
                            && !callerIdActivity.getItem().getPhones().isEmpty()
                            && callerIdActivity.getItem().getPhones().get(0) != null
                            ? callerIdActivity.getItem().getPhones().get(0).getRawNumber() : callerIdActivity.phoneNumber;
                    Context context = callerIdActivity;
                    String subject = Localization.forDeviceLocale(context).avoidSpamTitle;
                    // Message is the localized warning with "###" replaced by the number, then a
                    // space and this package's store link. Example: "Watch out for ###" with 555
                    // gives "Watch out for 555 " plus the link.
                    String message = (new StringBuilder()).append(Localization.forDeviceLocale(callerIdActivity).spamWarnMessage.replace("###", number != null ? number : "")).append(" ").append(AppIconLoader.getStoreUrl(callerIdActivity.getPackageName())).toString();
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
                    shareIntent.putExtra("android.intent.extra.TEXT", message);
                    try {
                        // The chooser has no title; any exception, for example no app to share
                        // with, is printed and dropped.
                        context.startActivity(Intent.createChooser(shareIntent, null));
                        return;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }
                }

                case 380: {
                    DiagnosticLog.debug(CallerIdActivity.TAG, "BANNERFREE");
                    if (callerIdActivity.fromSearch) {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_gopremium");
                    } else {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_gopremium");
                    }
                    Intent bannerFreeIntent = new Intent("com.ciamedia.caller.id.OPEN_BANNERFREE_FROM_CALLDORADO");
                    // The broadcast goes only to the host package named in config, with
                    // fromCalldorado marking its source.
                    bannerFreeIntent.setPackage(callerIdActivity.getPackageName());
                    bannerFreeIntent.putExtra("fromCalldorado", true);
                    // On API 26 and above the intent goes through IntentSender.send; lower
                    // versions use sendBroadcast directly.
                    if (Build.VERSION.SDK_INT >= 26) {
                        IntentSender.send(callerIdActivity, bannerFreeIntent);
                        return;
                    }
                    callerIdActivity.sendBroadcast(bannerFreeIntent);
                    return;
                }

                case 390: {
                    DiagnosticLog.debug(CallerIdActivity.TAG, "HELPUS");
                    if (callerIdActivity.fromSearch) {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_helpusimprove");
                    } else {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_helpusimprove");
                    }
                    // The typed answer is handled by HelpUsResult, which may broadcast a manual
                    // contact update.
                    DialogHandler.showHelpUsDialog(callerIdActivity, callerIdActivity.fromSearch, new HelpUsResult(this));
                    return;
                }

                case 400:
                    // Native action cards are only logged here.
                    DiagnosticLog.debug(CallerIdActivity.TAG, "NATIVE_ACTION");
                    return;

                case 430:
                    DiagnosticLog.debug(CallerIdActivity.TAG, "GREETINGS");
                    if (callerIdActivity.fromSearch) {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_greetings");
                        return;
                    }
                    StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_greetings");
                    return;

                case 440:
                    DiagnosticLog.debug(CallerIdActivity.TAG, "REMINDER");
                    if (callerIdActivity.fromSearch) {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_reminder");
                    } else {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_reminder");
                    }
                    // The chosen time is handled by ReminderResult, which schedules the
                    // notification.
                    DialogHandler.showReminderDialog(callerIdActivity, new ReminderResult(this));
                    return;

                case 450: {
                    DiagnosticLog.debug(CallerIdActivity.TAG, "RATE");
                    if (callerIdActivity.fromSearch) {
                        // Only search screens record a statistic when the rating dialog opens.
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_rate");
                    }
                    // A new Review per tap keeps ratings from one dialog out of the next;
                    // RatingResult and its review listener share it.
                    Review review = new Review();
                    DialogHandler.showRatingDialog(callerIdActivity, new RatingResult(this, review));
                    return;
                }

                case 460:
                    DiagnosticLog.debug(CallerIdActivity.TAG, "SEARCHONGOOGLE");
                    if (callerIdActivity.fromSearch) {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "search_click_searchongoogle");
                    } else {
                        StatsReceiver.broadCastAfterCallClickEvent(callerIdActivity, "aftercall_click_searchongoogle");
                    }
                    // Nothing happens unless currentItem is set. Without a search result, the
                    // query is the phone number from phone state data. With one, the query is the
                    // item's first raw phone number, and the case falls through to break if that
                    // is missing or empty.
                    if (callerIdActivity.currentItem != null) {
                        if (callerIdActivity.search == null) {
                            String phoneNumber = callerIdActivity.application.getPhoneStateData().getPhoneNumber();
                            try {
                                // UTF-8 URL encoding turns "+45 12" into "%2B45+12" before it is
                                // appended to the query.
                                s = URLEncoder.encode(phoneNumber, "utf-8");
                            } catch (UnsupportedEncodingException unsupportedencodingexception1) {
                                unsupportedencodingexception1.printStackTrace();
                            }
                            String searchUrl = (new StringBuilder("http://www.google.com/search?q=")).append(String.valueOf(s)).toString();
                            DialogHandler.showBrowserDialog(callerIdActivity, searchUrl);
                            return;
                        }
                        if (callerIdActivity.getItem() != null && callerIdActivity.getItem().getPhones() != null && !callerIdActivity.getItem().getPhones().isEmpty()
                                && callerIdActivity.getItem().getPhones().get(0).getRawNumber() != null
                                && !TextUtils.isEmpty(callerIdActivity.getItem().getPhones().get(0).getRawNumber())) {
                            try {
                                s = URLEncoder.encode(callerIdActivity.getItem().getPhones().get(0).getRawNumber(), "utf-8");
                            } catch (UnsupportedEncodingException unsupportedencodingexception) {
                                unsupportedencodingexception.printStackTrace();
                            }
                            String searchUrl = (new StringBuilder("http://www.google.com/search?q=")).append(String.valueOf(s)).toString();
                            DialogHandler.showBrowserDialog(callerIdActivity, searchUrl);
                            return;
                        }
                    }
                    break;

                case 670: {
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
            String title = carditem.getTitle();
            String content = carditem.getBody();
            // Weather cards (type 310) are shared as title "Weather", with content made of the
            // card title, a newline, then the content. Example: "Sunny" and "21°" give
            // "Sunny\n21°". Other cards share their own title and content.
            if (carditem.getType() == 310) {
                title = "Weather";
                content = carditem.getTitle() + "\n" + carditem.getBody();
            }
            CallerIdActivity.showCardInfoDialog(callerIdActivity, title, content);
        }
    }

    /*
     * Listens to the star rating dialog for one Review object created per rating tap. One path
     * sets the rating and opens a review-text dialog, whose listener later saves rating and text
     * together. The other path saves the rating at once with empty text and thanks the user. Both
     * paths turn the float rating into an int before storing it. (was $18$1; $8$3 is the same
     * listener from another build)
     */
    static final class RatingResult implements FloatListener {

        final CardActionHandler parent;
        /**
         * Shared with the review-text listener, which reads the rating stored here when it saves.
         */
        final Review review;

        RatingResult(CardActionHandler parent, Review review1) {
            super();
            this.parent = parent;
            review = review1;
        }

        // Rating chosen with a request to write a review: open the review dialog
        @Override
        public final void onValueChanged(float f) {
            // The cast truncates, so 4.5 becomes 4 and 0.9 becomes 0.
            review.setRating((int) f);
            DialogHandler.showReviewDialog(parent.callerIdActivity, parent.callerIdActivity.fromSearch, new ReviewTextResult(this));
            // This path records a statistic only for search screens; no aftercall statistic is
            // sent here.
            if (parent.callerIdActivity.fromSearch) {
                StatsReceiver.broadCastAfterCallClickEvent(parent.callerIdActivity, "search_click_rate_write_review");
            }
        }

        @Override
        public final void onValueSet(float f) {
            review.setRating((int) f);
            // Saved with an empty review text, since no text was requested on this path.
            parent.callerIdActivity.insertReview(review.getRating(), "");
            BannerHelper.showBanner(parent.callerIdActivity, parent.callerIdActivity.rootLayout, Localization.forDeviceLocale(parent.callerIdActivity).thanksForHelpingMessage);
            if (parent.callerIdActivity.fromSearch) {
                StatsReceiver.broadCastAfterCallClickEvent(parent.callerIdActivity, "search_click_rate_submit");
                return;
            } else {
                StatsReceiver.broadCastAfterCallClickEvent(parent.callerIdActivity, "aftercall_click_rate_submit");
                return;
            }
        }
    }

    /*
     * Takes the text from the review dialog, stores it on the shared Review next to the rating set
     * earlier, saves both through the activity and then shows the localized thank-you banner.
     * (was $18$1$4, and $8$3$2)
     */
    static final class ReviewTextResult implements StringListener {

        final RatingResult parent;

        ReviewTextResult(RatingResult parent) {
            super();
            this.parent = parent;
        }

        @Override
        public final void onResult(String s) {
            parent.review.setReview(s);
            // Rating and text are read back from the Review, so the rating must already be set by
            // the rating listener that opened this dialog.
            parent.parent.callerIdActivity.insertReview(parent.review.getRating(), parent.review.getReview());
            BannerHelper.showBanner(parent.parent.callerIdActivity, parent.parent.callerIdActivity.rootLayout, Localization.forDeviceLocale(parent.parent.callerIdActivity).thanksForHelpingMessage);
        }
    }

    /*
     * Handles the result of the "help us" dialog, where the user types a name for the caller. A
     * non-empty answer closes the dialog. It may also broadcast a manual contact update holding
     * that name and the current call's phone number as JSON. A thank-you banner follows. Empty or
     * null input leaves the dialog open and sends nothing. (was $18$3, and $8$5)
     */
    static final class HelpUsResult implements DialogCallback {

        final CardActionHandler parent;

        HelpUsResult(CardActionHandler parent) {
            super();
            this.parent = parent;
        }

        @Override
        public final void onDialogResult(Dialog dialog, String s) {
            // TextUtils.isEmpty is true for both null and "", so in those cases the dialog is not
            // dismissed.
            if (!TextUtils.isEmpty(s)) {
                dialog.dismiss();
                CallerIdActivity calleridactivity = parent.callerIdActivity;
                // The manually entered contact is only sent once per screen
                if (!calleridactivity.hasCallerData) {
                    // Setting the flag makes a later submission in the same activity skip the
                    // broadcast.
                    calleridactivity.hasCallerData = true;
                    Intent intent = new Intent();
                    intent.setAction("com.calldorado.android.intent.CONTACT_MANUAL");
                    ContactUpdate contactUpdate = new ContactUpdate();
                    contactUpdate.setName(s);
                    DiagnosticLog.debug(CallerIdActivity.TAG, (new StringBuilder("Send update contact - Name: ")).append(String.valueOf(s)).toString());
                    DiagnosticLog.debug(CallerIdActivity.TAG, (new StringBuilder("Send update contact - Phone number: ")).append(CalldoradoApplication.getInstance(calleridactivity).getPhoneStateData().getPhoneNumber()).toString());
                    contactUpdate.setPhoneNumber(CalldoradoApplication.getInstance(calleridactivity).getPhoneStateData().getPhoneNumber());
                    // The receiver gets the update as the JSON string of ContactUpdate under the
                    // key contact-manual-data.
                    intent.putExtra("contact-manual-data", ContactUpdate.toJson(contactUpdate).toString());
                    intent.setPackage(calleridactivity.getPackageName());
                    calleridactivity.sendBroadcast(intent);
                }
                // The banner appears for every non-empty submission, including repeats that sent
                // no broadcast.
                BannerHelper.showBanner(parent.callerIdActivity, parent.callerIdActivity.rootLayout, Localization.forDeviceLocale(parent.callerIdActivity).thanksForHelpingMessage);
            }
        }
    }

    /*
     * Receives the reminder dialog's choice. A chosen time schedules a notification task for the
     * activity's first phone number together with its search result, then shows the reminder-set
     * banner. Cancelling does nothing. (was $18$5, and $8$4)
     */
    static final class ReminderResult implements DialogHandler.ReminderCallback {

        final CardActionHandler parent;

        ReminderResult(CardActionHandler parent) {
            super();
            this.parent = parent;
        }

        @Override
        public final void onReminderCancelled() {
        }

        @Override
        public final void onReminderSet(long l) {
            // l is passed on unchanged to the task; it is logged as millis.
            DiagnosticLog.debug(CallerIdActivity.TAG, (new StringBuilder("millis ")).append(String.valueOf(l)).toString());
            (new ScheduleNotificationTask(parent.callerIdActivity, parent.callerIdActivity.getPhone(0).getRawNumber(), l, parent.callerIdActivity.search)).execute();
            // The banner is shown right after execute() is called, without waiting for the task
            // to finish.
            BannerHelper.showBanner(parent.callerIdActivity, parent.callerIdActivity.rootLayout, Localization.forDeviceLocale(parent.callerIdActivity).reminderSetMessage);
        }
    }
}
