package com.google.android.ads.gms.common.internal;

import androidx.annotation.NonNull;

import com.google.android.ads.gms.common.ConnectionResult;

/**
 * Forwards connection failures to the wrapped API client listener.
 */
final class ConnectionFailedAdapter implements d_2.b_2 {
    /**
     * Each failure result goes straight to listener.onConnectionFailed, without filtering or
     * translation.
     */
    private final com.google.android.ads.gms.common.api.GoogleApiClient.OnConnectionFailedListener listener;

    ConnectionFailedAdapter(com.google.android.ads.gms.common.api.GoogleApiClient.OnConnectionFailedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void a(@NonNull ConnectionResult result) {
        this.listener.onConnectionFailed(result);
    }
}
