// Stand-in for the renamed, bundled library: the Creator of GetServiceRequest. Nothing in the app reads one
// back, so it decodes none.
package com.google.android.ads.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

final class j0 implements Parcelable.Creator<GetServiceRequest> {
    @Override
    public GetServiceRequest createFromParcel(Parcel in) {
        throw new UnsupportedOperationException("GetServiceRequest is not read back in this build");
    }

    @Override
    public GetServiceRequest[] newArray(int size) {
        return new GetServiceRequest[size];
    }
}
