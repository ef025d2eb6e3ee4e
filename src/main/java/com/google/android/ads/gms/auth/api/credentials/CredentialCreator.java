/*
 * Rebuilds a Credential from a safe-parcel encoded Parcel. createFromParcel reads the object
 * header, walks each field header until the parcel position reaches the object's end, stores each
 * recognized field id in a local, and then passes the locals to the Credential constructor. The
 * nested picture URI and id-token list are decoded with Uri.CREATOR and IdToken.CREATOR. newArray
 * supplies typed arrays for the Parcelable framework.
 */
package com.google.android.ads.gms.auth.api.credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class CredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String id = null;
        String familyName = null;
        String givenName = null;
        String password = null;
        String accountType = null;
        ArrayList idTokens = null;
        Uri profilePictureUri = null;
        String name = null;

        // The returned value is compared with dataPosition, so it acts as the end offset of this
        // object rather than a length, and the loop stops there.
        int size = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(parcel);
            // A field id read twice overwrites the earlier value, and unlisted ids go to
            // skipUnknownField. A field absent from the parcel leaves its local null, so a parcel
            // holding only ids 1 and 5 yields a Credential with just id and password set.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    id = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    profilePictureUri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 4:
                    idTokens = SafeParcelReader.createTypedList(parcel, header, IdToken.CREATOR);
                    break;
                case 5:
                    password = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    accountType = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    givenName = SafeParcelReader.createString(parcel, header);
                    break;
                case 10:
                    familyName = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, size);
        // Arguments follow ascending field id. Ids 7 and 8 are not read, so givenName (id 9) is
        // passed seventh.
        return new Credential(id, name, profilePictureUri, idTokens, password, accountType, givenName,
                familyName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Credential[size];
    }
}
