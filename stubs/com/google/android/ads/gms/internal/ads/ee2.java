// Stand-in for the renamed, bundled library: the Creator of zzyw. Nothing in the app reads one
// back, so it decodes none.
package com.google.android.ads.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

final class ee2 implements Parcelable.Creator<zzyw> {
    @Override
    public zzyw createFromParcel(Parcel in) {
        throw new UnsupportedOperationException("zzyw is not read back in this build");
    }

    @Override
    public zzyw[] newArray(int size) {
        return new zzyw[size];
    }
}
