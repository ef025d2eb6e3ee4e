/*
 * Request type whose constructor accepts an a_2 and a Bundle but keeps neither.
 */
package com.google.android.ads.gms.ads.mediation;

import android.os.Bundle;

public class MediationAdRequest {
  public MediationAdRequest(com.google.android.ads.gms.ads.a_2 adRequest, Bundle bundle) {
  }
}
