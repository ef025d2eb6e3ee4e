/*
 * Holds three booleans and writes them as safe-parcel fields 2, 3 and 4 in declaration order; they
 * are given directly or taken from an n options object.
 */
package com.google.android.ads.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzyw extends AbstractSafeParcelable {

    public static final Parcelable.Creator<zzyw> CREATOR = new ee2();

    public final boolean a;
    public final boolean b;
    public final boolean c;

    public zzyw(com.google.android.ads.gms.ads.n options) {
        // The getters are taken in reverse order: options.c() becomes a, b() becomes b and a()
        // becomes c.
        this(options.c(), options.b(), options.a());
    }

    public zzyw(boolean first, boolean second, boolean third) {
        this.a = first;
        this.b = second;
        this.c = third;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // Field ids start at 2, so a reader must map ids 2, 3 and 4 to a, b and c.
        SafeParcelWriter.writeBoolean(dest, 2, this.a);
        SafeParcelWriter.writeBoolean(dest, 3, this.b);
        SafeParcelWriter.writeBoolean(dest, 4, this.c);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
