/*
 * Deprecated holder for content-style native assets. It adds price and star rating to the
 * headline, images, body, icon, call-to-action and store fields. Setters store references as given
 * and getters return them, while inherited NativeMapper state supplies the extras and the click
 * and impression flags.
 */
package com.google.android.ads.gms.ads.mediation;

import java.util.List;

@Deprecated
public class NativeContentMapper extends NativeMapper {
  public final void setHeadline(String headline) {
    this.headline = headline;
  }

  /**
   * Stores the list reference, not a copy.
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
   * starRating is a primitive double, so an unset rating reads as 0.0 and cannot be told apart
   * from a real rating of 0.0. UnifiedNativeMapper uses a nullable Double instead.
   */
  public final void setStarRating(double starRating) {
    this.starRating = starRating;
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

  public final double getStarRating() {
    return this.starRating;
  }

  private String headline;
  private List<com.google.android.ads.gms.ads.formats.NativeAd.Image> images;
  private String body;
  private com.google.android.ads.gms.ads.formats.NativeAd.Image icon;
  private String callToAction;
  private String store;
  private String price;
  private double starRating;
}
