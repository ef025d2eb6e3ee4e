// Stand-in for the renamed, bundled library: a configuration and its builder (a_2).
package com.google.android.ads.gms.ads;

public abstract class t {
    public abstract static class a_2 {
        public abstract void a();
    }
}
