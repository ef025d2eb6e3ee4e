// Stand-in for the renamed, bundled library: base of the service clients and their callback types.
package com.google.android.ads.gms.common.internal;

import android.os.Bundle;

import com.google.android.ads.gms.common.ConnectionResult;

public abstract class d_2 {
    public interface a_2 {
        void a(Bundle connectionHint);

        void b(int cause);
    }

    public interface b_2 {
        void a(ConnectionResult result);
    }
}
