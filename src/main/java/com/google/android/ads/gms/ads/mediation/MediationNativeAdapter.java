/*
 * Native adapter contract. Its request takes NativeMediationSettings for targeting and native
 * options, and its last Bundle parameter is named mediationTargeting.
 */
package com.google.android.ads.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public interface MediationNativeAdapter extends MediationAdapter {
  public void requestNativeAd(Context context, MediationNativeListener listener, Bundle serverParameters,
    NativeMediationSettings nativeMediationSettings, Bundle mediationTargeting);
}
