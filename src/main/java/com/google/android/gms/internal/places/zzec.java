/*
 * Holds a message of eight numeric fields: an int at field 1, a long at field 2 and ints at fields
 * 3 to 8, where fields 1 and 3 to 8 are range-checked when read. zzb(zzkl) delegates to zze, which
 * fills this instance from the input tag by tag. zzb(zzkm) writes the fields in the same order and
 * with the same zero-skipping that zzal uses to count their size, so the two must change together.
 * equals and hashCode cover all eight fields and treat a null and an empty zzaaf alike.
 */
package com.google.android.gms.internal.places;

import java.io.IOException;

public final class zzec extends zzko<zzec> {
    public int zzka = 0;
    public long zzkb = 0;
    public int zzy = 0;
    public int zzir = 0;
    public int zzis = 0;
    public int zzit = 0;
    public int zziu = 0;
    public int zziv = 0;

    public zzec() {
        this.zzaap = -1;
    }

    // Reads fields by tag; an invalid enum value is rewound and kept as an unknown field.
    private final zzec zze(zzkl input) throws IOException {
        int position;
        while (true) {
            // A tag packs the field number and wire type as number×8+type, so 8 is field 1, 16 is
            // field 2 and 64 is field 8, all of wire type 0; tag 0 means the input has no more
            // fields.
            int tag = input.zzcj();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                // The position is saved before the value is read so that a rejected value can be
                // rewound and handed to zzb(input, tag) as raw data.
                position = input.getPosition();
                try {
                    int value = input.zzcm();
                    // Only 0 to 18 are accepted for field 1; for example 19 throws here, is caught
                    // below, and leaves zzka unchanged.
                    if (value < 0 || value > 18) {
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
            } else if (tag != 16) {
                if (tag != 24) {
                    if (tag != 32) {
                        if (tag != 40) {
                            if (tag != 48) {
                                if (tag != 56) {
                                    if (tag != 64) {
                                        // Any other tag goes to the base class; a false result
                                        // stops the loop, and the message is returned with
                                        // whatever was read so far.
                                        if (!super.zzb(input, tag)) {
                                            break;
                                        }
                                    } else {
                                        position = input.getPosition();
                                        try {
                                            this.zziv = zzdx.zzo(input.zzcm());
                                        } catch (IllegalArgumentException unused2) {
                                            input.zzbr(position);
                                            zzb(input, tag);
                                        }
                                    }
                                } else {
                                    position = input.getPosition();
                                    try {
                                        this.zziu = zzdx.zzn(input.zzcm());
                                    } catch (IllegalArgumentException unused3) {
                                        input.zzbr(position);
                                        zzb(input, tag);
                                    }
                                }
                            } else {
                                position = input.getPosition();
                                try {
                                    this.zzit = zzdx.zzm(input.zzcm());
                                } catch (IllegalArgumentException unused4) {
                                    input.zzbr(position);
                                    zzb(input, tag);
                                }
                            }
                        } else {
                            position = input.getPosition();
                            try {
                                this.zzis = zzdx.zzl(input.zzcm());
                            } catch (IllegalArgumentException unused5) {
                                input.zzbr(position);
                                zzb(input, tag);
                            }
                        }
                    } else {
                        position = input.getPosition();
                        try {
                            this.zzir = zzdx.zzk(input.zzcm());
                        } catch (IllegalArgumentException unused6) {
                            input.zzbr(position);
                            zzb(input, tag);
                        }
                    }
                } else {
                    position = input.getPosition();
                    try {
                        this.zzy = zzdx.zzj(input.zzcm());
                    } catch (IllegalArgumentException unused7) {
                        input.zzbr(position);
                        zzb(input, tag);
                    }
                }
            } else {
                // Field 2 is read as a long with no range check, so any value is kept.
                this.zzkb = input.zzcn();
            }
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof zzec)) {
            return false;
        }
        zzec other = (zzec) obj;
        if (this.zzka != other.zzka) {
            return false;
        }
        if (this.zzkb != other.zzkb) {
            return false;
        }
        if (this.zzy != other.zzy) {
            return false;
        }
        if (this.zzir != other.zzir) {
            return false;
        }
        if (this.zzis != other.zzis) {
            return false;
        }
        if (this.zzit != other.zzit) {
            return false;
        }
        if (this.zziu != other.zziu) {
            return false;
        }
        if (this.zziv != other.zziv) {
            return false;
        }
        // A null zzaaf and an empty one count as equal, so a message with no stored extra data
        // matches one whose zzaaf is an empty instance.
        if (this.zzaaf == null || this.zzaaf.isEmpty()) {
            return other.zzaaf == null || other.zzaaf.isEmpty();
        } else {
            return this.zzaaf.equals(other.zzaaf);
        }
    }

    @Override
    public final int hashCode() {
        // Starts from the class name's hash plus 527 and multiplies by 31 before adding each
        // field; the long zzkb is folded to 32 bits by XOR-ing its high and low halves, as
        // Long.hashCode does.
        int hashCode = (((((((((((((((((getClass().getName().hashCode() + 527) * 31) + this.zzka) * 31) + ((int) (this.zzkb ^ (this.zzkb >>> 32)))) * 31) + this.zzy) * 31) + this.zzir) * 31) + this.zzis) * 31) + this.zzit) * 31) + this.zziu) * 31) + this.zziv) * 31;
        // A null or empty zzaaf adds 0, matching equals, so equal messages hash alike.
        int hashCode2 = (this.zzaaf == null || this.zzaaf.isEmpty()) ? 0 : this.zzaaf.hashCode();
        return hashCode + hashCode2;
    }

    @Override
    protected final int zzal() {
        // Each field is counted only when it is non-zero, the same test the writer uses; a zero
        // field is neither counted nor written, so reading it back yields the 0 default.
        int size = super.zzal();
        if (this.zzka != 0) {
            size += zzkm.zzi(1, this.zzka);
        }
        if (this.zzkb != 0) {
            size += zzkm.zze(2, this.zzkb);
        }
        if (this.zzy != 0) {
            size += zzkm.zzi(3, this.zzy);
        }
        if (this.zzir != 0) {
            size += zzkm.zzi(4, this.zzir);
        }
        if (this.zzis != 0) {
            size += zzkm.zzi(5, this.zzis);
        }
        if (this.zzit != 0) {
            size += zzkm.zzi(6, this.zzit);
        }
        if (this.zziu != 0) {
            size += zzkm.zzi(7, this.zziu);
        }
        return this.zziv != 0 ? size + zzkm.zzi(8, this.zziv) : size;
    }

    @Override
    public final zzku zzb(zzkl input) throws IOException {
        // Only delegates to zze, which parses into this instance and returns it.
        return zze(input);
    }

    @Override
    public final void zzb(zzkm output) throws IOException {
        if (this.zzka != 0) {
            output.zze(1, this.zzka);
        }
        if (this.zzkb != 0) {
            // The long field is written with output.zzj, while its size in zzal comes from
            // zzkm.zze; both must be updated together if field 2 changes.
            output.zzj(2, this.zzkb);
        }
        if (this.zzy != 0) {
            output.zze(3, this.zzy);
        }
        if (this.zzir != 0) {
            output.zze(4, this.zzir);
        }
        if (this.zzis != 0) {
            output.zze(5, this.zzis);
        }
        if (this.zzit != 0) {
            output.zze(6, this.zzit);
        }
        if (this.zziu != 0) {
            output.zze(7, this.zziu);
        }
        if (this.zziv != 0) {
            output.zze(8, this.zziv);
        }
        // Base-class data is written after the eight fields, and zzal likewise starts its sum from
        // super.zzal().
        super.zzb(output);
    }
}
