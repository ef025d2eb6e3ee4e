/*
 * Callbacks for interstitial ad events, each given the adapter that raised it. It mirrors the
 * banner listener's events but has no app-event callback.
 */
package com.google.android.ads.gms.ads.mediation;

public abstract interface MediationInterstitialListener {
  public abstract void onAdClicked(MediationInterstitialAdapter adapter);

  public abstract void onAdClosed(MediationInterstitialAdapter adapter);

  public abstract void onAdFailedToLoad(MediationInterstitialAdapter adapter, int errorCode);

  public abstract void onAdLeftApplication(MediationInterstitialAdapter adapter);

  public abstract void onAdLoaded(MediationInterstitialAdapter adapter);

  public abstract void onAdOpened(MediationInterstitialAdapter adapter);
}
