/*
 * Read-only view of request targeting: the child-directed tag, the family flag, keywords and
 * location, plus deprecated test-device, birthday and gender getters.
 */
package com.google.android.ads.gms.ads.mediation;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public interface MediationTargeting {
  @Deprecated
  public boolean isTestDevice();

  @Deprecated
  public Date getBirthday();
  
  public int getChildDirectedTag();

  public boolean isDesignedForFamilies();

  @Deprecated
  public int getGender();

  public Set<String> getKeywords();

  public Location getLocation();
}
