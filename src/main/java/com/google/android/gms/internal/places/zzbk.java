/*
 * Exposes the Awareness API descriptor and keeps private references to its fence and snapshot
 * interfaces, along with a newly created client key typed to zzcy.
 */
package com.google.android.gms.internal.places;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.AwarenessOptions;
import com.google.android.gms.awareness.FenceApi;
import com.google.android.gms.awareness.SnapshotApi;
import com.google.android.gms.common.api.Api;

public final class zzbk {
    public static final Api<AwarenessOptions> API = Awareness.API;
    private static final Api.ClientKey<zzcy> CLIENT_KEY = new Api.ClientKey<>();
    private static final FenceApi FenceApi = Awareness.FenceApi;
    private static final SnapshotApi SnapshotApi = Awareness.SnapshotApi;
}
