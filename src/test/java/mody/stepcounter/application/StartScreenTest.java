/*
 * Runs the start screen's three exits in one pass. The start button opens MainActivity and loads
 * an interstitial ad. The purchase button, with no completed purchase, changes nothing. Back asks
 * before finishing. The ad object is swapped for a subclass whose loadAd only increments a
 * counter.
 */
package mody.stepcounter.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void letsStartOpensMainWithAnAdUnpaidPurchaseKeepsAdsAndBackAsksToLeave() {
        Universal_Main_ScreenUpdated start = Robolectric.buildActivity(Universal_Main_ScreenUpdated.class).setup().get();
        // A one-element array, so the anonymous class can change the count.
        int[] adLoads = {0};
        start.mInterstitialAd = new InterstitialAd(start) {
            @Override
            public void loadAd(AdRequest request) {
                adLoads[0]++;
            }
        };

        start.startButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, adLoads[0]);

        // With no completed purchase the button stays visible and the AdsNO store gets no value.
        start.purchaseButton.performClick();
        assertEquals(View.VISIBLE, start.purchaseButton.getVisibility());
        assertFalse(start.getSharedPreferences("AdsNO", 0).contains("value"));

        start.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the queued work before the check that the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
    }
}
