/*
 * Turns the int status code from the service into a Status and passes it to the wrapped d_2; in
 * this package that is the ServiceCallOperation that registered it.
 */
package com.google.android.ads.gms.common.internal.commonservice;

import com.google.android.ads.gms.common.api.Status;
import com.google.android.ads.gms.common.api.internal.d_2;

final class StatusCallback extends CommonCallbacksImpl {
    private final d_2<Status> callback;

    public StatusCallback(d_2<Status> callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(int statusCode) {
        callback.a(new Status(statusCode));
    }
}
