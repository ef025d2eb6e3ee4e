// Stand-in for the renamed, bundled library: native ad options.
package com.google.android.ads.gms.ads.formats;

public abstract class NativeAdOptions {
}
