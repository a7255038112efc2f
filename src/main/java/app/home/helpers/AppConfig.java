package app.home.helpers;

/**
 * Shared state of the app. The remote config values are put here by UserSession.updateConfig.
 */
public class AppConfig {

    // remote config
    public static String latestVersionCode = "", updateMessage = "", adNetwork = "";
    public static String bannerAdUnitId = "", interstitialAdUnitId = "", nativeAdUnitId = "";
    public static Boolean isUpdateEnabled = false, isAdsEnabled = false, nativeAdsEnabled = false;
    public static Boolean downloadEnabled = true, queueEnabled = true, homeToolbarEnabled = true;
    public static int nativeAdInterval = 5, autoHideDelay = 5000;
}
