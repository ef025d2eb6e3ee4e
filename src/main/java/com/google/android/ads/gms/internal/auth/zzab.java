/*
 * Immutable record of a fixed version, a required name and an int code, written as safe-parcel
 * fields 1, 2 and 3 and read back by b_2.
 */
package com.google.android.ads.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.ads.gms.common.internal.Preconditions;

public final class zzab extends AbstractSafeParcelable {

    public static final Parcelable.Creator<zzab> CREATOR = new b_2();

    private final int c;
    private final int a;
    private final String b;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        // Field ids 1, 2 and 3 must match the cases in b_2, which reads them as version, name and
        // code.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.a);
        SafeParcelWriter.writeString(dest, 2, this.b, false);
        SafeParcelWriter.writeInt(dest, 3, this.c);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    // The stored version is always 1, whatever was read.
    zzab(int version, String name, int code) {
        this.a = 1;
        // Throws NullPointerException when name is null, so a parcel missing field 2 cannot
        // produce an instance.
        Preconditions.checkNotNull(name);
        this.b = name;
        this.c = code;
    }
}
