// Stand-in for the renamed, bundled library: a host that starts activities for a result.
package com.google.android.ads.gms.common.api.internal;

import android.content.Intent;

public interface h {
    void startActivityForResult(Intent intent, int requestCode);
}
