/*
 * Converts an IBinder for the IAuthManagerService descriptor into an m.
 */
package com.google.android.ads.gms.internal.auth;

import android.os.IBinder;
import android.os.IInterface;

public abstract class n extends k implements m {

    /**
     * Returns null for a null binder and the in-process implementation when queryLocalInterface
     * finds one; otherwise it returns a new o proxy that works through Binder transactions.
     */
    public static m a(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.auth.IAuthManagerService");
        if (queryLocalInterface instanceof m) {
            return (m) queryLocalInterface;
        }
        return new o(iBinder);
    }
}
