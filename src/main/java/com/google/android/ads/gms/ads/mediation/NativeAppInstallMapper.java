/*
 * Deprecated holder for app-install native assets: headline, images, body, icon, call to action
 * and store. Each setter stores the given reference as is and each getter returns it, so every
 * value stays null until set. Everything else, including extras, the override flags and the
 * view-tracking hooks, comes from NativeMapper.
 */
package com.google.android.ads.gms.ads.mediation;

import java.util.List;

@Deprecated
public class NativeAppInstallMapper extends NativeMapper {
  public final void setHeadline(String headline) {
    this.headline = headline;
  }

  /**
   * Keeps the caller's list object itself, so later edits to that list show through getImages.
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

  private String headline;
  private List<com.google.android.ads.gms.ads.formats.NativeAd.Image> images;
  private String body;
  private com.google.android.ads.gms.ads.formats.NativeAd.Image icon;
  private String callToAction;
  private String store;
}
