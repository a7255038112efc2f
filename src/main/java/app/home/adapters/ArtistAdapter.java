/*
 * Fills the card's title and image from an artist and always leaves the subtitle empty.
 */
package app.home.adapters;

import app.models.ArtistItem;

import java.util.ArrayList;

/**
 * Artist cards: the name.
 */
public class ArtistAdapter extends CardAdapter<ArtistItem> {

    public ArtistAdapter(ArrayList<ArtistItem> artists) {
        super(artists);
    }

    String title(ArtistItem item) {
        return item.getName();
    }

    String subtitle(ArtistItem item) {
        return "";
    }

    String image(ArtistItem item) {
        return item.getImage();
    }
}
