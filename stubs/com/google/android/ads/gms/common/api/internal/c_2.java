// Stand-in for the renamed, bundled library: a call run on an API's client; it is its own pending
// result and keeps the result it is given.
package com.google.android.ads.gms.common.api.internal;

import com.google.android.ads.gms.common.api.Status;
import com.google.android.ads.gms.common.api.a_2;
import com.google.android.ads.gms.common.api.f;
import com.google.android.ads.gms.common.api.g;
import com.google.android.ads.gms.common.api.k;

public abstract class c_2<R extends k, A extends a_2.b_2> implements g<R>, d_2<R> {
    private R result;

    protected c_2(a_2<?> api, f client) {
    }

    /** Runs the call on client. */
    protected abstract void a(A client);

    /** The result for a failure status. */
    public abstract R a(Status status);

    @Override
    public final void a(R result) {
        this.result = result;
    }
}
