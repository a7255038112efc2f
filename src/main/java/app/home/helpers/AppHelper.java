package app.home.helpers;

import android.content.Context;

import app.config.RequestConfig;

import java.io.File;

/**
 * Helpers the screens share.
 */
public class AppHelper {

    Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    /**
     * Builds the fields of an API request; the task is then executed with the same url. Empty
     * values are left out, and every request names the app's package for the server's check.
     */
    public RequestConfig buildApiRequest(String url, int page, String searchText, String songId, String categoryId,
                                         String albumId, String playlistId, String homeId, String artistId, String rate,
                                         String type, String name, String email, String password, String phone,
                                         String userId, String message, File image) {
        RequestConfig config = new RequestConfig()
                .add("page", page > 0 ? String.valueOf(page) : "")
                .add("search_text", searchText).add("song_id", songId).add("cat_id", categoryId)
                .add("album_id", albumId).add("playlist_id", playlistId).add("home_id", homeId)
                .add("artist_id", artistId).add("rate", rate).add("type", type).add("name", name)
                .add("email", email).add("password", password).add("phone", phone).add("user_id", userId)
                .add("message", message).add("package_name", context.getPackageName());
        config.setFile(image);
        return config;
    }
}
