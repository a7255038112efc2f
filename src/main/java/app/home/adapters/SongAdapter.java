/*
 * Shows a searchable song list where each row has a playback indicator, a download button and an
 * overflow menu, and native ads sit under every few rows. Rows come from the current songs list,
 * which the filter swaps for a title-matched subset of allSongs, while taps report indexes in
 * allSongs to the listener. Ads either come from lists the caller fills through addAdmobAd and
 * addStartAppAds or are loaded during bind, depending on AppConfig.adNetwork. Player state in
 * AppConfig and PlayerService decides which row shows the equalizer, and queue additions are
 * announced over EventBus.
 */
package app.home.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.pelderex.hillybeat.PlayerService;
import com.pelderex.hillybeat.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.wortise.ads.AdError;
import com.wortise.ads.natives.GoogleNativeAd;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.listeners.SongActionListener;
import app.models.PlayerRequest;
import app.models.Song;
import app.home.helpers.AppConfig;
import app.home.helpers.AppHelper;
import app.home.helpers.PlaylistStore;

import org.greenrobot.eventbus.EventBus;

public class SongAdapter extends RecyclerView.Adapter {
    /**
     * The list currently shown; the filter replaces this reference, while allSongs keeps the full
     * list.
     */
    ArrayList<Song> songs;
    /**
     * Starts as the same list object as songs, so removing from songs before any filtering also
     * removes from allSongs.
     */
    ArrayList<Song> allSongs;
    Context context;
    SongActionListener listener;
    AppHelper helper;
    PlaylistStore playlistStore;

    SongFilter filter;

    /**
     * View type for null entries, which show a progress row; it cannot clash with song view types
     * because those are non-negative positions.
     */
    private final int TYPE_PROGRESS = -1;
    private final int selectedPosition = -1;

    /**
     * Only the value "playlist" changes behaviour, turning the add-to-playlist menu item into
     * remove.
     */
    String source;
    /**
     * Ad rows appear only while both this flag and AppConfig.nativeAdsEnabled are true.
     */
    Boolean adsEnabled = false;
    /**
     * Preloaded AdMob ads; each AdMob ad row shows one of them at random.
     */
    List<NativeAd> ads = new ArrayList<>();
    List<NativeAdDetails> startAppAds = new ArrayList<>();

    public SongAdapter(Context c, ArrayList<Song> s, SongActionListener l, String src) {
        songs = s;
        allSongs = s;
        context = c;
        source = src;
        listener = l;
        helper = new AppHelper(context);
        playlistStore = new PlaylistStore(context);
    }

    /**
     * Each song row uses its own position as its view type, so RecyclerView only reuses a holder
     * for the same position; a null entry marks the loading row.
     */
    @Override public int getItemViewType(int position) {
        if (songs.get(position) != null) {
            return position;
        } else {
            return TYPE_PROGRESS;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROGRESS) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_progressbar, parent, false);

            return new ProgressViewHolder(v);
        }
        // Every view type other than TYPE_PROGRESS gets the song row layout, which also holds the
        // native ad container.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_all_songs, parent, false);
        return new SongViewHolder(view);
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    class SongViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout songListLayout, nativeAdContainer;
        ImageView coverImage, optionButton, downloadIcon;
        ImageView downloadButton;
        TextView nameText;
        TextView categoryText;
        EqualizerView equalizerView;
        TextView viewsText, downloadsText;
        ProgressBar downloadProgress;
        View divider;

        SongViewHolder(View itemView) {
            super(itemView);
            songListLayout = itemView.findViewById(R.id.ll_songlist);
            nativeAdContainer = itemView.findViewById(R.id.rl_native_ad);
            viewsText = itemView.findViewById(R.id.tv_songlist_views);
            downloadsText = itemView.findViewById(R.id.tv_songlist_downloads);
            nameText = itemView.findViewById(R.id.tv_songlist_name);
            equalizerView = itemView.findViewById(R.id.equalizer_view);
            categoryText = itemView.findViewById(R.id.tv_songlist_cat);
            coverImage = itemView.findViewById(R.id.iv_songlist);
            optionButton = itemView.findViewById(R.id.iv_songlist_option);
            downloadIcon = itemView.findViewById(R.id.iv_downlaod_icon);
            divider = itemView.findViewById(R.id.view3);
            downloadButton = itemView.findViewById(R.id.iv_download_btn);
            downloadProgress = itemView.findViewById(R.id.pb_song_download);

            // With downloads turned off, the download count, its icon and the download button are
            // hidden on every row.
            if (!AppConfig.downloadEnabled) {
                downloadsText.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Views and downloads are stored as strings and must parse as numbers, because
        // Double.parseDouble throws on anything else; they are shown in compact form.
        if (holder instanceof SongViewHolder) {
            ((SongViewHolder) holder).viewsText.setText(helper.formatCompactNumber(
                    Double.parseDouble(songs.get(holder.getAbsoluteAdapterPosition()).getViews())));
            ((SongViewHolder) holder).downloadsText.setText(helper.formatCompactNumber(
                    Double.parseDouble(songs.get(holder.getAbsoluteAdapterPosition()).getDownloads())));
            ((SongViewHolder) holder).nameText.setText(songs.get(holder.getAbsoluteAdapterPosition()).getTitle());
            // Covers are scaled to 300x300 px with a placeholder until loaded; Picasso cancels any
            // earlier request into the same ImageView.
            Picasso.get().load(songs.get(holder.getAbsoluteAdapterPosition()).getImageUrl()).resize(300, 300)
                    .placeholder(R.drawable.placeholder_song).into(((SongViewHolder) holder).coverImage);
            // The equalizer replaces the cover only while playback is on and the song at
            // AppConfig.currentIndex in the player queue has this row's id; AppConfig.songList
            // must hold that index or get throws.
            if (PlayerService.isPlaying() &&
                    AppConfig.songList.get(AppConfig.currentIndex).getId().equals(
                            songs.get(holder.getAbsoluteAdapterPosition()).getId())) {
                ((SongViewHolder) holder).coverImage.setVisibility(View.INVISIBLE);
                ((SongViewHolder) holder).equalizerView.setVisibility(View.VISIBLE);
                ((SongViewHolder) holder).equalizerView.animateBars();
            } else {
                ((SongViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
                ((SongViewHolder) holder).equalizerView.setVisibility(View.GONE);
                ((SongViewHolder) holder).equalizerView.stopBars();
            }
            ((SongViewHolder) holder).categoryText.setText(songs.get(holder.getAbsoluteAdapterPosition()).getCategory());
            // The icon follows this row's song, since the holder may have shown another one.
            if (helper.isSongDownloaded(songs.get(position))) {
                ((SongViewHolder) holder).downloadButton.setImageResource(R.drawable.ic_downloaded);
            } else {
                ((SongViewHolder) holder).downloadButton.setImageResource(R.drawable.icon_downloads);
            }

            ((SongViewHolder) holder).downloadButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // The download starts only with audio permission and a non-empty player
                        // queue. If the song is not yet on disk right after the call, a spinner
                        // shows for 5000 ms and then the icon switches to downloaded, with no
                        // second check. Any exception is printed and the tap is ignored.
                        if (helper.checkAudioPermission()) {
                            if (AppConfig.songList.size() > 0) {
                                helper.downloadSong(songs.get(holder.getAbsoluteAdapterPosition()));
                                if (!helper.isSongDownloaded(songs.get(holder.getAbsoluteAdapterPosition()))) {
                                    ((SongViewHolder) holder).downloadProgress.setVisibility(View.VISIBLE);
                                    ((SongViewHolder) holder).downloadButton.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((SongViewHolder) holder).downloadProgress.setVisibility(View.GONE);
                                            ((SongViewHolder) holder).downloadButton.setImageResource(R.drawable.ic_downloaded);
                                        }
                                    }, 5000);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ((SongViewHolder) holder).songListLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // indexOfSong maps the row to its index in allSongs, so the listener gets
                        // the full-list index even while the list is filtered. Example: with
                        // allSongs [A, B, C] filtered to [C], tapping C reports 2.
                        listener.onSongSelected(indexOfSong(songs.get(holder.getAbsoluteAdapterPosition()).getId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ((SongViewHolder) holder).optionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        showPopupMenu(((SongViewHolder) holder).optionButton, holder.getAbsoluteAdapterPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Ad slots fall on every nativeAdInterval-th row and skip the last row. Example: an
            // interval of 5 with 12 songs puts ads under positions 4 and 9; with 10 songs,
            // position 9 is the last row, so only 4 gets one.
            if (AppConfig.nativeAdsEnabled && adsEnabled &&
                    holder.getAbsoluteAdapterPosition() != songs.size() - 1 &&
                    (holder.getAbsoluteAdapterPosition() + 1) % AppConfig.nativeAdInterval == 0) {
                try {
                    // An empty container means no ad yet, so a holder that already carries an ad
                    // keeps it on rebind instead of getting a new one.
                    if (((SongViewHolder) holder).nativeAdContainer.getChildCount() == 0) {
                        switch (AppConfig.adNetwork) {
                            case "Admob":
                                // A random pick means the same ad can appear in several rows; with
                                // none loaded, the slot stays empty.
                                if (ads.size() >= 1) {
                                    int randNum = new Random().nextInt(ads.size());
                                    NativeAdView adView = (NativeAdView) ((Activity) context).getLayoutInflater().
                                            inflate(R.layout.layout_native_ad_admob, null);

                                    bindAdmobAd(ads.get(randNum), adView);
                                    ((SongViewHolder) holder).nativeAdContainer.removeAllViews();
                                    ((SongViewHolder) holder).nativeAdContainer.addView(adView);
                                    ((SongViewHolder) holder).nativeAdContainer.setVisibility(View.VISIBLE);
                                    ((SongViewHolder) holder).divider.setVisibility(View.VISIBLE);
                                }
                                break;
                            case "AppLovins MAX":
                                // A new loader and request are made for each bound ad row; the
                                // view is added only when the load callback runs, and a failed
                                // load leaves the slot empty.
                                MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(AppConfig.nativeAdUnitId, context);
                                nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                                    @Override
                                    public void onNativeAdLoaded(final MaxNativeAdView nativeMaxAdView, MaxAd ad) {
                                        ((SongViewHolder) holder).nativeAdContainer.removeAllViews();
                                        ((SongViewHolder) holder).nativeAdContainer.addView(nativeMaxAdView);
                                        ((SongViewHolder) holder).nativeAdContainer.setVisibility(View.VISIBLE);
                                        ((SongViewHolder) holder).divider.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onNativeAdLoadFailed(final String adUnitId, MaxError error) {
                                    }

                                    @Override
                                    public void onNativeAdClicked(final MaxAd ad) {
                                    }
                                });
                                nativeAdLoader.loadAd();
                                break;
                            case "StartApp":
                                // nextInt throws on an empty startAppAds list, which lands in the
                                // catch below and shows no ad.
                                int startAppad = new Random().nextInt(startAppAds.size());
                                RelativeLayout startappAdView = (RelativeLayout) ((Activity) context).getLayoutInflater().
                                        inflate(R.layout.layout_native_ad_startapp, null);

                                bindStartAppAd(startAppAds.get(startAppad),startappAdView);
                                ((SongViewHolder) holder).nativeAdContainer.removeAllViews();
                                ((SongViewHolder) holder).nativeAdContainer.addView(startappAdView);
                                ((SongViewHolder) holder).nativeAdContainer.setVisibility(View.VISIBLE);
                                ((SongViewHolder) holder).divider.setVisibility(View.VISIBLE);
                                break;
                            case "Wortise":
                                // The loaded ad is a Google NativeAd, so it is bound into the same
                                // AdMob layout as the Admob case.
                                GoogleNativeAd googleNativeAd = new GoogleNativeAd(context, AppConfig.nativeAdUnitId, new GoogleNativeAd.Listener() {
                                    @Override
                                    public void onNativeFailed(@NonNull GoogleNativeAd googleNativeAd, @NonNull AdError adError) {
                                    }

                                    @Override
                                    public void onNativeLoaded(@NonNull GoogleNativeAd googleNativeAd,
                                                               @NonNull NativeAd nativeAd) {

                                        NativeAdView adView = (NativeAdView) ((Activity) context).getLayoutInflater().
                                                inflate(R.layout.layout_native_ad_admob, null);

                                        bindAdmobAd(nativeAd,adView);
                                        ((SongViewHolder) holder).nativeAdContainer.removeAllViews();
                                        ((SongViewHolder) holder).nativeAdContainer.addView(adView);
                                        ((SongViewHolder) holder).nativeAdContainer.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onNativeClicked(@NonNull GoogleNativeAd googleNativeAd) {

                                    }

                                    @Override
                                    public void onNativeImpression(@NonNull GoogleNativeAd googleNativeAd) {

                                    }
                                });
                                googleNativeAd.load();
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * position is fixed when the menu opens and is used by every item action.
     */
    private void showPopupMenu(ImageView view, int position) {
        androidx.appcompat.view.ContextThemeWrapper wrapper;
        // The menu is themed to match the app's dark or light setting by wrapping the context.
        if (helper.isDarkTheme()) {
            wrapper = new androidx.appcompat.view.ContextThemeWrapper(context,
                    R.style.PopupMenuDark);
        } else {
            wrapper = new androidx.appcompat.view.ContextThemeWrapper(context,
                    R.style.PopupMenuLight);
        }
        PopupMenu popup = new PopupMenu(wrapper, view);
        popup.getMenuInflater().inflate(R.menu.popup_song, popup.getMenu());
        switch (source) {
            case "playlist":
                popup.getMenu().findItem(R.id.popup_add_song).setTitle(context.getString(R.string.remove));
                break;
        }
        // The queue, YouTube and download items are hidden when the feature is off or the YouTube
        // app is missing.
        if (!AppConfig.queueEnabled) popup.getMenu().findItem(R.id.popup_add_queue).setVisible(false);
        if (!helper.isYoutubeInstalled()) popup.getMenu().findItem(R.id.popup_youtube).setVisible(false);
        if (!AppConfig.downloadEnabled) popup.getMenu().findItem(R.id.popup_download).setVisible(false);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.popup_add_queue:
                        // Appends to the player's shared queue and posts an empty PlayerRequest on
                        // the default EventBus so subscribers can pick up the change.
                        AppConfig.songList.add(songs.get(position));
                        EventBus.getDefault().post(new PlayerRequest("", "", null));

                        Toast.makeText(context, context.getString(R.string.add_to_queue), Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.popup_add_song:
                        switch (source) {
                            case "playlist":
                                // The song leaves the stored playlist first, then the shown list
                                // with a removal animation; an emptied list is reported through
                                // onListEmpty.
                                playlistStore.removeSong(songs.get(position).getId(), true);
                                songs.remove(position);
                                notifyItemRemoved(position);

                                Toast.makeText(context, context.getString(R.string.remove_from_playlist),
                                        Toast.LENGTH_SHORT).show();
                                if (songs.size() == 0) listener.onListEmpty();
                                break;
                            default:
                                helper.showAddToPlaylistSheet(songs.get(position), true);
                                break;
                        }
                        break;
                    case R.id.popup_download:
                        helper.downloadSong(songs.get(position));
                        break;
                    case R.id.popup_share:
                        helper.shareSong(songs.get(position), true);
                        break;
                    case R.id.popup_youtube:
                        // Opens a search for the song title inside the YouTube app;
                        // FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context.
                        Intent intent = new Intent(Intent.ACTION_SEARCH);
                        intent.setPackage("com.google.android.youtube");
                        intent.putExtra("query", songs.get(position).getTitle());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                }
                return true;
            }
        });

        popup.show();
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the first index in allSongs with the given id, or 0 when none matches, so an unknown
     * id selects the first song.
     */
    private int indexOfSong(String id) {
        int index = 0;
        for (int i = 0; i < allSongs.size(); i++) {
            if (id.equals(allSongs.get(i).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    // Filter Class
    private class SongFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test on titles over the full list. Example:
            // "love" keeps "Lovely Day" and "Glove Song". An empty query brings back allSongs.
            constraint = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            if (constraint.toString().length() > 0) {
                ArrayList<Song> filteredSongs = new ArrayList<>();
                for (int i = 0, l = allSongs.size(); i < l; i++) {
                    if (allSongs.get(i).getTitle().toLowerCase().contains(constraint))
                        filteredSongs.add(allSongs.get(i));
                }
                results.count = filteredSongs.size();
                results.values = filteredSongs;
            } else {
                synchronized (this) {
                    results.values = allSongs;
                    results.count = allSongs.size();
                }
            }
            return results;
        }

        /**
         * Runs on the UI thread; swapping the songs reference and rebinding every row shows the
         * result, while allSongs stays untouched.
         */
        @Override protected void publishResults(CharSequence constraint, FilterResults results) {
            songs = (ArrayList<Song>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * One filter is created on first use and reused after that.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new SongFilter();
        }
        return filter;
    }

    /**
     * Closes the playlist store, which the playlist remove action also uses, so call it once the
     * list is no longer shown; failures are printed.
     */
    public void closeDatabase() {
        try {
            playlistStore.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindStartAppAd(NativeAdDetails nativeAd, RelativeLayout nativeAdView) {
        // Set Ad Assets
        ImageView adIcon = nativeAdView.findViewById(R.id.icon);
        TextView adTitle = nativeAdView.findViewById(R.id.title);
        TextView adDescription = nativeAdView.findViewById(R.id.description);
        Button adButton = nativeAdView.findViewById(R.id.button);


        adIcon.setImageBitmap(nativeAd.getImageBitmap());
        adTitle.setText(nativeAd.getTitle());
        adDescription.setText(nativeAd.getDescription());
        // The button label depends on whether the ad promotes an app.
        adButton.setText( nativeAd.isApp() ? "Install" : "Open");
    }

    /**
     * Can turn ad rows off even after ads were added; adding more ads turns them back on.
     */
    public void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    public void addAdmobAd(NativeAd nativeAd) {
        ads.add(nativeAd);
        // No rebind is requested, so rows already on screen pick up the new ad only when they are
        // next bound.
        adsEnabled = true;
    }

    public void addStartAppAds(ArrayList<NativeAdDetails> nativeADs) {
        startAppAds.addAll(nativeADs);
        adsEnabled = true;
    }

    /**
     * Each asset view is registered with the NativeAdView before it is filled. Optional assets
     * that are null are hidden: INVISIBLE keeps their space in the layout, while a missing icon is
     * GONE.
     */
    private void bindAdmobAd(NativeAd nativeAd, NativeAdView adView) {
       // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

       // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

       // The headline is guaranteed to be in every native ad.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

       // These assets aren't guaranteed to be in every native ad, so it's important to
       // check before trying to display them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(
                    nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

       // This method tells the Google Mobile Ads SDK that you have finished populating your
       // native ad view with native ad assets.
        adView.setNativeAd(nativeAd);
    }
}
