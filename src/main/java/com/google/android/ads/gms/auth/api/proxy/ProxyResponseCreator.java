/*
 * Rebuilds a ProxyResponse from a safe-parcel encoded Parcel, the reverse of
 * ProxyResponse.writeToParcel. createFromParcel loops over field headers until the object's end
 * offset. It stores the status code (id 1), a PendingIntent via PendingIntent.CREATOR (id 2), the
 * error code (id 3), headers (id 4), body (id 5) and version code (id 1000), then builds the
 * response. newArray supplies typed arrays.
 */
package com.google.android.ads.gms.auth.api.proxy;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader;

public final class ProxyResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int versionCode = 0;
        // Used as the loop bound against dataPosition, this is the end offset of the object, and
        // reading stops there.
        int size = SafeParcelReader.validateObjectHeader(parcel);
        PendingIntent pendingIntent = null;
        Bundle headers = null;
        byte[] body = null;
        int errorCode = 0;
        int statusCode = 0;
        while (parcel.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(parcel);
            // Fields may arrive in any order and are matched by id. Unlisted ids are skipped, a
            // repeated id keeps its last value, and missing fields stay null or 0.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 3:
                    errorCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    headers = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 5:
                    body = SafeParcelReader.createByteArray(parcel, header);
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
        // versionCode comes first, then the fields in id order 1 to 5, as the constructor takes
        // them.
        return new ProxyResponse(versionCode, statusCode, pendingIntent, errorCode, headers, body);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ProxyResponse[size];
    }
}
