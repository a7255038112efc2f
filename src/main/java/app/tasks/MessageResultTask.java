/*
 * Sends one request on a background thread and reports the server's success flag and msg text to a
 * MessageListener; onStart fires first and onResult last, with the transport result kept apart
 * from the server's flag.
 */
package app.tasks;

import app.config.RequestConfig;
import app.home.helpers.NetworkClient;
import app.listeners.MessageListener;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs a request and reports the server's success and msg.
 */
public class MessageResultTask extends AsyncTask<String, String, String> {

    /**
     * success holds the server's own flag (for a favourite: "1" now one, "0" no longer one), read
     * as SimpleResultTask does.
     */
    String success = "0", message = "";
    MessageListener listener;
    RequestConfig config;

    public MessageResultTask(MessageListener listener, RequestConfig config) {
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
            // When the array has several entries, the last one's values win; an empty array leaves
            // success "0" and message "".
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                success = object.getString("success");
                message = object.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
        // "1" means the request and parsing worked, even if the server's own success is "0".
        return "1";
    }

    @Override
    protected void onPostExecute(String result) {
        // The listener gets both statuses: result for the request, success for the server's
        // answer.
        listener.onResult(result, success, message);
        super.onPostExecute(result);
    }
}
