// Stand-in for the renamed, bundled library: the Creator of ResolveAccountResponse. Nothing in the app reads one
// back, so it decodes none.
package com.google.android.ads.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

final class f0 implements Parcelable.Creator<ResolveAccountResponse> {
    @Override
    public ResolveAccountResponse createFromParcel(Parcel in) {
        throw new UnsupportedOperationException("ResolveAccountResponse is not read back in this build");
    }

    @Override
    public ResolveAccountResponse[] newArray(int size) {
        return new ResolveAccountResponse[size];
    }
}
