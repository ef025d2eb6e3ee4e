// Stand-in for the renamed, bundled library: a hint request (ids as HintRequestCreator reads them).
package com.google.android.ads.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public final class HintRequest extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<HintRequest> CREATOR = new HintRequestCreator();
    private final int version;
    private final CredentialPickerConfig config;
    private final boolean first;
    private final boolean second;
    private final String[] accountTypes;
    private final boolean third;
    private final String firstString;
    private final String secondString;

    /**
     * Keeps every argument as given. Play services' HintRequest instead requires a non-null config
     * and turns null account types into an empty array. Below version 2 it sets third true and
     * both strings null.
     */
    HintRequest(int version, CredentialPickerConfig config, boolean first, boolean second,
                String[] accountTypes, boolean third, String firstString, String secondString) {
        this.version = version;
        this.config = config;
        this.first = first;
        this.second = second;
        this.accountTypes = accountTypes;
        this.third = third;
        this.firstString = firstString;
        this.secondString = secondString;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 1, config, flags, false);
        SafeParcelWriter.writeBoolean(dest, 2, first);
        SafeParcelWriter.writeBoolean(dest, 3, second);
        SafeParcelWriter.writeStringArray(dest, 4, accountTypes, false);
        SafeParcelWriter.writeBoolean(dest, 5, third);
        SafeParcelWriter.writeString(dest, 6, firstString, false);
        SafeParcelWriter.writeString(dest, 7, secondString, false);
        SafeParcelWriter.writeInt(dest, 1000, version);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
