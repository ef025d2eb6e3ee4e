/*
 * Targeting that also carries native request options: a NativeAdOptions object, named boolean
 * feature flags, and preferences for multiple images, URLs only, customized AdChoices and muted
 * video start.
 */
package com.google.android.ads.gms.ads.mediation;

import java.util.Map;

public interface NativeMediationSettings extends MediationTargeting {
  public com.google.android.ads.gms.ads.formats.NativeAdOptions getNativeAdOptions();

  public Map<String, Boolean> getFeatureFlags();

  public boolean isMultipleImagesRequested();

  public boolean isReturnUrlsOnly();

  public boolean isAdChoicesCustomized();

  public boolean isVideoStartMuted();
}
