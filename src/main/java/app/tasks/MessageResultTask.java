package app.tasks;

import app.config.RequestConfig;
import app.home.helpers.NetworkClient;
import app.listeners.MessageListener;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs a request and reports only the server's msg.
 */
public class MessageResultTask extends AsyncTask<String, String, String> {

    /**
     * The server's success flag is never read, so the listener always receives "1" here; only the
     * result shows a failure.
     */
    String success = "1", message = "";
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
        String url = strings[0];
        try {
            String response = NetworkClient.request(url, config);
            JSONObject mainJson = new JSONObject(response);
            JSONArray jsonArray = mainJson.getJSONArray("ONLINE_MP3_APP");
            // With several entries, the last msg wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                message = object.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
        // "1" means the response was parsed, not that the server accepted the request.
        return "1";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onResult(result, success, message);
        super.onPostExecute(result);
    }
}
