/*
 * Holds a Context and starts the Google Mobile Ads SDK with it when initialize is called.
 */
package app.home.helpers;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the AdMob SDK.
 */
public class AdmobLoader {

    Context context;

    public AdmobLoader(Context context) {
        this.context = context;
    }

    public void initialize() {
        MobileAds.initialize(context);
    }
}
