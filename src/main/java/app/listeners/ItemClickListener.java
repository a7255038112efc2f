/*
 * Lets a list hold back opening an item until the ad step has finished.
 */
package app.listeners;

/**
 * Called when the interstitial step of AppHelper.showInterstitialAd is over: the item at position
 * of the list titled sectionTitle may open.
 */
public interface ItemClickListener {
    void onItemClick(int position, String sectionTitle);
}
