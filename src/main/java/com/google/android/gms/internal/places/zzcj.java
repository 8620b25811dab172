/*
 * Binder listener interface that receives either a zzcb fence state or a zzcf trigger info.
 */
package com.google.android.gms.internal.places;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzcj extends IInterface {
    void zzb(zzcb fenceState) throws RemoteException;

    void zzb(zzcf triggerInfo) throws RemoteException;
}
