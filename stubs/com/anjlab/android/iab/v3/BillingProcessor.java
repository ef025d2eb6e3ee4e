// Stands in for the in-app billing library's BillingProcessor. No store can be reached here: it
// initialises, and answers unpaid: a purchase ends in the handler's error callback and nothing is
// owned.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BillingProcessor {

    /** The library's BILLING_RESPONSE_RESULT_USER_CANCELED: the purchase was not paid. */
    private static final int NOT_PAID = 1;
    private final IBillingHandler handler;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    public void initialize() {
        handler.onBillingInitialized();
    }

    public void purchase(Activity activity, String productId) {
        handler.onBillingError(NOT_PAID, null);
    }

    /** No purchase flow runs through an activity here, so no result is the library's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
    }
}
