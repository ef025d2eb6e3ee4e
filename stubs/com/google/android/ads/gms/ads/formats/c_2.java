// Stand-in for the renamed, bundled library: a native ad and its image type (b_2).
package com.google.android.ads.gms.ads.formats;

public abstract class c_2 {
    public abstract static class b_2 {
    }
}
