/*
 * Factory that COMMON_API uses for its client: each call builds a new CommonServiceClient from the
 * context, looper, settings and connection listeners, and ignores the options argument.
 */
package com.google.android.ads.gms.common.internal.commonservice;

import android.content.Context;
import android.os.Looper;

import com.google.android.ads.gms.common.api.Api;
import com.google.android.ads.gms.common.api.GoogleApiClient;
import com.google.android.ads.gms.common.internal.e;

final class CommonClientFactory extends Api.a_3 {

    @Override
    public final Api.f a(Context context, Looper looper, e settings, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        return new CommonServiceClient(context, looper, settings, callbacks, listener);
    }
}
