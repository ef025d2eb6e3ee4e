// Stands in for an ad request (AdRequest, renamed in the app) and its builder; it carries the
// network extras (the "npa" flag for non-personalised ads) to the banner's load.
package com.google.android.ads.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class d_2 {

    final Map<Class<?>, Bundle> extras;

    private d_2(Map<Class<?>, Bundle> extras) {
        this.extras = extras;
    }

    /** AdRequest.Builder */
    public static class a_2 {

        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        /** addNetworkExtrasBundle(adapterClass, extras) */
        public a_2 a(Class<?> adapterClass, Bundle bundle) {
            extras.put(adapterClass, bundle);
            return this;
        }

        /** addTestDevice(deviceId) */
        public a_2 b(String deviceId) {
            return this;
        }

        /** build() */
        public d_2 a() {
            return new d_2(extras);
        }
    }
}
