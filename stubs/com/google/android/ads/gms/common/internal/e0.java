// Stand-in for the renamed, bundled library: the Creator of ResolveAccountRequest. Nothing in the app reads one
// back, so it decodes none.
package com.google.android.ads.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

final class e0 implements Parcelable.Creator<ResolveAccountRequest> {
    @Override
    public ResolveAccountRequest createFromParcel(Parcel in) {
        throw new UnsupportedOperationException("ResolveAccountRequest is not read back in this build");
    }

    @Override
    public ResolveAccountRequest[] newArray(int size) {
        return new ResolveAccountRequest[size];
    }
}
