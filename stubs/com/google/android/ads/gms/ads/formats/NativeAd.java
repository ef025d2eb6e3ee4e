// Stand-in for the renamed, bundled library: a native ad and its image type.
package com.google.android.ads.gms.ads.formats;

public abstract class NativeAd {
    public abstract static class Image {
    }
}
