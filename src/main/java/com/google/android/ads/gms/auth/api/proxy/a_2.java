/*
 * Declares an empty public interface with no methods or constants.
 */
package com.google.android.ads.gms.auth.api.proxy;

public interface a_2 {
}
