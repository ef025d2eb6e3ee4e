/*
 * A singleton that holds whether ads should be personalized and builds AdMob requests to match.
 * requestConsentStatus asks the consent SDK for the user's status. When the request location is in
 * the EEA or unknown, a known status is applied directly and an unknown one opens the form through
 * showConsentForm; otherwise personalized ads are enabled. Results pass through
 * applyPersonalization, which updates the shared flag and asks MainActivity to reload its banner.
 * The flag starts true and is held only in memory, so any request built before a result arrives is
 * personalized.
 */
package mody.stepcounter.application.gui.consent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.gms.ads.AdRequest;

import java.net.MalformedURLException;
import java.net.URL;

import mody.stepcounter.application.MainActivity;
import mody.stepcounter.application.gui.analytics.CrashPermission;

public class ConsentManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ConsentManager instance;
    private boolean personalized = true;
    /**
     * Kept in a field because the load callback calls show() on it. A later showConsentForm call
     * replaces it.
     */
    private ConsentForm consentForm;

    private ConsentManager() {
    }

    public static ConsentManager getInstance() {
        if (instance == null) {
            synchronized (ConsentManager.class) {
                if (instance == null) {
                    instance = new ConsentManager();
                }
            }
        }
        return instance;
    }

    public AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // The extras bundle is attached only when personalization is off; otherwise the request
        // carries no network extras.
        if (!personalized) {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            //npa: nonPersonalizedAds
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }
        // test devices
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("35E54B8DAE0C6727F3A23CBD21BD0690");
        builder.addTestDevice("596A67DA08D76A915A25EC7C7D58E03A");
        builder.addTestDevice("1BE3907D9C97BBA371E6CB75282DC555");

        return builder.build();
    }

    public void showConsentForm(final Activity activity) {
        // Personalization can only be applied to a MainActivity. For any other activity the form
        // still appears, but its result only changes the flag and no banner is reloaded.
        final MainActivity capturedActivity = activity instanceof MainActivity ? (MainActivity) activity : null;

        URL privacyUrl = null;
        try {
            // If the URL cannot be parsed, the error is logged and privacyUrl is passed to the
            // builder as null.
            privacyUrl = new URL("https://www.vendor.example/privacy/");
        } catch (MalformedURLException e) {
            Log.e(ConsentManager.class.getName(), "MalformedURLException", e);
        }

        consentForm = new ConsentForm.Builder(activity, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        try {
                            // If show() throws, personalized ads are applied as though the user
                            // had accepted.
                            consentForm.show();
                        } catch (Exception e) {
                            Log.e(getClass().getName(), "Exception", e);
                            try {
                                if (capturedActivity != null) {
                                    applyPersonalization(capturedActivity, true);
                                }
                            } catch (Exception e2) {
                                Log.e(getClass().getName(), "Exception", e2);
                            }
                        }
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Statuses other than the two handled here leave both the flag and the
                        // banner unchanged.
                        switch (consentStatus) {
                            case PERSONALIZED:
                                // ユーザーはパーソナライズド広告の選択を許可しました
                                personalized = true;
                                if (capturedActivity != null) {
                                    applyPersonalization(capturedActivity, true);
                                }
                                break;
                            case NON_PERSONALIZED:
                                // ユーザーはパーソナライズド広告の選択を拒否しました
                                personalized = false;
                                if (capturedActivity != null) {
                                    applyPersonalization(capturedActivity, false);
                                }
                                break;
                        }
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // load() returns before the form is ready; the form is shown only when onConsentFormLoaded
        // runs.
        consentForm.load();
    }

    public void requestConsentStatus(final MainActivity mainActivity) {
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        ConsentInformation consentInformation = ConsentInformation.getInstance(mainActivity);
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Consent is asked for only when the request location is in the EEA or unknown;
                // everywhere else, personalized ads are applied at once.
                boolean required = ConsentInformation.getInstance(mainActivity).isRequestLocationInEeaOrUnknown();
                if (required) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            applyPersonalization(mainActivity, true);
                            break;
                        case NON_PERSONALIZED:
                            applyPersonalization(mainActivity, false);
                            break;
                        default:
                            // Reached when the status is neither accepted nor refused, such as
                            // UNKNOWN, so the user is shown the form.
                            showConsentForm(mainActivity);
                            break;
                    }
                } else {
                    applyPersonalization(mainActivity, true);
                }
                // Only onConsentInfoUpdated records this. onFailedToUpdateConsentInfo does not.
                CrashPermission.markCrashRequested(mainActivity);
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                // A failed update falls back to the stored status. Anything except
                // NON_PERSONALIZED is treated as personalized.
                ConsentStatus status = ConsentInformation.getInstance(mainActivity).getConsentStatus();
                boolean required = ConsentInformation.getInstance(mainActivity).isRequestLocationInEeaOrUnknown();
                if (required) {
                    switch (status) {
                        case NON_PERSONALIZED:
                            applyPersonalization(mainActivity, false);
                            break;
                        default:
                            applyPersonalization(mainActivity, true);
                            break;
                    }
                } else {
                    applyPersonalization(mainActivity, true);
                }
            }
        });
    }

    public boolean isConsentRequired(Context context) {
        // Performs the same location check that requestConsentStatus uses to decide whether to ask
        // for consent.
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }

    private void applyPersonalization(MainActivity mainActivity, boolean personalizedAds) {
        // The flag is set before the banner reload, so any ad request built during that reload
        // sees the new value.
        personalized = personalizedAds;
        mainActivity.loadBannerAd();
    }
}
