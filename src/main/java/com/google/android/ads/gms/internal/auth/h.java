/*
 * Binder proxy for g that has a_2 stamp every request with the IAuthService descriptor.
 */
package com.google.android.ads.gms.internal.auth;

import android.os.IBinder;

public final class h extends a_2 implements g {
    h(IBinder iBinder) {
        super(iBinder, "com.google.android.ads.gms.auth.api.internal.IAuthService");
    }
}
