// Stand-in for the renamed, bundled library: marks a Parcelable kept by name.
package com.google.android.ads.gms.common.internal;

import android.os.Parcelable;

public interface ReflectedParcelable extends Parcelable {
}
