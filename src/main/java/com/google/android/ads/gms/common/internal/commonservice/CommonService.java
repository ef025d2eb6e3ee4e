/*
 * Binder interface of the remote service, with one call that registers a CommonCallbacks.
 */
package com.google.android.ads.gms.common.internal.commonservice;

import android.os.IInterface;

public abstract interface CommonService extends IInterface{
    public void registerCallback(CommonCallbacks callbacks);
}
