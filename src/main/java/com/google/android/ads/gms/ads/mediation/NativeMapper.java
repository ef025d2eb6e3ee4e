/*
 * Deprecated base for the legacy native mappers, holding an extras Bundle, click and impression
 * override flags, an ad view and a video controller. Subclasses add asset fields. The non-final
 * methods are the ones they can override: getAdView, isCustomClickEnabled, and the click and
 * view-tracking hooks.
 */
package com.google.android.ads.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import java.util.Map;

@Deprecated
public class NativeMapper {
  protected Bundle extras;
  /**
   * Both override flags start false. Because they are protected, subclasses can also write them
   * directly instead of going through the setters.
   */
  protected boolean overrideClickHandling;
  protected boolean overrideImpressionRecording;
  protected View adView;

  /**
   * Creating extras here means getExtras returns a non-null Bundle on a new mapper. It hands back
   * that same instance, so callers add extras by writing into it.
   */
  public NativeMapper() {
    this.extras = new Bundle();
  }

  public final Bundle getExtras() {
    return this.extras;
  }

  public View getAdView() {
    return this.adView;
  }

  public boolean isCustomClickEnabled() {
    return this.customClickEnabled;
  }

  public final boolean isOverrideImpressionRecording() {
    return this.overrideImpressionRecording;
  }

  public final boolean isOverrideClickHandling() {
    return this.overrideClickHandling;
  }

  public final com.google.android.ads.gms.ads.VideoController getVideoController() {
    return this.videoController;
  }

  public final View getMediaView() {
    return this.mediaView;
  }

  public final void setOverrideImpressionRecording(boolean override) {
    this.overrideImpressionRecording = override;
  }

  @Deprecated
  public void handleClick(View view) {}

  public final void setOverrideClickHandling(boolean override) {
    this.overrideClickHandling = override;
  }

  public void trackView(View view) {}

  public void trackViews(View view, Map<String,View> clickableAssetViews, Map<String,View> nonClickableAssetViews) {}

  public void untrackView(View view) {}

  public void cleanUpView() {}

  public final void setVideoController(com.google.android.ads.gms.ads.VideoController videoController) {
    this.videoController = videoController;
  }

  private com.google.android.ads.gms.ads.VideoController videoController;
  private View mediaView;
  private boolean customClickEnabled;
}
