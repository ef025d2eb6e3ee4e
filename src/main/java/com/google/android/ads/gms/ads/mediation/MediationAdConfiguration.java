/*
 * Base ad configuration that the interstitial, native, rewarded and sized configurations extend,
 * each passing its arguments up to this constructor.
 */
package com.google.android.ads.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class MediationAdConfiguration {
  /**
   * The constructor body is empty, so none of the ten arguments is kept, and the nullable location
   * and content rating need no null handling here.
   */
  public MediationAdConfiguration(Context context, String url, Bundle serverParameters, Bundle mediationTargeting, boolean testDevice, @Nullable Location location, int ageRestriction, int childDirectedTag, @Nullable String maxAdContentRating, String taggedForChildDirectedTreatment) {}
}
