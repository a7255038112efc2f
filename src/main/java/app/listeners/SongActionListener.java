/*
 * Lets a song list pass picks, and the moment it becomes empty, back to its host.
 */
package app.listeners;

/**
 * Callbacks of the song lists: a song was picked (its index in the list's full song list), or the
 * list became empty.
 */
public interface SongActionListener {
    void onSongSelected(int position);

    void onListEmpty();
}
