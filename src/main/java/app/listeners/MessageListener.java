/*
 * The smallest result callback: a start signal, then three strings describing the outcome.
 */
package app.listeners;

/**
 * Callback of MessageResultTask: result "1" when the reply was parsed, success as the server sent it.
 */
public interface MessageListener {
    void onStart();

    void onResult(String result, String success, String message);
}
