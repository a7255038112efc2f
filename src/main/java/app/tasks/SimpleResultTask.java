/*
 * Sends one request on a background thread and reports the server's success flag and msg to a
 * ResultListener. It calls onStart before the work and onResult afterwards, passing the four extra
 * strings as they stand.
 */
package app.tasks;

import app.config.RequestConfig;
import app.home.helpers.NetworkClient;
import app.listeners.ResultListener;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleResultTask extends AsyncTask<String, String, String> {

    /**
     * success starts at "0", so an empty ONLINE_MP3_APP array reports failure from the server side
     * while the result is still "1".
     */
    String success = "0", message = "", extraOne = "", extraTwo = "", extraThree = "", extraFour = "";
    ResultListener listener;
    RequestConfig config;

    public SimpleResultTask(ResultListener listener, RequestConfig config) {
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
            // With several entries, the values from the last one are reported.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                success = object.getString("success");
                message = object.getString("msg");
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }

        // "0" marks a request or parse failure; the server's verdict travels separately in
        // success.
        return "1";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onResult(result, success, message, extraOne, extraTwo, extraThree, extraFour);
        super.onPostExecute(result);
    }
}
