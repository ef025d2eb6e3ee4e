// Stand-in for the renamed, bundled library: base of the safe-parcel objects (format in SafeParcelWriter).
package com.google.android.ads.gms.common.internal.safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
