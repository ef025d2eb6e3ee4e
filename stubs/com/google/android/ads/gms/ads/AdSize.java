// Stand-in for the renamed, bundled library: an ad size.
package com.google.android.ads.gms.ads;

public abstract class AdSize {
}
