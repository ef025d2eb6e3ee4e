/*
 * Sized configuration whose constructor takes an AdSize between the content rating and the
 * child-directed string. It forwards the other ten arguments, in base order, to
 * MediationAdConfiguration, and the size is neither passed on nor stored.
 */
package com.google.android.ads.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class SizedMediationAdConfiguration extends MediationAdConfiguration {
  public SizedMediationAdConfiguration(Context context, String url, Bundle serverParameters, Bundle mediationTargeting, boolean testDevice, @Nullable Location location, int ageRestriction, int childDirectedTag, String maxAdContentRating, @Nullable com.google.android.ads.gms.ads.AdSize adSize, String taggedForChildDirectedTreatment) {
    super(context, url, serverParameters, mediationTargeting, testDevice, location, ageRestriction, childDirectedTag, maxAdContentRating, taggedForChildDirectedTreatment);
	}
}
