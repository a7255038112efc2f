/*
 * A generic RecyclerView adapter that binds any item type to the shared card layout. Subclasses
 * implement title, subtitle and image, and onBindViewHolder calls them for each bound position.
 * The holder looks up the three views once per inflated card. The list is read directly, so
 * changes to it appear once the adapter is notified.
 */
package app.home.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelderex.hillybeat.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Cards of artists, albums, categories or playlists: one layout with an image, a title and a
 * subtitle; each kind says which of its fields fill them.
 */
public abstract class CardAdapter<T> extends RecyclerView.Adapter<CardAdapter.CardHolder> {

    List<T> items;

    /**
     * Keeps the given list itself, so getItemCount and binding follow its current contents.
     */
    CardAdapter(List<T> items) {
        this.items = items;
    }

    abstract String title(T item);

    abstract String subtitle(T item);

    abstract String image(T item);

    static class CardHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title, subtitle;

        CardHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_card);
            title = itemView.findViewById(R.id.tv_card_title);
            subtitle = itemView.findViewById(R.id.tv_card_subtitle);
        }
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        T item = items.get(position);
        holder.title.setText(title(item));
        holder.subtitle.setText(subtitle(item));
        String image = image(item);
        // A null or empty URL gets the placeholder directly. Because holders are recycled, setting
        // an image in both branches keeps a card from showing a previous item's picture.
        if (image == null || image.isEmpty()) {
            holder.image.setImageResource(R.drawable.placeholder_song);
        } else {
            Picasso.get().load(image).placeholder(R.drawable.placeholder_song).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
