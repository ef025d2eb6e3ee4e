/*
 * Rewarded configuration that forwards all ten constructor arguments, unchanged and in order, to
 * MediationAdConfiguration and adds nothing else. Since that base constructor stores nothing, an
 * instance exposes none of the values it was built with.
 */
package com.google.android.ads.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class RewardedAdConfiguration extends MediationAdConfiguration {
  public RewardedAdConfiguration(Context context, String url, Bundle serverParameters, Bundle mediationTargeting, boolean testDevice, @Nullable Location location, int ageRestriction, int childDirectedTag, @Nullable String maxAdContentRating, String taggedForChildDirectedTreatment) {
    super(context, url, serverParameters, mediationTargeting, testDevice, location, ageRestriction, childDirectedTag, maxAdContentRating, taggedForChildDirectedTreatment);
	}
}
