package com.google.android.ads.gms.common.server;

import android.os.Parcel;
import android.os.Parcelable;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator {

    @Override
    public final FavaDiagnosticsEntity createFromParcel(Parcel parcel) {
        // Fields absent from the parcel keep these defaults: null name, version 0, count 0.
        String name = null;
        int version = 0;
        int count = 0;

        int end = com.google.android.ads.gms.common.internal.safeparcel.a_2.b(parcel);
        // Fields may arrive in any order; unknown ids are skipped, so extra fields from other
        // writers do not stop reading.
        while (parcel.dataPosition() < end) {
            int header = com.google.android.ads.gms.common.internal.safeparcel.a_2.a(parcel);
            switch (com.google.android.ads.gms.common.internal.safeparcel.a_2.a(header)) {
                case 1:
                    version = com.google.android.ads.gms.common.internal.safeparcel.a_2.z(parcel, header);
                    break;
                case 2:
                    name = com.google.android.ads.gms.common.internal.safeparcel.a_2.o(parcel, header);
                    break;
                case 3:
                    count = com.google.android.ads.gms.common.internal.safeparcel.a_2.z(parcel, header);
                    break;
                default:
                    com.google.android.ads.gms.common.internal.safeparcel.a_2.E(parcel, header);
                    break;
            }
        }
        com.google.android.ads.gms.common.internal.safeparcel.a_2.r(parcel, end);
        return new FavaDiagnosticsEntity(version, name, count);
    }

    @Override
    public final FavaDiagnosticsEntity[] newArray(int size) {
        return new FavaDiagnosticsEntity[size];
    }
}
