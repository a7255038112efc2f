/*
 * Keeps the user's playlists and downloads in a local SQLite database and reads the device's music
 * through MediaStore. Both sources are turned into the same Song and item objects. Each saved song
 * is a full copy of its fields, held in playlist_songs or downloads, not a reference to another
 * row. A playlist row carries a flag that marks it online or offline. The queue loaders link both
 * sources to the player: when AppConfig.songList is empty they fill it, then post the song to show
 * as a sticky EventBus event.
 */
package app.home.helpers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import app.models.AlbumItem;
import app.models.ArtistItem;
import app.models.PlaylistItem;
import app.models.Song;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The user's own playlists, kept apart for online (server) and offline (device) songs, the
 * downloaded songs, and the device's music from MediaStore.
 */
public class PlaylistStore extends SQLiteOpenHelper {

    /**
     * Columns shared by playlist_songs and downloads; songValues and readSongs use these names, so
     * they must change together.
     */
    static final String SONG_COLUMNS = "song_id TEXT, title TEXT, artist TEXT, stream_url TEXT, image_url TEXT, "
            + "description TEXT, lyrics TEXT, rate TEXT, views TEXT, downloads TEXT";
    /**
     * Used for the ContentResolver queries against MediaStore.
     */
    Context context;

    public PlaylistStore(Context context) {
        // The version passed here decides when onUpgrade runs for databases already on the device.
        super(context, "playlists.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow, so ordering by id lists playlists in creation order.
        db.execSQL("CREATE TABLE playlists (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, online INTEGER)");
        // The table has no key or unique constraint, so only the lookup in addSong keeps a song
        // once per playlist.
        db.execSQL("CREATE TABLE playlist_songs (playlist_id INTEGER, " + SONG_COLUMNS + ")");
        db.execSQL("CREATE TABLE downloads (" + SONG_COLUMNS + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String addPlaylist(String name, boolean online) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("online", online ? 1 : 0);
        // insert returns the new row id, or -1 on failure, so in that case the caller gets "-1".
        return String.valueOf(getWritableDatabase().insert("playlists", null, values));
    }

    /**
     * The playlists of one kind, in the order they were made; the count is their number of songs.
     */
    public ArrayList<PlaylistItem> loadPlaylists(boolean online) {
        ArrayList<PlaylistItem> playlists = new ArrayList<>();
        // The LEFT JOIN keeps playlists that have no songs, and COUNT over song_id gives them 0.
        // The image is always empty.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT p.id, p.name, COUNT(s.song_id) FROM playlists p "
                + "LEFT JOIN playlist_songs s ON s.playlist_id = p.id WHERE p.online = ? GROUP BY p.id ORDER BY p.id",
                new String[]{online ? "1" : "0"})) {
            while (c.moveToNext()) {
                playlists.add(new PlaylistItem(c.getString(0), c.getString(1), "", c.getString(2)));
            }
        }
        return playlists;
    }

    /**
     * Adds the song to the playlist; false when it is there already.
     */
    public boolean addSong(String playlistId, Song song) {
        // The lookup is by song id within this playlist only, so the same song can still be in
        // other playlists.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM playlist_songs WHERE playlist_id = ? AND song_id = ?",
                new String[]{playlistId, song.getId()})) {
            if (c.moveToFirst()) {
                return false;
            }
        }
        ContentValues values = songValues(song);
        values.put("playlist_id", playlistId);
        getWritableDatabase().insert("playlist_songs", null, values);
        return true;
    }

    public ArrayList<Song> loadPlaylistSongs(String playlistId) {
        return readSongs("playlist_songs", "playlist_id = ?", new String[]{playlistId});
    }

    /**
     * Removes the song from the playlist the user has open (AppConfig.playlistId), or from every
     * playlist.
     */
    public void removeSong(String songId, boolean fromOpenPlaylist) {
        if (fromOpenPlaylist) {
            // AppConfig.playlistId must hold the open playlist's id. The other branch removes the
            // song from every playlist at once.
            getWritableDatabase().delete("playlist_songs", "song_id = ? AND playlist_id = ?", new String[]{songId, AppConfig.playlistId});
        } else {
            getWritableDatabase().delete("playlist_songs", "song_id = ?", new String[]{songId});
        }
    }

    /**
     * Records a downloaded song; its stream is the local file.
     */
    public void addDownload(Song song, Uri file) {
        // Deleting before inserting keeps at most one row per song id. A re-download replaces the
        // old row and moves it to the end of the rowid order.
        getWritableDatabase().delete("downloads", "song_id = ?", new String[]{song.getId()});
        ContentValues values = songValues(song);
        // Replaces the server stream with the file URI, so a download plays from the local copy.
        values.put("stream_url", file.toString());
        getWritableDatabase().insert("downloads", null, values);
    }

    public ArrayList<Song> loadDownloads() {
        return readSongs("downloads", null, null);
    }

    /**
     * Builds the values shared by both song tables; callers then add playlist_id or replace
     * stream_url.
     */
    ContentValues songValues(Song song) {
        ContentValues values = new ContentValues();
        values.put("song_id", song.getId());
        values.put("title", song.getTitle());
        values.put("artist", song.getArtist());
        values.put("stream_url", song.getStreamUrl());
        values.put("image_url", song.getImageUrl());
        values.put("description", song.getDescription());
        values.put("lyrics", song.getLyrics());
        values.put("views", song.getViews());
        values.put("downloads", song.getDownloads());
        return values;
    }

    ArrayList<Song> readSongs(String table, String selection, String[] args) {
        ArrayList<Song> songs = new ArrayList<>();
        // The column order matches the Song constructor's parameter order, so cursor index i feeds
        // parameter i. Rowid order returns songs as added, and favourite is always false.
        try (Cursor c = getReadableDatabase().query(table, new String[]{"song_id", "artist", "stream_url", "image_url", "title",
                "description", "lyrics", "rate", "views", "downloads"}, selection, args, null, null, "rowid")) {
            while (c.moveToNext()) {
                songs.add(new Song(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
                        c.getString(6), c.getString(7), c.getString(8), c.getString(9), false));
            }
        }
        return songs;
    }

    /**
     * The device's music, sorted by title or newest first, with titles containing query.
     */
    public ArrayList<Song> loadSongs(boolean sortByTitle, String query) {
        // The query is wrapped in % on both sides, so an empty query matches every title, and a %
        // or _ in it acts as a wildcard.
        return querySongs(MediaStore.Audio.Media.TITLE + " LIKE ?", "%" + query + "%",
                sortByTitle ? MediaStore.Audio.Media.TITLE : MediaStore.Audio.Media.DATE_ADDED + " DESC");
    }

    /**
     * The device songs of one album or artist (column MediaStore.Audio.Media.ALBUM_ID or ARTIST_ID).
     */
    public ArrayList<Song> loadSongsOf(String column, String id) {
        return querySongs(column + " = ?", id, MediaStore.Audio.Media.TITLE);
    }

    ArrayList<Song> querySongs(String selection, String arg, String order) {
        ArrayList<Song> songs = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID};
        // Keeps only rows flagged as music. query may return null, which try-with-resources and
        // the loop's null check both accept, giving an empty list.
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + selection, new String[]{arg}, order)) {
            while (c != null && c.moveToNext()) {
                // The playable URI is the audio collection URI with the row's _ID appended. The
                // same _ID text is the Song id, and every counter is "0".
                Uri stream = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
                songs.add(new Song(c.getString(0), c.getString(2), stream.toString(), albumArt(c.getLong(3)), c.getString(1),
                        "", "", "0", "0", "0", false));
            }
        }
        return songs;
    }

    static String albumArt(long albumId) {
        // Appends an album id to the album-art URI. Song rows pass their ALBUM_ID; album rows pass
        // their own _ID.
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId).toString();
    }

    /**
     * The device's albums with their number of songs.
     */
    public ArrayList<AlbumItem> loadAlbums() {
        ArrayList<AlbumItem> albums = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.NUMBER_OF_SONGS},
                null, null, MediaStore.Audio.Albums.ALBUM)) {
            while (c != null && c.moveToNext()) {
                albums.add(new AlbumItem(c.getString(0), c.getString(1), albumArt(c.getLong(0)), c.getString(2)));
            }
        }
        return albums;
    }

    /**
     * The device's artists.
     */
    public ArrayList<ArtistItem> loadArtists() {
        ArrayList<ArtistItem> artists = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST}, null, null, MediaStore.Audio.Artists.ARTIST)) {
            while (c != null && c.moveToNext()) {
                // Device artists get a null image and an empty thumb.
                artists.add(new ArtistItem(c.getString(0), c.getString(1), null, ""));
            }
        }
        return artists;
    }

    public void loadOnlineData() {
        loadQueue(true);
    }

    public void loadOfflineData() {
        loadQueue(false);
    }

    /**
     * With an empty queue, the songs of the user's online playlists, or the device songs, become
     * the queue, and its first song is shown in the player; a queue filled before shows its current
     * song.
     */
    void loadQueue(boolean online) {
        // A non-empty queue is left as it is and only its current song is posted again, so
        // AppConfig.currentIndex must be a valid index into it.
        if (!AppConfig.songList.isEmpty()) {
            EventBus.getDefault().postSticky(AppConfig.songList.get(AppConfig.currentIndex));
            return;
        }
        ArrayList<Song> songs = new ArrayList<>();
        if (online) {
            // Appends every online playlist's songs in creation order, so a song that is in two
            // playlists appears twice.
            for (PlaylistItem playlist : loadPlaylists(true)) {
                songs.addAll(loadPlaylistSongs(playlist.getId()));
            }
        } else {
            // The offline queue is all device music sorted by title and filtered by
            // AppConfig.query.
            songs = loadSongs(true, AppConfig.query);
        }
        // When no songs are found, AppConfig is left unchanged and nothing is posted.
        if (!songs.isEmpty()) {
            AppConfig.songList.addAll(songs);
            AppConfig.currentIndex = 0;
            AppConfig.isOnline = online;
            AppConfig.refreshPager = true;
            // Posted as sticky, so a subscriber that registers after this call still receives the
            // song.
            EventBus.getDefault().postSticky(songs.get(0));
        }
    }
}
