/*
 * Rebuilds an IdToken from a safe-parcel encoded Parcel, reading the account type from id 1 and
 * the token string from id 2 until the object's end offset, and supplies typed arrays through
 * newArray.
 */
package com.google.android.ads.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader;

public final class IdTokenCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int size = SafeParcelReader.validateObjectHeader(parcel);
        String idToken = null;
        String accountType = null;
        while (parcel.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    accountType = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    idToken = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, size);
        // There is no version field here, so an id 1000 entry would be skipped. Constructor
        // arguments follow id order, account type first, and either may be null if absent.
        return new IdToken(accountType, idToken);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IdToken[size];
    }
}
