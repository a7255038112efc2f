/*
 * A generic result callback that carries four extra string slots besides the result, success and
 * message strings.
 */
package app.listeners;

/**
 * Callback of SimpleResultTask: result "1" when the reply was parsed, success as the server sent it.
 */
public interface ResultListener {
    void onStart();

    void onResult(String result, String success, String message, String extraOne, String extraTwo, String extraThree, String extraFour);
}
