// Stand-in for the renamed, bundled library: the Creator of zzuo. Nothing in the app reads one
// back, so it decodes none.
package com.google.android.ads.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

final class ja2 implements Parcelable.Creator<zzuo> {
    @Override
    public zzuo createFromParcel(Parcel in) {
        throw new UnsupportedOperationException("zzuo is not read back in this build");
    }

    @Override
    public zzuo[] newArray(int size) {
        return new zzuo[size];
    }
}
