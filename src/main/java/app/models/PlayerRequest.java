/*
 * A small event object holding a type tag, a message and a song; only the constructor sets its
 * fields.
 */
package app.models;

/**
 * Posted when the play queue was replaced or grew, so that the song pager is rebuilt.
 */
public class PlayerRequest {

    String type, message;
    Song song;

    public PlayerRequest(String type, String message, Song song) {
        this.type = type;
        this.message = message;
        this.song = song;
    }
}
