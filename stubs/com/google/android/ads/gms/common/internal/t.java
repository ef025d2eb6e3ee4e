// Stand-in for the renamed, bundled library: its precondition checks.
package com.google.android.ads.gms.common.internal;

public final class t {
    private t() {
    }

    /** Returns ref; throws NullPointerException when it is null. */
    public static <T> T a(T ref) {
        if (ref == null) {
            throw new NullPointerException("null reference");
        }
        return ref;
    }
}
