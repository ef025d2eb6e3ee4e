// Stand-in for the renamed, bundled library: a width and height pair (b width, c height).
package com.google.android.ads.gms.ads;

public abstract class l {
    public abstract int b();

    public abstract int c();
}
