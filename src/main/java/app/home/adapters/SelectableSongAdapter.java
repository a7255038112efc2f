/*
 * Backs a list of songs whose rows can be ticked for a multi-select action. The selection is kept
 * as a list of song ids plus a running count. Taps on a row or its checkbox change both, and
 * selectAll sets or clears them in one step. The caller reads the selection back through
 * getSelectedSongs and getSelectedCount, and each tap calls the listener's onSongSelected with 0
 * so the host can react.
 */
package app.home.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelderex.hillybeat.R;
import com.squareup.picasso.Picasso;

import app.listeners.SongActionListener;
import app.models.Song;

import java.util.ArrayList;

public class SelectableSongAdapter extends RecyclerView.Adapter<SelectableSongAdapter.SelectableViewHolder> {
    /**
     * The list is held as passed in, not copied, and positions in it are the adapter positions.
     */
    ArrayList<Song> songs;
    SongActionListener listener;
    /**
     * Goes up or down alongside each add to or remove from selectedIds; selectAll sets it
     * directly.
     */
    int selectedCount = 0;
    /**
     * Selection is keyed by song id rather than position, so it survives rows moving;
     * ArrayList.remove(Object) takes out the first equal id.
     */
    ArrayList<String> selectedIds = new ArrayList<>();

    public SelectableSongAdapter(Context c, ArrayList<Song> s, SongActionListener l) {
        songs = s;
        listener = l;
    }

    /**
     * Walks ids in selection order and scans the whole song list for each, so the result follows
     * the order songs were ticked, not list order. Example: ticking the third song and then the
     * first returns [third, first]. Every song sharing a selected id is added.
     */
    public ArrayList<Song> getSelectedSongs() {
        ArrayList<Song> selectedSongs = new ArrayList<>();
        for (int i = 0; i < selectedIds.size(); i++) {
            for (int j = 0; j < songs.size(); j++) {
                if (selectedIds.get(i).equals(songs.get(j).getId())) {
                    selectedSongs.add(songs.get(j));
                }
            }
        }
        return selectedSongs;
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params and the RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_selectable_songs, parent, false);
        return new SelectableViewHolder(view);
    }

    class SelectableViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout selectLayout;
        TextView nameText, categoryText;
        CheckBox selectCheckBox;
        ImageView coverImage;

        SelectableViewHolder(View itemView) {
            super(itemView);
            // The whole row area, separate from the checkbox; both get a click handler that
            // toggles the same selection.
            selectLayout = itemView.findViewById(R.id.ll_select);
            nameText = itemView.findViewById(R.id.tv_songlist_name);
            categoryText = itemView.findViewById(R.id.tv_songlist_cat);
            selectCheckBox = itemView.findViewById(R.id.cb_select);
            coverImage = itemView.findViewById(R.id.iv_songlist);
        }
    }

    @Override
    public void onBindViewHolder(final SelectableViewHolder holder, final int position) {
        holder.nameText.setText(songs.get(position).getTitle());
        Picasso.get().load(Uri.parse(songs.get(position).getImageUrl())).resize(300, 300)
                .placeholder(R.drawable.placeholder_song).into(holder.coverImage);
        holder.categoryText.setText(songs.get(position).getCategory());
        // The checkbox state comes from selectedIds, not from the holder, so a recycled holder
        // shows this song's state rather than that of the last song it held.
        holder.selectCheckBox.setChecked(selectedIds.contains(songs.get(holder.getAbsoluteAdapterPosition()).getId()));
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read from the holder at click time instead of using the captured
                // position, which can be stale after items move.
                if (selectedIds.contains(songs.get(holder.getAbsoluteAdapterPosition()).getId())) {
                    selectedCount--;
                    selectedIds.remove(songs.get(holder.getAbsoluteAdapterPosition()).getId());
                } else {
                    selectedCount++;
                    selectedIds.add(songs.get(holder.getAbsoluteAdapterPosition()).getId());
                }
                // A tap on the row does not flip the checkbox itself, so the item is rebound to
                // redraw the tick from selectedIds.
                notifyItemChanged(holder.getAbsoluteAdapterPosition());
                listener.onSongSelected(0);
            }
        });
        holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A tap on the checkbox has already flipped the box, so only the id list and the
                // count change here, with no rebind.
                if (selectedIds.contains(songs.get(holder.getAbsoluteAdapterPosition()).getId())) {
                    selectedCount--;
                    selectedIds.remove(songs.get(holder.getAbsoluteAdapterPosition()).getId());
                } else {
                    selectedCount++;
                    selectedIds.add(songs.get(holder.getAbsoluteAdapterPosition()).getId());
                }
                // The listener gets 0 whichever row was tapped.
                listener.onSongSelected(0);
            }
        });
    }

    /**
     * Selecting all sets the count to the list size and adds every id not selected yet, so each
     * song is selected once. Clearing empties both.
     */
    public void selectAll(Boolean selectAll) {
        if (selectAll) {
            selectedCount = songs.size();
            for (int i = 0; i < songs.size(); i++) {
                if (!selectedIds.contains(songs.get(i).getId())) {
                    selectedIds.add(songs.get(i).getId());
                }
            }
        } else {
            selectedIds.clear();
            selectedCount = 0;
        }
        // Every row is rebound so each checkbox matches the new selection.
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
