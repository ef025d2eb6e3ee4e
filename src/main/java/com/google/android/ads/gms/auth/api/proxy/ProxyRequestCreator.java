/*
 * Rebuilds a ProxyRequest from a safe-parcel encoded Parcel, the reverse of
 * ProxyRequest.writeToParcel. It reads the url (id 1), method (id 2), timeout (id 3), body (id 4),
 * extras (id 5) and version code (id 1000) until the object's end offset. It then calls the
 * package-private constructor, which it can reach because both classes share a package.
 */
package com.google.android.ads.gms.auth.api.proxy;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader;

public final class ProxyRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int method = 0;
        int size = SafeParcelReader.validateObjectHeader(parcel);
        String url = null;
        int versionCode = 0;
        long timeoutMillis = 0;
        byte[] body = null;
        Bundle extras = null;
        while (parcel.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(parcel);
            // A repeated id keeps its last value and unlisted ids are skipped. Fields never sent
            // stay null or 0, so a request with no id 3 gets a timeout of 0.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    url = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    method = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    timeoutMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    body = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 5:
                    extras = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, size);
        // The version code leads, matching the constructor's parameter order.
        return new ProxyRequest(versionCode, url, method, timeoutMillis, body, extras);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ProxyRequest[size];
    }
}
