/*
 * Parcelable value holding a version, a name and a count, written in the SafeParcel field layout
 * that FavaDiagnosticsEntityCreator reads back by field id.
 */
package com.google.android.ads.gms.common.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.ReflectedParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public class FavaDiagnosticsEntity extends AbstractSafeParcelable implements ReflectedParcelable {
    public static final Parcelable.Creator<FavaDiagnosticsEntity> CREATOR = new FavaDiagnosticsEntityCreator();

    private final int version;
    private final String name;
    private final int count;

    public FavaDiagnosticsEntity(int version, String name, int count) {
        this.version = version;
        this.name = name;
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field ids 1 to 3 must match the ids the creator switches on; the header is finished
        // last, from the start position, so the object's length is recorded for readers.
        int startPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeString(parcel, 2, this.name, false);
        SafeParcelWriter.writeInt(parcel, 3, this.count);
        SafeParcelWriter.finishObjectHeader(parcel, startPosition);
    }

}
