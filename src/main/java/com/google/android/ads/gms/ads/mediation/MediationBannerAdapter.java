/*
 * Banner adapter contract that adds two things to the MediationAdapter lifecycle hooks. One is a
 * request call that receives a MediationBannerListener together with the size, targeting and
 * extras; the other is a getter for the banner View.
 */
package com.google.android.ads.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface MediationBannerAdapter extends MediationAdapter {
  public void requestBannerAd(Context context, MediationBannerListener listener, Bundle serverParameters,
    com.google.android.ads.gms.ads.AdSize adSize, MediationTargeting mediationTargeting, Bundle customEventExtras);

  public View getBannerView();
}
