// Stand-in for the renamed, bundled library: a stored credential (ids as CredentialCreator reads them).
package com.google.android.ads.gms.auth.api.credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class Credential extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<Credential> CREATOR = new CredentialCreator();
    private final String id;
    private final String name;
    private final Uri profilePictureUri;
    private final List<IdToken> idTokens;
    private final String password;
    private final String accountType;
    private final String givenName;
    private final String familyName;

    /**
     * Stores each argument as given. Play services' Credential instead rejects a null or blank id
     * and an empty password, and turns a null ID token list into an empty one.
     */
    Credential(String id, String name, Uri profilePictureUri, List<IdToken> idTokens, String password,
               String accountType, String givenName, String familyName) {
        this.id = id;
        this.name = name;
        this.profilePictureUri = profilePictureUri;
        this.idTokens = idTokens;
        this.password = password;
        this.accountType = accountType;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, id, false);
        SafeParcelWriter.writeString(dest, 2, name, false);
        SafeParcelWriter.writeParcelable(dest, 3, profilePictureUri, flags, false);
        SafeParcelWriter.writeTypedList(dest, 4, idTokens, false);
        SafeParcelWriter.writeString(dest, 5, password, false);
        SafeParcelWriter.writeString(dest, 6, accountType, false);
        SafeParcelWriter.writeString(dest, 9, givenName, false);
        SafeParcelWriter.writeString(dest, 10, familyName, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
