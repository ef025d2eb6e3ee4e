/*
 * Wraps one private int and writes it as field 2 of a safe-parcel object, the same layout as zzuo;
 * the value leaves the object only through writeToParcel.
 */
package com.google.android.ads.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzxh extends AbstractSafeParcelable {

    public static final Parcelable.Creator<zzxh> CREATOR = new bd2();

    private final int a;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, this.a);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    public zzxh(int value) {
        this.a = value;
    }
}
