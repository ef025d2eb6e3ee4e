// Stand-in for the renamed, bundled library: a parcelled object carried inside an ad response.
package com.google.android.ads.gms.internal.ads;

import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class zzaqj extends AbstractSafeParcelable {
    /** The carried object, read with creator; null when there is none. */
    public abstract <T extends Parcelable> T a(Parcelable.Creator<T> creator);
}
