/*
 * Holds a response carried as a safe parcel: a status code, a PendingIntent, an error code, a
 * Bundle of headers and a byte body, plus a version code. writeToParcel stores them as field ids 1
 * to 5 and 1000, which ProxyResponseCreator reads back into the constructor.
 */
package com.google.android.ads.gms.auth.api.proxy;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public class ProxyResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ProxyResponse> CREATOR = new ProxyResponseCreator();
    public final byte[] f;
    public final int d;
    public final PendingIntent c;
    public final int b;
    private final int a;
    private final Bundle e;

    /**
     * versionCode (id 1000) comes first; the other parameters follow field ids 1 to 5, so
     * errorCode (id 3) comes after pendingIntent.
     */
    ProxyResponse(int versionCode, int statusCode, PendingIntent pendingIntent, int errorCode, Bundle headers, byte[] body) {
        this.a = versionCode;
        this.b = statusCode;
        this.d = errorCode;
        this.e = headers;
        this.f = body;
        this.c = pendingIntent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.b);
        // The flags given to writeToParcel are passed on only here, for the nested PendingIntent;
        // the other fields are written without them.
        SafeParcelWriter.writeParcelable(dest, 2, this.c, flags, false);
        SafeParcelWriter.writeInt(dest, 3, this.d);
        SafeParcelWriter.writeBundle(dest, 4, this.e, false);
        SafeParcelWriter.writeByteArray(dest, 5, this.f, false);
        // The version code goes last under id 1000, and the reader matches it by id, not by
        // position.
        SafeParcelWriter.writeInt(dest, 1000, this.a);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
