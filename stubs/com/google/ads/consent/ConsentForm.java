// Stands in for the consent SDK's ConsentForm (member names as the app calls them): instead of the
// SDK's web form, a plain dialog offers personalised or non-personalised ads; the choice is stored
// (ConsentInformation answers it from then on) and reported to the listener.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /** load(): there is nothing to fetch, so the form reports itself loaded on the main thread. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> builder.listener.a());
    }

    /** show() */
    public void b() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Ads")
                .setMessage("May your data be used to show you personalised ads?")
                .setCancelable(false);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalised ads", (d, which) -> choose(ConsentStatus.PERSONALIZED));
        }
        if (builder.nonPersonalized) {
            dialog.setNegativeButton("Non-personalised ads", (d, which) -> choose(ConsentStatus.NON_PERSONALIZED));
        }
        dialog.show();
    }

    private void choose(ConsentStatus status) {
        ConsentInformation.getInstance(builder.context).setConsentStatus(status);
        builder.listener.a(status, false);
    }

    public static class Builder {

        private final Context context;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** withPersonalizedAdsOption() */
        public Builder c() {
            personalized = true;
            return this;
        }

        /** withNonPersonalizedAdsOption() */
        public Builder b() {
            nonPersonalized = true;
            return this;
        }

        /** build() */
        public ConsentForm a() {
            return new ConsentForm(this);
        }
    }
}
