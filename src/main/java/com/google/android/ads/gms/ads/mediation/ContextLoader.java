/*
 * Callback interface with one method that loads using a given Android Context.
 */
package com.google.android.ads.gms.ads.mediation;

import android.content.Context;

public interface ContextLoader {
  public void load(Context context);
}
