/*
 * Final adapter-version type; its only method, getMajorVersion, throws a NullPointerException on
 * every call.
 */
package com.google.android.ads.gms.ads.mediation;

public final class AdapterVersionInfo {
  public final int getMajorVersion() {
    throw null;
  }
}
