// Stand-in for the renamed, bundled library: the outcome of connecting to a service (no service runs here).
package com.google.android.ads.gms.common;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class ConnectionResult extends AbstractSafeParcelable {
}
