// Stands in for the billing library's TransactionDetails: the app only passes it through.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
