// Stand-in for the renamed, bundled library: a call run on an API's client; it is its own pending
// result and keeps the result it is given.
package com.google.android.ads.gms.common.api.internal;

import com.google.android.ads.gms.common.api.Status;
import com.google.android.ads.gms.common.api.Api;
import com.google.android.ads.gms.common.api.GoogleApiClient;
import com.google.android.ads.gms.common.api.PendingResult;
import com.google.android.ads.gms.common.api.Result;

public abstract class c_2<R extends Result, A extends Api.b_2> implements PendingResult<R>, d_2<R> {
    private R result;

    protected c_2(Api<?> api, GoogleApiClient client) {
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
