/*
 * Callback interface with one method that prepares using a given Android Context.
 */
package com.google.android.ads.gms.ads.mediation;

import android.content.Context;

public interface ContextPreparer {
  public void prepare(Context context);
}
