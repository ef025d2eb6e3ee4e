/*
 * Callbacks for banner ad events. Each method receives the MediationBannerAdapter that raised it,
 * so one listener can serve several adapters.
 */
package com.google.android.ads.gms.ads.mediation;

public abstract interface MediationBannerListener {
  public abstract void onAdClicked(MediationBannerAdapter adapter);

  public abstract void onAdClosed(MediationBannerAdapter adapter);

  public abstract void onAdFailedToLoad(MediationBannerAdapter adapter, int errorCode);

  public abstract void onAdLeftApplication(MediationBannerAdapter adapter);

  public abstract void onAdLoaded(MediationBannerAdapter adapter);

  public abstract void onAdOpened(MediationBannerAdapter adapter);

  /**
   * Unlike the interstitial listener, banner listeners also receive app events, each delivered as
   * a name string and a data string.
   */
  public abstract void onAppEvent(MediationBannerAdapter adapter, String name, String data);
}
