// Stand-in for the renamed, bundled library: a client of the library's APIs and its listener types.
package com.google.android.ads.gms.common.api;

import android.os.Bundle;

import com.google.android.ads.gms.common.ConnectionResult;

public abstract class GoogleApiClient {
    /** Runs op on its API's client; returns op, which gets the result. */
    public abstract <T extends com.google.android.ads.gms.common.api.internal.c_2<?, ?>> T a(T op);

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
