// Stand-in for the renamed, bundled library: an ad request, as mediation receives it.
package com.google.android.ads.gms.ads;

public abstract class a_2 {
}
