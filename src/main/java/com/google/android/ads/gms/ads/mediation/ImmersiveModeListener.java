/*
 * Listener that receives the updated immersive-mode state as a single boolean.
 */
package com.google.android.ads.gms.ads.mediation;

public interface ImmersiveModeListener {
  public void onImmersiveModeUpdated(boolean immersiveModeEnabled);
}
