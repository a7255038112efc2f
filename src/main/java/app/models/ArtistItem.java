/*
 * An immutable, serializable artist entry holding four strings, each stored exactly as given.
 */
package app.models;

import java.io.Serializable;

/**
 * An artist, shown as a card; its songs open MySongByArtistActivity.
 */
public class ArtistItem implements Serializable {

    /**
     * thumb has no getter; device artists carry a null image and an empty thumb.
     */
    String id, name, image, thumb;

    public ArtistItem(String id, String name, String image, String thumb) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.thumb = thumb;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
