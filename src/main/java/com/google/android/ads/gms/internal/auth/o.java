/*
 * Binder proxy for m: it builds a request with the IAuthManagerService token, writes the three
 * arguments, sends transaction code 5 and reads a Bundle from the reply.
 */
package com.google.android.ads.gms.internal.auth;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class o extends a_2 implements m {

    o(IBinder iBinder) {
        super(iBinder, "com.google.android.auth.IAuthManagerService");
    }

    @Override
    public final Bundle a(Account account, String what, Bundle b) throws RemoteException {

        Parcel request = d();
        // The write order of account, then string, then bundle must match the order the remote
        // side reads them, or the call breaks.
        l.a(request, account);
        request.writeString(what);
        l.a(request, b);
        Parcel response = a(5, request);
        Bundle bundle = l.a(response, Bundle.CREATOR);
        // a_2.a leaves the reply to the caller, so it is recycled here once the Bundle has been
        // read.
        response.recycle();
        return bundle;
    }
}
