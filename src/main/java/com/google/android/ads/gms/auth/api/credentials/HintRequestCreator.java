/*
 * Rebuilds a HintRequest from a safe-parcel encoded Parcel by reading field headers until the
 * position reaches the object's end offset. Id 1 holds a nested picker config decoded through
 * CredentialPickerConfig.CREATOR. Ids 2, 3 and 5 are booleans, id 4 is a string array, ids 6 and 7
 * are strings and id 1000 is the version code. The collected values are handed to the HintRequest
 * constructor.
 */
package com.google.android.ads.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader;

public final class HintRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int versionCode = 0;
        int size = SafeParcelReader.validateObjectHeader(parcel);
        CredentialPickerConfig credentialPickerConfig = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        String[] accountTypes = null;
        boolean thirdFlag = false;
        String firstString = null;
        String secondString = null;
        while (parcel.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(parcel);
            // Ids outside this list are skipped through skipUnknownField, and a field sent twice
            // keeps its later value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    credentialPickerConfig = SafeParcelReader.createParcelable(parcel, header, CredentialPickerConfig.CREATOR);
                    break;
                case 2:
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    accountTypes = SafeParcelReader.createStringArray(parcel, header);
                    break;
                case 5:
                    thirdFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    firstString = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    secondString = SafeParcelReader.createString(parcel, header);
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
        // Order is version code, then ids 1 to 7. Unlike CredentialRequest, the picker config is
        // id 1 and comes before the booleans. Missing fields arrive as null or false.
        return new HintRequest(versionCode, credentialPickerConfig, firstFlag, secondFlag, accountTypes, thirdFlag, firstString, secondString);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HintRequest[size];
    }
}
