// Stands in for an ad request (AdRequest) and its builder: there is no ad server to send one to.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
