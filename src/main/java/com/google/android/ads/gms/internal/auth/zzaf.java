/*
 * Immutable record of a version fixed at 1, a required name and a required byte array, written as
 * safe-parcel fields 1, 2 and 3 and read back by d_2.
 */
package com.google.android.ads.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.ads.gms.common.internal.Preconditions;

public final class zzaf extends AbstractSafeParcelable {

    public static final Parcelable.Creator<zzaf> CREATOR = new d_2();

    /**
     * Holds the caller's own array, so changes the caller makes to it after construction show up
     * in what is written.
     */
    private final byte[] c;
    private final int a;
    private final String b;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.a);
        SafeParcelWriter.writeString(parcel, 2, this.b, false);
        // With false, a null array would write no field; the constructor already rules out null,
        // so field 3 is always written.
        SafeParcelWriter.writeByteArray(parcel, 3, this.c, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * version is ignored and a is always 1; name and payload are both null-checked before storing.
     */
    zzaf(int version, String name, byte[] payload) {
        this.a = 1;
        Preconditions.checkNotNull(name);
        this.b = name;
        Preconditions.checkNotNull(payload);
        this.c = payload;
    }
}
