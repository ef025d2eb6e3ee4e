/*
 * Declares an empty package-private final class with no fields or methods.
 */
package com.google.android.ads.gms.auth.api.credentials;

final class c_2 {
}
