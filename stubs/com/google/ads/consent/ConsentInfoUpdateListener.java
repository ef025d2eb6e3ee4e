// Stands in for the consent SDK's ConsentInfoUpdateListener (member names as the app calls them).
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    /** onConsentInfoUpdated(status) */
    void a(ConsentStatus consentStatus);

    /** onFailedToUpdateConsentInfo(reason) */
    void a(String reason);
}
