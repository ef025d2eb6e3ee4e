// Stand-in for the renamed, bundled library: the short names the renamed tree gives SafeParcelWriter.
package com.google.android.ads.gms.common.internal.safeparcel;

import android.os.Parcel;

public final class b_2 extends SafeParcelWriter {
    public static int a(Parcel p) {
        return beginObjectHeader(p);
    }

    public static void a(Parcel p, int start) {
        finishObjectHeader(p, start);
    }

    public static void a(Parcel p, int id, int v) {
        writeInt(p, id, v);
    }

    public static void a(Parcel p, int id, String v, boolean writeNull) {
        writeString(p, id, v, writeNull);
    }
}
