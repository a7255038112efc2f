/*
 * Binds songs to small cards with title, artist and a cover image resized to 300 by 300 pixels.
 * Taps are forwarded to a SongActionListener with only the song's adapter position. The listener
 * must look the song up in a list with the same order. Card views are inflated with the Context
 * given to the constructor.
 */
package app.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelderex.hillybeat.R;
import com.squareup.picasso.Picasso;

import app.listeners.SongActionListener;
import app.models.Song;

import java.util.ArrayList;

/**
 * The song cards of a horizontal home row (recently played, trending, a song section); a tap
 * reports the song's position.
 */
public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.CardHolder> {

    Context context;
    ArrayList<Song> songs;
    /**
     * Receives only an index, so its own list must match the order of songs.
     */
    SongActionListener listener;

    public RecentAdapter(Context context, ArrayList<Song> songs, SongActionListener listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title, artist;

        CardHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_song_card);
            title = itemView.findViewById(R.id.tv_song_card_title);
            artist = itemView.findViewById(R.id.tv_song_card_artist);
        }
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.layout_song_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        Song song = songs.get(position);
        holder.title.setText(song.getTitle());
        holder.artist.setText(song.getArtist());
        // resize limits the decoded bitmap to 300 by 300 pixels; the placeholder shows until the
        // load finishes.
        Picasso.get().load(song.getImageUrl()).resize(300, 300).placeholder(R.drawable.placeholder_song).into(holder.image);
        // The position is read when the card is clicked, not when it is bound, so it stays correct
        // after items above are inserted or removed without a rebind. It is
        // RecyclerView.NO_POSITION while the card is being removed.
        holder.itemView.setOnClickListener(v -> listener.onSongSelected(holder.getAbsoluteAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }
}
