// Stands in for the in-app billing library's BillingProcessor. No store can be reached here: it
// initialises, and answers unpaid: a purchase ends in the handler's error callback and nothing is
// owned. Only a test's own call (allowPurchaseForTest) lets a purchase go through.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {

    /** The library's BILLING_RESPONSE_RESULT_USER_CANCELED: the purchase was not paid. */
    private static final int NOT_PAID = 1;
    private static final Set<String> purchasableForTest = new HashSet<>();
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

    /** For tests only: the next purchases of productId go through. */
    public static void allowPurchaseForTest(String productId) {
        purchasableForTest.add(productId);
    }

    public void initialize() {
        handler.onBillingInitialized();
    }

    public void purchase(Activity activity, String productId) {
        if (purchasableForTest.contains(productId)) {
            handler.onProductPurchased(productId, new TransactionDetails());
        } else {
            handler.onBillingError(NOT_PAID, null);
        }
    }

    /** No purchase flow runs through an activity here, so no result is the library's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
    }
}
