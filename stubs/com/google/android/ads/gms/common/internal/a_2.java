// Stand-in for the renamed, bundled library: reads the account behind an account accessor.
package com.google.android.ads.gms.common.internal;

import android.accounts.Account;
import android.os.RemoteException;

public final class a_2 {
    private a_2() {
    }

    /** The accessor's account; null for a null accessor or when the remote call fails. */
    public static Account a(m accessor) {
        try {
            return accessor == null ? null : accessor.a();
        } catch (RemoteException e) {
            return null;
        }
    }
}
