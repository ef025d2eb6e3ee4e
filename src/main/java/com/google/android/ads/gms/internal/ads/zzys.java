/*
 * Holds one string token and writes it as field id 15 of a safe-parcel object.
 */
package com.google.android.ads.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzys extends AbstractSafeParcelable {

    public static final Parcelable.Creator<zzys> CREATOR = new ce2();

    public final String a;

    // Never completes normally.
    public zzys(com.google.android.ads.gms.ads.t.a_2 builder) {
        builder.a();
        throw null;
    }

    /**
     * Package-private, so only code in this package can build an instance straight from a token
     * string.
     */
    zzys(String token) {
        this.a = token;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // With false, a null token writes no field at all, so a reader finds field 15 absent
        // rather than a null entry.
        SafeParcelWriter.writeString(dest, 0xf, this.a, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
