/*
 * Deprecated marker interface that declares no methods, so implementing it adds no obligations.
 */
package com.google.android.ads.gms.ads.mediation;

@Deprecated
public interface LegacyMediationMarker {}
