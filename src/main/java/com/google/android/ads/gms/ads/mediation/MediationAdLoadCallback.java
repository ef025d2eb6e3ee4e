/*
 * Generic load callback with two type parameters; its only method reports a failure as a message
 * string.
 */
package com.google.android.ads.gms.ads.mediation;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
  public void onFailure(String errorMessage);
}
