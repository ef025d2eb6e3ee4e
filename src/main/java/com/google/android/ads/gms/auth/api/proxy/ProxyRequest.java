/*
 * Holds a request that is sent as a safe parcel: a url, an int method, a long timeout, a byte body
 * and a Bundle of extras, plus a version code. writeToParcel lays them out as field ids 1 to 5 and
 * 1000, the same ids ProxyRequestCreator reads back through the package-private constructor.
 */
package com.google.android.ads.gms.auth.api.proxy;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public class ProxyRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ProxyRequest> CREATOR = new ProxyRequestCreator();
    public final byte[] e;
    public final int c;
    public final long d;
    public final String b;
    private final int a;
    private Bundle f;

    ProxyRequest(int versionCode, String url, int method, long timeoutMillis, byte[] body, Bundle extras) {
        this.a = versionCode;
        this.b = url;
        this.c = method;
        this.d = timeoutMillis;
        this.e = body;
        this.f = extras;
    }

    @Override
    public String toString() {
        String url = this.b;
        int method = this.c;
        // Capacity 42 covers the 31 fixed characters plus up to 11 for the method int, for example
        // -2147483648. A null url prints as "null", adding 4, which String.valueOf already counts.
        return new StringBuilder((String.valueOf(url).length() + 42)).append("ProxyRequest[ url: ").append(url).append(", method: ").append(method).append(" ]").toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, this.b, false);
        SafeParcelWriter.writeInt(dest, 2, this.c);
        SafeParcelWriter.writeLong(dest, 3, this.d);
        SafeParcelWriter.writeByteArray(dest, 4, this.e, false);
        SafeParcelWriter.writeBundle(dest, 5, this.f, false);
        SafeParcelWriter.writeInt(dest, 1000, this.a);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
