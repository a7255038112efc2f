/*
 * Sends one POST built from a RequestConfig and returns the whole reply as a UTF-8 string. First
 * it can move the URL to another origin through a system property. Then it builds the full body in
 * memory, either as URL-encoded text or as multipart parts with the file last. Only then does it
 * write the body to the connection. Any status outside 200–299 becomes an IOException.
 */
package app.home.helpers;

import app.config.RequestConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Sends an API request as an HTTP POST and returns the reply body. The fields go form-encoded, or
 * as multipart/form-data when the request carries an image file.
 */
public class NetworkClient {

    /**
     * The origin the app's API URLs are written with.
     */
    public static final String API_ORIGIN = "https://dashboard.musicapp.example";

    /**
     * The system property that points the API at another origin, such as the server stand-in on
     * this machine ("http://127.0.0.1:8080"). Without it the given URL is used.
     */
    public static final String ORIGIN_PROPERTY = "hillybeat.api.origin";

    /**
     * Blocks the calling thread until the reply is fully read. It throws IOException on network
     * failure, on a non-2xx status or when the file can't be read.
     */
    public static String request(String url, RequestConfig config) throws IOException {
        String origin = System.getProperty(ORIGIN_PROPERTY);
        // Only URLs that begin with API_ORIGIN change, and only their origin part: API_ORIGIN +
        // "/x" becomes the property value + "/x". An unset or empty property leaves the URL as
        // given.
        if (origin != null && !origin.isEmpty() && url.startsWith(API_ORIGIN)) {
            url = origin + url.substring(API_ORIGIN.length());
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Waits at most 15 s to connect and 30 s per read; either timeout surfaces as an
        // IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (config.getFile() == null) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Fields are joined in map iteration order, with name and value both percent-encoded.
            // For example, {a=1, b=x y} gives a=1&b=x+y, and an empty map sends an empty body.
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> field : config.getFields().entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            body.write(form.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            // Taking the boundary from the clock makes it differ per call; field values go in
            // unencoded.
            String boundary = "----hillybeat" + System.currentTimeMillis();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Map.Entry<String, String> field : config.getFields().entrySet()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                        + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
                    + config.getFile().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            // The whole file is read into memory, so a missing file fails here, before anything is
            // sent.
            body.write(Files.readAllBytes(config.getFile().toPath()));
            body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }

        try {
            try (OutputStream out = connection.getOutputStream()) {
                body.writeTo(out);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return reply.toString("UTF-8");
        } finally {
            // Runs on every path, including thrown errors, so the connection is always released.
            connection.disconnect();
        }
    }
}
