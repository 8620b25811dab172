/*
 * Pending call that, when executed against a connected client, casts that client to zzcy and
 * passes itself and the stored FenceQueryRequest to zzb.
 */
package com.google.android.gms.internal.places;

import android.os.RemoteException;

import com.google.android.gms.awareness.fence.FenceQueryRequest;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

final class zzbp extends zzct {
    private final FenceQueryRequest zzbn;

    zzbp(zzbn owner, GoogleApiClient googleApiClient, FenceQueryRequest fenceQueryRequest) {
        super(googleApiClient);
        this.zzbn = fenceQueryRequest;
    }

    /**
     * The request is cast to zzby, so a FenceQueryRequest of any other class fails here with
     * ClassCastException.
     */
    @Override
    protected final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        ((zzcy) anyClient).zzb(this, (zzby) this.zzbn);
    }
}
