// Stand-in for the renamed, bundled library: options of the auth proxy API.
package com.google.android.ads.gms.auth.e;

public final class c_2 {
}
