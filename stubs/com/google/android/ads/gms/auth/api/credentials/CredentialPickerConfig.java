// Stand-in for the renamed, bundled library: credential picker settings (ids as CredentialPickerConfigCreator reads them).
package com.google.android.ads.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public final class CredentialPickerConfig extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<CredentialPickerConfig> CREATOR = new CredentialPickerConfigCreator();
    private final int version;
    private final boolean first;
    private final boolean second;
    private final boolean third;
    private final int value;

    /**
     * Keeps value as given for any version. Play services' class instead, below version 2, sets
     * value from third (3 if true, else 1).
     */
    CredentialPickerConfig(int version, boolean first, boolean second, boolean third, int value) {
        this.version = version;
        this.first = first;
        this.second = second;
        this.third = third;
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBoolean(dest, 1, first);
        SafeParcelWriter.writeBoolean(dest, 2, second);
        SafeParcelWriter.writeBoolean(dest, 3, third);
        SafeParcelWriter.writeInt(dest, 4, value);
        SafeParcelWriter.writeInt(dest, 1000, version);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
