/*
 * A per-screen helper for shared work: connectivity and audio-permission checks, window styling,
 * dialogs, logout, request building, ads, downloads, sharing, playlist sheets, and number and time
 * formatting. Several methods cast the Context to Activity or BaseActivity, so the helper has to
 * be built with the screen itself. A downloaded song is known by its file under the app's external
 * downloads directory plus a PlaylistStore record. Ad choices come from AppConfig.
 */
package app.home.helpers;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelderex.hillybeat.BaseActivity;
import com.pelderex.hillybeat.LoginActivity;
import com.pelderex.hillybeat.R;
import com.squareup.picasso.Picasso;
import com.startapp.sdk.ads.banner.Banner;
import com.wortise.ads.banner.BannerAd;

import app.config.RequestConfig;
import app.listeners.ItemClickListener;
import app.models.PlaylistItem;
import app.models.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Helpers the screens share: network and permission checks, window styling, dialogs, login and
 * logout, API requests, ads, downloads, sharing, playlists and formatting.
 */
public class AppHelper {

    Context context;
    /**
     * Null with the one-argument constructor. showInterstitialAd calls it without a check, so that
     * method needs a helper made with the two-argument constructor.
     */
    ItemClickListener clickListener;

    public AppHelper(Context context) {
        this.context = context;
    }

    /**
     * clickListener is called by showInterstitialAd once the ad step is over.
     */
    public AppHelper(Context context, ItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public boolean isNetworkConnected() {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    String audioPermission() {
        // From API level 33 read access is split by media type, so audio needs READ_MEDIA_AUDIO;
        // older versions use READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public boolean isPermissionGranted() {
        return ContextCompat.checkSelfPermission(context, audioPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the audio permission; the answer comes to the activity with request code 1.
     */
    public void requestPermission() {
        // The cast needs the helper to have been created with an Activity.
        ActivityCompat.requestPermissions((Activity) context, new String[]{audioPermission()}, 1);
    }

    /**
     * True when the audio permission is granted; otherwise asks for it and returns false.
     */
    public boolean checkAudioPermission() {
        if (isPermissionGranted()) {
            return true;
        }
        requestPermission();
        return false;
    }

    /**
     * The dark theme setting of SettingActivity.
     */
    public boolean isDarkTheme() {
        // Reads the "dark_theme" key of the "settings" preferences file; it is false until
        // something stores it.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("dark_theme", false);
    }

    public void applyRtlLayout(Window window) {
        // Only switches to right-to-left; a left-to-right locale leaves the window's direction as
        // it is.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    public void setupWindowInsets(Window window) {
        // true lays the content out inside the system bars instead of behind them.
        WindowCompat.setDecorFitsSystemWindows(window, true);
    }

    /**
     * The status bar takes the screen's background colour (screens with a collapsing header).
     */
    public void applyBackgroundStatusBar(Window window) {
        window.setStatusBarColor(ContextCompat.getColor(context, R.color.bg));
    }

    public void resetStatusBarColor(Window window) {
        window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    public void showAlertDialog(String title, String message) {
        new AlertDialog.Builder(context, R.style.ThemeDialog).setTitle(title).setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), null).show();
    }

    /**
     * The server refused the user (disabled or invalid): the user is logged out and told why,
     * then the login screen opens.
     */
    public void logoutUser(String message) {
        // The session is cleared before the dialog shows, so it is gone even if the dialog is
        // never answered. setCancelable(false) makes OK the only way out, and OK calls
        // logoutUser() to open the login screen.
        new UserSession(context).logout();
        new AlertDialog.Builder(context, R.style.ThemeDialog).setTitle(context.getString(R.string.account_disabled))
                .setMessage(message).setCancelable(false)
                .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> logoutUser()).show();
    }

    /**
     * Logs out whoever is logged in and opens the login screen.
     */
    public void logoutUser() {
        new UserSession(context).logout();
        // The Intent has no flags, so the login screen opens on top of the current task.
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * The drawer's Login/Logout item.
     */
    public void clickLogin() {
        // Only a logged-in user gets the toast; logoutUser runs in every case, so for a guest this
        // item just opens the login screen.
        if (new UserSession(context).isLoggedIn()) {
            Toast.makeText(context, context.getString(R.string.logged_out), Toast.LENGTH_SHORT).show();
        }
        logoutUser();
    }

    /**
     * Once the remote config is in: the banners of the configured network and the mini player's
     * auto-hide, as an offline start sets them up.
     */
    public void setupAfterConfig() {
        ((BaseActivity) context).setupAds();
        ((BaseActivity) context).resetAutoHide();
    }

    public void showUpdateDialog(String message, boolean cancelable) {
        // cancelable decides both whether back or an outside tap dismisses the dialog and whether
        // a Cancel button exists. The update button opens the store listing for this app's own
        // package name.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ThemeDialog)
                .setTitle(context.getString(R.string.update_title)).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(context.getString(R.string.update), (dialog, which) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))));
        if (cancelable) {
            builder.setNegativeButton(context.getString(R.string.cancel), null);
        }
        builder.show();
    }

    /**
     * Builds the fields of an API request; the task is then executed with the same url. Empty
     * values are left out, and every request names the app's package for the server's check.
     */
    public RequestConfig buildApiRequest(String url, int page, String searchText, String songId, String categoryId,
                                         String albumId, String playlistId, String homeId, String artistId, String rate,
                                         String type, String name, String email, String password, String phone,
                                         String userId, String message, File image) {
        // A page of 0 or less becomes an empty string that add drops, so no page field is sent.
        // Every other empty or null argument is dropped the same way. package_name is never empty,
        // so it is always sent.
        RequestConfig config = new RequestConfig()
                .add("page", page > 0 ? String.valueOf(page) : "")
                .add("search_text", searchText).add("song_id", songId).add("cat_id", categoryId)
                .add("album_id", albumId).add("playlist_id", playlistId).add("home_id", homeId)
                .add("artist_id", artistId).add("rate", rate).add("type", type).add("name", name)
                .add("email", email).add("password", password).add("phone", phone).add("user_id", userId)
                .add("message", message).add("package_name", context.getPackageName());
        // image may be null; the request then carries only form fields.
        config.setFile(image);
        return config;
    }

    /**
     * The interstitial step before an item opens: the configured network's ad, then the
     * clickListener with this position and title.
     */
    public void showInterstitialAd(int position, String title) {
        // A new manager is made on each call. The lambda captures position and title, so the item
        // that opens is the one tapped, whatever the ad outcome.
        new InterstitialAdManager(context, () -> clickListener.onItemClick(position, title)).loadAd();
    }

    /**
     * Puts a banner of AppConfig.adNetwork into the container and returns it (null without ads).
     */
    public View loadBanner(ViewGroup container) {
        // With ads off nothing is added, and the container keeps whatever it had.
        if (!AppConfig.isAdsEnabled) {
            return null;
        }
        View banner;
        // adNetwork must equal one of these labels exactly, including case and spacing. Any other
        // value, including the empty default, returns null without touching the container.
        switch (AppConfig.adNetwork) {
            case "Admob":
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(AppConfig.bannerAdUnitId);
                adView.loadAd(new AdRequest.Builder().build());
                banner = adView;
                break;
            // Unlike the other networks, this banner takes its unit id through the constructor.
            case "AppLovins MAX":
                MaxAdView maxAdView = new MaxAdView(AppConfig.bannerAdUnitId, context);
                maxAdView.loadAd();
                banner = maxAdView;
                break;
            // This banner is created and loaded without a unit id.
            case "StartApp":
                Banner startAppBanner = new Banner(context);
                startAppBanner.loadAd();
                banner = startAppBanner;
                break;
            case "Wortise":
                BannerAd bannerAd = new BannerAd(context);
                bannerAd.setAdUnitId(AppConfig.bannerAdUnitId);
                bannerAd.loadAd();
                banner = bannerAd;
                break;
            default:
                return null;
        }
        // Clears earlier content, so repeated calls leave one banner rather than a stack.
        container.removeAllViews();
        container.addView(banner);
        return banner;
    }

    File downloadFile(Song song) {
        // The name depends only on the song id and the URL's extension, so isSongDownloaded finds
        // the file without a stored path. For example, id 42 with a stream URL ending in
        // /track.m4a gives 42.m4a in the downloads directory. A last segment without a dot gives
        // 42.mp3.
        String name = Uri.parse(song.getStreamUrl()).getLastPathSegment();
        String extension = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".mp3";
        return new File(context.getExternalFilesDir("downloads"), song.getId() + extension);
    }

    public boolean isSongDownloaded(Song song) {
        return downloadFile(song).exists();
    }

    /**
     * Hands the song to DownloadManager and records it among the downloads.
     */
    public void downloadSong(Song song) {
        // An existing file stops a second enqueue and only shows a toast.
        if (isSongDownloaded(song)) {
            Toast.makeText(context, context.getString(R.string.already_downloaded), Toast.LENGTH_SHORT).show();
            return;
        }
        Uri file = Uri.fromFile(downloadFile(song));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(song.getStreamUrl()))
                .setTitle(song.getTitle()).setDestinationUri(file)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // The song is recorded right after enqueueing, before DownloadManager has written the
        // file, with the same file URI that isSongDownloaded checks. The store is closed at once
        // because it is only needed for this write.
        PlaylistStore store = new PlaylistStore(context);
        store.addDownload(song, file);
        store.close();
        Toast.makeText(context, context.getString(R.string.download_started), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shares a line about the song (online), or the audio file itself (local).
     */
    public void shareSong(Song song, boolean online) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.listening) + " - " + song.getTitle() + "\n\nvia "
                + context.getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=" + context.getPackageName());
        if (online) {
            intent.setType("text/plain");
        } else {
            intent.setType("audio/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(song.getStreamUrl()));
        }
        // createChooser shows the app picker every time instead of a remembered default.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_song)));
    }

    /**
     * A sheet of the user's playlists of that kind: a tap adds the song; a new playlist can be
     * made with the song in it.
     */
    public void showAddToPlaylistSheet(Song song, boolean online) {
        PlaylistStore store = new PlaylistStore(context);
        // online chooses which kind of playlist is listed and which kind a new one becomes.
        ArrayList<PlaylistItem> playlists = store.loadPlaylists(online);
        ArrayList<String> names = new ArrayList<>();
        for (PlaylistItem playlist : playlists) {
            names.add(playlist.getName());
        }
        BottomSheetDialog sheet = new BottomSheetDialog(context);
        sheet.setContentView(R.layout.layout_add_to_playlist);
        ListView list = sheet.findViewById(R.id.lv_playlists);
        // names is built in the same order as playlists, so a tapped position indexes both.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // addSong's result chooses the toast; false means the song was already in that
            // playlist.
            boolean added = store.addSong(playlists.get(position).getId(), song);
            Toast.makeText(context, context.getString(added ? R.string.added_to_playlist : R.string.already_in_playlist), Toast.LENGTH_SHORT).show();
            sheet.dismiss();
        });
        EditText name = sheet.findViewById(R.id.et_playlist_name);
        sheet.findViewById(R.id.btn_playlist_add).setOnClickListener(v -> {
            // A blank or whitespace-only name does nothing and leaves the sheet open.
            if (name.getText().toString().trim().isEmpty()) {
                return;
            }
            // addPlaylist's returned id goes straight to addSong, so the new playlist is created
            // with this song in it.
            store.addSong(store.addPlaylist(name.getText().toString().trim(), online), song);
            Toast.makeText(context, context.getString(R.string.added_to_playlist), Toast.LENGTH_SHORT).show();
            sheet.dismiss();
        });
        // The store stays open while the sheet is shown because both click handlers write to it;
        // it is closed only when the sheet goes away.
        sheet.setOnDismissListener(dialog -> store.close());
        sheet.show();
    }

    public boolean isYoutubeInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not found, which
            // becomes false.
            context.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Loads an image on the calling (background) thread; null when it cannot be had.
     */
    public Bitmap loadBitmap(String url) {
        try {
            // Picasso's synchronous get blocks the thread and throws if called on the main thread.
            // That exception and any load error both end in null.
            return Picasso.get().load(url).get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 999 stays "999", 1200 becomes "1.2K", 3400000 "3.4M".
     */
    public String formatCompactNumber(double number) {
        // Below 1000 the fraction is dropped, so 999.7 gives "999".
        if (number < 1000) {
            return String.valueOf((long) number);
        }
        // exp is the power of 1000 that fits. For 1200, log(1200)/log(1000) is about 1.03, giving
        // exp 1 and suffix K. For 3400000 it is about 2.18, giving exp 2 and suffix M.
        int exp = (int) (Math.log(number) / Math.log(1000));
        // Locale.US fixes the dot as decimal separator, which the ".0" test below relies on. 5000
        // formats as "5.0" and is cut to "5K"; 1200 stays "1.2K".
        String value = String.format(Locale.US, "%.1f", number / Math.pow(1000, exp));
        return (value.endsWith(".0") ? value.substring(0, value.length() - 2) : value) + "KMGTPE".charAt(exp - 1);
    }

    /**
     * "mm:ss", or "h:mm:ss" when the song (durationMillis) lasts an hour or more.
     */
    public String formatDurationWithHours(long millis, long durationMillis) {
        // Integer division drops the leftover milliseconds.
        long seconds = millis / 1000;
        // The format depends on the song's length, not the position. At 65000 ms, a two-hour song
        // shows "0:01:05" and a three-minute song shows "01:05".
        if (durationMillis >= 3600000) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public int calcPercentProgress(long position, long duration) {
        // A zero or negative duration gives 0 instead of dividing by zero. Multiplying before
        // dividing keeps integer precision: 30000 of 120000 gives 25.
        return duration <= 0 ? 0 : (int) (position * 100 / duration);
    }

    public long getProportionalMillis(int percent, long duration) {
        // The inverse of calcPercentProgress: 25 percent of 120000 is 30000; multiplying first
        // keeps integer precision.
        return duration * percent / 100;
    }

    public void animateRotateScale(View view) {
        // Spins one full turn while growing to 1.2 times its size over 300 ms; the end action then
        // shrinks it back to normal size over 150 ms.
        view.animate().rotationBy(360f).scaleX(1.2f).scaleY(1.2f).setDuration(300)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(150));
    }
}
