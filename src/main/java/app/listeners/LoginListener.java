/*
 * After a start signal, delivers the outcome strings and the user's profile fields in one call.
 */
package app.listeners;

/**
 * Callback of UserLoginTask.
 */
public interface LoginListener {
    void onStart();

    void onResult(String result, String success, String message, String userId, String name, String email, String phone, String userImage);
}
