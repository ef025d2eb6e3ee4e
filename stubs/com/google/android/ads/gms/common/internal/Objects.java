// Stand-in for the renamed, bundled library: its object helpers.
package com.google.android.ads.gms.common.internal;

public final class Objects {
    private Objects() {
    }

    /** Null-safe equals. */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
