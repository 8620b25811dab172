/*
 * Reads SIM properties from the active subscriptions and can register a listener for subscription
 * changes. getSimProperty answers a query and also stores the SubscriptionManager in a field.
 * registerSubscriptionListener uses that stored manager, so a lookup on API 22 or later must come
 * first. The listener is added at most once per instance, and on each change it repeats the MCC
 * lookup.
 */
package com.calldorado.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.calldorado.android.DiagnosticLog;

import java.util.Iterator;

public class SubscriptionInfoHelper  {
    private static final String TAG = "loi";
    private SubscriptionsListener subscriptionListener;
    private SubscriptionManager subscriptionManager;
    /**
     * Set once the listener is added and never cleared here, so every later
     * registerSubscriptionListener call does nothing.
     */
    private boolean listenerRegistered = false;

    // type: 0 = MCC, 1 = MNC, 2 = country ISO; returns the first non-null value found
    public final String getSimProperty(Context context, int type) {
        String value = null;
        // Below API 22 no lookup is done and value stays null, so the method logs and returns
        // null.
        if (Build.VERSION.SDK_INT >= 22) {
            this.subscriptionManager = SubscriptionManager.from(context);
            if (this.subscriptionManager == null || !OverlayPermission.checkPermission(context, "android.permission.READ_PHONE_STATE")
                    || this.subscriptionManager.getActiveSubscriptionInfoList() == null) {
                return null;
            }
            try {
                // A null list from this second call makes iterator() throw, and the catch below
                // turns that into a null result.
                Iterator<SubscriptionInfo> it = this.subscriptionManager.getActiveSubscriptionInfoList().iterator();
                value = null;
                while (it.hasNext()) {
                    SubscriptionInfo subscriptionInfo = it.next();
                    // MCC and MNC come from ints through String.valueOf, so value is never null
                    // for them and the first SIM decides the MNC. A null country ISO moves on to
                    // the next SIM, and an unknown type leaves value null through every SIM.
                    switch (type) {
                        case 0:
                            value = String.valueOf(subscriptionInfo.getMcc());
                            DiagnosticLog.debug(TAG, "MCC ".concat(String.valueOf(value)));
                            break;
                        case 1:
                            value = String.valueOf(subscriptionInfo.getMnc());
                            DiagnosticLog.debug(TAG, "MNC ".concat(String.valueOf(value)));
                            break;
                        case 2:
                            value = subscriptionInfo.getCountryIso();
                            DiagnosticLog.debug(TAG, "COUNTRY_ISO ".concat(String.valueOf(value)));
                            break;
                        default:
                            break;
                    }
                    // A SIM whose carrier reads "No service" is passed over for MCC. value is not
                    // reset between SIMs, so if every SIM reports "No service" the last one's MCC
                    // is returned.
                    if (type == 0 && value != null && subscriptionInfo.getCarrierName() != null
                            && subscriptionInfo.getCarrierName().toString().equalsIgnoreCase("No service")) {
                        DiagnosticLog.info(TAG, "Trying next MCC");
                        continue;
                    }
                    if (value != null) {
                        break;
                    }
                }
            } catch (NullPointerException e) {
                return null;
            }
        } else {
            DiagnosticLog.debug(TAG, "multipleSim not compatible");
        }
        DiagnosticLog.debug(TAG, "Returning: ".concat(String.valueOf(value)));
        return value;
    }

    @TargetApi(22)
    public final void registerSubscriptionListener(final Context context) {
        if (this.subscriptionListener == null && !this.listenerRegistered) {
            this.subscriptionListener = new SubscriptionsListener(new SubscriptionsListener.Callback() {
                @Override
                public final void onChanged() {
                    // The returned value is discarded; the call re-runs the MCC lookup and
                    // refreshes the stored subscriptionManager.
                    SubscriptionInfoHelper.this.getSimProperty(context, 0);
                }
            });
            this.subscriptionManager.addOnSubscriptionsChangedListener(this.subscriptionListener);
            this.listenerRegistered = true;
        }
    }

    public final boolean isListenerRegistered() {
        return this.listenerRegistered;
    }
}
