/*
 * Subclasses supply path and onResponse. doInBackground chooses the body, post performs the
 * exchange synchronously, and onPostExecute delivers the result.
 */
package requests;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import network.JsonRequestBody;

/**
 * A POST of JSON to the e-paper feed (config.AppConfig2.baseUrl + path()), run off the main thread;
 * the answer's JSON object goes to onResponse on the main thread, or null when the request failed.
 * The argument is a JSONObject, or a list of JsonRequestBody whose first one is sent.
 */
public abstract class JsonRequest extends AsyncTask<Object, Void, JSONObject> {

    protected abstract String path();

    protected abstract void onResponse(JSONObject response);

    @Override
    protected JSONObject doInBackground(Object... args) {
        // If the argument is neither a JSONObject nor a non-empty list headed by a
        // JsonRequestBody, an empty JSON object is sent; list items after the first are ignored.
        String body = "{}";
        Object arg = args.length > 0 ? args[0] : null;
        if (arg instanceof JSONObject) {
            body = arg.toString();
        } else if (arg instanceof List && !((List<?>) arg).isEmpty()
                && ((List<?>) arg).get(0) instanceof JsonRequestBody) {
            body = ((JsonRequestBody) ((List<?>) arg).get(0)).getContent();
        }
        try {
            // A transport error, a non-200 status or an answer that is not a JSON object all end
            // as a logged null, so onResponse must handle null.
            return new JSONObject(post(config.AppConfig2.baseUrl + path(), body));
        } catch (IOException | JSONException e) {
            Log.e("JsonRequest", path() + ": " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        onResponse(response);
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The connect attempt gives up after 15 seconds and each read after 30 seconds; both
            // timeouts surface as an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any other status, including other 2xx codes, counts as a failure before the body is
            // read.
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every thrown exception, releasing the connection.
            connection.disconnect();
        }
    }
}
