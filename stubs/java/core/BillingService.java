/*
 * Stand-in for Google Play's in-app billing service interface (IInAppBillingService), which the
 * SDK's GoogleSyncService binds under the name core.BillingService. Billing is not served here: it
 * answers as a store where nothing was bought (RESPONSE_CODE 0, empty purchase lists), so the user
 * stays unpaid.
 */
package core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public interface BillingService {

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    abstract class Stub implements BillingService {

        public static BillingService asInterface(IBinder binder) {
            return new BillingService() {
                @Override
                public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("RESPONSE_CODE", 0);
                    bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
                    bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
                    return bundle;
                }
            };
        }
    }
}
