/*
 * Holds a message with a range-checked int at field 1, a long at field 3 and a repeated zzee
 * message at field 4. zzf parses by tag and appends each run of field-4 entries to zzkc. zzal and
 * zzb(zzkm) size and write the same fields in the same order, skipping zero values and null array
 * slots. equals and hashCode compare the array through zzks and treat a null and an empty zzaaf
 * alike.
 */
package com.google.android.gms.internal.places;

import java.io.IOException;

public final class zzed extends zzko<zzed> {
    public int zzka = 0;
    public long zzkb = 0;
    /**
     * Defaults to the shared array from zzee.zzav() rather than a new array per message.
     */
    public zzee[] zzkc = zzee.zzav();

    public zzed() {
        this.zzaap = -1;
    }

    // Reads fields by tag; repeated field 4 is appended to the existing array.
    private final zzed zzf(zzkl input) throws IOException {
        while (true) {
            int tag = input.zzcj();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (tag != 24) {
                    if (tag != 34) {
                        if (!super.zzb(input, tag)) {
                            break;
                        }
                    } else {
                        // count sets how many new elements are allocated: all but the last are
                        // followed by reading the next tag, which the loop expects to be 34 again.
                        // For example, with 2 stored items and count 3, items has length 5;
                        // indices 2 and 3 are filled in the loop and index 4 after it.
                        int count = zzkx.zzc(input, 34);
                        // A null zzkc is treated as empty, so the merge starts at index 0.
                        int i = this.zzkc == null ? 0 : this.zzkc.length;
                        zzee[] items = new zzee[(i + count)];
                        if (i != 0) {
                            System.arraycopy(this.zzkc, 0, items, 0, i);
                        }
                        while (i < items.length - 1) {
                            items[i] = new zzee();
                            input.zzb(items[i]);
                            input.zzcj();
                            i++;
                        }
                        // The last element is parsed without reading a tag after it; the outer
                        // loop's next zzcj call reads the tag that follows.
                        items[i] = new zzee();
                        input.zzb(items[i]);
                        this.zzkc = items;
                    }
                } else {
                    // Tag 24 is field 3 with wire type 0, read as a long; tag 16 is not handled
                    // here and falls through to the base class.
                    this.zzkb = input.zzcn();
                }
            } else {
                int position = input.getPosition();
                try {
                    int value = input.zzcm();
                    // Field 1 accepts only 0 to 3; any other value is rewound and handed to
                    // zzb(input, tag).
                    if (value < 0 || value > 3) {
                        StringBuilder stringBuilder = new StringBuilder(43);
                        stringBuilder.append(value);
                        stringBuilder.append(" is not a valid enum TriggerType");
                        throw new IllegalArgumentException(stringBuilder.toString());
                    }
                    this.zzka = value;
                } catch (IllegalArgumentException unused) {
                    input.zzbr(position);
                    zzb(input, tag);
                }
            }
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof zzed)) {
            return false;
        }
        zzed other = (zzed) obj;
        if (this.zzka != other.zzka) {
            return false;
        }
        if (this.zzkb != other.zzkb) {
            return false;
        }
        if (!zzks.equals(this.zzkc, other.zzkc)) {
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
        int i = 0;
        int hashCode = (((((((getClass().getName().hashCode() + 527) * 31) + this.zzka) * 31) + ((int) (this.zzkb ^ (this.zzkb >>> 32)))) * 31) + zzks.hashCode(this.zzkc)) * 31;
        if (!(this.zzaaf == null || this.zzaaf.isEmpty())) {
            i = this.zzaaf.hashCode();
        }
        return hashCode + i;
    }

    @Override
    protected final int zzal() {
        int size = super.zzal();
        if (this.zzka != 0) {
            size += zzkm.zzi(1, this.zzka);
        }
        if (this.zzkb != 0) {
            size += zzkm.zze(3, this.zzkb);
        }
        if (this.zzkc != null && this.zzkc.length > 0) {
            for (int i = 0; i < this.zzkc.length; i++) {
                zzee item = this.zzkc[i];
                // Null slots in zzkc are skipped both here and when writing, so they are dropped
                // on a round trip.
                if (item != null) {
                    size += zzkm.zzc(4, item);
                }
            }
        }
        return size;
    }

    @Override
    public final zzku zzb(zzkl input) throws IOException {
        return zzf(input);
    }

    @Override
    public final void zzb(zzkm output) throws IOException {
        if (this.zzka != 0) {
            output.zze(1, this.zzka);
        }
        if (this.zzkb != 0) {
            output.zzj(3, this.zzkb);
        }
        if (this.zzkc != null && this.zzkc.length > 0) {
            for (int i = 0; i < this.zzkc.length; i++) {
                zzee item = this.zzkc[i];
                if (item != null) {
                    output.zzb(4, item);
                }
            }
        }
        super.zzb(output);
    }
}
