/*
 * Builds Google ad request builders filled with targeting from the application's targeting store.
 * createRequestBuilder chooses PublisherAdRequest.Builder or AdRequest.Builder by requestType, and
 * both get location, gender, birthday and keywords from the "allInOne" profile. Only the publisher
 * builder also gets the non-personalized flag and the custom-targeting extras. buildExtras
 * produces those extras by URL-encoding the key and value pairs that getCustomTargeting2 reads
 * from a flat list. parseAdSizes turns a comma list into AdSize objects. The builder is returned
 * as Object, so callers must cast it to the type matching the requestType they passed, and any
 * other type returns null.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.analytics.AdEventLogger;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ad.AdTargeting;
import com.calldorado.data.AllInOneProfile;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DfpRequestFactory {

    private final static String TAG = "gdy";

    // Private method for building extras bundle
    private static Bundle buildExtras(Context context) {
        Bundle extras = new Bundle();

        Hashtable<String, String> targeting = getCustomTargeting2(context);

        Enumeration e = targeting.keys();
        String key;

        while (e.hasMoreElements()) {
            key = (String) e.nextElement();
            try {
                String encodedValue = URLEncoder.encode(targeting.get(key), "UTF-8");
                extras.putString(key, encodedValue);
                DiagnosticLog.debug(TAG,key + "=" + encodedValue);

            } catch (UnsupportedEncodingException ex) {
                AdEventLogger.logError(context, "DFPLoader", "setTargetingInfo()", ex.toString());
                ex.printStackTrace();
            }
        }

        return extras;
    }

    /**
     * Splits on commas, and each part is either "width:height" or a size name.
     * "320:50,MEDIUM_RECTANGLE,LEADERBOARD" yields AdSize(320,50), MEDIUM_RECTANGLE and BANNER.
     */
    public static AdSize[] parseAdSizes(String adSizes) {

        // Split and create adsize array
        String[] tab = adSizes.split(",");
        // One slot per split part, and every part fills its slot, so no slot is left null. split
        // also drops trailing empty parts, so "320:50," gives one size.
        AdSize[] adSizeArray = new AdSize[tab.length];
        AdSize adSize;

        int index = 0;

        for (String size : tab) {
            DiagnosticLog.debug(TAG, size);
            if (size.contains(":")) {
                String[] width_height = size.split(":");
                // Non-numeric parts make parseInt throw NumberFormatException, which is not caught
                // here.
                int sizeWidth = Integer.parseInt(width_height[0]);
                int sizeHeight = Integer.parseInt(width_height[1]);
                adSize = new AdSize(sizeWidth, sizeHeight);
            } else {
                switch (size) {
                    case "MEDIUM_RECTANGLE":
                        adSize = AdSize.MEDIUM_RECTANGLE;
                        break;
                    case "SMART_BANNER":
                        adSize = AdSize.SMART_BANNER;
                        break;
                    // Name matching is exact and untrimmed, so any unlisted or space-padded name,
                    // such as " SMART_BANNER", falls back to BANNER.
                    default:
                        adSize = AdSize.BANNER;
                        break;
                }
            }

            adSizeArray[index] = adSize;
            index++;
        }

        return adSizeArray;
    }

    // Pairs consecutive list entries as custom targeting keys and values
    private static Hashtable<String, String> getCustomTargeting2(Context context) {

        Hashtable<String, String> targetingHash = new Hashtable<>();

        List<String> targetingList = CalldoradoApplication.getInstance(context).getTargeting().getTargetingParams();
        if (targetingList != null) {
            Iterator it = targetingList.iterator();
            while (it.hasNext()) {
                try {
                    targetingHash.put((String)it.next(), (String)it.next());
                } catch (Exception e) {
                    AdEventLogger.logError(context, "DFPLoader", "getCustomTargeting()", e.toString());
                    e.printStackTrace();
                }
            }
        }

        return targetingHash;
    }

    // requestType 0 builds a PublisherAdRequest.Builder, 1 an AdRequest.Builder
    public static Object createRequestBuilder(Context context, int requestType) {

        if (requestType == 0) {

            // Held as Object so both branches share the return type, which is why every call below
            // casts it.
            Object builder = new PublisherAdRequest.Builder();
            // Request non-personalized ads when consent is required but not given
            if (CalldoradoApplication.getInstance(context).isEeaMode() && !CalldoradoApplication.getInstance(context).getConfigs().getPermissionConfig().isPersonalizationEnabled()) {
                Bundle npaExtras = new Bundle();
                // The "npa"="1" bundle is attached for the AdMob adapter, and a stats broadcast is
                // sent each time it is added.
                npaExtras.putString("npa", "1");
                ((PublisherAdRequest.Builder) builder).addNetworkExtrasBundle(AdMobAdapter.class, npaExtras);
                StatsReceiver.broadcastStats(context, "ad_dfp_npa_requested", "adservice");
            }
            Location location = AdTargeting.getLocation(context);
            if (location != null) {
                ((PublisherAdRequest.Builder) builder).setLocation(location);
            }

            AllInOneProfile allInOneProfile = CalldoradoApplication.getInstance(context).getTargeting().getProfile("allInOne");
            String gen = null;
            if (allInOneProfile != null) {
                gen = allInOneProfile.gender;
            }

            // Gender
            if (!TextUtils.isEmpty(gen)) {
                // Any non-empty value other than "male" or "female" still calls setGender, with 0.
                int g = 0;
                if (gen.equals("male")) g = PublisherAdRequest.GENDER_MALE;
                else if (gen.equals("female")) g = PublisherAdRequest.GENDER_FEMALE;

                ((PublisherAdRequest.Builder) builder).setGender(g);
            }

            // Age
            AllInOneProfile allInOneProfile2 = CalldoradoApplication.getInstance(context).getTargeting().getProfile("allInOne");
            Calendar c = null;
            if (allInOneProfile2 != null) {
                c = AdTargeting.parseBirthday(allInOneProfile2.birthday);
            }
            // A birthday is set only when parseBirthday returns a calendar.
            if (c != null) {
                ((PublisherAdRequest.Builder) builder).setBirthday(c.getTime());
            }

            // Keywords
            String keywords = null;
            AllInOneProfile allInOneProfile3 = CalldoradoApplication.getInstance(context).getTargeting().getProfile("allInOne");
            if (allInOneProfile3 != null) {
                keywords = allInOneProfile3.keywords;
            }

            if (!TextUtils.isEmpty(keywords)) {
                // Keywords are split on commas without trimming, so "a, b" adds "a" and " b".
                String[] splittedKeywords = keywords.split(",");
                for (String keyword : splittedKeywords) {
                    ((PublisherAdRequest.Builder) builder).addKeyword(keyword);
                }
            }

            // Targeting values
            AdMobExtras adMobExtras = new AdMobExtras(buildExtras(context));
            ((PublisherAdRequest.Builder) builder).addNetworkExtras(adMobExtras);

            // Reads the keys back from the extras only so each pair can be logged.
            Set<String> ll = adMobExtras.getExtras().keySet();


            for (String l : ll) {
                DiagnosticLog.debug(TAG,"Request extras bundle key: " + l + ", val: " + adMobExtras.getExtras().getString(l));
            }

            return builder;

        } else if (requestType == 1) {
            // This builder receives no non-personalized flag and no custom-targeting extras.
            // Otherwise it is filled the same way as the publisher builder.
            Object builder = new AdRequest.Builder();

            Location location = AdTargeting.getLocation(context);
            if (location != null) {
                ((AdRequest.Builder) builder).setLocation(location);
            }

            AllInOneProfile allInOneProfile = CalldoradoApplication.getInstance(context).getTargeting().getProfile("allInOne");
            String gen = null;
            if (allInOneProfile != null) {
                gen = allInOneProfile.gender;
            }

            // Gender
            if (!TextUtils.isEmpty(gen)) {
                int g = 0;
                if (gen.equals("male")) g = AdRequest.GENDER_MALE;
                else if (gen.equals("female")) g = AdRequest.GENDER_FEMALE;

                ((AdRequest.Builder) builder).setGender(g);
            }

            // Age
            AllInOneProfile allInOneProfile2 = CalldoradoApplication.getInstance(context).getTargeting().getProfile("allInOne");
            Calendar c = null;
            if (allInOneProfile2 != null) {
                c = AdTargeting.parseBirthday(allInOneProfile2.birthday);
            }
            if (c != null) {
                ((AdRequest.Builder) builder).setBirthday(c.getTime());
            }

            // Keywords
            String keywords = null;
            AllInOneProfile allInOneProfile3 = CalldoradoApplication.getInstance(context).getTargeting().getProfile("allInOne");
            if (allInOneProfile3 != null) {
                keywords = allInOneProfile3.keywords;
            }
            if (!TextUtils.isEmpty(keywords)) {
                String[] splittedKeywords = keywords.split(",");
                for (String keyword : splittedKeywords) {
                    ((AdRequest.Builder) builder).addKeyword(keyword);
                }
            }

            return builder;

        } else {
            // Any requestType other than 0 or 1 returns null, so callers must not cast and build
            // the result without checking it.
            DiagnosticLog.error(TAG, "No requester found!");
            return null;
        }
    }
}
