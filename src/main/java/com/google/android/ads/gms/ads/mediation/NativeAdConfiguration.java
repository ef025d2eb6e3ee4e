/*
 * Native configuration that forwards all ten constructor arguments, unchanged and in order, to
 * MediationAdConfiguration and declares nothing else. Since that base constructor stores nothing,
 * no argument can be read back from an instance.
 */
package com.google.android.ads.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class NativeAdConfiguration extends MediationAdConfiguration {
  public NativeAdConfiguration(Context context, String url, Bundle serverParameters, Bundle mediationTargeting, boolean testDevice, @Nullable Location location, int ageRestriction, int childDirectedTag, @Nullable String maxAdContentRating, String taggedForChildDirectedTreatment) {
    super(context, url, serverParameters, mediationTargeting, testDevice, location, ageRestriction, childDirectedTag, maxAdContentRating, taggedForChildDirectedTreatment);
	}
}
