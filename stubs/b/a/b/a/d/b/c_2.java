// Stand-in for the renamed, bundled library: parcel helpers for binder calls.
package b.a.b.a.d.b;

import android.os.IInterface;
import android.os.Parcel;

public final class c_2 {
    private c_2() {
    }

    /** Writes v's binder (null for null). */
    public static void a(Parcel p, IInterface v) {
        p.writeStrongBinder(v == null ? null : v.asBinder());
    }
}
