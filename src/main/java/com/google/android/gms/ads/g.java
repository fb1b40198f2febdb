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

public class g {

    static String a = "GDPR";
    public static ConsentForm b;

    static void a() {
        b();
    }

    public static void a(final Context context) {
        ConsentInformation consentInformation = ConsentInformation.a(context);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.a(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void a(ConsentStatus consentStatus) {
                // A known status is stored and applied at once. UNKNOWN shows the form only when
                // e() holds, otherwise it falls back to personalized.
                switch (consentStatus) {
                    case PERSONALIZED:
                        g.e(context);
                        break;
                    case NON_PERSONALIZED:
                        g.f(context);
                        break;
                    case UNKNOWN:
                        Log.d(g.a, "Requesting Consent");

                        if (ConsentInformation.a(context).e()) {
                            g.b(context);
                        } else {
                            g.e(context);
                        }
                        break;
                }
            }

            @Override
            public void a(String errorDescription) {
                // With no known consent, ads are requested non-personalized.
                i.e = false;
            }
        });
    }

    public static void b(final Context context) {
        URL privacyUrl = null;
        try {
            // If this fails, privacyUrl stays null and is still passed to the builder.
            privacyUrl = new URL("https://privacy.example/policy");
        } catch (MalformedURLException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // Kept static so the loaded callback and b() can show it.
        b = new ConsentForm.Builder(context, privacyUrl)
                .a(new ConsentFormListener() {
                    @Override
                    public void a() {
                        Log.d(g.a, "Requesting Consent: onConsentFormLoaded");
                        // The form is shown only after it has loaded.
                        g.a();
                    }

                    @Override
                    public void b() {
                        Log.d(g.a, "Requesting Consent: onConsentFormOpened");
                    }

                    @Override
                    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d(g.a, "Requesting Consent: onConsentFormClosed");
                        // The Boolean is auto-unboxed, so a null value would throw
                        // NullPointerException.
                        if (userPrefersAdFree) {
                            Log.d(g.a, "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d(g.a, "Requesting Consent: Requesting consent again");
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    g.e(context);
                                    break;
                                case NON_PERSONALIZED:
                                    g.f(context);
                                    break;
                                // After the form closes, UNKNOWN counts as non-personalized,
                                // unlike the update path.
                                case UNKNOWN:
                                    g.f(context);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void a(String errorDescription) {
                        Log.d(g.a, "Requesting Consent: onConsentFormError. Error - " + errorDescription);
                    }
                })
                .a()
                .b()
                .c();
        // Only starts loading; showing happens in the loaded callback.
        b.a();
    }

    private static void e(Context context) {
        Log.d(a, "Showing Personalized ads");
        ConsentInformation.a(context).a(ConsentStatus.PERSONALIZED);
        // Every later ad request built in i reads this flag.
        i.e = true;
    }

    private static void f(Context context) {
        Log.d(a, "Showing Non-Personalized ads");
        ConsentInformation.a(context).a(ConsentStatus.NON_PERSONALIZED);
        i.e = false;
    }

    private static void b() {
        if(b == null){
            Log.d(a,"Consent form is null");
        }
        if(b != null) {
            Log.d(a,"Showing consent form");
            b.b();
        } else {
            Log.d(a,"Not Showing consent form");
        }
    }

}
