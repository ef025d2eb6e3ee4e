// Stand-in for the renamed, bundled library: an ID token (fields 1 and 2, read by IdTokenCreator).
package com.google.android.ads.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IdToken extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<IdToken> CREATOR = new IdTokenCreator();
    private final String accountType;
    private final String idToken;

    /**
     * Unlike Play services' IdToken, this stub accepts a null or empty account type or token.
     */
    IdToken(String accountType, String idToken) {
        this.accountType = accountType;
        this.idToken = idToken;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, accountType, false);
        SafeParcelWriter.writeString(dest, 2, idToken, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
