/*
 * Rebuilds a zzaf from a safe-parcel, reading field 1 as version, field 2 as name and field 3 as a
 * byte array; name and payload must both be present, or zzaf's null checks throw.
 */
package com.google.android.ads.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader;

public final class d_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int version = 0;
        String name = null;
        byte[] payload = null;
        // Loops over headers until the end offset returned by validateObjectHeader; a repeated id
        // overwrites the earlier value.
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    name = SafeParcelReader.createString(in, header);
                    break;
                case 3:
                    // The bytes are read out of the parcel into a new array.
                    payload = SafeParcelReader.createByteArray(in, header);
                    break;
                default:
                    // Skipping by the field's recorded size keeps parsing aligned when the writer
                    // adds fields this reader does not know.
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        // Fails if the fields overran or fell short of the declared end.
        SafeParcelReader.ensureAtEnd(in, end);
        // zzaf stores version 1 whatever was read; name and payload are both null-checked first.
        return new zzaf(version, name, payload);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzaf[size];
    }
}
