// Stand-in for the renamed, bundled library: a feature a service offers (no service runs here).
package com.google.android.ads.gms.common;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class Feature extends AbstractSafeParcelable {
}
