// Stand-in for the renamed, bundled library: the ad payload carried in zzaqj (a is its body).
// Nothing in the app builds one, so its Creator decodes none.
package com.google.android.ads.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class zzaqm extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzaqm> CREATOR = new Parcelable.Creator<zzaqm>() {
        @Override
        public zzaqm createFromParcel(Parcel in) {
            throw new UnsupportedOperationException("zzaqm is not read back in this build");
        }

        @Override
        public zzaqm[] newArray(int size) {
            return new zzaqm[size];
        }
    };

    public String a;
}
