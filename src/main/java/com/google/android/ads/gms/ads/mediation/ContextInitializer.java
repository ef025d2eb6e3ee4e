/*
 * Callback interface with one method that initializes from an Android Context.
 */
package com.google.android.ads.gms.ads.mediation;

import android.content.Context;

public interface ContextInitializer {
  public void initialize(Context context);
}
