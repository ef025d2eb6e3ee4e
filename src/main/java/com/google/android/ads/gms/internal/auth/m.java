/*
 * Remote interface with one call that sends an Account, a String and a Bundle and returns a
 * Bundle; o is its Binder proxy.
 */
package com.google.android.ads.gms.internal.auth;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface m extends IInterface {

    public Bundle a(Account account, String s, Bundle b)
            throws RemoteException;
}
