/*
 * Initializes the AppLovin SDK singleton for MAX mediation with the key in AppConfig.adAppId, read
 * at call time, so the configured key is used only if this runs after the remote config. The
 * completion callback is empty; InterstitialAdManager checks isInitialized before each load
 * instead.
 */
package app.home.helpers;

import android.content.Context;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

/**
 * Starts the AppLovin MAX SDK with the config's SDK key.
 */
public class AppLovinLoader {

    Context context;

    public AppLovinLoader(Context context) {
        this.context = context;
    }

    public void initialize() {
        AppLovinSdk.getInstance(context).initialize(AppLovinSdkInitializationConfiguration.builder(AppConfig.adAppId, context)
                .setMediationProvider(AppLovinMediationProvider.MAX).build(), configuration -> { });
    }
}
