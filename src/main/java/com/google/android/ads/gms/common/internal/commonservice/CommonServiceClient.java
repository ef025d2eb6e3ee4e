/*
 * Client for the remote common service: it turns the connected binder into a CommonService and
 * gives its base class the interface descriptor and the start action string.
 */
package com.google.android.ads.gms.common.internal.commonservice;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.ads.gms.common.api.GoogleApiClient;
import com.google.android.ads.gms.common.internal.e;
import com.google.android.ads.gms.common.internal.h;

public final class CommonServiceClient extends h {
    public CommonServiceClient(Context context, Looper looper, e settings, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        super(context, looper, 39, settings, callbacks, listener);
    }

    @Override
    protected final IInterface a(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null)
            return null;
        IInterface localService = binder.queryLocalInterface("com.google.android.ads.gms.common.internal.service.ICommonService");
        // In the same process queryLocalInterface returns the service object itself, which is used
        // directly; otherwise calls go through a CommonServiceProxy wrapping the binder.
        return (localService instanceof CommonService) ? localService : new CommonServiceProxy(binder);
    }

    @Override
    protected final String y() {
        return "com.google.android.ads.gms.common.internal.service.ICommonService";
    }

    @Override
    public final String z() {
        return "com.google.android.ads.gms.common.service.START";
    }
}
