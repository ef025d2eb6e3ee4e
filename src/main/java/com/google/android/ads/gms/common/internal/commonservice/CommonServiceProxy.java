/*
 * Proxy used when the service is reached through a binder: registerCallback hands the callbacks
 * and transaction code 1 to its base-class calls.
 */
package com.google.android.ads.gms.common.internal.commonservice;

import android.os.IBinder;
import android.os.Parcel;

public final class CommonServiceProxy extends b.a.b.a.d.b.a_2 implements CommonService {
    CommonServiceProxy(IBinder binder) {
        super(binder, "com.google.android.ads.gms.common.internal.service.ICommonService");
    }

    @Override
    public final void registerCallback(CommonCallbacks callbacks) {
        Parcel parcel = d();
        b.a.b.a.d.b.c_2.a(parcel, callbacks);
        // Code 1 is the only transaction this proxy sends, so the service side has to treat 1 as
        // registerCallback.
        b(1, parcel);
    }
}
