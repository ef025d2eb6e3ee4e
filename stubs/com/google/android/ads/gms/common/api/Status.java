// Stand-in for the renamed, bundled library: a status code, with an optional resolution intent.
package com.google.android.ads.gms.common.api;

import android.app.PendingIntent;

public final class Status implements Result {
    final int a;
    private final PendingIntent resolution;

    public Status(int code) {
        this(code, null);
    }

    public Status(int code, PendingIntent resolution) {
        this.a = code;
        this.resolution = resolution;
    }

    /** Whether the status carries a resolution. */
    public boolean hasResolution() {
        return resolution != null;
    }
}
