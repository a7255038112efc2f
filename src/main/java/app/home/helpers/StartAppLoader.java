/*
 * Starts the ad SDK using AppConfig.adAppId as it stands when initialize is called, so the id must
 * be loaded first.
 */
package app.home.helpers;

import android.content.Context;

import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * Starts the StartApp SDK with the config's app id.
 */
public class StartAppLoader {

    Context context;

    public StartAppLoader(Context context) {
        this.context = context;
    }

    public void initialize() {
        StartAppSDK.init(context, AppConfig.adAppId, false);
    }
}
