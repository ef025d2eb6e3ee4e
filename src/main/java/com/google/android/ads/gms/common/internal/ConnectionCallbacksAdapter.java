package com.google.android.ads.gms.common.internal;

import android.os.Bundle;

import androidx.annotation.Nullable;

/** Forwards connection callbacks to the wrapped API client callbacks. */
final class ConnectionCallbacksAdapter implements d_2.a_2 {
    /**
     * Forwards calls unchanged, a to onConnected and b to onConnectionSuspended. The connection
     * hint may be null.
     */
    private final com.google.android.ads.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks;

    ConnectionCallbacksAdapter(com.google.android.ads.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void a(@Nullable Bundle connectionHint) {
        this.callbacks.onConnected(connectionHint);
    }

    @Override
    public final void b(int cause) {
        this.callbacks.onConnectionSuspended(cause);
    }
}
