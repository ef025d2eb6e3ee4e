/*
 * Immutable record of a version fixed at 1, a required name and a required PendingIntent, written
 * as safe-parcel fields 1, 2 and 3 and read back by e.
 */
package com.google.android.ads.gms.internal.auth;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.ads.gms.common.internal.Preconditions;

public final class zzah extends AbstractSafeParcelable {

    public static final Parcelable.Creator<zzah> CREATOR = new e();

    private final PendingIntent c;
    private final int a;
    private final String b;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.a);
        SafeParcelWriter.writeString(dest, 2, this.b, false);
        // The PendingIntent is written with the caller's flags passed on, inside its own
        // length-prefixed field, so a reader can read it or skip it as a unit.
        SafeParcelWriter.writeParcelable(dest, 3, this.c, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    /**
     * version is ignored and a is always 1; name and pendingIntent are null-checked before
     * storing.
     */
    zzah(int version, String name, PendingIntent pendingIntent) {
        this.a = 1;
        Preconditions.checkNotNull(name);
        this.b = name;
        Preconditions.checkNotNull(pendingIntent);
        this.c = pendingIntent;
    }
}
