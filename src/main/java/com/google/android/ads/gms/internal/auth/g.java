/*
 * Marker interface with no methods of its own; f's a() checks for it to find a local
 * implementation.
 */
package com.google.android.ads.gms.internal.auth;

import android.os.IInterface;

public interface g extends IInterface {
}
