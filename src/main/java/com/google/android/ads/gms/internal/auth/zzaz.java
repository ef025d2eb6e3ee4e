/*
 * Abstract subclass of FastSafeParcelableJsonResponse that adds no members of its own.
 */
package com.google.android.ads.gms.internal.auth;

import com.google.android.ads.gms.common.server.response.FastSafeParcelableJsonResponse;

public abstract class zzaz extends FastSafeParcelableJsonResponse {

}
