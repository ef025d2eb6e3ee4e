// Stand-in for the renamed, bundled library: a client of a bound service. No such service runs on
// this machine and nothing connects, so x() fails as a client that is not connected does.
package com.google.android.ads.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.ads.gms.common.api.Api;
import com.google.android.ads.gms.common.api.GoogleApiClient;

public abstract class h extends d_2 implements Api.f {
    private final e settings;

    protected h(Context context, Looper looper, int serviceId, e settings, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        this.settings = settings;
    }

    /** Wraps the service's binder. */
    protected abstract IInterface a(IBinder binder);

    /** The service interface's descriptor. */
    protected abstract String y();

    /** The action that starts the service. */
    protected abstract String z();

    /** The lowest service version this client works with. */
    public int f() {
        return com.google.android.ads.gms.common.d_2.GOOGLE_PLAY_SERVICES_VERSION_CODE;
    }

    /** Whether the service needs a signed-in account. */
    public boolean l() {
        return false;
    }

    /** Extra arguments sent with the service request. */
    protected Bundle u() {
        return new Bundle();
    }

    protected final e C() {
        return settings;
    }

    /** The connected service. */
    public final IInterface x() {
        throw new IllegalStateException("Not connected: no service answers " + z());
    }
}
