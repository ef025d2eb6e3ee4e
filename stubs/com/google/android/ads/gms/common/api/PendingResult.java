// Stand-in for the renamed, bundled library: a result still to come.
package com.google.android.ads.gms.common.api;

public interface PendingResult<R extends Result> {
}
