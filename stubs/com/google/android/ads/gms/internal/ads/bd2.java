// Stand-in for the renamed, bundled library: the Creator of zzxh. Nothing in the app reads one
// back, so it decodes none.
package com.google.android.ads.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

final class bd2 implements Parcelable.Creator<zzxh> {
    @Override
    public zzxh createFromParcel(Parcel in) {
        throw new UnsupportedOperationException("zzxh is not read back in this build");
    }

    @Override
    public zzxh[] newArray(int size) {
        return new zzxh[size];
    }
}
