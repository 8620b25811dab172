/*
 * Holds a message of two strings and a byte array at fields 1 to 3, each left out of sizing and
 * output when it equals its default. Parsing stores each field as it is read, and unrecognised
 * tags go to the base class. zzav hands out one shared zero-length array, which zzed uses as the
 * default for its zzee array.
 */
package com.google.android.gms.internal.places;

import java.io.IOException;
import java.util.Arrays;

public final class zzee extends zzko<zzee> {
    /**
     * Volatile so that other threads see the array built in zzav fully once the null check fails.
     */
    private static volatile zzee[] zzkd;
    public String namespace = "";
    public String type = "";
    public byte[] content = zzkx.zzabb;

    public zzee() {
        this.zzaap = -1;
    }

    // Lazily creates the shared empty array.
    public static zzee[] zzav() {
        // Checked once without the lock and again inside it, so concurrent first calls create only
        // one array.
        if (zzkd == null) {
            synchronized (zzks.zzaao) {
                if (zzkd == null) {
                    zzkd = new zzee[0];
                }
            }
        }
        return zzkd;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof zzee)) {
            return false;
        }
        zzee other = (zzee) obj;
        // A null string equals only another null, while zzal and zzb(zzkm) treat null and "" alike
        // as not set.
        if (this.namespace == null) {
            if (other.namespace != null) {
                return false;
            }
        } else if (!this.namespace.equals(other.namespace)) {
            return false;
        }
        if (this.type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!this.type.equals(other.type)) {
            return false;
        }
        if (!Arrays.equals(this.content, other.content)) {
            return false;
        }
        if (this.zzaaf == null || this.zzaaf.isEmpty()) {
            return other.zzaaf == null || other.zzaaf.isEmpty();
        } else {
            return this.zzaaf.equals(other.zzaaf);
        }
    }

    @Override
    public final int hashCode() {
        int hashCode = ((((getClass().getName().hashCode() + 527) * 31) + (this.namespace == null ? 0 : this.namespace.hashCode())) * 31) + (this.type == null ? 0 : this.type.hashCode());
        int hashCode2 = (this.zzaaf == null || this.zzaaf.isEmpty()) ? 0 : this.zzaaf.hashCode();
        // content is hashed by value with Arrays.hashCode, matching the Arrays.equals test in
        // equals.
        return ((hashCode * 31) + Arrays.hashCode(this.content)) * 31 + hashCode2;
    }

    @Override
    protected final int zzal() {
        int size = super.zzal();
        if (this.namespace != null && !this.namespace.equals("")) {
            size += zzkm.zzc(1, this.namespace);
        }
        if (this.type != null && !this.type.equals("")) {
            size += zzkm.zzc(2, this.type);
        }
        // content is counted only when its bytes differ from zzkx.zzabb, the same test the writer
        // uses; its size is the tag for field 3 plus zzkm.zzj of the bytes.
        return Arrays.equals(this.content, zzkx.zzabb) ? size : (size + zzkm.zzas(3)) + zzkm.zzj(this.content);
    }

    @Override
    public final zzku zzb(zzkl input) throws IOException {
        while (true) {
            int tag = input.zzcj();
            if (tag == 0) {
                return this;
            }
            // Tags 10, 18 and 26 are fields 1 to 3 with wire type 2, the length-delimited type.
            if (tag != 10) {
                if (tag != 18) {
                    if (tag != 26) {
                        if (!super.zzb(input, tag)) {
                            break;
                        }
                    } else {
                        // A later occurrence of the same tag overwrites the earlier value rather
                        // than merging with it.
                        this.content = input.readBytes();
                    }
                } else {
                    this.type = input.readString();
                }
            } else {
                this.namespace = input.readString();
            }
        }
        return this;
    }

    @Override
    public final void zzb(zzkm output) throws IOException {
        if (this.namespace != null && !this.namespace.equals("")) {
            output.zzb(1, this.namespace);
        }
        if (this.type != null && !this.type.equals("")) {
            output.zzb(2, this.type);
        }
        if (!Arrays.equals(this.content, zzkx.zzabb)) {
            output.zzb(3, this.content);
        }
        super.zzb(output);
    }
}
