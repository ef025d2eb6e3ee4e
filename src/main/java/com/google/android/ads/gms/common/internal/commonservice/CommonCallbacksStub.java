/*
 * Receiving side of CommonCallbacks: for transaction code 1 it reads one int, hands it to
 * onResult, then writes a no-exception reply.
 */
package com.google.android.ads.gms.common.internal.commonservice;

import android.os.Parcel;

public abstract class CommonCallbacksStub extends b.a.b.a.d.b.b_2 implements CommonCallbacks {
    public CommonCallbacksStub() {
        super("com.google.android.ads.gms.common.internal.service.ICommonCallbacks");
    }

    @Override
    protected boolean a(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            onResult(data.readInt());
            reply.writeNoException();
            return true;
        }
        // Other transaction codes return false and are not handled here.
        return false;
    }
}
