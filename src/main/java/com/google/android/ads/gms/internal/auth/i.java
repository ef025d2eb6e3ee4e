/*
 * Declares no members of its own; it only implements
 * com.google.android.ads.gms.auth.api.proxy.a_2.
 */
package com.google.android.ads.gms.internal.auth;

public final class i implements com.google.android.ads.gms.auth.api.proxy.a_2 {
}
