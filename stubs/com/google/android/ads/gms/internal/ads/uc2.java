// Stand-in for the renamed, bundled library: a video controller handle.
package com.google.android.ads.gms.internal.ads;

public abstract class uc2 {
}
