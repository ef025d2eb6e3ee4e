/*
 * Immutable record of a version fixed at 1 and a required name, written as safe-parcel fields 1
 * and 2 and read back by c_2.
 */
package com.google.android.ads.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.ads.gms.common.internal.Preconditions;

public final class zzad extends AbstractSafeParcelable {

    public static final Parcelable.Creator<zzad> CREATOR = new c_2();

    private final int a;
    private final String b;

    zzad(int version, String name) {
        // The version argument is not used, so every instance writes 1 in field 1.
        this.a = 1;
        // A null name throws NullPointerException here, before any field is set.
        Preconditions.checkNotNull(name);
        this.b = name;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.a);
        SafeParcelWriter.writeString(dest, 2, this.b, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
