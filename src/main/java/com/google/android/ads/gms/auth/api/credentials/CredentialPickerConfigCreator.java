/*
 * Rebuilds a CredentialPickerConfig from a safe-parcel encoded Parcel by looping over field
 * headers up to the object's end offset. It keeps three booleans (ids 1 to 3), an int (id 4) and a
 * version code (id 1000), then passes them to the constructor with the version code first.
 */
package com.google.android.ads.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader;

public final class CredentialPickerConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int versionCode = 0;
        int intValue = 0;
        int size = SafeParcelReader.validateObjectHeader(parcel);
        boolean thirdFlag = false;
        boolean secondFlag = false;
        boolean firstFlag = false;
        while (parcel.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(parcel);
            // Unlisted ids are skipped, and a repeated id keeps its last value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    thirdFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    intValue = SafeParcelReader.readInt(parcel, header);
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
        // Missing fields stay false or 0: a parcel carrying only id 2 = true and id 1000 = 1
        // produces CredentialPickerConfig(1, false, true, false, 0).
        return new CredentialPickerConfig(versionCode, firstFlag, secondFlag, thirdFlag, intValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CredentialPickerConfig[size];
    }
}
