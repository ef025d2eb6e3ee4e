// Stands in for the AdMob mediation adapter; the app names its class as the key of the network
// extras of an ad request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
