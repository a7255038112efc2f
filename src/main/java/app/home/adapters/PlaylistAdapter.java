/*
 * Maps a playlist to the card's title, song-count subtitle and image.
 */
package app.home.adapters;

import app.models.PlaylistItem;

import java.util.ArrayList;

/**
 * Playlist cards: the name and the number of songs.
 */
public class PlaylistAdapter extends CardAdapter<PlaylistItem> {

    public PlaylistAdapter(ArrayList<PlaylistItem> playlists) {
        super(playlists);
    }

    String title(PlaylistItem item) {
        return item.getName();
    }

    String subtitle(PlaylistItem item) {
        // The count is followed by a musical note symbol, so a count of 7 shows "7" then a space
        // and the note.
        return item.getCount() + " \u266B";
    }

    String image(PlaylistItem item) {
        return item.getImage();
    }
}
