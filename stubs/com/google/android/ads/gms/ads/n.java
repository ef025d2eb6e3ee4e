// Stand-in for the renamed, bundled library: video options, three flags.
package com.google.android.ads.gms.ads;

public abstract class n {
    public abstract boolean a();

    public abstract boolean b();

    public abstract boolean c();
}
