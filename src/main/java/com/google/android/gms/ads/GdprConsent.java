/*
 * Asks the consent SDK for the user's ad consent and turns the answer into AdHelper.personalized.
 * requestConsent starts an update. Known statuses are stored and applied, while an unknown status
 * in or near the EEA leads to loadForm, which builds a form that is shown by its own loaded
 * callback. The form's closed callback applies the chosen status, so the flag can change well
 * after requestConsent has returned. The form is kept in a static field that loading and showing
 * share.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class GdprConsent {

    static String TAG = "GDPR";
    public static ConsentForm form;

    static void onFormLoaded() {
        showForm();
    }

    /**
     * Returns at once. The result arrives later in the listener.
     */
    public static void requestConsent(final Context context) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // A known status is stored and applied at once. UNKNOWN shows the form only when
                // isRequestLocationInEeaOrUnknown() holds, otherwise it falls back to personalized.
                switch (consentStatus) {
                    case PERSONALIZED:
                        usePersonalizedAds(context);
                        break;
                    case NON_PERSONALIZED:
                        useNonPersonalizedAds(context);
                        break;
                    case UNKNOWN:
                        Log.d(TAG, "Requesting Consent");

                        // Reads the location from the same shared ConsentInformation instance that
                        // the update has just filled.
                        if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                            loadForm(context);
                        } else {
                            usePersonalizedAds(context);
                        }
                        break;
                }
            }

            // Only the flag is set here. No status is stored in the SDK, unlike the other paths.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // With no known consent, ads are requested non-personalized.
                AdHelper.personalized = false;
            }
        });
    }

    public static void loadForm(final Context context) {
        URL privacyUrl = null;
        try {
            // If this fails, privacyUrl stays null and is still passed to the builder.
            privacyUrl = new URL("https://privacy.example/policy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Kept static so the loaded callback and showForm() can show it.
        form = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(TAG, "Requesting Consent: onConsentFormLoaded");
                        // The form is shown only after it has loaded.
                        onFormLoaded();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d(TAG, "Requesting Consent: onConsentFormOpened");
                    }

                    // The ad-free path changes neither the stored status nor the flag, so the
                    // earlier value stays.
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d(TAG, "Requesting Consent: onConsentFormClosed");
                        // The Boolean is auto-unboxed, so a null value would throw
                        // NullPointerException.
                        if (userPrefersAdFree) {
                            Log.d(TAG, "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d(TAG, "Requesting Consent: Requesting consent again");
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    usePersonalizedAds(context);
                                    break;
                                case NON_PERSONALIZED:
                                    useNonPersonalizedAds(context);
                                    break;
                                // After the form closes, UNKNOWN counts as non-personalized,
                                // unlike the update path.
                                case UNKNOWN:
                                    useNonPersonalizedAds(context);
                                    break;
                            }
                        }
                    }

                    // Errors are only logged. The flag keeps its value and the form is not loaded
                    // again.
                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d(TAG, "Requesting Consent: onConsentFormError. Error - " + errorDescription);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Only starts loading; showing happens in the loaded callback.
        form.load();
    }

    private static void usePersonalizedAds(Context context) {
        Log.d(TAG, "Showing Personalized ads");
        // Stores the status in the SDK as well as setting the flag, so both hold the same answer.
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
        // Every later ad request built in AdHelper reads this flag.
        AdHelper.personalized = true;
    }

    private static void useNonPersonalizedAds(Context context) {
        Log.d(TAG, "Showing Non-Personalized ads");
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        AdHelper.personalized = false;
    }

    private static void showForm() {
        // form is null only if loadForm never assigned it. If loadForm runs twice, the field holds
        // the newer form, and a loaded callback from the older form shows the newer one.
        if(form == null){
            Log.d(TAG,"Consent form is null");
        }
        if(form != null) {
            Log.d(TAG,"Showing consent form");
            form.show();
        } else {
            Log.d(TAG,"Not Showing consent form");
        }
    }

}
