/*
 * Describes one fence-update request as a SafeParcelable that can cross process boundaries. Static
 * factories create type 4 (remove by PendingIntent), type 5 (remove by fence key) or type 2
 * (register a zzbu with a PendingIntent). writeToParcel writes fields 2 to 8, and zzcs reads them
 * back through the annotated constructor, which turns the received binder into a zzcj listener.
 */
package com.google.android.gms.internal.places;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.awareness.fence.zzb;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Field id 1 is reserved, so ids 2 to 8 must keep matching both writeToParcel and zzcs.
 */
@SafeParcelable.Reserved(value={1})
@SafeParcelable.Class(creator="UpdateFenceOperationCreator")
public final class zzcr
extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzcr> CREATOR = new zzcs();
    @SafeParcelable.Field(id=2)
    private final int type;
    // Not part of the parcel, and both constructors shown set it to null.
    public final zzb zzcp;
    @SafeParcelable.Field(id=3)
    private final zzbu zzcn;
    @SafeParcelable.Field(id=4, type="android.os.IBinder", getter="getListenerAsBinder")
    public zzcj zzco;
    @SafeParcelable.Field(id=5)
    private final PendingIntent zzcq;
    @SafeParcelable.Field(id=6)
    private final String zzcb;
    @SafeParcelable.Field(id=7)
    private final long zzcr;
    @SafeParcelable.Field(id=8)
    private final long zzcs;

    // Called only by zzcs. Parameter ids must match the field ids written in writeToParcel.
    @SafeParcelable.Constructor
    zzcr(@SafeParcelable.Param(id=2) int type, @SafeParcelable.Param(id=3) zzbu contextFenceRegistration, @SafeParcelable.Param(id=4) IBinder iBinder, @SafeParcelable.Param(id=5) PendingIntent pendingIntent, @SafeParcelable.Param(id=6) String fenceKey, @SafeParcelable.Param(id=7) long startTime, @SafeParcelable.Param(id=8) long endTime) {
        this.type = type;
        this.zzcn = contextFenceRegistration;
        zzcj listener;
        if (iBinder == null) {
            listener = null;
        } else {
            // Use the in-process listener if there is one, else wrap the binder in a proxy.
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.contextmanager.fence.internal.IContextFenceListener");
            // queryLocalInterface returns a non-null interface only when the binder lives in this
            // process, so the proxy is used only for remote listeners.
            listener = localInterface instanceof zzcj ? (zzcj)localInterface : new zzcl(iBinder);
        }
        this.zzco = listener;
        this.zzcp = null;
        this.zzcq = pendingIntent;
        this.zzcb = fenceKey;
        this.zzcr = startTime;
        this.zzcs = endTime;
    }

    // Used by the factories. The listener stays null and both times are always stored as -1,
    // whatever values are passed in.
    private zzcr(int type, zzbu contextFenceRegistration, zzb fenceCallback, PendingIntent pendingIntent, String fenceKey, long startTime, long endTime) {
        this.type = type;
        this.zzcn = contextFenceRegistration;
        this.zzco = null;
        this.zzcp = null;
        this.zzcq = pendingIntent;
        this.zzcb = fenceKey;
        this.zzcr = -1L;
        this.zzcs = -1L;
    }

    public static final zzcr zzb(PendingIntent pendingIntent) {
        return new zzcr(4, null, (zzb) null, pendingIntent, null, -1L, -1L);
    }

    public static final zzcr zzb(String fenceKey) {
        return new zzcr(5, null, (zzb) null, null, fenceKey, -1L, -1L);
    }

    public static final zzcr zzb(String fenceKey, long time, zzbw data, PendingIntent pendingIntent) {
        // The registration wraps the key, the time argument and data.
        return new zzcr(2, new zzbu(fenceKey, time, data), (zzb) null, pendingIntent, null, -1L, -1L);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves a size slot that finishObjectHeader fills in, letting readers
        // skip the whole object.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.type);
        SafeParcelWriter.writeParcelable(parcel, 3, this.zzcn, flags, false);
        // A null listener is written as a null binder, which the reading constructor turns back
        // into a null zzco.
        SafeParcelWriter.writeIBinder(parcel, 4, this.zzco == null ? null : this.zzco.asBinder(), false);
        SafeParcelWriter.writeParcelable(parcel, 5, this.zzcq, flags, false);
        SafeParcelWriter.writeString(parcel, 6, this.zzcb, false);
        SafeParcelWriter.writeLong(parcel, 7, this.zzcr);
        SafeParcelWriter.writeLong(parcel, 8, this.zzcs);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
