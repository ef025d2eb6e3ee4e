/*
 * Mutable holder for a unified native ad. It carries text assets, images and icon, price, rating,
 * advertiser, media data and flags, an extras Bundle and a video controller, plus view-tracking
 * hooks. Final setter and getter pairs store and return references as given, so unset values read
 * as null or false. The non-final getters for the ad view, click override and aspect ratio read
 * private fields that nothing here assigns, so a subclass supplies those values by overriding the
 * getters. handleClick, untrackView and cleanUpView do nothing until overridden.
 */
package com.google.android.ads.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

public class UnifiedNativeMapper {
  public View getAdView() {
    return this.adView;
  }

  public boolean isOverrideClickHandling() {
    return this.overrideClickHandling;
  }

  public final com.google.android.ads.gms.ads.VideoController getVideoController() {
    return this.videoController;
  }

  public final View getMediaView() {
    return this.mediaView;
  }

  public final boolean isOverrideImpressionRecording() {
    return this.overrideImpressionRecording;
  }

  /**
   * Impression recording has a setter, unlike click handling, which can only change by overriding
   * isOverrideClickHandling.
   */
  public final void setOverrideImpressionRecording(boolean override) {
    this.overrideImpressionRecording = override;
  }

  public void handleClick(View view) {}

  // Must be overridden by subclasses; the base implementation always fails.
  public void trackViews(View view, Map<String,View> clickableAssetViews, Map<String,View> nonClickableAssetViews) {
    throw null;
  }

  public void untrackView(View view) {}

  public void cleanUpView() {}

  public final void setHeadline(String headline) {
    this.headline = headline;
  }

  /**
   * The list reference is kept as given, so later changes to the caller's list show through
   * getImages.
   */
  public final void setImages(List<com.google.android.ads.gms.ads.formats.NativeAd.Image> images) {
    this.images = images;
  }

  public final void setBody(String body) {
    this.body = body;
  }

  public final void setIcon(com.google.android.ads.gms.ads.formats.NativeAd.Image icon) {
    this.icon = icon;
  }

  public final void setCallToAction(String callToAction) {
    this.callToAction = callToAction;
  }

  public final void setStore(String store) {
    this.store = store;
  }

  public final void setPrice(String price) {
    this.price = price;
  }

  /**
   * Takes a boxed Double, so null is allowed and reads back as null. A caller that unboxes
   * getStarRating into a double would then get a NullPointerException.
   */
  public final void setStarRating(Double starRating) {
    this.starRating = starRating;
  }

  public final void setAdvertiser(String advertiser) {
    this.advertiser = advertiser;
  }

  public final void setMediaContentHasVideo(boolean mediaContentHasVideo) {
    this.mediaContentHasVideo = mediaContentHasVideo;
  }

  public final void setVideoController(com.google.android.ads.gms.ads.VideoController videoController) {
    this.videoController = videoController;
  }

  /**
   * Accepts any object, and getMediaData returns it as Object, so readers must cast it to the type
   * the setter was given.
   */
  public final void setMediaData(Object containerObject) {
    this.mediaData = containerObject;
  }

  public final String getHeadline() {
    return this.headline;
  }

  public final List<com.google.android.ads.gms.ads.formats.NativeAd.Image> getImages() {
    return this.images;
  }

  public final String getBody() {
    return this.body;
  }

  public final com.google.android.ads.gms.ads.formats.NativeAd.Image getIcon() {
    return this.icon;
  }

  public final String getCallToAction() {
    return this.callToAction;
  }

  public final String getStore() {
    return this.store;
  }

  public final String getPrice() {
    return this.price;
  }

  public final Double getStarRating() {
    return this.starRating;
  }

  public final String getAdvertiser() {
    return this.advertiser;
  }

  /**
   * Returns 0.0f unless a subclass overrides it, since mediaContentAspectRatio is private and
   * never assigned in this class.
   */
  public float getMediaContentAspectRatio() {
    return this.mediaContentAspectRatio;
  }

  public final boolean isMediaContentHasVideo() {
    return this.mediaContentHasVideo;
  }

  public final Bundle getExtras() {
    return this.extras;
  }

  public final Object getMediaData() {
    return this.mediaData;
  }

  private View adView;
  private boolean overrideClickHandling;
  private com.google.android.ads.gms.ads.VideoController videoController;
  private View mediaView;
  private boolean overrideImpressionRecording;
  private float mediaContentAspectRatio;
  private boolean mediaContentHasVideo;
  private Bundle extras;
  private Object mediaData;
  private String headline;
  private List<com.google.android.ads.gms.ads.formats.NativeAd.Image> images;
  private String body;
  private com.google.android.ads.gms.ads.formats.NativeAd.Image icon;
  private String callToAction;
  private String store;
  private String price;
  private Double starRating;
  private String advertiser;

  /**
   * Creating extras here means getExtras never returns null. There is no setter, so callers add
   * entries to the returned Bundle itself.
   */
  public UnifiedNativeMapper() {
    this.extras = new Bundle();
  }
}
