// Stand-in for the renamed, bundled library: platform version checks.
package com.google.android.ads.gms.common.util;

import android.os.Build;

public final class o {
    private o() {
    }

    /** KitKat (19) or later. */
    public static boolean f() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /** Oreo (26) or later. */
    public static boolean k() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
