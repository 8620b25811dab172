/*
 * On MY_PACKAGE_REPLACED, and only when the device runs API 26 or later, the app targets 26 or
 * later and the account is activated, this calls UpgradeUtil.packageReplaced; in every other case
 * it does nothing.
 */
package com.calldorado.receivers.chain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import common.Logger;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.util.DeviceUtil;
import com.calldorado.util.UpgradeUtil;

public class OreoReplacedReceiver extends BroadcastReceiver {
    public static final String TAG = "OreoReplacedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            // Both the running OS level and the app's target SDK must reach 26, so an app
            // targeting a lower level skips this even on a newer device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && DeviceUtil.getTargetSdk(context) >= 26) {
                Logger.debug(TAG, "Running!");
                CalldoradoApplication app = CalldoradoApplication.getInstance(context.getApplicationContext());
                Configs configs = app.getConfigs();

                if (configs.getAccountConfig().isActivated()) {
                    UpgradeUtil.packageReplaced(context, TAG);
                }
            }
        }
    }
}
