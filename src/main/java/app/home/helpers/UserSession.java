/*
 * Wraps one private SharedPreferences file that holds the profile fields and the raw config JSON
 * text. Login state comes from the stored user id alone. Every read of the config parses the saved
 * text again, so the links and updateConfig always see the latest saveConfig.
 */
package app.home.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user and the last remote config (with the social links), kept in
 * SharedPreferences.
 */
public class UserSession {

    SharedPreferences prefs;

    public UserSession(Context context) {
        prefs = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        // A missing id reads as "", and that counts as logged out.
        return !getUserId().isEmpty();
    }

    public String getUserId() {
        return prefs.getString("user_id", "");
    }

    public void saveUser(String userId, String name, String email, String phone, String userImage) {
        // apply updates the in-memory values at once and writes to disk later, so isLoggedIn sees
        // the new user immediately.
        prefs.edit().putString("user_id", userId).putString("name", name).putString("email", email)
                .putString("phone", phone).putString("user_image", userImage).apply();
    }

    public void logout() {
        // Removes only the profile keys, so the saved config survives logout.
        prefs.edit().remove("user_id").remove("name").remove("email").remove("phone").remove("user_image").apply();
    }

    public String getFacebookLink() {
        // optString returns "" for an absent key, so each link getter yields an empty string
        // rather than null.
        return config().optString("facebook_url");
    }

    public String getInstagramLink() {
        return config().optString("instagram_url");
    }

    public String getTwitterLink() {
        return config().optString("twitter_url");
    }

    public String getYoutubeLink() {
        return config().optString("youtube_url");
    }

    /**
     * Keeps the config object ConfigFetchTask received, for updateConfig and the social links.
     */
    public void saveConfig(String config) {
        prefs.edit().putString("config", config).apply();
    }

    JSONObject config() {
        try {
            // A missing config reads as "{}", and text that can't be parsed also yields an empty
            // object, so callers never get an exception or null.
            return new JSONObject(prefs.getString("config", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Puts the stored config into AppConfig; a value the config lacks keeps its current one.
     */
    public void updateConfig() {
        // Nothing is fetched here, so a new config must be passed to saveConfig before it takes
        // effect.
        JSONObject c = config();
        AppConfig.latestVersionCode = c.optString("app_new_version", AppConfig.latestVersionCode);
        AppConfig.isUpdateEnabled = c.optBoolean("app_update_status", AppConfig.isUpdateEnabled);
        AppConfig.updateMessage = c.optString("app_update_desc", AppConfig.updateMessage);
        AppConfig.adNetwork = c.optString("ad_network", AppConfig.adNetwork);
        AppConfig.adAppId = c.optString("ad_app_id", AppConfig.adAppId);
        AppConfig.isAdsEnabled = c.optBoolean("ads_status", AppConfig.isAdsEnabled);
        AppConfig.nativeAdsEnabled = c.optBoolean("native_ad_status", AppConfig.nativeAdsEnabled);
        AppConfig.nativeAdInterval = c.optInt("native_position", AppConfig.nativeAdInterval);
        AppConfig.bannerAdUnitId = c.optString("banner_ad_id", AppConfig.bannerAdUnitId);
        AppConfig.interstitialAdUnitId = c.optString("interstitial_ad_id", AppConfig.interstitialAdUnitId);
        AppConfig.nativeAdUnitId = c.optString("native_ad_id", AppConfig.nativeAdUnitId);
        AppConfig.downloadEnabled = c.optBoolean("download_status", AppConfig.downloadEnabled);
        AppConfig.queueEnabled = c.optBoolean("queue_status", AppConfig.queueEnabled);
        AppConfig.homeToolbarEnabled = c.optBoolean("home_toolbar", AppConfig.homeToolbarEnabled);
        AppConfig.autoHideDelay = c.optInt("auto_hide_delay", AppConfig.autoHideDelay);
    }
}
