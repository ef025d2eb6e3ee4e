// Stand-in for the renamed, bundled library: the result of an API call.
package com.google.android.ads.gms.common.api;

public interface Result {
}
