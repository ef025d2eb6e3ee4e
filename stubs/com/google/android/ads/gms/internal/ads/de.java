// Stand-in for the renamed, bundled library: the Creator of zzapz. Nothing in the app reads one
// back, so it decodes none.
package com.google.android.ads.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

final class de implements Parcelable.Creator<zzapz> {
    @Override
    public zzapz createFromParcel(Parcel in) {
        throw new UnsupportedOperationException("zzapz is not read back in this build");
    }

    @Override
    public zzapz[] newArray(int size) {
        return new zzapz[size];
    }
}
