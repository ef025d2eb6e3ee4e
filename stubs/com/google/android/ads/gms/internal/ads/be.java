// Stand-in for the renamed, bundled library: the Creator of zzapv. Nothing in the app reads one
// back, so it decodes none.
package com.google.android.ads.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

final class be implements Parcelable.Creator<zzapv> {
    @Override
    public zzapv createFromParcel(Parcel in) {
        throw new UnsupportedOperationException("zzapv is not read back in this build");
    }

    @Override
    public zzapv[] newArray(int size) {
        return new zzapv[size];
    }
}
