/*
 * Abstract base for API calls bound to zzbk.API; when a call fails, createFailedResult wraps the
 * failing Status in a zzcu.
 */
package com.google.android.gms.internal.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

public abstract class zzct
extends BaseImplementation.ApiMethodImpl {
    public zzct(GoogleApiClient googleApiClient) {
        super(zzbk.API, googleApiClient);
    }

    @Override
    public Result createFailedResult(Status status) {
        return new zzcu(this, status);
    }
}
