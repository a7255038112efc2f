/*
 * Renders a home screen as a vertical list of sections, where each HomeSection's type string picks
 * one of several row kinds: an auto-turning banner or ads pager, a toolbar of shortcut buttons
 * with a sleep timer, or a titled horizontal strip of categories, artists, albums, playlists or
 * songs. A tap in a strip first records the row in selectedPosition and then goes through
 * AppHelper.showInterstitialAd. clickListener, handed to AppHelper at construction, reads
 * selectedPosition to open an activity for the tapped item or, for songs, to start PlayerService
 * after the shared AppConfig queue and index are in place. "View all" links and toolbar buttons
 * add a fragment over the one in view, push it on the back stack and set the action bar title, so
 * the context must be a MainActivity. The sleep timer keeps its alarm and active flag in
 * SleepTimerState and shows a countdown in the toolbar row that refreshes each second.
 */
package app.home.adapters;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelderex.hillybeat.MainActivity;
import com.pelderex.hillybeat.MySongByArtistActivity;
import com.pelderex.hillybeat.PlayerService;
import com.pelderex.hillybeat.R;
import com.pelderex.hillybeat.SongByCatActivity;
import com.pelderex.hillybeat.SongByServerPlaylistActivity;
import com.pelderex.views.MyReceiver;
import com.pelderex.views.numberpicker.NumberPicker;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import fragments.AlbumsFragment;
import fragments.ArtistFragment;
import fragments.CategoriesFragment;
import fragments.MyPlaylistFragment;
import fragments.PlaylistFragment;
import fragments.RecentFragment;
import fragments.SearchSongsFragment;
import fragments.SongsFragment;
import fragments.TrendingSongsFragment;

import app.listeners.ItemClickListener;
import app.listeners.SongActionListener;

import app.models.HomeSection;
import app.models.PlayerRequest;

import app.home.helpers.AppConfig;
import app.home.helpers.AppHelper;

import org.greenrobot.eventbus.EventBus;
import app.home.helpers.RecyclerClickListener;
import app.home.helpers.SleepTimerState;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HomeAdapter extends RecyclerView.Adapter {

    /**
     * Row view-type codes returned by getItemViewType and tested in onCreateViewHolder;
     * typeDefault, 0, covers any section type the switch does not know and yields the progress-bar
     * row.
     */
    final int typeDefault = 0;
    final int typeBanner = 1;
    final int typeSong = 2;
    final int typeArtist = 3;
    final int typeAlbum = 4;
    final int typeCategory = 5;
    final int typePlaylist = 6;
    final int typeRecent = 7;
    final int typeAds = 8;
    final int typeToolbar = 9;
    /**
     * Sections in display order, held by reference to the caller's list rather than copied; every
     * bind and click looks a section up by the holder's current adapter position in this list.
     */
    ArrayList<HomeSection> items;
    Context context;
    /**
     * Row index of the strip last tapped. The strip touch callbacks write it just before calling
     * showInterstitialAd, and clickListener reads it to find the tapped item's section; it is one
     * field for all rows, so each tap overwrites it.
     */
    int selectedPosition = 0;
    /**
     * Helper built around clickListener; used here for interstitials, the network check and the ad
     * loads of the two pager rows.
     */
    AppHelper navigator;
    /**
     * Picks the destination by comparing the title passed in with localized string resources, so
     * the caller must pass exactly one of those strings; any other title does nothing. The
     * position indexes a list of the section at selectedPosition, e.g. an album tap at position 2
     * in row 4 reads album 2 of section 4.
     */
    ItemClickListener clickListener = new ItemClickListener() {
        @Override
        public void onItemClick(int position, String sectionTitle) {
            // The songs branch only starts PlayerService. The song list and index must already be
            // in AppConfig, and playSectionSong puts them there before this runs.
            if (sectionTitle.equals(context.getString(R.string.songs))) {
                Intent intent = new Intent(context, PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                context.startService(intent);
            } else if (sectionTitle.equals(context.getString(R.string.artist))) {
                // Artist and playlist branches pass the item object itself as the extra, while
                // album and category branches pass only its id and name.
                Intent intent = new Intent(context, MySongByArtistActivity.class);
                intent.putExtra("item", items.get(selectedPosition).getArtists().get(position));
                context.startActivity(intent);
            } else if (sectionTitle.equals(context.getString(R.string.albums))) {
                // Album and category branches open the same SongByCatActivity and differ only in
                // the type extra and in which section list they read.
                Intent intent = new Intent(context, SongByCatActivity.class);
                intent.putExtra("type", context.getString(R.string.albums));
                intent.putExtra("id", items.get(selectedPosition).getAlbums().get(position).getId());
                intent.putExtra("name", items.get(selectedPosition).getAlbums().get(position).getName());
                context.startActivity(intent);
            } else if (sectionTitle.equals(context.getString(R.string.categories))) {
                Intent intent = new Intent(context, SongByCatActivity.class);
                intent.putExtra("type", context.getString(R.string.categories));
                intent.putExtra("id", items.get(selectedPosition).getCategories().get(position).getId());
                intent.putExtra("name", items.get(selectedPosition).getCategories().get(position).getName());
                context.startActivity(intent);
            } else if (sectionTitle.equals(context.getString(R.string.playlist))) {
                Intent intent = new Intent(context, SongByServerPlaylistActivity.class);
                intent.putExtra("item", items.get(selectedPosition).getPlaylists().get(position));
                context.startActivity(intent);
            }
        }
    };

    /**
     * AppHelper is built here, after the field initializer of clickListener has run, so the helper
     * receives a listener that is already set.
     */
    public HomeAdapter(Context context, ArrayList<HomeSection> items) {
        this.context = context;
        this.items = items;
        this.navigator = new AppHelper(context, clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the section's type string to a code, e.g. "home_ads" gives 8 and later an
        // AdsViewHolder; a string not in the switch falls through to typeDefault. A null type
        // would throw, as a Java switch on a null String does.
        String sectionType = items.get(position).getType();
        switch (sectionType) {
            case "playlist":
                return typePlaylist;
            case "album":
                return typeAlbum;
            case "song":
                return typeSong;
            case "artist":
                return typeArtist;
            case "category":
                return typeCategory;
            case "recent":
                return typeRecent;
            case "home_ads":
                return typeAds;
            case "home_toolbar":
                return typeToolbar;
            case "slider":
                return typeBanner;
        }
        return typeDefault;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The six strip types all inflate layout_home_ui_categories and differ only in holder
        // class; the final else gives any other code, typeDefault included, a progress-bar row.
        if (viewType == typeBanner) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_banner, parent, false);
            return new BannerViewHolder(view);
        }
        if (viewType == typeAds) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_ads, parent, false);
            return new AdsViewHolder(view);
        }
        if (viewType == typeToolbar) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_toolbar, parent, false);
            return new ToolbarViewHolder(view);
        }
        if (viewType == typeCategory) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_categories, parent, false);
            return new CategoryViewHolder(view);
        }
        if (viewType == typeArtist) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_categories, parent, false);
            return new ArtistViewHolder(view);
        }
        if (viewType == typeAlbum) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_categories, parent, false);
            return new AlbumViewHolder(view);
        }
        if (viewType == typePlaylist) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_categories, parent, false);
            return new PlaylistViewHolder(view);
        }
        if (viewType == typeRecent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_categories, parent, false);
            return new RecentViewHolder(view);
        } else if (viewType == typeSong) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ui_categories, parent, false);
            return new SongViewHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class made in onCreateViewHolder. Sections are looked up with
        // holder.getAbsoluteAdapterPosition() rather than the position argument, and the click
        // callbacks capture the holder, so a click reads the row's position as it stands at click
        // time.
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            // The pager adapter is made once per holder; a holder that already has one is left as
            // it is on rebind. Auto-scroll is armed only here and in onViewAttachedToWindow, and
            // with one slide or none nothing is posted.
            if (viewHolder.adapter == null) {
                viewHolder.viewPager.setFocusable(false);
                viewHolder.adapter = new BannerAdapter(context, items.get(holder.getAbsoluteAdapterPosition()).getSliders());
                viewHolder.viewPager.setAdapter(viewHolder.adapter);
                if (viewHolder.adapter.getCount() > 1) {
                    // Removing first keeps at most one pending auto-scroll per holder, so repeated
                    // binds or attaches do not stack runnables that would make the pager turn
                    // faster.
                    viewHolder.scrollHandler.removeCallbacks(viewHolder.autoScrollRunnable);
                    viewHolder.scrollHandler.postDelayed(viewHolder.autoScrollRunnable, 4000);
                }
            }
        } else if (holder instanceof AdsViewHolder) {
            AdsViewHolder viewHolder = (AdsViewHolder) holder;
            if (viewHolder.adapter == null) {
                viewHolder.viewPager.setFocusable(false);
                // Same one-time setup as the banner row, fed from the section's ads list and using
                // the ads holder's own handler.
                viewHolder.adapter = new AdsAdapter(context, items.get(holder.getAbsoluteAdapterPosition()).getAds());
                viewHolder.viewPager.setAdapter(viewHolder.adapter);
                if (viewHolder.adapter.getCount() > 1) {
                    viewHolder.scrollHandler.removeCallbacks(viewHolder.autoScrollRunnable);
                    viewHolder.scrollHandler.postDelayed(viewHolder.autoScrollRunnable, 4000);
                }
            }
        } else if (holder instanceof ToolbarViewHolder) {
            ToolbarViewHolder viewHolder = (ToolbarViewHolder) holder;
            // Toolbar listeners are set on every bind; setOnClickListener replaces the previous
            // listener, so rebinding does not pile them up.
            viewHolder.recentButton.setOnClickListener(v -> openSearch(holder, v));
            viewHolder.playlistButton.setOnClickListener(v -> openPlaylist(v));
            viewHolder.myPlaylistButton.setOnClickListener(v -> openMyPlaylist(v));
            // The holder is passed on so onTimerClicked can call the dialog methods of this
            // ToolbarViewHolder.
            viewHolder.timerButton.setOnClickListener(v -> onTimerClicked(holder, v));

        } else if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            // As in the branches below, the touch listener is added on the first bind only.
            boolean firstBind = viewHolder.adapter == null;
            // The view-all listener below is set on every bind, replacing the last one, while the
            // inner adapter is rebuilt from this row's categories each time.
            viewHolder.adapter = new CategoryAdapter(items.get(holder.getAbsoluteAdapterPosition()).getCategories());
            viewHolder.recyclerView.setAdapter(viewHolder.adapter);
            if (firstBind) {
                viewHolder.recyclerView.addOnItemTouchListener(new RecyclerClickListener(context, new RecyclerClickListener.OnItemClickCallback() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Set before showInterstitialAd because clickListener reads it to find
                        // this row's categories; the callback's own position is the item's index
                        // inside the strip.
                        selectedPosition = holder.getAbsoluteAdapterPosition();
                        navigator.showInterstitialAd(position, context.getString(R.string.categories));
                    }
                }));
            }
            // Opens CategoriesFragment for this section's id, with ishome true, over the screen
            // now shown.
            viewHolder.viewAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new CategoriesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ishome", true);
                    bundle.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // Hides the fragment whose index in getFragments() equals the back-stack
                    // count, e.g. index 0 with an empty back stack. The screen is hidden rather
                    // than removed, so popping the back stack shows it again. The index matches
                    // the top screen only while the manager lists one base fragment plus one per
                    // back-stack entry.
                    fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().getFragments().get(((AppCompatActivity) context).getSupportFragmentManager().getBackStackEntryCount()));
                    // The tag and back-stack name are the localized title string, and the same
                    // text is put on the action bar after commit.
                    fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.categories));
                    fragmentTransaction.addToBackStack(context.getString(R.string.categories));
                    fragmentTransaction.commit();
                    ((MainActivity) context).getSupportActionBar().setTitle(context.getString(R.string.categories));
                }
            });
        } else if (holder instanceof ArtistViewHolder) {
            ArtistViewHolder viewHolder = (ArtistViewHolder) holder;
            // In this and the album, playlist, recent and song branches the title and the inner adapter
            // follow the section at this position on every bind, as RecyclerView hands a holder on to
            // other sections of its type; the listeners, which read the position when clicked, are
            // added on the first bind only.
            boolean firstBind = viewHolder.adapter == null;
            viewHolder.titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
            viewHolder.adapter = new ArtistAdapter(items.get(holder.getAbsoluteAdapterPosition()).getArtists());
            viewHolder.recyclerView.setAdapter(viewHolder.adapter);
            if (firstBind) {
                // Same order as in the category strip: record the row first, then hand the index
                // inside the strip to the interstitial step.
                viewHolder.recyclerView.addOnItemTouchListener(new RecyclerClickListener(context, new RecyclerClickListener.OnItemClickCallback() {
                    @Override
                    public void onItemClick(View v, int position) {
                        selectedPosition = holder.getAbsoluteAdapterPosition();
                        navigator.showInterstitialAd(position, context.getString(R.string.artist));
                    }
                }));
                // Passes the holder so openArtists reads this row's section id at click time.
                viewHolder.viewAllView.setOnClickListener(v -> openArtists(holder, v));
            }
        } else if (holder instanceof AlbumViewHolder) {
            AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
            boolean firstBind = viewHolder.adapter == null;
            viewHolder.titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
            viewHolder.adapter = new AlbumAdapter(context, items.get(holder.getAbsoluteAdapterPosition()).getAlbums());
            viewHolder.recyclerView.setAdapter(viewHolder.adapter);
            if (firstBind) {
                viewHolder.recyclerView.addOnItemTouchListener(new RecyclerClickListener(context, new RecyclerClickListener.OnItemClickCallback() {
                    @Override
                    public void onItemClick(View v, int position) {
                        selectedPosition = holder.getAbsoluteAdapterPosition();
                        navigator.showInterstitialAd(position, context.getString(R.string.albums));
                    }
                }));
                // Passes the holder so openAlbums reads this row's section id when clicked.
                viewHolder.viewAllView.setOnClickListener(v -> openAlbums(holder, v));
            }
        } else if (holder instanceof PlaylistViewHolder) {
            PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
            boolean firstBind = viewHolder.adapter == null;
            viewHolder.titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
            viewHolder.adapter = new PlaylistAdapter(items.get(holder.getAbsoluteAdapterPosition()).getPlaylists());
            viewHolder.recyclerView.setAdapter(viewHolder.adapter);
            if (firstBind) {
                viewHolder.recyclerView.addOnItemTouchListener(new RecyclerClickListener(context, new RecyclerClickListener.OnItemClickCallback() {
                    @Override
                    public void onItemClick(View v, int position) {
                        selectedPosition = holder.getAbsoluteAdapterPosition();
                        navigator.showInterstitialAd(position, context.getString(R.string.playlist));
                    }
                }));
                // openPlaylistSection, not openPlaylist: it sends this section's id and ishome,
                // while the toolbar's openPlaylist sends no arguments.
                viewHolder.viewAllView.setOnClickListener(v -> openPlaylistSection(holder, v));
            }
        } else if (holder instanceof RecentViewHolder) {
            RecentViewHolder viewHolder = (RecentViewHolder) holder;
            boolean firstBind = viewHolder.adapter == null;
            viewHolder.titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
            // Recent and song strips use RecentAdapter with a song listener instead of a touch
            // listener; a tap reaches playSectionSong with this holder, so it reads this row's
            // songs at tap time.
            viewHolder.adapter = new RecentAdapter(context, items.get(holder.getAbsoluteAdapterPosition()).getSongs(), sectionSongListener(holder));
            viewHolder.recyclerView.setAdapter(viewHolder.adapter);
            if (firstBind) {
                viewHolder.viewAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any exception in the transaction or title update is printed and the tap
                        // ends there; if it happens after commit, the fragment has already been
                        // added.
                        try {
                            // RecentFragment gets no arguments, so it does not depend on this
                            // section's id.
                            RecentFragment fragment = new RecentFragment();
                            FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().getFragments().get(((AppCompatActivity) context).getSupportFragmentManager().getBackStackEntryCount()));
                            fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.recently_played));
                            fragmentTransaction.addToBackStack(context.getString(R.string.recently_played));
                            fragmentTransaction.commit();
                            ((MainActivity) context).getSupportActionBar().setTitle(context.getString(R.string.recently_played));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (holder instanceof SongViewHolder) {
            SongViewHolder viewHolder = (SongViewHolder) holder;
            boolean firstBind = viewHolder.adapter == null;
            // A section titled exactly "Trending Songs" shows the localized trending_songs string
            // instead; any other title is shown as sent. The test is exact and case-sensitive, so
            // "trending songs" takes the plain path.
            if (!items.get(holder.getAbsoluteAdapterPosition()).getTitle().equals("Trending Songs")) {
                viewHolder.titleView.setText(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
            } else {
                viewHolder.titleView.setText(context.getString(R.string.trending_songs));
            }
            viewHolder.adapter = new RecentAdapter(context, items.get(holder.getAbsoluteAdapterPosition()).getSongs(), sectionSongListener(holder));
            viewHolder.recyclerView.setAdapter(viewHolder.adapter);

            if (firstBind) {
                viewHolder.viewAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same exact title test as the bind: SongsFragment with the
                        // section id for ordinary rows, and TrendingSongsFragment with no
                        // arguments for the trending one.
                        if (!items.get(holder.getAbsoluteAdapterPosition()).getTitle().equals("Trending Songs")) {
                            Fragment fragment = new SongsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
                            fragment.setArguments(bundle);
                            FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().getFragments().get(((AppCompatActivity) context).getSupportFragmentManager().getBackStackEntryCount()));
                            fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.songs));
                            fragmentTransaction.addToBackStack(context.getString(R.string.songs));
                            fragmentTransaction.commit();
                        } else {
                            TrendingSongsFragment fragment = new TrendingSongsFragment();
                            FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().getFragments().get(((AppCompatActivity) context).getSupportFragmentManager().getBackStackEntryCount()));
                            fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.trending_songs));
                            fragmentTransaction.addToBackStack(context.getString(R.string.trending_songs));
                            fragmentTransaction.commit();
                        }
                        ((MainActivity) context).getSupportActionBar().setTitle(viewHolder.titleView.getText().toString());
                    }
                });
            }
        }
    }

    /**
     * The song listener of a recent or song row: a tapped song goes to playSectionSong.
     */
    private SongActionListener sectionSongListener(RecyclerView.ViewHolder holder) {
        // onListEmpty is left empty, so an empty song list in a row triggers nothing here.
        return new SongActionListener() {
            @Override
            public void onSongSelected(int songPosition) {
                playSectionSong(holder, songPosition);
            }

            @Override
            public void onListEmpty() {

            }
        };
    }

    /**
     * A song tapped in a recent or song row: the row's section becomes the queue, unless it already
     * is, and the song plays through the interstitial step.
     */
    private void playSectionSong(RecyclerView.ViewHolder holder, int songPosition) {
        // Without a network connection nothing changes: queue, source and index stay as they were,
        // and only a toast is shown.
        if (navigator.isNetworkConnected()) {
            AppConfig.isOnline = true;
            // The source key is "home" joined to the section title, e.g. a title "Top" gives
            // "homeTop". Two sections with the same title share one key, so a tap in the second
            // keeps the queue of the first.
            String sectionId = "home".concat(items.get(holder.getAbsoluteAdapterPosition()).getTitle());
            // Replacing the queue only when the source changes keeps the current queue when
            // another song of the same row is tapped. clear then addAll copies the section's song
            // references into the shared list instead of aliasing the section's list.
            if (!AppConfig.playSource.equals(sectionId)) {
                AppConfig.songList.clear();
                AppConfig.songList.addAll(items.get(holder.getAbsoluteAdapterPosition()).getSongs());
                AppConfig.playSource = sectionId;
                AppConfig.refreshPager = true;
                // A failed post is printed and nothing more. By this point the queue, source and
                // refreshPager have already been changed.
                try {
                    // Posted only after queue, source and refreshPager are set, so subscribers of
                    // the default EventBus see the new queue.
                    EventBus.getDefault().post(new PlayerRequest("", "", null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Set on every tap, including when the queue was kept, so tapping song 3 and then song
            // 5 of the same row moves the index to 5 without reloading the list.
            AppConfig.currentIndex = songPosition;
            // The song's position is passed as the position argument, and the songs title is the
            // string clickListener matches for its PlayerService branch.
            navigator.showInterstitialAd(songPosition, context.getString(R.string.songs));
        } else {
            Toast.makeText(context, context.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears AppConfig.searchText before the fragment is made, so the search screen opens with no
     * query; sends the toolbar row's section id with ishome true.
     */
    private void openSearch(RecyclerView.ViewHolder holder, View v) {
        AppConfig.searchText = "";
        Fragment fragment = new SearchSongsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ishome", true);
        bundle.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().getFragments().get(((AppCompatActivity) context).getSupportFragmentManager().getBackStackEntryCount()));
        fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.search_songs));
        fragmentTransaction.addToBackStack(context.getString(R.string.search_songs));
        fragmentTransaction.commit();
        ((MainActivity) context).getSupportActionBar().setTitle(context.getString(R.string.search_songs));
    }

    /**
     * Toolbar shortcut: PlaylistFragment with no arguments, tagged and titled with the playlist
     * string.
     */
    private void openPlaylist(View v) {
        Fragment fragment = new PlaylistFragment();
        FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().getFragments().get(((AppCompatActivity) context).getSupportFragmentManager().getBackStackEntryCount()));
        fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.playlist));
        fragmentTransaction.addToBackStack(context.getString(R.string.playlist));
        fragmentTransaction.commit();
        ((MainActivity) context).getSupportActionBar().setTitle(context.getString(R.string.playlist));
    }

    /**
     * Opens MyPlaylistFragment with no arguments, tagged, stacked and titled with the myplaylist
     * string.
     */
    private void openMyPlaylist(View v) {
        Fragment fragment = new MyPlaylistFragment();
        FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().getFragments().get(((AppCompatActivity) context).getSupportFragmentManager().getBackStackEntryCount()));
        fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.myplaylist));
        fragmentTransaction.addToBackStack(context.getString(R.string.myplaylist));
        fragmentTransaction.commit();
        ((MainActivity) context).getSupportActionBar().setTitle(context.getString(R.string.myplaylist));
    }

    /**
     * The timer is offered only while AppConfig.isPlaying is true; SleepTimerState.timerActive
     * then picks between setting a new timer and cancelling the running one.
     */
    private void onTimerClicked(RecyclerView.ViewHolder holder, View v) {
        if (AppConfig.isPlaying) {
            if (!SleepTimerState.timerActive) {
                ((ToolbarViewHolder) holder).showTimerDialog();
            } else {
                ((ToolbarViewHolder) holder).showCancelTimerDialog();
            }
        } else {
            // A literal rather than a string resource, so this message shows the same text in
            // every locale.
            Toast.makeText(context, "Play a song to start timer!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as openSearch without the search reset: ArtistFragment gets this row's section id
     * and ishome true.
     */
    private void openArtists(RecyclerView.ViewHolder holder, View v) {
        Fragment fragment = new ArtistFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ishome", true);
        bundle.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().getFragments().get(((AppCompatActivity) context).getSupportFragmentManager().getBackStackEntryCount()));
        fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.artist));
        fragmentTransaction.addToBackStack(context.getString(R.string.artist));
        fragmentTransaction.commit();
        ((MainActivity) context).getSupportActionBar().setTitle(context.getString(R.string.artist));
    }

    /**
     * AlbumsFragment gets this row's section id and ishome true, and the albums string serves as
     * tag, back-stack name and title.
     */
    private void openAlbums(RecyclerView.ViewHolder holder, View v) {
        Fragment fragment = new AlbumsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ishome", true);
        bundle.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().getFragments().get(((AppCompatActivity) context).getSupportFragmentManager().getBackStackEntryCount()));
        fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.albums));
        fragmentTransaction.addToBackStack(context.getString(R.string.albums));
        fragmentTransaction.commit();
        ((MainActivity) context).getSupportActionBar().setTitle(context.getString(R.string.albums));
    }

    /**
     * The view-all target of a playlist strip; unlike openPlaylist it passes the section id and
     * ishome so the fragment opens in the home context.
     */
    private void openPlaylistSection(RecyclerView.ViewHolder holder, View v) {
        Fragment fragment = new PlaylistFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ishome", true);
        bundle.putString("id", items.get(holder.getAbsoluteAdapterPosition()).getId());
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(((AppCompatActivity) context).getSupportFragmentManager().getFragments().get(((AppCompatActivity) context).getSupportFragmentManager().getBackStackEntryCount()));
        fragmentTransaction.add(R.id.fragment, fragment, context.getString(R.string.playlist));
        fragmentTransaction.addToBackStack(context.getString(R.string.playlist));
        fragmentTransaction.commit();
        ((MainActivity) context).getSupportActionBar().setTitle(context.getString(R.string.playlist));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // A banner or ads row back on the screen starts turning again.
        if (holder instanceof BannerViewHolder && ((BannerViewHolder) holder).adapter.getCount() > 1) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            // Re-armed with the full 4000 ms wait each time the row comes back, after removing any
            // post still pending.
            viewHolder.scrollHandler.removeCallbacks(viewHolder.autoScrollRunnable);
            viewHolder.scrollHandler.postDelayed(viewHolder.autoScrollRunnable, 4000);
        } else if (holder instanceof AdsViewHolder && ((AdsViewHolder) holder).adapter.getCount() > 1) {
            AdsViewHolder viewHolder = (AdsViewHolder) holder;
            viewHolder.scrollHandler.removeCallbacks(viewHolder.autoScrollRunnable);
            viewHolder.scrollHandler.postDelayed(viewHolder.autoScrollRunnable, 4000);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every section, including toolbar, pager and unknown-type rows.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes whenever sections are inserted or
        // moved.
        return position;
    }

    /**
     * Holder for typeDefault rows; it only looks up the progress bar, and onBindViewHolder has no
     * branch for it, so it shows no section data.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Pager row for slider sections. Its Handler, made with the no-argument constructor, uses the
     * looper of the thread creating the holder, the main thread for RecyclerView, so the runnable
     * runs there.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        EnchantedViewPager viewPager;
        BannerAdapter adapter;
        Boolean autoScrolling = false;
        LinearLayout adContainer;
        Handler scrollHandler = new Handler();
        Runnable autoScrollRunnable;

        BannerViewHolder(View itemView) {
            super(itemView);

            // The ad container is filled by navigator.loadBanner at the end of the constructor,
            // once per created holder; rebinding does not reload it.
            adContainer = itemView.findViewById(R.id.ll_adViewBanner);

            viewPager = itemView.findViewById(R.id.viewPager_home);
            viewPager.useScale();
            viewPager.useAlpha();
            // ViewPager page margins are in pixels, and a negative one of -5 draws neighbouring
            // pages 5 px closer together.
            viewPager.setPageMargin(-5);
            // The listener fires on page changes from swipes and from the runnable's own
            // setCurrentItem calls alike.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each call of onPageSelected restarts the wait at 3000 ms, shorter than the 4000 ms used
                    // between automatic moves.
                    scrollHandler.removeCallbacks(autoScrollRunnable);
                    scrollHandler.postDelayed(autoScrollRunnable, 3000);
                }

                @Override
                public void onPageScrollStateChanged(int state) {


                }
            });

            // advances the pager to the next page, wrapping to the first
            autoScrollRunnable = new Runnable() {
                @Override
                public void run() {
                    // Off the screen, or on a closed one, the row rests until it is attached again.
                    if (!viewPager.isAttachedToWindow()) {
                        return;
                    }
                    // Steps forward and wraps at the end: with 3 slides, page 2 goes to 0 and page
                    // 1 to 2. Any exception is printed, and since the repost sits inside the try,
                    // turning then stops until the next attach or page change.
                    try {
                        autoScrolling = true;
                        if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                            viewPager.setCurrentItem(0, true);
                        } else {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                        }
                        // Removing and reposting after setCurrentItem replaces any 3000 ms post
                        // the listener made during the move, so automatic moves stay 4000 ms apart
                        // while the pager is attached.
                        scrollHandler.removeCallbacks(autoScrollRunnable);
                        scrollHandler.postDelayed(autoScrollRunnable, 4000);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            navigator.loadBanner(adContainer);
        }

    }

    /**
     * Same pager setup, wrapping rule and timing as BannerViewHolder, for home_ads sections, with
     * its own ad container, handler and runnable.
     */
    class AdsViewHolder extends RecyclerView.ViewHolder {
        EnchantedViewPager viewPager;
        AdsAdapter adapter;
        Boolean autoScrolling = false;
        LinearLayout adContainer;
        Handler scrollHandler = new Handler();
        Runnable autoScrollRunnable;

        AdsViewHolder(View itemView) {
            super(itemView);

            adContainer = itemView.findViewById(R.id.ll_adViewAds);
            viewPager = itemView.findViewById(R.id.viewPager_homeAds);
            viewPager.useScale();
            viewPager.useAlpha();
            viewPager.setPageMargin(-5);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A page change here restarts the wait at 3000 ms, the same as in the banner
                    // row.
                    scrollHandler.removeCallbacks(autoScrollRunnable);
                    scrollHandler.postDelayed(autoScrollRunnable, 3000);
                }

                @Override
                public void onPageScrollStateChanged(int state) {


                }
            });

            // advances the pager to the next page, wrapping to the first
            autoScrollRunnable = new Runnable() {
                @Override
                public void run() {
                    // Off the screen, or on a closed one, the row rests until it is attached again.
                    if (!viewPager.isAttachedToWindow()) {
                        return;
                    }
                    try {
                        autoScrolling = true;
                        // On the last page it goes back to page 0; otherwise it moves one page
                        // forward with a smooth scroll.
                        if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                            viewPager.setCurrentItem(0, true);
                        } else {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                        }
                        scrollHandler.removeCallbacks(autoScrollRunnable);
                        scrollHandler.postDelayed(autoScrollRunnable, 4000);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Loads this row's ad container once, when the holder is created.
            navigator.loadBanner(adContainer);
        }

    }

    /**
     * Holder for song sections. It shares the strip layout ids with the other strip holders and
     * keeps its RecentAdapter so onBindViewHolder can tell a first bind by a null adapter.
     */
    class SongViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView viewAllView;
        RecyclerView recyclerView;
        RecentAdapter adapter;


        SongViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_home_cat);
            titleView = itemView.findViewById(R.id.tv_home_title);
            viewAllView = itemView.findViewById(R.id.tv_home_view_all);
            // A horizontal LinearLayoutManager makes each strip scroll sideways inside the
            // vertical home list; it is set once per holder, while the adapter changes on each
            // bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }


    /**
     * Holder for playlist sections; its PlaylistAdapter field is null until the first bind and
     * marks whether the touch listener has been added.
     */
    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView viewAllView;
        RecyclerView recyclerView;
        PlaylistAdapter adapter;


        PlaylistViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_home_cat);
            titleView = itemView.findViewById(R.id.tv_home_title);
            viewAllView = itemView.findViewById(R.id.tv_home_view_all);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Holder for album sections, built on the shared strip layout; the adapter field doubles as
     * the first-bind marker.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView viewAllView;
        RecyclerView recyclerView;
        AlbumAdapter adapter;

        AlbumViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_home_cat);
            titleView = itemView.findViewById(R.id.tv_home_title);
            viewAllView = itemView.findViewById(R.id.tv_home_view_all);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Holder for artist sections with the same strip views and horizontal layout as the others.
     */
    class ArtistViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView viewAllView;
        RecyclerView recyclerView;
        ArtistAdapter adapter;

        ArtistViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_home_cat);
            titleView = itemView.findViewById(R.id.tv_home_title);
            viewAllView = itemView.findViewById(R.id.tv_home_view_all);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Holder for category sections; its adapter field tells onBindViewHolder whether the touch
     * listener is already present.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView viewAllView;
        RecyclerView recyclerView;
        CategoryAdapter adapter;


        CategoryViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_home_cat);
            titleView = itemView.findViewById(R.id.tv_home_title);
            viewAllView = itemView.findViewById(R.id.tv_home_view_all);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Holder for recent sections; songs in it are played through playSectionSong rather than a
     * touch listener.
     */
    class RecentViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView viewAllView;
        RecyclerView recyclerView;
        RecentAdapter adapter;


        RecentViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_home_cat);
            titleView = itemView.findViewById(R.id.tv_home_title);
            viewAllView = itemView.findViewById(R.id.tv_home_view_all);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Toolbar row with four shortcut buttons and two timer labels, one of them visible at a time:
     * timerText while a countdown runs, stopTimerText otherwise.
     */
    class ToolbarViewHolder extends RecyclerView.ViewHolder {
        LinearLayout recentButton, playlistButton, myPlaylistButton, timerButton;
        TextView timerText;
        TextView stopTimerText;

        ToolbarViewHolder(View itemView) {
            super(itemView);
            timerText = itemView.findViewById(R.id.textView_timer);
            stopTimerText = itemView.findViewById(R.id.textView_stoptimer);
            recentButton = itemView.findViewById(R.id.ll_tool_recent);
            playlistButton = itemView.findViewById(R.id.ll_tool_playlist);
            myPlaylistButton = itemView.findViewById(R.id.ll_tool_my_playlist);
            timerButton = itemView.findViewById(R.id.ll_tool_timer);
        }

        /**
         * Asks before cancelling. Yes clears timerActive first, so the pending countdown tick,
         * which checks that flag, switches the labels back; it then cancels the alarm. No only
         * closes the dialog.
         */
        private void showCancelTimerDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ThemeDialog);
            builder.setTitle(context.getString(R.string.cancel_timer));
            builder.setMessage(context.getString(R.string.sure_cancel_timer));
            builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SleepTimerState.timerActive = false;
                    stopTimerText.setVisibility(View.VISIBLE);
                    timerText.setVisibility(View.GONE);
                    // Cancels with the PendingIntent object that showTimerDialog stored in
                    // SleepTimerState; onTimerClicked opens this dialog only while timerActive is
                    // true.
                    SleepTimerState.alarmManager.cancel(SleepTimerState.alarmIntent);
                }
            });
            builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        }

        /**
         * Shows the custom dialog layout with hour and minute pickers; its button sets the alarm,
         * starts the countdown and closes the dialog.
         */
        private void showTimerDialog() {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog);
            NumberPicker hoursPicker = dialog.findViewById(R.id.hours_picker);
            NumberPicker minutePicker = dialog.findViewById(R.id.minute_picker);
            Button dialogButton = dialog.findViewById(R.id.button_dialog);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the picker values as "hours:minutes" without padding, e.g. 1 and 5
                    // give "1:5", the form handed to SleepTimerState.parseTimeToMillis.
                    String timerText = hoursPicker.getValue() + ":" + minutePicker.getValue();
                    // The long result is narrowed to int, and an int holds at most 2,147,483,647
                    // ms, about 596 hours.
                    int millis = (int) SleepTimerState.parseTimeToMillis(timerText);

                    SleepTimerState.timerActive = true;
                    Intent intent = new Intent(context, MyReceiver.class);
                    // Uses request code 0, FLAG_ONE_SHOT and the application context; the
                    // PendingIntent is kept in SleepTimerState so the cancel dialog can pass the
                    // same object to AlarmManager.cancel.
                    SleepTimerState.alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
                    SleepTimerState.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // RTC_WAKEUP takes an absolute wall-clock time, now plus the chosen duration,
                    // and may wake the device to deliver the broadcast to MyReceiver; setExact
                    // asks for that exact time rather than a batched window.
                    SleepTimerState.alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millis, SleepTimerState.alarmIntent);

                    // The countdown takes a fresh currentTimeMillis as its start, a moment after
                    // the alarm's, so both end within milliseconds of each other.
                    updateTimerCountdown(System.currentTimeMillis(), millis);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Works out what is left from the fixed start and duration on every call instead of
         * decrementing a counter, so a late tick does not drift the display. Example: 5,430,000 ms
         * left gives 1 hour, 90 % 60 = 30 minutes and 5,430 % 60 = 30 seconds, shown as
         * "01:30:30".
         */
        private void updateTimerCountdown(long start, int durationMillis) {
            long remainingMillis = start + durationMillis - System.currentTimeMillis();
            if (remainingMillis > 0) {
                String countDownString = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(remainingMillis),
                        TimeUnit.MILLISECONDS.toMinutes(remainingMillis) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(remainingMillis) % TimeUnit.MINUTES.toSeconds(1));
                stopTimerText.setVisibility(View.GONE);
                timerText.setVisibility(View.VISIBLE);
                timerText.setText(countDownString);
                // Each tick posts the next one 1000 ms later on a new Handler for the current
                // thread; the chain ends when timerActive turns false or the time runs out, and
                // either end shows stopTimerText again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SleepTimerState.timerActive) {
                            updateTimerCountdown(start, durationMillis);
                        } else {
                            stopTimerText.setVisibility(View.VISIBLE);
                            timerText.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
            } else {
                // At zero or below, the countdown label is hidden, the stopped label returns and
                // no further tick is posted.
                stopTimerText.setVisibility(View.VISIBLE);
                timerText.setVisibility(View.GONE);
            }
        }
    }
}
