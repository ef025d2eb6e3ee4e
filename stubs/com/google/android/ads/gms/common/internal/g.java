// Stand-in for the renamed, bundled library: a redirect that starts an intent when run.
package com.google.android.ads.gms.common.internal;

public abstract class g {
    public abstract void a();
}
