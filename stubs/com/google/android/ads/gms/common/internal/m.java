// Stand-in for the renamed, bundled library: the account accessor interface and its binder wrapper.
package com.google.android.ads.gms.common.internal;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface m extends IInterface {
    String DESCRIPTOR = "com.google.android.ads.gms.common.internal.IAccountAccessor";

    Account a() throws RemoteException;

    final class a_2 {
        private a_2() {
        }

        /** Null for null; an in-process accessor as it is; else a proxy asking with transaction 2. */
        public static m a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof m) {
                return (m) local;
            }
            return new m() {
                @Override
                public Account a() throws RemoteException {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        binder.transact(2, data, reply, 0);
                        reply.readException();
                        return com.google.android.ads.gms.internal.auth.l.a(reply, Account.CREATOR);
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
