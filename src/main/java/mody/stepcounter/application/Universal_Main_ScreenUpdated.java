/*
 * Builds a fullscreen launch screen entirely in code, with a start button and a purchase button,
 * and wires it to interstitial ads and in-app billing. The start button opens MainActivity and
 * also shows an interstitial while the "value" flag in the "AdsNO" preferences is true. A
 * completed purchase of ITEM_SKU hides the purchase button and writes that flag as false. The
 * interstitial starts a new load after every failure or close, back presses go through an exit
 * dialog, and activity results are offered to the billing processor first.
 */
package mody.stepcounter.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Universal_Main_ScreenUpdated extends Activity implements BillingProcessor.IBillingHandler {
    Button startButton, purchaseButton;
    private String minVersion;
    private static final String TAG = "InAppBilling";
    InterstitialAd mInterstitialAd;
    static final String ITEM_SKU = "mody.stepcounter.application.pro.key";
    BillingProcessor billingProcessor;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        minVersion = "1.0.0";

        SharedPreferences prefs = getSharedPreferences("AdsNO", MODE_PRIVATE);
        // Read once at creation and captured by the start button's listener, so a purchase made
        // while this screen is open changes the stored flag but not this local value.
        Boolean AdsDekhao = prefs.getBoolean("value", true);

        RelativeLayout InnerRelativeLayout = new RelativeLayout(Universal_Main_ScreenUpdated.this);


        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        startButton = new Button(this);
        purchaseButton = new Button(this);

        purchaseButton.setBackgroundResource(R.drawable.abc_ic_star_black_16dp);
        purchaseButton.setTextSize(17);
        purchaseButton.setTextColor(Color.parseColor("#ba0c24"));
        purchaseButton.setText("");
        // The id must be set before Irlp uses it in the ABOVE rule further down.
        purchaseButton.setId(18);

        startButton.setBackgroundResource(R.drawable.abc_ic_star_black_36dp);
        startButton.setTextSize(20);
        startButton.setTextColor(Color.parseColor("#ffffff"));
        startButton.setText("Let's Start");
        // setAllCaps exists only from API 14, hence the version check; it keeps "Let's Start" in
        // mixed case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            startButton.setAllCaps(false);
        }
        startButton.setId(1);

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                billingProcessor.purchase(Universal_Main_ScreenUpdated.this, ITEM_SKU);
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Universal_Main_ScreenUpdated.this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Keyword", "My Period");
                bundle.putInt("CurEngineIdx", 0);
                intent.putExtras(bundle);
                // CLEAR_TOP clears any activities above an existing MainActivity instance in this
                // task instead of stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 11);

                if (AdsDekhao) {
                    displayInterstitial();
                }

            }
        });

        Resources r = getResources();
        // dp values are converted to pixels with the display density and truncated to int.
        // Example: at a density of 2.0, the 280 by 50 dp buttons become 560 by 100 px and the 30
        // dp bottom margin becomes 60 px.
        int buttonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                280, r.getDisplayMetrics());

        int buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                50, r.getDisplayMetrics());
        int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                80, r.getDisplayMetrics());

        int innerBottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, r.getDisplayMetrics());

        int purchaseBottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                30, r.getDisplayMetrics());

        // lp sizes the start button inside the inner layout. lptv pins the purchase button to the
        // bottom centre, 30 dp up, and Irlp centres the inner layout 10 dp above the purchase
        // button.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        RelativeLayout.LayoutParams lptv = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        lptv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lptv.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lptv.setMargins(0, 0, 0, purchaseBottomMargin);
        RelativeLayout.LayoutParams Irlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Irlp.addRule(RelativeLayout.ABOVE, purchaseButton.getId());
        Irlp.setMargins(0, 0, 0, innerBottomMargin);
        Irlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        InnerRelativeLayout.addView(startButton, lp);
        relativeLayout.addView(InnerRelativeLayout, Irlp);
        relativeLayout.addView(purchaseButton, lptv);
        relativeLayout.setBackgroundResource(R.drawable.abc_ic_star_black_48dp);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(relativeLayout, rlp);

        mInterstitialAd = new InterstitialAd(Universal_Main_ScreenUpdated.this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        requestNewInterstitial();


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
                super.onAdLoaded();

            }
        });


        // BillingProcessor reports back to this activity through the IBillingHandler methods
        // below.
        billingProcessor = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);
        billingProcessor.initialize();
    }


    private void displayInterstitial() {
        // When no ad is loaded yet, nothing is shown now; the load requested here only serves a
        // later call.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true for results it consumes, and only the others reach
        // super.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release is guarded by a null check, and any exception from it is ignored so that
        // teardown finishes.
        try {
            if (billingProcessor != null) {
                billingProcessor.release();
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // INVISIBLE rather than GONE keeps the button's space, so the inner layout anchored above
        // it keeps its position. commit writes the flag synchronously.
        purchaseButton.setVisibility(View.INVISIBLE);
        SharedPreferences obj = getSharedPreferences("AdsNO", MODE_PRIVATE);
        SharedPreferences.Editor editor = obj.edit();
        editor.putBoolean("value", false);
        editor.commit();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
    }


    @Override
    public void onBackPressed() {
        // Back never reaches super; it only opens the exit dialog.
        viewDialog();
    }

    @SuppressLint("NewApi")
    void viewDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Do you want to exit?");

        builder.setPositiveButton(getString(R.string.s3),
                new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity needs API 16, hence the NewApi suppression; it finishes
                        // this activity and those below it in the task with the same affinity.
                        finishAffinity();
                    }
                });

        builder.setNegativeButton(getString(R.string.s4),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Declining the exit dismisses the dialog and then tries to show an
                        // interstitial, whatever the AdsNO flag holds.
                        dialog.cancel();
                        displayInterstitial();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
