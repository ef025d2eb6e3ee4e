/*
 * Holds one public int and writes it into a Parcel as a safe-parcel object with the value under
 * field id 2; the ja2 reader held in CREATOR must use the same field id.
 */
package com.google.android.ads.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzuo extends AbstractSafeParcelable {

    public static final Parcelable.Creator<zzuo> CREATOR = new ja2();
    public final int a;

    public zzuo(int value) {
        this.a = value;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // beginObjectHeader returns the start position so that finishObjectHeader can go back and
        // record the length of everything written in between.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, this.a);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
