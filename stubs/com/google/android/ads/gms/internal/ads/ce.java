// Stand-in for the renamed, bundled library: the Creator of zzapx. Nothing in the app reads one
// back, so it decodes none.
package com.google.android.ads.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

final class ce implements Parcelable.Creator<zzapx> {
    @Override
    public zzapx createFromParcel(Parcel in) {
        throw new UnsupportedOperationException("zzapx is not read back in this build");
    }

    @Override
    public zzapx[] newArray(int size) {
        return new zzapx[size];
    }
}
