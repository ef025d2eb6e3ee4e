/*
 * Client for a remote service named by the IAuthService descriptor. a() turns the connected
 * IBinder into a g, using the in-process implementation when one exists and an h proxy otherwise.
 * y() and z() return the descriptor and a start action string, u() returns a Bundle created empty
 * in the constructor, and l() checks the client settings.
 */
package com.google.android.ads.gms.internal.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

public final class f extends com.google.android.ads.gms.common.internal.h {

    private final Bundle E;

    @Override
    protected final IInterface a(IBinder iBinder) {
        // A null binder gives null instead of a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.ads.gms.auth.api.internal.IAuthService");
        // queryLocalInterface returns an object only when the implementation lives in the same
        // process, which avoids a Parcel round trip.
        if (queryLocalInterface instanceof g) {
            return queryLocalInterface;
        }
        return new com.google.android.ads.gms.internal.auth.h(iBinder);
    }

    @Override
    public final int f() {
        return 12451000;
    }

    @Override
    public final boolean l() {
        com.google.android.ads.gms.common.internal.e settings = C();
        // True only when settings.b() is a non-empty string and the result of settings.a for that
        // key is non-empty; if either is empty the result is false.
        return !TextUtils.isEmpty(settings.b())
                && !settings.a(com.google.android.ads.gms.auth.e.b_2.c).isEmpty();
    }

    @Override
    protected final Bundle u() {
        // Returns the same Bundle on every call, so changes a caller makes to it are seen by later
        // calls.
        return this.E;
    }

    @Override
    protected final String y() {
        // Same descriptor string as the one a() queries and the one h writes into requests.
        return "com.google.android.ads.gms.auth.api.internal.IAuthService";
    }

    @Override
    protected final String z() {
        return "com.google.android.ads.gms.auth.service.START";
    }

    public f(Context context, Looper looper, com.google.android.ads.gms.common.internal.e clientsettings,
            com.google.android.ads.gms.auth.e.c_2 authoptions,
            com.google.android.ads.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks,
            com.google.android.ads.gms.common.api.GoogleApiClient.OnConnectionFailedListener listener) {
        super(context, looper, 0x10, clientsettings, callbacks, listener);
        if (authoptions != null) {
            throw new NoSuchMethodError();
        }
        // Created empty and never filled anywhere in this class.
        this.E = new Bundle();
    }
}
