// Stand-in for the renamed, bundled library: the library's version.
package com.google.android.ads.gms.common;

public final class d_2 {
    /** The library version code (the one the auth client asks for). */
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;

    private d_2() {
    }
}
