/*
 * Abstract base combining AbstractSafeParcelable with ReflectedParcelable, adding no members of
 * its own.
 */
package com.google.android.ads.gms.common.internal;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class DowngradeableSafeParcel extends AbstractSafeParcelable
        implements ReflectedParcelable {
}
