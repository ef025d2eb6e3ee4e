/*
 * Lifecycle contract for mediation adapters, with destroy, pause and resume hooks that the banner,
 * interstitial and native adapter interfaces inherit. Its nested builder packs a single
 * capabilities integer into an Android Bundle.
 */
package com.google.android.ads.gms.ads.mediation;

import android.os.Bundle;

public interface MediationAdapter extends MediationComponent {
  public void onDestroy();

  public void onPause();

  public void onResume();

  /**
   * Mutable builder in which capabilities starts at 0. Reusing one builder keeps its state, so
   * once the value is set, every later bundle it builds carries 1.
   */
  public static final class CapabilitiesBuilder {
    private int capabilities;
	/**
	 * Builds a fresh Bundle on each call, so later builder changes do not alter bundles already
	 * returned. Before any setCapabilities call the key capabilities holds 0; after one, it holds
	 * 1.
	 */
	public final Bundle toBundle() {
      Bundle bundle = new Bundle();
      bundle.putInt("capabilities", capabilities);
      return bundle;
    }
    // The argument is ignored; the capability flag is always set to 1.
    public final CapabilitiesBuilder setCapabilities(int value) {
      capabilities = 1;
      return this;
    }
  }
}
