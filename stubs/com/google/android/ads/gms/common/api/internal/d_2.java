// Stand-in for the renamed, bundled library: receives a call's result.
package com.google.android.ads.gms.common.api.internal;

public interface d_2<R> {
    void a(R result);
}
