/*
 * Marker interface declaring no methods, constants or state.
 */
package com.google.android.ads.gms.ads.mediation;

public interface MediationMarker {}
