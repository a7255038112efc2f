/*
 * Starts the ad SDK using AppConfig.adAppId as it stands when initialize is called, so the id must
 * be loaded first.
 */
package app.home.helpers;

import android.content.Context;

import com.wortise.ads.WortiseSdk;

/**
 * Starts the Wortise SDK with the config's app id.
 */
public class WortiseLoader {

    Context context;

    public WortiseLoader(Context context) {
        this.context = context;
    }

    public void initialize() {
        WortiseSdk.initialize(context, AppConfig.adAppId);
    }
}
