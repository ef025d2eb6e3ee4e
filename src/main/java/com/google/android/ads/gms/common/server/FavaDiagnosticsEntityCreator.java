/*
 * Rebuilds a FavaDiagnosticsEntity from a parcel by reading SafeParcel fields by id up to the
 * object's end position, then calling the three-argument constructor.
 */
package com.google.android.ads.gms.common.server;

import android.os.Parcel;
import android.os.Parcelable;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator {

    @Override
    public final FavaDiagnosticsEntity createFromParcel(Parcel parcel) {
        // These are the defaults for fields absent from the parcel: a parcel carrying only field 3
        // with value 5 yields version 0, name null and count 5.
        String name = null;
        int version = 0;
        int count = 0;

        int end = com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        // Fields may arrive in any order; each pass reads one header and dispatches on its field
        // id.
        while (parcel.dataPosition() < end) {
            int header = com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            switch (com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    name = com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    count = com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so a parcel with extra fields still parses.
                    com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails if reading stopped anywhere other than the end position computed from the header.
        com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        return new FavaDiagnosticsEntity(version, name, count);
    }

    @Override
    public final FavaDiagnosticsEntity[] newArray(int size) {
        // Required by Parcelable.Creator for typed arrays; the elements start out null.
        return new FavaDiagnosticsEntity[size];
    }
}
