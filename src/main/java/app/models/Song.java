/*
 * One song's data as strings plus a favourite flag, shared by server lists, the local database and
 * MediaStore results. Apart from favourite, every field is fixed once the constructor runs, so a
 * copy placed in the queue or a list keeps its values. Each source maps its own columns onto the
 * same constructor order.
 */
package app.models;

import java.io.Serializable;

/**
 * One song of a list or of the play queue. Online songs carry server URLs; local songs carry
 * content URIs in the same fields.
 */
public class Song implements Serializable {

    /**
     * Counters and rate are text, not numbers; device songs carry "0".
     */
    String id, artist, streamUrl, imageUrl, title, description, lyrics, rate, views, downloads;
    /**
     * Boxed, so it may hold null, which isFavourite returns unchanged. Songs built by
     * PlaylistStore always start with false.
     */
    Boolean favourite;

    public Song(String id, String artist, String streamUrl, String imageUrl, String title, String description,
                String lyrics, String rate, String views, String downloads, Boolean favourite) {
        this.id = id;
        this.artist = artist;
        this.streamUrl = streamUrl;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.lyrics = lyrics;
        this.rate = rate;
        this.views = views;
        this.downloads = downloads;
        this.favourite = favourite;
    }

    public String getId() {
        return id;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * The subtitle of a song row: the song's artists.
     */
    public String getCategory() {
        // Returns the same field as getArtist.
        return artist;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getViews() {
        return views;
    }

    public String getDownloads() {
        return downloads;
    }

    public Boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(Boolean favourite) {
        this.favourite = favourite;
    }
}
