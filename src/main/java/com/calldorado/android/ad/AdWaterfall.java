/*
 * Walks a prepared list of ad profiles one at a time, loading each through an AdLoader2 and
 * observing its result. A fill ends the walk at once; a no-fill, or a profile without an adapter,
 * moves to the next index, and running past the end reports null. Observers of this waterfall
 * receive the final result via notifyObservers. The shared client config then records that the
 * waterfall stopped, when it stopped, and a status string. Debug broadcasts carrying the profile
 * and current network state are sent when isQwcbEnabled is true.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.AdProfileModel;
import com.calldorado.util.AppIconLoader;

import java.util.Observable;
import java.util.Observer;

/**
 * Class in charge of loading ads from multiple sources. It represents a step by step "waterfall"
 * of loading and that it stops completely when an ad is able to be show to the user or else runs
 * through the whole AdProfileList
 */
public class AdWaterfall extends Observable implements Observer {

    private static final String TAG = "E8";
    private ClientConfig clientConfig;

    private AdProfileList profileList;
    /**
     * Index of the profile being loaded; it only grows, through advance.
     */
    private int listIndex = 0;

    /**
     * True once the profile at the last index has started, so a no-fill from it ends the walk
     * instead of advancing.
     */
    private boolean lastProfile = false;
    private boolean finished = false;

    private Context context;
    private AdResultSet.LoadTrigger trigger;


    /**
     * Creates a new instance of AdWaterfall
     *
     * @param context {@link Context}
     * @param profileList {@link AdProfileList}
     * @param trigger {@link AdResultSet.LoadTrigger}
     */
    public AdWaterfall(Context context, AdProfileList profileList, AdResultSet.LoadTrigger trigger) {
        // prepare runs once here, before any loadNext. A null list is allowed and makes the first
        // loadNext finish with null.
        this.context = context;
        this.profileList = profileList;
        this.trigger = trigger;
        this.clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();

        if (profileList != null) {
            profileList.prepare();
        }
    }

    /**
     * Loads the ad of the current profile in the {@link AdProfileList} through an
     * {@link AdLoader2}.
     */
    public final void loadNext() {

        // An empty or exhausted list finishes with a null result, which is also how a walk ends
        // when the last profile has no adapter.
        if (profileList != null && !profileList.isEmpty() && listIndex < profileList.size()) {
            AdProfileModel adProfileModelIncoming = profileList.get(listIndex);

            if(adProfileModelIncoming != null) {

                DiagnosticLog.debug(TAG, adProfileModelIncoming.toString());
                // For the one listed provider, missing consent stores a provider;adUnitId request
                // in the config; execution then continues and loads this same profile.
                switch (adProfileModelIncoming.getProviderName()) {
                    case "mopub":
                        if (!clientConfig.isMopubConsent()){

                            DiagnosticLog.debug(TAG, "Ending waterfall due to missing Mopub consent, " +
                                    "    key: " + adProfileModelIncoming.getAdUnitId());
                            String adUnitID = adProfileModelIncoming.getAdUnitId();
                            clientConfig.setShowConsent("mopub;" + adUnitID);
                        }
                        break;

                    default:
                        break;
                }
            }
            // Example: with three profiles, starting index 2 sets lastProfile, so its no-fill
            // result finishes the walk.
            if(listIndex == profileList.size() - 1){
                lastProfile = true;
            }

            AdLoader2 adLoader = new AdLoader2(context, adProfileModelIncoming, listIndex, trigger);

            // The observer is added before load, so a result reported during load is not missed.
            if (adLoader.hasAdapter()) {
                adLoader.addObserver(this);
                adLoader.load();

                if(clientConfig.isQwcbEnabled())
                {
                    // A null profile is still handed to the loader, but nothing is broadcast for
                    // it.
                    if(adProfileModelIncoming == null)
                    {
                        return;
                    }

                    broadcastDebugInfo(adProfileModelIncoming);
                }

            } else {
                // No adapter: skip straight to the next profile, which recurses through loadNext.
                advance();
                AppIconLoader.logEvent(context, "ad profile observerable is not valid");
            }
        } else {
            onLoadFinished(null);

            AppIconLoader.logEvent(context, "reached end of waterfall, with no result");
        }

    }
    /**
     * Stamps the given profile object with the current connection state, network state, type,
     * speed and trigger, then sends it on AD_DEBUG_BROADCAST_ACTION.
     */
    private void broadcastDebugInfo(AdProfileModel adProfileModelIncoming)
    {
        if(clientConfig.isQwcbEnabled())
        {
            DiagnosticLog.debug(TAG, "Broadcasting waterfall loadFinished update to debug");
            Intent waterfallIntent = new Intent("AD_DEBUG_BROADCAST_ACTION");

            adProfileModelIncoming.setConnectionState(String.valueOf(AppIconLoader.getConnectionState(context)));
            adProfileModelIncoming.setNetworkState(String.valueOf(AppIconLoader.getNetworkState(context)));
            adProfileModelIncoming.setNetworkType(AppIconLoader.getNetworkType(context));
            adProfileModelIncoming.setNetworkSpeed(AppIconLoader.getNetworkSpeed(context));
            adProfileModelIncoming.setLoadTrigger(trigger);

            waterfallIntent.putExtra("AD_DEBUG_BROADCAST_EXTRA",
                    adProfileModelIncoming);
            LocalBroadcastManager.getInstance(
                    context).sendBroadcast(waterfallIntent);
        }
    }

    private void onLoadFinished(AdResultSet adResultSetIncoming) {
        DiagnosticLog.debug(TAG, "loadFinished=" + adResultSetIncoming);


        // setChanged must come first, or Observable skips the notification.
        setChanged();
        notifyObservers(adResultSetIncoming);

        // Runs on every finish, null results included, so the running flag is cleared even when
        // nothing loaded.
        clientConfig.setWaterfallRunning(false);
        clientConfig.setWaterfallLastEnd(System.currentTimeMillis());
        if(adResultSetIncoming !=null && adResultSetIncoming.getProfileModel() != null)
        {

            // The status is rebuilt only when the result has a profile; a null result leaves the
            // previous status text.
            clientConfig.setLastWaterfallStatus(buildStatus(adResultSetIncoming.getProfileModel()));



            if(clientConfig.isQwcbEnabled())
            {
                broadcastDebugInfo(adResultSetIncoming.getProfileModel());
            }
        }
    }

    /**
     * Called by each AdLoader2 with its AdResultSet, which must be non-null. Synchronized so
     * that loader callbacks are handled one at a time.
     */
    @Override
    public synchronized void update(Observable observable, Object object) {

        DiagnosticLog.debug(TAG, "update result: " + object.toString());

        AdResultSet adResultSet = (AdResultSet) object;

        if (!adResultSet.isFillSuccess()) {

            if(!lastProfile){
                advance();
            } else {
                onLoadFinished(adResultSet);
            }

        } else {
            onLoadFinished(adResultSet);
        }
    }

    private void advance(){

        listIndex++;
        DiagnosticLog.debug(TAG, "listcounter " + listIndex);
        loadNext();

    }

    /**
     * Builds the status from the bottom placement's profiles, not from the argument's own status.
     * The first FAILED entry that does not mention fill gives ERROR. The first SUCCESS gives Fill
     * by the argument's provider and bumps the loaded-ads counter. If neither is found, the result
     * is No fill.
     */
    private String buildStatus(AdProfileModel adProfileModel)
    {
        String s;

        boolean failed = false;
        boolean fill = false;

        AdContainer adContainer = CalldoradoApplication.getInstance(context).getAdContainer();
        if(adContainer != null && adContainer.getAdZoneList() != null && adContainer.getAdZoneList()
                .getZone(LocationHelper.getBottomAdPlacement()) != null)
        {

            AdProfileList adProfileModels = adContainer.getAdZoneList().getZone(LocationHelper.getBottomAdPlacement()).getAdProfileList();

            DiagnosticLog.debug(TAG, "adProfileModels size = " + adProfileModels.size());
            for (AdProfileModel adProfileModelIncoming : adProfileModels) {
                if (adProfileModelIncoming != null) {
                    String status = adProfileModelIncoming.getLoadStatus();
                    // A FAILED status that mentions fill counts as a no-fill, not an error, so the
                    // scan continues.
                    if(status.contains("FAILED") && !status.contains("fill") && !status.contains("nofill"))
                    {
                        failed = true;
                        fill = false;
                        break;
                    }
                    if(status.contains("SUCCESS"))
                    {
                        // Counted here, so every buildStatus call that finds a SUCCESS adds one to
                        // the total.
                        clientConfig.setTotalAdsLoaded(clientConfig.getTotalAdsLoaded() + 1);
                        clientConfig.setLastAdLoaded(adProfileModel.getLoadedAdInfo());
                        fill = true;
                        break;
                    }


                } else {
                    DiagnosticLog.warn(TAG, "adProfileModel==null, not updating");
                }
            }
        }


        s = "";

        // A null profile always reports ERROR, whatever the scan found.
        if(adProfileModel != null)
        {
            if(failed)
            {
                s += "ERROR";
            }
            else if(fill)
            {
                s += "Fill by " + adProfileModel.getProviderName();
            }
            else {
                s += "No fill";
            }
        }
        else
        {
            DiagnosticLog.info(TAG, "************* apProfileModelIncoming is null ******************");
            s += "ERROR";
        }


        return s;
    }
}
