/*
 * Loads one interstitial from the network named in AppConfig.adNetwork; every branch ends with the
 * listener's onComplete. onComplete runs at once when ads are off, when the network name is
 * unknown, or, for AppLovin MAX, when its SDK has not started. Otherwise the network's load,
 * display or failure callback calls it. The Admob and AppLovin MAX branches cast the Context to
 * Activity, so those need an Activity.
 */
package app.home.helpers;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.wortise.ads.AdError;

import app.listeners.AdLoadListener;

/**
 * Loads the interstitial of AppConfig.adNetwork and shows it once loaded. The listener's
 * onComplete comes when the ad has been shown or could not be loaded, and at once without ads.
 */
public class InterstitialAdManager {

    Context context;
    /**
     * Its onComplete carries on with the caller's work, such as opening the tapped item in
     * AppHelper.showInterstitialAd.
     */
    AdLoadListener listener;

    public InterstitialAdManager(Context context, AdLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAd() {
        // With ads off the listener runs synchronously inside loadAd, before it returns.
        if (!AppConfig.isAdsEnabled) {
            listener.onComplete();
            return;
        }
        switch (AppConfig.adNetwork) {
            case "Admob":
                // The load callback shows the ad and calls onComplete right after show, so the
                // caller's work starts while the ad is on screen, not after it closes.
                InterstitialAd.load(context, AppConfig.interstitialAdUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        ad.show((Activity) context);
                        listener.onComplete();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // A failed load carries on without an ad.
                        listener.onComplete();
                    }
                });
                break;
            case "AppLovins MAX":
                // a load before the SDK has started never answers
                if (!AppLovinSdk.getInstance(context).isInitialized()) {
                    listener.onComplete();
                    break;
                }
                // A new ad object per call, captured by its own listener, which shows it as soon
                // as it loads.
                MaxInterstitialAd maxAd = new MaxInterstitialAd(AppConfig.interstitialAdUnitId, (Activity) context);
                maxAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        maxAd.showAd();
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        // For MAX, onComplete waits for the display callback instead of following
                        // the load.
                        listener.onComplete();
                    }

                    // Nothing more happens on close, because onComplete already ran when the ad
                    // was displayed.
                    @Override
                    public void onAdHidden(MaxAd ad) {
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        // Load and display failures both carry on, so the caller's work still runs
                        // without an ad.
                        listener.onComplete();
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        listener.onComplete();
                    }
                });
                maxAd.loadAd();
                break;
            case "StartApp":
                // Created without a unit id; as with Admob and Wortise, onComplete follows showAd
                // immediately.
                StartAppAd startAppAd = new StartAppAd(context);
                startAppAd.loadAd(new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        startAppAd.showAd();
                        listener.onComplete();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        listener.onComplete();
                    }
                });
                break;
            case "Wortise":
                // Fully qualified because the Admob InterstitialAd import already takes the simple
                // name.
                com.wortise.ads.interstitial.InterstitialAd wortiseAd = new com.wortise.ads.interstitial.InterstitialAd(context, AppConfig.interstitialAdUnitId);
                wortiseAd.setListener(new com.wortise.ads.interstitial.InterstitialAd.Listener() {
                    @Override
                    public void onInterstitialLoaded(com.wortise.ads.interstitial.InterstitialAd ad) {
                        ad.showAd();
                        listener.onComplete();
                    }

                    @Override
                    public void onInterstitialFailed(com.wortise.ads.interstitial.InterstitialAd ad, AdError error) {
                        listener.onComplete();
                    }
                });
                // Called after setListener, so the loaded and failed callbacks reach that
                // listener.
                wortiseAd.loadAd();
                break;
            default:
                // Any other adNetwork value, including the empty default, carries on at once
                // without an ad.
                listener.onComplete();
        }
    }
}
