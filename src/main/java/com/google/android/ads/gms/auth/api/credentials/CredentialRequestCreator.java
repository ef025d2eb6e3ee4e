/*
 * Rebuilds a CredentialRequest from a safe-parcel encoded Parcel. createFromParcel walks field
 * headers up to the object's end offset. It keeps booleans at ids 1, 5 and 8, a string array at id
 * 2, two nested picker configs at ids 3 and 4, strings at ids 6 and 7, and the version code at id
 * 1000. Each config is decoded through CredentialPickerConfig.CREATOR, so that creator sets their
 * layout.
 */
package com.google.android.ads.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader;

public final class CredentialRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean firstFlag = false;
        int size = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        boolean thirdFlag = false;
        String[] accountTypes = null;
        CredentialPickerConfig credentialPickerConfig = null;
        CredentialPickerConfig secondPickerConfig = null;
        boolean secondFlag = false;
        String firstString = null;
        String secondString = null;
        while (parcel.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(parcel);
            // Unlisted ids go to skipUnknownField, and a repeated id keeps the last value read.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    accountTypes = SafeParcelReader.createStringArray(parcel, header);
                    break;
                case 3:
                    credentialPickerConfig = SafeParcelReader.createParcelable(parcel, header, CredentialPickerConfig.CREATOR);
                    break;
                case 4:
                    secondPickerConfig = SafeParcelReader.createParcelable(parcel, header, CredentialPickerConfig.CREATOR);
                    break;
                case 5:
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    firstString = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    secondString = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    thirdFlag = SafeParcelReader.readBoolean(parcel, header);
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
        // Arguments run version code first, then ids 1 to 8 in order. Absent fields reach the
        // constructor as null or false, so a parcel with only id 1 = true gives a request whose
        // account types and both picker configs are null.
        return new CredentialRequest(versionCode, firstFlag, accountTypes, credentialPickerConfig, secondPickerConfig, secondFlag, firstString, secondString, thirdFlag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CredentialRequest[size];
    }
}
