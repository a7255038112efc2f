/*
 * Supplies the card adapter's title, subtitle and image for albums; the subtitle needs the Context
 * to read the localized word for songs.
 */
package app.home.adapters;

import android.content.Context;

import com.pelderex.hillybeat.R;

import app.models.AlbumItem;

import java.util.ArrayList;

/**
 * Album cards: the name and the number of songs.
 */
public class AlbumAdapter extends CardAdapter<AlbumItem> {

    Context context;

    public AlbumAdapter(Context context, ArrayList<AlbumItem> albums) {
        super(albums);
        this.context = context;
    }

    String title(AlbumItem item) {
        return item.getName();
    }

    String subtitle(AlbumItem item) {
        // For a count of 12 this gives "12 " followed by the songs string resource.
        return item.getCount() + " " + context.getString(R.string.songs);
    }

    String image(AlbumItem item) {
        return item.getImage();
    }
}
