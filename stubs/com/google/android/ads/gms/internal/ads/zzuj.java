// Stand-in for the renamed, bundled library: an ad request/response part that nothing in the app builds.
package com.google.android.ads.gms.internal.ads;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class zzuj extends AbstractSafeParcelable {
}
