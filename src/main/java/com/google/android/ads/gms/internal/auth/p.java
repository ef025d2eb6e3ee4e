/*
 * Rebuilds a zzv from a safe-parcel, reading field 1 as version and field 2 as name; without field
 * 2 the name stays null and zzv's null check throws.
 */
package com.google.android.ads.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader;

public final class p implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {

        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        String name = null;

        // Reads headers until the end offset from validateObjectHeader; fields may come in any
        // order, and a repeated id keeps the last value.
        while (parcel.dataPosition() < end) {

            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unrecognised ids are skipped by their recorded length so that parsing stays
                    // aligned.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }

        // Throws if the read position does not stop exactly at the declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // zzv keeps version 1 no matter what was read.
        return new zzv(version, name);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzv[size];
    }
}
