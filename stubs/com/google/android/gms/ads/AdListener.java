// Stands in for the interstitial's listener (AdListener): callbacks the app overrides; the stand-in
// InterstitialAd never calls them, as nothing loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
