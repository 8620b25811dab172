/*
 * Runs on each alarm delivery. It reports a daily stat and requests a config refresh, then sends
 * separate daily-active stats for the tutorial path and the P3 path when each one's conditions
 * hold. Finally it records when it ran. The two groups are checked independently, so one run can
 * send both, either or neither.
 */
package com.calldorado.stats;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import common.Logger;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.ClientConfig;
import com.calldorado.configs.ConsentConfig;
import com.calldorado.configs.PartnerConfig;
import com.calldorado.permissions.PermissionChecker3;
import com.calldorado.util.PermissionsUtil;
import com.calldorado.util.UpgradeUtil;
import com.jalralin.InsightCore;

import java.util.Calendar;

public class CDOAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "CDOAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        ConsentConfig consentConfig = CalldoradoApplication.get(context)
                .getConfigs().getConsentConfig();
        ClientConfig clientConfig = CalldoradoApplication.get(context)
                .getConfigs().getClientConfig();
        PartnerConfig partnerConfig = CalldoradoApplication.get(context)
                .getConfigs().getPartnerConfig();

        // These two calls run every time, before and regardless of the checks below.
        StatsReceiver.broadcastStats(context, "daily_init_data", null);
        UpgradeUtil.configRequest(context, "CDOAlarmReceiver");

        // tutorial und daily_init_data partner
        if (clientConfig.isTutorialFinished() && PermissionsUtil
                .conditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getTuConditions())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            // Reached only when the tutorial is finished, its conditions are accepted and the
            // device runs API 17 or newer. The location and consent stats then each depend on
            // their own check.
            Logger.log(TAG, "onReceive: tut dau");
            StatsReceiver.broadcastStats(context, "daily_init_data_partner_tu", null);
            if (PermissionChecker3.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)){
                StatsReceiver.broadcastStats(context, "dau_tu_location", null);
            }
            if(consentConfig.isConsentGiven()){
                StatsReceiver.broadcastStats(context, "dau_tu_consent", null);
            }

        }

        // P3 und daily_init_data partner
        if(InsightCore.isInitialized() && partnerConfig.isPartnerCC() && PermissionsUtil
                .conditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getP3Conditions())){
            // Needs InsightCore to be initialized, a partner flagged by isPartnerCC and accepted
            // P3 conditions. The sub-stats follow the same pattern as the tutorial group.
            Logger.log(TAG, "onReceive: umlaut dau");
            StatsReceiver.broadcastStats(context, "daily_init_data_partner_p3", null);
            if (PermissionChecker3.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)){
                StatsReceiver.broadcastStats(context, "dau_p3_location", null);
            }
            if(consentConfig.isConsentGiven()){
                StatsReceiver.broadcastStats(context, "dau_p3_consent", null);
            }
        }
        //Saves the current timestamp of this run
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor myEditor = pref.edit();
        // Stored as milliseconds since the epoch. apply writes it asynchronously, so the method
        // does not wait for disk.
        myEditor.putLong("cdo_timestamp_of_last_run", Calendar.getInstance().getTimeInMillis()).apply();
        Logger.log(TAG, "onReceive: ");
    }
}
