/*
 * Checks whether the user has bought any of the SKUs listed in the client configuration, and turns
 * ads on or off to match. onStartCommand loads the shared ClientConfig and binds to the Play
 * billing service. The connection callback then queries in-app purchases, and queries
 * subscriptions only if no in-app item matched. It stores the returned item lists in the config,
 * sets showAds to the opposite of the match result, and on a match increments cstId and triggers a
 * send. Finally it unbinds. clientConfig must be assigned before the bind, because the callback
 * reads it.
 */
package com.calldorado.android;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import core.BillingService;
import app.consent.SendTrigger;

import com.calldorado.data.SkuInfo;

import java.util.ArrayList;
import java.util.List;

public class GoogleSyncService extends Service
{
    private static final String TAG = "GoogleSyncService";
    /**
     * Set in onStartCommand and read later by the connection callback on the same instance.
     */
    ClientConfig clientConfig = null;
    BillingService billingService;
    /**
     * Comes from the config's billing info. When that is null, the inner loops throw
     * NullPointerException, which is caught, so that query's item string is not stored.
     */
    List<String> purchasedSkus;
    ServiceConnection serviceConnection = new ServiceConnection()
    {
        public final void onServiceDisconnected(ComponentName paramAnonymousComponentName)
        {
            GoogleSyncService.this.billingService = null;

        }

        public final void onServiceConnected(ComponentName paramAnonymousComponentName, IBinder paramAnonymousIBinder)
        {
            GoogleSyncService.this.billingService = BillingService.Stub.asInterface(paramAnonymousIBinder);
            SkuInfo billingInfo = GoogleSyncService.this.clientConfig.getBillingInfo();
            GoogleSyncService.this.purchasedSkus = (billingInfo != null ? billingInfo.getSkus() : null);
            Boolean purchased = Boolean.valueOf(false);
            String activeSubs = "";
            String ownedSkus = "";
            try
            {
                // Passes 3 and a null last argument, and reads only this one returned bundle.
                Bundle localBundle = GoogleSyncService.this.billingService.getPurchases(3, GoogleSyncService.this.getPackageName(), "inapp", null);
                int response = localBundle.getInt("RESPONSE_CODE");
                DiagnosticLog.debug(TAG, "response inapp = " + response + " : package = " + GoogleSyncService.this.getPackageName());
                // Only response code 0 reads the list. Any other code leaves the stored owned
                // items unchanged.
                if (response == 0)
                {
                    ArrayList localArrayList1 = localBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    DiagnosticLog.debug(TAG, "ownedSkus.size = " + localArrayList1.size());
                    for (int i = 0;i < localArrayList1.size(); i++) {
                        DiagnosticLog.debug(TAG, "skuBought = " + (String)localArrayList1.get(i));
                        // Each item is added with ";\n" after it, so items "a" and "b" give
                        // "a;\nb;\n".
                        ownedSkus += ((String)localArrayList1.get(i)) + ";\n";
                        // Keeps looping after a match. purchased becomes true if any returned item
                        // equals any configured SKU.
                        for(String sku : purchasedSkus) {
                            if(((String) localArrayList1.get(i)).equals(sku)) purchased = Boolean.valueOf(true);
                        }
                    }
                    clientConfig.setOwnedItems(ownedSkus);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Skipped when an in-app item already matched, so activeSubs is not updated in that
            // case.
            if(!purchased) {
                try {
                    Bundle localBundle = GoogleSyncService.this.billingService.getPurchases(3, GoogleSyncService.this.getPackageName(), "subs", null);
                    int response = localBundle.getInt("RESPONSE_CODE");
                    DiagnosticLog.debug(TAG, "response subs = " + response + " : package = " + GoogleSyncService.this.getPackageName());
                    if (response == 0)
                    {
                        ArrayList localArrayList2 = localBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        DiagnosticLog.debug(TAG, "activeSubs.size = " + localArrayList2.size());

                        for (int i = 0;i < localArrayList2.size(); i++) {
                            DiagnosticLog.debug(TAG, "activeSubs = " + (String)localArrayList2.get(i));
                            activeSubs += ((String)localArrayList2.get(i)) + ";\n";
                            for(String sku : purchasedSkus) {
                                if(((String) localArrayList2.get(i)).equals(sku)) purchased = Boolean.valueOf(true);
                            }
                        }
                        clientConfig.setActiveSubs(activeSubs);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // Exceptions above leave purchased false, so a failed query results in ads being
            // shown.
            GoogleSyncService.this.clientConfig.setShowAds(!purchased.booleanValue());
            if(purchased) {
                // Runs on each connection that finds a match, for example raising 4 to 5.
                clientConfig.setCstId(clientConfig.getCstId()+1);
                new SendTrigger();
                SendTrigger.triggerSend(GoogleSyncService.this, TAG);
            }
            // billingService was assigned at the start of this callback, so the service is
            // normally unbound here after one pass.
            if (GoogleSyncService.this.billingService != null) {
                GoogleSyncService.this.unbindService(serviceConnection);
            }
        }
    };

    public int onStartCommand(Intent intent, int flags, int startId)
    {

        //Loads the client configuration
        clientConfig = CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig();

        //Connect to Google Play's billing service
        Intent billingServiceConnect = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billingServiceConnect.setPackage("com.android.vending");
        // Flag 1 is Context.BIND_AUTO_CREATE. The results arrive later in
        // serviceConnection.onServiceConnected.
        bindService(billingServiceConnect, serviceConnection, 1);

        // If the process is killed, the system does not restart the service.
        return Service.START_NOT_STICKY;
    }

    public IBinder onBind(Intent intent) {
        // Clients cannot bind to this service. It only runs through start commands.
        return null;
    }
}
