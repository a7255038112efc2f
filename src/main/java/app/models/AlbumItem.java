/*
 * An immutable, serializable album entry. From MediaStore, the id is the album's _ID and the image
 * is its album-art URI.
 */
package app.models;

import java.io.Serializable;

/**
 * An album, shown as a card with its number of songs.
 */
public class AlbumItem implements Serializable {

    /**
     * count is text as read from the cursor, not a number.
     */
    String id, name, image, count;

    public AlbumItem(String id, String name, String image, String count) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.count = count;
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

    public String getCount() {
        return count;
    }
}
