// Stand-in for the renamed, bundled library: the Creator of zzys. Nothing in the app reads one
// back, so it decodes none.
package com.google.android.ads.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

final class ce2 implements Parcelable.Creator<zzys> {
    @Override
    public zzys createFromParcel(Parcel in) {
        throw new UnsupportedOperationException("zzys is not read back in this build");
    }

    @Override
    public zzys[] newArray(int size) {
        return new zzys[size];
    }
}
