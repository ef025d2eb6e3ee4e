/*
 * Base for Binder client proxies. d() starts a request Parcel stamped with the interface
 * descriptor, a subclass writes its arguments, and a(code, request) sends the request
 * synchronously and hands back the reply.
 */
package com.google.android.ads.gms.internal.auth;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2 implements IInterface {

    private final IBinder a;
    private final String b;

    protected a_2(IBinder remote, String descriptor) {
        this.a = remote;
        this.b = descriptor;
    }

    /**
     * The request is recycled on every path, so callers must not touch it afterwards; the returned
     * reply belongs to the caller, who must recycle it.
     */
    protected final Parcel a(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes this a two-way call that blocks until the reply has been filled.
            this.a.transact(code, request, reply, 0);
            // Rethrows any exception the remote side wrote into the reply before the caller reads
            // any results.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.a;
    }

    protected final Parcel d() {
        Parcel request = Parcel.obtain();
        // The token goes first so the remote side can check it against its own descriptor before
        // it reads any arguments.
        request.writeInterfaceToken(this.b);
        return request;
    }
}
