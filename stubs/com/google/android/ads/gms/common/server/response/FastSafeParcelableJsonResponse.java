// Stand-in for the renamed, bundled library: base of the JSON-backed responses.
package com.google.android.ads.gms.common.server.response;

public abstract class FastSafeParcelableJsonResponse {
}
