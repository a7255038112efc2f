/*
 * Maps a category to the card's title and image, with no subtitle.
 */
package app.home.adapters;

import app.models.CategoryItem;

import java.util.ArrayList;

/**
 * Category cards: the name.
 */
public class CategoryAdapter extends CardAdapter<CategoryItem> {

    public CategoryAdapter(ArrayList<CategoryItem> categories) {
        super(categories);
    }

    String title(CategoryItem item) {
        return item.getName();
    }

    String subtitle(CategoryItem item) {
        // The empty string clears the subtitle view of a recycled card.
        return "";
    }

    String image(CategoryItem item) {
        return item.getImage();
    }
}
