// Stands in for the full-screen ad (InterstitialAd). No ad server can be reached here: nothing loads,
// so isLoaded() is false and show() shows nothing. The listener is never called (a failure reported
// from a load would make the app load again, without end).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
