/*
 * Manages one interstitial ad. The constructor reads a shared-preference flag that gates all
 * display, creates the ad, starts a load and installs a listener that loads again after every
 * failed load or close. ADD_Chalao shows the ad when the gate is on, and ADD_Chalao_Counter does
 * the same only on alternate calls; when no ad is loaded yet, either starts a new load instead.
 */
package mody.stepcounter.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Meri_Add_Wali_Class {
    /**
     * Read once from the "value" key of "AdsNO", true by default; later changes to that preference
     * are not seen by this object.
     */
    Boolean AdsDekhao;
    /**
     * Starts true and flips on each ADD_Chalao_Counter call while the gate is on, so calls 1, 3, 5
     * try to show the ad.
     */
    Boolean AdsCount;
    private Context mContext;
    InterstitialAd  mInterstitialAd;

    public Meri_Add_Wali_Class(Context mcontext){
        mContext= mcontext;

        String ADMOB_Fullscreen_Interstitial_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

        AdsCount = true;

        // Whether ads are shown at all
        SharedPreferences adsPreferences = mContext.getSharedPreferences("AdsNO", 0);
        AdsDekhao = adsPreferences.getBoolean("value", true);

        if(mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(ADMOB_Fullscreen_Interstitial_AD_UNIT_ID);
            requestNewInterstitial();
            // Both a failed load and a closed ad trigger an immediate new load so another ad can
            // be ready for the next call.
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    requestNewInterstitial();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    requestNewInterstitial();
                }
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                }

            });
            Toast.makeText(mContext, "requesting", Toast.LENGTH_SHORT);
        }
    }
    /**
     * Shows the ad only when loaded; otherwise nothing is shown this time and a load starts.
     */
    private void displayInterstitial() {
        // If the interstitial ad is not loaded yet, request a new one.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * With the gate off this does nothing at all.
     */
    public void ADD_Chalao(){
        if(AdsDekhao){
            displayInterstitial();
            Toast.makeText(mContext, "displaying", Toast.LENGTH_SHORT);

        }

    }

    // Shows the interstitial on every second call
    public void ADD_Chalao_Counter(){
        // The counter flips only while the gate is on, after any display attempt.
        if(AdsDekhao){
            if(AdsCount){
                displayInterstitial();
                Toast.makeText(mContext, "displaying", Toast.LENGTH_SHORT);
            }
            if(AdsCount) {
                AdsCount = false;
            }else{
                AdsCount = true;
            }


        }

    }
}
