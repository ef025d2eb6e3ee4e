// Stands in for the consent SDK's ConsentFormListener (member names as the app calls them).
package com.google.ads.consent;

public abstract class ConsentFormListener {

    /** onConsentFormLoaded() */
    public void a() {
    }

    /** onConsentFormClosed(status, userPrefersAdFree) */
    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
