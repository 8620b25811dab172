/*
 * Receiving side of zzcj: decodes each incoming transaction and calls the matching zzb overload,
 * which a subclass supplies.
 */
package com.google.android.gms.internal.places;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzck extends zzc implements zzcj {
    protected zzck() {
        super(null);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                zzb(zzd.zzb(data, zzcf.CREATOR));
                break;
            case 2:
                zzb(zzd.zzb(data, zzcb.CREATOR));
                break;
            default:
                // Unknown codes return false and write no reply.
                return false;
        }
        // Success is written only after the callback returns without throwing.
        reply.writeNoException();
        return true;
    }
}
