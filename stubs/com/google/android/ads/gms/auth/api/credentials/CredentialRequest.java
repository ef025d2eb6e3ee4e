// Stand-in for the renamed, bundled library: a credential request (ids as CredentialRequestCreator reads them).
package com.google.android.ads.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public final class CredentialRequest extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<CredentialRequest> CREATOR = new CredentialRequestCreator();
    private final int version;
    private final boolean first;
    private final String[] accountTypes;
    private final CredentialPickerConfig firstConfig;
    private final CredentialPickerConfig secondConfig;
    private final boolean second;
    private final String firstString;
    private final String secondString;
    private final boolean third;

    /**
     * Keeps every argument as given. Play services' CredentialRequest instead requires non-null
     * account types and builds default picker configs for null ones. Below version 3 it sets third
     * true and both strings null.
     */
    CredentialRequest(int version, boolean first, String[] accountTypes, CredentialPickerConfig firstConfig,
                      CredentialPickerConfig secondConfig, boolean second, String firstString,
                      String secondString, boolean third) {
        this.version = version;
        this.first = first;
        this.accountTypes = accountTypes;
        this.firstConfig = firstConfig;
        this.secondConfig = secondConfig;
        this.second = second;
        this.firstString = firstString;
        this.secondString = secondString;
        this.third = third;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBoolean(dest, 1, first);
        SafeParcelWriter.writeStringArray(dest, 2, accountTypes, false);
        SafeParcelWriter.writeParcelable(dest, 3, firstConfig, flags, false);
        SafeParcelWriter.writeParcelable(dest, 4, secondConfig, flags, false);
        SafeParcelWriter.writeBoolean(dest, 5, second);
        SafeParcelWriter.writeString(dest, 6, firstString, false);
        SafeParcelWriter.writeString(dest, 7, secondString, false);
        SafeParcelWriter.writeBoolean(dest, 8, third);
        SafeParcelWriter.writeInt(dest, 1000, version);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
