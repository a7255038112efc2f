/*
 * A plain event with public, mutable fields; buffering is a boxed Boolean and may be null.
 */
package app.models;

/**
 * Posted by PlayerService: type "buffer" with buffering true while a song loads (false when it
 * can play), any other type with buffering holding whether it plays.
 */
public class BufferEvent {

    public String type;
    public Boolean buffering;

    public BufferEvent(String type, Boolean buffering) {
        this.type = type;
        this.buffering = buffering;
    }
}
