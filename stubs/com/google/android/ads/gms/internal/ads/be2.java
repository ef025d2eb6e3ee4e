// Stand-in for the renamed, bundled library: the Creator of zzyq. Nothing in the app reads one
// back, so it decodes none.
package com.google.android.ads.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

final class be2 implements Parcelable.Creator<zzyq> {
    @Override
    public zzyq createFromParcel(Parcel in) {
        throw new UnsupportedOperationException("zzyq is not read back in this build");
    }

    @Override
    public zzyq[] newArray(int size) {
        return new zzyq[size];
    }
}
