/*
 * Carries two ints and writes them as safe-parcel fields 1 and 2; one constructor takes both
 * values directly and the other reads them from the b() and c() results of an l object.
 */
package com.google.android.ads.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzyq extends AbstractSafeParcelable {

    public static final Parcelable.Creator<zzyq> CREATOR = new be2();

    private final int a;
    private final int b;

    /**
     * The two results are copied into primitive fields once, so later changes to size are not seen
     * here.
     */
    public zzyq(com.google.android.ads.gms.ads.l size) {
        this.a = size.b();
        this.b = size.c();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // Field 1 always carries the first value and field 2 the second, whichever constructor was
        // used.
        SafeParcelWriter.writeInt(dest, 1, this.a);
        SafeParcelWriter.writeInt(dest, 2, this.b);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    public zzyq(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
