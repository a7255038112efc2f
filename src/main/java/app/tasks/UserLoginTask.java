/*
 * Runs a login request on a background thread and passes the outcome and user details to a
 * LoginListener. The server's success flag decides whether the user fields are read. msg is read
 * for every entry, and any failure in the request or parsing yields "0" with the fields still at
 * their defaults.
 */
package app.tasks;

import app.config.RequestConfig;
import app.home.helpers.NetworkClient;
import app.listeners.LoginListener;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLoginTask extends AsyncTask<String, String, String> {

    String userId = "", name = "", email = "", phone = "", userImage = "", success = "0", message = "";
    LoginListener listener;
    RequestConfig config;

    public UserLoginTask(LoginListener listener, RequestConfig config) {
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
                // The user fields are read only when success is exactly "1"; otherwise they stay
                // "", so a rejected login reports no user data.
                if (success.equals("1")) {
                    userId = object.getString("user_id");
                    name = object.getString("name");
                    email = object.getString("email");
                    phone = object.getString("phone");
                    userImage = object.getString("user_image");
                }
                // Read outside the check, so a msg is expected on both accepted and rejected
                // responses; a missing key makes the result "0".
                message = object.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
        // "1" says the response parsed; whether the login was accepted is in success.
        return "1";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onResult(result, success, message, userId, name, email, phone, userImage);
        super.onPostExecute(result);
    }
}
