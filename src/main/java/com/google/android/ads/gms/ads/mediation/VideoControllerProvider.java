/*
 * Interface for objects that supply a uc2 through getVideoController.
 */
package com.google.android.ads.gms.ads.mediation;

import com.google.android.ads.gms.internal.ads.uc2;

public interface VideoControllerProvider {
  public uc2 getVideoController();
}
