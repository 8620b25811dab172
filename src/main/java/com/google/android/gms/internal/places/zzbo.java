/*
 * Pending call that, when executed against a connected client, casts that client to zzcy and
 * passes itself and the stored FenceUpdateRequest to zzb.
 */
package com.google.android.gms.internal.places;

import android.os.RemoteException;

import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

final class zzbo extends zzcx {
    private final FenceUpdateRequest zzbm;

    zzbo(zzbn owner, GoogleApiClient googleApiClient, FenceUpdateRequest fenceUpdateRequest) {
        super(googleApiClient);
        this.zzbm = fenceUpdateRequest;
    }

    /**
     * The request is cast to zzch, so a FenceUpdateRequest of any other class fails here with
     * ClassCastException.
     */
    @Override
    protected final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        ((zzcy) anyClient).zzb(this, (zzch) this.zzbm);
    }
}
