// Stand-in for the renamed, bundled library: the auth proxy API, whose clients are internal.auth.f.
package com.google.android.ads.gms.auth.e;

import android.content.Context;
import android.os.Looper;

import com.google.android.ads.gms.common.api.Api;
import com.google.android.ads.gms.common.api.GoogleApiClient;
import com.google.android.ads.gms.common.internal.e;

public final class b_2 {
    public static final Api<c_2> c = new Api<>("Auth.PROXY_API",
            new Api.a_3<com.google.android.ads.gms.internal.auth.f, c_2>() {
                @Override
                public Api.f a(Context context, Looper looper, e settings, c_2 options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
                    return new com.google.android.ads.gms.internal.auth.f(context, looper, settings, options, callbacks, listener);
                }
            }, new Api.g<com.google.android.ads.gms.internal.auth.f>());

    private b_2() {
    }
}
