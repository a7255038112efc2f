/*
 * Same shape as the login callback: outcome strings followed by the user's id, name, email, phone
 * and image.
 */
package app.listeners;

/**
 * Callback of UserProfileTask and ProfileImageTask.
 */
public interface ProfileListener {
    void onStart();

    void onResult(String result, String success, String message, String userId, String name, String email, String phone, String userImage);
}
