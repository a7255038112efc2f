/*
 * Delivers a start signal, then the result, code and message strings together with the parsed
 * songs in one call.
 */
package app.listeners;

import app.models.Song;

import java.util.ArrayList;

/**
 * Callback of SongDetailsTask: result "1" when parsed, the server's status code ("1" for a list of
 * songs) and message, and the songs.
 */
public interface SongDetailsCallback {
    void onStart();

    void onResult(String result, String code, String message, ArrayList<Song> songs);
}
