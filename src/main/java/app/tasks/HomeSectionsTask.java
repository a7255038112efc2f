/*
 * Fetches the home-screen feed on a background thread and turns it into an ordered list of
 * HomeSection objects for a HomeListener. onPreExecute calls listener.onStart. doInBackground
 * requests the URL through NetworkClient with the stored RequestConfig and parses the
 * ONLINE_MP3_APP object. onPostExecute hands the status, message and section list to
 * listener.onResult. Built-in sections come first (slider, toolbar, recently played, trending,
 * ads), then the server's home_sections in array order; the fields filled in the background step
 * are never reset, which fits AsyncTask running each instance only once.
 */
package app.tasks;

import app.config.RequestConfig;
import app.home.helpers.AppConfig;
import app.home.helpers.NetworkClient;
import app.listeners.HomeListener;
import app.models.AdItem;
import app.models.AlbumItem;
import app.models.ArtistItem;
import app.models.CategoryItem;
import app.models.HomeSection;
import app.models.PlaylistItem;
import app.models.SliderItem;
import app.models.Song;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes the request URL as its parameter and yields a status string: "1" for a full parse, "0" for
 * a request or parse failure, or the server's own success value from the error branch.
 */
public class HomeSectionsTask extends AsyncTask<String, String, String> {

    /**
     * Filled only inside doInBackground; the order of add calls below is the order in which the
     * listener receives the sections.
     */
    ArrayList<HomeSection> sections = new ArrayList<>();
    /**
     * Stays empty unless the error branch reads the server's msg.
     */
    String message = "";
    /**
     * Starts at "1", so a response parsed without any exception returns "1".
     */
    String success = "1";
    HomeListener listener;
    RequestConfig config;

    /**
     * The config is passed unchanged to NetworkClient.request on the background call.
     */
    public HomeSectionsTask(HomeListener listener, RequestConfig config) {
        this.listener = listener;
        this.config = config;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the listener can show loading state
        // before any network work starts.
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Only the first argument is read, and it is read before the try, so execute must be given
        // at least one string.
        String url = strings[0];

        try {
            // A network failure or a body that is not a JSON object throws here and reaches the
            // outer catch, which returns "0".
            String response = NetworkClient.request(url, config);
            JSONObject mainJson = new JSONObject(response);

            // A normal response has ONLINE_MP3_APP as an object; when it is an array instead, the
            // first getJSONObject call throws and control jumps straight to the catch below.
            try {
                // SLIDER

                if (mainJson.getJSONObject("ONLINE_MP3_APP").has("slider")) {
                    // Unlike the recent and trending blocks, there is no length check, so an empty
                    // slider array still adds a section with an empty list.
                    JSONArray jsonArray = mainJson.getJSONObject("ONLINE_MP3_APP").getJSONArray("slider");
                    // Built-in sections carry an empty id; only entries from home_sections get a
                    // server id.
                    HomeSection section = new HomeSection("", "Home Banners", "slider");
                    ArrayList<SliderItem> sliders = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Every key is read with getString, so one missing key throws and abandons
                        // all later sections, not just this item.
                        String id = object.getString("slider_id");
                        String title = object.getString("slider_title");
                        String text = object.getString("slider_info");
                        String image = object.getString("slider_image");
                        sliders.add(new SliderItem(id, title, image, text));
                    }
                    section.setSliders(sliders);
                    sections.add(section);
                }

                // HOME TOOLBAR

                if (AppConfig.homeToolbarEnabled) {
                    // Holds no items and depends only on the static flag, not on the response; its
                    // position after the slider is fixed by the order of these blocks.
                    HomeSection section = new HomeSection("", "Home Toolbar", "home_toolbar");
                    sections.add(section);
                }

                // RECENTLY PLAYED SECTION

                if (mainJson.getJSONObject("ONLINE_MP3_APP").has("recently_songs")) {
                    JSONArray recentJson = mainJson.getJSONObject("ONLINE_MP3_APP").getJSONArray("recently_songs");
                    // An empty recently_songs array adds no section at all.
                    if (recentJson.length() > 0) {
                        HomeSection recentSection = new HomeSection("", "Recently Played", "recent");
                        ArrayList<Song> songs = new ArrayList<>();
                        for (int j = 0; j < recentJson.length(); j++) {
                            JSONObject object = recentJson.getJSONObject(j);

                            String id = object.getString("song_id");
                            String title = object.getString("song_title");
                            String url_mp3 = object.getString("song_url");
                            String description = object.getString("song_info");
                            String lyrics = object.getString("song_lyrics");
                            // Spaces are URL-encoded for loading, e.g. "my cover.jpg" becomes
                            // "my%20cover.jpg".
                            String thumb = object.getString("song_image").replace(" ", "%20");
                            // An empty image becomes the four-letter text "null", not a Java null.
                            if (thumb.equals("")) {
                                thumb = "null";
                            }
                            String rate = object.getString("total_rate");
                            String views = object.getString("views");
                            String downloads = object.getString("downloads");
                            // org.json's getBoolean accepts a JSON boolean or the strings
                            // "true"/"false"; any other value throws and ends parsing.
                            Boolean favourite = object.getBoolean("favourite");

                            // Artist names are joined in array order with ", ", e.g. ["A","B","C"]
                            // gives "A, B, C"; a missing or empty artist_list leaves "".
                            String artist = "";
                            if (object.has("artist_list")) {
                                JSONArray artist_array = object.getJSONArray("artist_list");
                                if (artist_array.length() > 0) {
                                    artist = artist_array.getJSONObject(0).getString("artist_name");
                                    for (int a = 1; a < artist_array.length(); a++) {
                                        artist = artist + ", " + artist_array.getJSONObject(a).getString("artist_name");
                                    }
                                }
                            }

                            songs.add(new Song(id, artist, url_mp3, thumb, title, description, lyrics, rate, views, downloads, favourite));
                        }
                        recentSection.setSongs(songs);
                        sections.add(recentSection);
                    }
                }

                // TRENDING SONGS

                if (mainJson.getJSONObject("ONLINE_MP3_APP").has("trending_songs")) {
                    JSONArray songsJson = mainJson.getJSONObject("ONLINE_MP3_APP").getJSONArray("trending_songs");
                    if (songsJson.length() > 0) {
                        // Trending songs use the same type string "song" as server-defined song
                        // sections, and each item is parsed exactly as in the recent block.
                        HomeSection songSection = new HomeSection("", "Trending Songs", "song");
                        ArrayList<Song> songs = new ArrayList<>();
                        for (int j = 0; j < songsJson.length(); j++) {
                            JSONObject object = songsJson.getJSONObject(j);

                            String id = object.getString("song_id");
                            String title = object.getString("song_title");
                            String url_mp3 = object.getString("song_url");
                            String description = object.getString("song_info");
                            String lyrics = object.getString("song_lyrics");
                            String thumb = object.getString("song_image").replace(" ", "%20");
                            if (thumb.equals("")) {
                                thumb = "null";
                            }
                            String rate = object.getString("total_rate");
                            String views = object.getString("views");
                            String downloads = object.getString("downloads");
                            Boolean favourite = object.getBoolean("favourite");

                            String artist = "";
                            if (object.has("artist_list")) {
                                JSONArray artist_array = object.getJSONArray("artist_list");
                                if (artist_array.length() > 0) {
                                    artist = artist_array.getJSONObject(0).getString("artist_name");
                                    for (int a = 1; a < artist_array.length(); a++) {
                                        artist = artist + ", " + artist_array.getJSONObject(a).getString("artist_name");
                                    }
                                }
                            }

                            songs.add(new Song(id, artist, url_mp3, thumb, title, description, lyrics, rate, views, downloads, favourite));
                        }
                        songSection.setSongs(songs);
                        sections.add(songSection);
                    }
                }

                // HOME ADS

                if (mainJson.getJSONObject("ONLINE_MP3_APP").has("home_ads")) {
                    JSONArray array = mainJson.getJSONObject("ONLINE_MP3_APP").getJSONArray("home_ads");
                    // Like the slider, an empty home_ads array still adds a section, with an empty
                    // ad list.
                    HomeSection section = new HomeSection("", "Home Ads", "home_ads");
                    ArrayList<AdItem> ads = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String id = object.getString("ads_id");
                        String title = object.getString("ads_title");
                        String link = object.getString("ads_link");
                        String image = object.getString("ads_image");
                        ads.add(new AdItem(id, title, image, link));
                    }
                    section.setAds(ads);
                    sections.add(section);
                }

                // HOME SECTIONS

                if (mainJson.getJSONObject("ONLINE_MP3_APP").has("home_sections")) {
                    JSONArray sectionsJson = mainJson.getJSONObject("ONLINE_MP3_APP").getJSONArray("home_sections");

                    // Server sections are appended after all built-in sections, keeping their
                    // order in the array.
                    for (int i = 0; i < sectionsJson.length(); i++) {

                        JSONObject sectionObject = sectionsJson.getJSONObject(i);
                        String sectionId = sectionObject.getString("home_id");
                        String sectionTitle = sectionObject.getString("home_title");
                        String sectionType = sectionObject.getString("home_type");
                        HomeSection section = new HomeSection(sectionId, sectionTitle, sectionType);

                        // home_content is required for every entry, even one whose type matches no
                        // case below; a missing key throws and stops parsing.
                        JSONArray sectionArray = sectionObject.getJSONArray("home_content");

                        // With no default branch, an unknown home_type still yields a section, but
                        // with no item list set on it.
                        switch (sectionType) {

                            case "song":
                                ArrayList<Song> songItems = new ArrayList<>();
                                for (int j = 0; j < sectionArray.length(); j++) {
                                    JSONObject object = sectionArray.getJSONObject(j);

                                    String id = object.getString("song_id");
                                    String title = object.getString("song_title");
                                    String url_mp3 = object.getString("song_url");
                                    String description = object.getString("song_info");
                                    String lyrics = object.getString("song_lyrics");
                                    String thumb = object.getString("song_image").replace(" ", "%20");
                                    if (thumb.equals("")) {
                                        thumb = "null";
                                    }
                                    String rate = object.getString("total_rate");
                                    String views = object.getString("views");
                                    String downloads = object.getString("downloads");
                                    Boolean favourite = object.getBoolean("favourite");

                                    String artist = "";
                                    if (object.has("artist_list")) {
                                        JSONArray artist_array = object.getJSONArray("artist_list");
                                        if (artist_array.length() > 0) {
                                            artist = artist_array.getJSONObject(0).getString("artist_name");
                                            for (int a = 1; a < artist_array.length(); a++) {
                                                artist = artist + ", " + artist_array.getJSONObject(a).getString("artist_name");
                                            }
                                        }
                                    }

                                    songItems.add(new Song(id, artist, url_mp3, thumb, title, description, lyrics, rate, views, downloads, favourite));
                                }
                                section.setSongs(songItems);
                                break;

                            case "artist":
                                ArrayList<ArtistItem> artistItems = new ArrayList<ArtistItem>();
                                for (int j = 0; j < sectionArray.length(); j++) {
                                    JSONObject object = sectionArray.getJSONObject(j);
                                    String unique_id = object.getString("post_id");
                                    String title = object.getString("post_title");
                                    String thumb = object.getString("post_image");
                                    // The fourth argument is always the literal "thumb" for items
                                    // from this feed.
                                    artistItems.add(new ArtistItem(unique_id, title, thumb, "thumb"));
                                }
                                section.setArtists(artistItems);
                                break;

                            case "playlist":
                                ArrayList<PlaylistItem> playlistItems = new ArrayList<PlaylistItem>();
                                for (int j = 0; j < sectionArray.length(); j++) {
                                    JSONObject object = sectionArray.getJSONObject(j);
                                    String unique_id = object.getString("post_id");
                                    String title = object.getString("post_title");
                                    String thumb = object.getString("post_image");
                                    // total_songs is kept as text; getString also accepts a JSON
                                    // number and converts it.
                                    String count = object.getString("total_songs");
                                    playlistItems.add(new PlaylistItem(unique_id, title, thumb, count));
                                }
                                section.setPlaylists(playlistItems);
                                break;

                            case "album":
                                ArrayList<AlbumItem> albumItems = new ArrayList<AlbumItem>();
                                for (int j = 0; j < sectionArray.length(); j++) {
                                    JSONObject object = sectionArray.getJSONObject(j);
                                    String unique_id = object.getString("post_id");
                                    String title = object.getString("post_title");
                                    String thumb = object.getString("post_image");
                                    String count = object.getString("total_songs");
                                    albumItems.add(new AlbumItem(unique_id, title, thumb, count));
                                }
                                section.setAlbums(albumItems);
                                break;

                            case "category":
                                ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
                                for (int j = 0; j < sectionArray.length(); j++) {
                                    JSONObject object = sectionArray.getJSONObject(j);
                                    String unique_id = object.getString("post_id");
                                    String title = object.getString("post_title");
                                    String thumb = object.getString("post_image");
                                    categoryItems.add(new CategoryItem(unique_id, title, thumb));
                                }
                                section.setCategories(categoryItems);
                                break;
                        }
                        // Added after the switch, so every entry is added whatever its type.
                        sections.add(section);
                    }
                }

            } catch (Exception e) {
                // Error responses carry the status as an array under the same key
                JSONObject object = mainJson.getJSONArray("ONLINE_MP3_APP").getJSONObject(0);
                // This value becomes the task's result. If this fallback lookup fails too, because
                // ONLINE_MP3_APP is an object, the exception reaches the outer catch and "0" is
                // returned. Sections added before the failure stay in the list and still reach the
                // listener.
                success = object.getString("success");
                message = object.getString("msg");
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // message keeps whatever it held, normally "", so the listener gets "0" with no server
            // text.
            return "0";
        }

        // Either the initial "1" or the server's success string set in the error branch.
        return success;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread with doInBackground's return value; the sections list is passed
        // whatever the result, so it may be empty or partial when result is not "1".
        listener.onResult(result, message, sections);
        super.onPostExecute(result);
    }
}
