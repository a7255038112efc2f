/*
 * Sends a profile-image request on a background thread and returns the server's success, msg and
 * user_image to a ProfileListener. It reports through the same onResult shape as UserProfileTask,
 * leaving the other profile fields empty.
 */
package app.tasks;

import app.config.RequestConfig;
import app.home.helpers.NetworkClient;
import app.listeners.ProfileListener;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileImageTask extends AsyncTask<String, String, String> {

    String success = "0", message = "", userImage = "";
    ProfileListener listener;
    RequestConfig config;

    public ProfileImageTask(ProfileListener listener, RequestConfig config) {
        this.listener = listener;
        this.config = config;

    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Only the first argument is read, before the try, so execute needs at least one string.
        String url = strings[0];
        try {
            String response = NetworkClient.request(url, config);
            JSONObject mainJson = new JSONObject(response);
            JSONArray jsonArray = mainJson.getJSONArray("ONLINE_MP3_APP");
            // A missing user_image, success or msg key throws and turns the result into "0"; with
            // several entries the last one wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                userImage = object.getString("user_image");
                success = object.getString("success");
                message = object.getString("msg");
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }

        // Signals that the exchange parsed, not that the server accepted it; that is in success.
        return "1";
    }

    @Override
    protected void onPostExecute(String result) {
        // The four empty strings fill the id, name, email and phone slots that UserProfileTask
        // passes in the same order.
        listener.onResult(result, success, message, "", "", "", "", userImage);
        super.onPostExecute(result);
    }
}
