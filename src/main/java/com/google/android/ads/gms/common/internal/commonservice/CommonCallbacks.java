/*
 * Binder callback interface that carries one integer status code back into this process.
 */
package com.google.android.ads.gms.common.internal.commonservice;

import android.os.IInterface;

public interface CommonCallbacks extends IInterface {
    void onResult(int statusCode);
}
