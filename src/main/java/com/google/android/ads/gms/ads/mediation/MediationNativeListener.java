/*
 * Callbacks for native ad events, each given the MediationNativeAdapter that raised it. A loaded
 * result can arrive in one of several shapes: a bare notification, a deprecated NativeMapper, a
 * UnifiedNativeMapper, or a UnifiedNativeAd with or without an id string.
 */
package com.google.android.ads.gms.ads.mediation;

public interface MediationNativeListener {
  public void onAdClicked(MediationNativeAdapter mediationNativeAdapter);

  public void onAdClosed(MediationNativeAdapter mediationNativeAdapter);

  public void onAdFailedToLoad(MediationNativeAdapter mediationNativeAdapter, int errorcode);

  public void onAdLeftApplication(MediationNativeAdapter mediationNativeAdapter);

  public void onAdLoaded(MediationNativeAdapter mediationNativeAdapter);

  public void onAdOpened(MediationNativeAdapter mediationNativeAdapter);

  /**
   * Receives the deprecated NativeMapper family, such as NativeAppInstallMapper or
   * NativeContentMapper.
   */
  @Deprecated
  public void onLegacyAdLoaded(MediationNativeAdapter mediationNativeAdapter, NativeMapper nativeMapper);

  public void onMappedAdLoaded(MediationNativeAdapter mediationNativeAdapter, UnifiedNativeMapper unifiedNativeMapper);

  public void onUnifiedAdLoaded(MediationNativeAdapter mediationNativeAdapter, com.google.android.ads.gms.ads.formats.UnifiedNativeAd unifiedNativeAd);

  public void onUnifiedAdLoadedWithId(MediationNativeAdapter mediationNativeAdapter, com.google.android.ads.gms.ads.formats.UnifiedNativeAd unifiedNativeAd, String id);
}
