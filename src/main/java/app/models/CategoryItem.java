/*
 * An immutable, serializable holder of a category's id, name and image, each stored exactly as
 * passed.
 */
package app.models;

import java.io.Serializable;

/**
 * A category of the catalogue, shown as a card.
 */
public class CategoryItem implements Serializable {

    String id, name, image;

    public CategoryItem(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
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
