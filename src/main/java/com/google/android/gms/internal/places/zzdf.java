/*
 * Binder callback interface through which remote results are delivered. Every overload carries a
 * Status, alone or together with one or two DataHolders or a zzag, zzcb, zzcd or zzdj result.
 * Because the calls cross process boundaries, each one may throw RemoteException.
 */
package com.google.android.gms.internal.places;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public interface zzdf
extends IInterface {
    public void zzb(Status status) throws RemoteException;

    public void zzb(Status status, DataHolder dataHolder) throws RemoteException;

    /**
     * Carries two separate DataHolder results along with one Status in a single callback.
     */
    public void zzb(Status status, DataHolder dataHolder, DataHolder secondDataHolder) throws RemoteException;

    public void zzb(Status status, zzag result) throws RemoteException;

    public void zzb(Status status, zzcb result) throws RemoteException;

    public void zzb(Status status, zzcd result) throws RemoteException;

    public void zzb(Status status, zzdj result) throws RemoteException;
}
