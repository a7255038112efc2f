/*
 * An immutable, serializable holder of one slider page's id, title, image and text, each stored
 * exactly as given.
 */
package app.models;

import java.io.Serializable;

/**
 * A page of the home slider.
 */
public class SliderItem implements Serializable {

    String id, title, image, text;

    public SliderItem(String id, String title, String image, String text) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.text = text;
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

    public String getText() {
        return text;
    }
}
