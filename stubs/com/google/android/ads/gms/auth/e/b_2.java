// Stand-in for the renamed, bundled library: the auth proxy API, whose clients are internal.auth.f.
package com.google.android.ads.gms.auth.e;

import android.content.Context;
import android.os.Looper;

import com.google.android.ads.gms.common.api.a_2;
import com.google.android.ads.gms.common.api.f;
import com.google.android.ads.gms.common.internal.e;

public final class b_2 {
    public static final a_2<c_2> c = new a_2<>("Auth.PROXY_API",
            new a_2.a_3<com.google.android.ads.gms.internal.auth.f, c_2>() {
                @Override
                public a_2.f a(Context context, Looper looper, e settings, c_2 options, f.b_2 callbacks, f.c_2 listener) {
                    return new com.google.android.ads.gms.internal.auth.f(context, looper, settings, options, callbacks, listener);
                }
            }, new a_2.g<com.google.android.ads.gms.internal.auth.f>());

    private b_2() {
    }
}
