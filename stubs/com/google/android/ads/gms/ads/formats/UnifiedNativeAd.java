// Stand-in for the renamed, bundled library: a unified native ad.
package com.google.android.ads.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
