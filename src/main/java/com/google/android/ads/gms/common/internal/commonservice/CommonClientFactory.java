package com.google.android.ads.gms.common.internal.commonservice;

import android.content.Context;
import android.os.Looper;

import com.google.android.ads.gms.common.api.a_2;
import com.google.android.ads.gms.common.api.f;
import com.google.android.ads.gms.common.internal.e;

final class CommonClientFactory extends a_2.a_3 {

    /**
     * The options argument is ignored; each call builds a new CommonServiceClient from the other
     * arguments.
     */
    @Override
    public final a_2.f a(Context context, Looper looper, e settings, Object options, f.b_2 callbacks, f.c_2 listener) {
        return new CommonServiceClient(context, looper, settings, callbacks, listener);
    }
}
