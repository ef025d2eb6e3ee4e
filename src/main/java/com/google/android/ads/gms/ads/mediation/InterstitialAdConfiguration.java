/*
 * Interstitial configuration that passes all ten constructor arguments, unchanged and in the same
 * order, to MediationAdConfiguration and adds no fields or methods of its own. Because that base
 * constructor keeps nothing, an instance carries no readable state.
 */
package com.google.android.ads.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class InterstitialAdConfiguration extends MediationAdConfiguration {
  public InterstitialAdConfiguration(Context context, String url, Bundle serverParameters, Bundle mediationTargeting, boolean testDevice, @Nullable Location location, int ageRestriction, int childDirectedTag, @Nullable String maxAdContentRating, String taggedForChildDirectedTreatment) {
    super(context, url, serverParameters, mediationTargeting, testDevice, location, ageRestriction, childDirectedTag, maxAdContentRating, taggedForChildDirectedTreatment);
	}
}
