/*
 * Sending side of zzcj. Each call writes the interface token and then the parcelable argument, and
 * sends a transaction whose code matches the dispatch in zzck: 2 for zzcb and 1 for zzcf.
 */
package com.google.android.gms.internal.places;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzcl extends zzb implements zzcj {
    zzcl(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.contextmanager.fence.internal.IContextFenceListener");
    }

    @Override
    public final void zzb(zzcb fenceState) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzd.zzb(obtainAndWriteInterfaceToken, fenceState);
        // Code 2 must stay paired with the zzcb case in zzck.dispatchTransaction.
        transactAndReadExceptionReturnVoid(2, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void zzb(zzcf triggerInfo) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzd.zzb(obtainAndWriteInterfaceToken, triggerInfo);
        // Code 1 must stay paired with the zzcf case in zzck.dispatchTransaction.
        transactAndReadExceptionReturnVoid(1, obtainAndWriteInterfaceToken);
    }
}
