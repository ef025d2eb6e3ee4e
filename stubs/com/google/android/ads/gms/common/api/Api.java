// Stand-in for the renamed, bundled library: an API (name, client builder, client key) and its client types.
package com.google.android.ads.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.ads.gms.common.internal.e;

public final class Api<O> {
    private final String name;
    private final a_3<?, O> builder;
    private final g<?> key;

    public <C extends f> Api(String name, a_3<C, O> builder, g<C> key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    /** Any client of an API. */
    public interface b_2 {
    }

    /** A client built for an API. */
    public interface f extends b_2 {
    }

    /** Key of an API's client. */
    public static final class g<C extends b_2> {
    }

    /** Builds an API's client. */
    public abstract static class a_3<C extends f, O> {
        public abstract f a(Context context, Looper looper, e settings, O options,
                            com.google.android.ads.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks,
                            com.google.android.ads.gms.common.api.GoogleApiClient.OnConnectionFailedListener listener);
    }
}
