/*
 * An immutable holder of one ad entry's four strings. It is Serializable, so it can be passed
 * wherever Java serialization is used.
 */
package app.models;

import java.io.Serializable;

/**
 * A home ad page; a tap opens its link.
 */
public class AdItem implements Serializable {

    /**
     * All four values are kept exactly as given, null included.
     */
    String id, title, image, link;

    public AdItem(String id, String title, String image, String link) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
