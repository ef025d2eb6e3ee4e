// Stand-in for the renamed, bundled library: the Creator of AuthAccountRequest. Nothing in the app reads one
// back, so it decodes none.
package com.google.android.ads.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

final class x implements Parcelable.Creator<AuthAccountRequest> {
    @Override
    public AuthAccountRequest createFromParcel(Parcel in) {
        throw new UnsupportedOperationException("AuthAccountRequest is not read back in this build");
    }

    @Override
    public AuthAccountRequest[] newArray(int size) {
        return new AuthAccountRequest[size];
    }
}
