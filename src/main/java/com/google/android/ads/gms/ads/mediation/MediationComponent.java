/*
 * Empty root interface that MediationAdapter, and through it each adapter interface here, extends.
 */
package com.google.android.ads.gms.ads.mediation;

public interface MediationComponent {}
