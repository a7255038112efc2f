/*
 * Process-wide static fields that screens, the player and the ad helpers read and write directly,
 * with no synchronization or persistence. Every value starts again from the defaults below when
 * the process starts. The ad fields steer AppHelper.loadBanner and InterstitialAdManager, which
 * check isAdsEnabled first and then match adNetwork against fixed names.
 */
package app.home.helpers;

import android.app.Activity;

import app.models.Song;

import java.util.ArrayList;

/**
 * Shared state of the app: the play queue and its source, the player's switches, and the remote
 * config values that UserSession.updateConfig puts here.
 */
public class AppConfig {

    // the play queue, the index of the playing song, and where the queue came from
    public static ArrayList<Song> songList = new ArrayList<>();
    /**
     * An index into songList; nothing here ties it to the list's size, so code that replaces or
     * shrinks songList has to keep it in range.
     */
    public static int currentIndex = 0;
    public static String playSource = "";
    // the queue holds server songs; the song pager must be rebuilt
    public static Boolean isOnline = false, refreshPager = false;
    // the queue holds downloaded songs: local files of server songs
    public static Boolean isLocalOnly = false;
    // kept by PlayerService
    public static Boolean isPlaying = false;
    public static Boolean shuffleEnabled = false, repeatEnabled = false;
    // MainActivity is open: the progress loop may run
    public static Boolean isAppOpen = false;
    public static String filter = "", query = "", searchText = "";
    // a song to load from the server when the player opens ("0": none), and its kind
    public static String songId = "0", songType = "";
    // the playlist the user has open in a playlist screen
    public static String playlistId = "";
    public static Activity currentActivity;

    // remote config
    public static String latestVersionCode = "", updateMessage = "", adNetwork = "", adAppId = "";
    public static String bannerAdUnitId = "", interstitialAdUnitId = "", nativeAdUnitId = "";
    /**
     * Until the remote config sets them, ads are off: InterstitialAdManager calls onComplete at
     * once and loadBanner returns null.
     */
    public static Boolean isUpdateEnabled = false, isAdsEnabled = false, nativeAdsEnabled = false;
    public static Boolean downloadEnabled = true, queueEnabled = true, homeToolbarEnabled = true;
    public static int nativeAdInterval = 5, autoHideDelay = 5000;
}
