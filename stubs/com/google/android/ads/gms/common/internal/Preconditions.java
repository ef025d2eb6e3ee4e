// Stand-in for the renamed, bundled library: its precondition checks.
package com.google.android.ads.gms.common.internal;

public final class Preconditions {
    private Preconditions() {
    }

    /** Returns ref; throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T ref) {
        if (ref == null) {
            throw new NullPointerException("null reference");
        }
        return ref;
    }
}
