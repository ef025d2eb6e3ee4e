/*
 * Interstitial adapter contract. One call requests the ad, passing a
 * MediationInterstitialListener, server parameters, targeting and extras, and a separate call
 * shows it.
 */
package com.google.android.ads.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public interface MediationInterstitialAdapter extends MediationAdapter {
  public void requestInterstitialAd(Context context, MediationInterstitialListener listener, Bundle serverParameters,
    MediationTargeting mediationTargeting, Bundle customEventExtras);

  public void showInterstitial();
}
