// Stand-in for the renamed, bundled library: writes and reads a Parcelable behind a presence flag.
package com.google.android.ads.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class l {
    private l() {
    }

    /** Writes 0 for null, else 1 and the object. */
    public static void a(Parcel p, Parcelable v) {
        if (v == null) {
            p.writeInt(0);
        } else {
            p.writeInt(1);
            v.writeToParcel(p, 0);
        }
    }

    /** Reads what a(Parcel, Parcelable) wrote. */
    public static <T extends Parcelable> T a(Parcel p, Parcelable.Creator<T> creator) {
        return p.readInt() == 0 ? null : creator.createFromParcel(p);
    }
}
