/*
 * Lets a caller continue its own flow once the ad step is over.
 */
package app.listeners;

/**
 * Called once the interstitial ad has been shown, or could not be loaded.
 */
public interface AdLoadListener {
    void onComplete();
}
