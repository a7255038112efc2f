/*
 * Loads a user's profile on a background thread and returns the details to a ProfileListener. The
 * server's success flag selects between reading the user fields and reading msg. onResult always
 * receives the full set of fields, with "" for whatever was not read.
 */
package app.tasks;

import app.config.RequestConfig;
import app.home.helpers.NetworkClient;
import app.listeners.ProfileListener;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfileTask extends AsyncTask<String, String, String> {

    String success = "0", message = "", userId = "", name = "", email = "", phone = "", userImage = "";
    ProfileListener listener;
    RequestConfig config;

    public UserProfileTask(ProfileListener listener, RequestConfig config) {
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
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                success = object.getString("success");
                // On success "1" no msg is read, so message stays ""; on any other value only msg
                // is read and the user fields stay "".
                if (success.equals("1")) {
                    userId = object.getString("user_id");
                    name = object.getString("name");
                    email = object.getString("email");
                    phone = object.getString("phone");
                    // Any of these five keys missing on a successful response throws and makes the
                    // result "0".
                    userImage = object.getString("user_image");
                } else {
                    message = object.getString("msg");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }

        // "1" covers the exchange only; success tells whether the server returned a profile.
        return "1";
    }

    @Override
    protected void onPostExecute(String result) {
        // The argument order here (userId, name, email, phone, userImage) is the slot order
        // ProfileImageTask fills with empty strings.
        listener.onResult(result, success, message, userId, name, email, phone, userImage);
        super.onPostExecute(result);
    }
}
