/*
 * Sends one HTTP POST off the main thread with OkHttp and reports the outcome through listener
 * callbacks. The body is either a JSON object or a form built from name/value pairs, and the
 * constructor used picks which. The optional completion and response-code listeners should be set
 * before execute, since doInBackground reads them on the worker thread. Error statuses, no
 * connection and exceptions go to failed on the worker thread. onPostExecute then turns the
 * returned string into finished or cancelled on the main thread and drops the listener.
 */
package com.sollario.httputils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.sollario.utilities.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.MediaType;

public class PS_HttpPosterV2 extends AsyncTask<Object, Integer, String> {
    public static final MediaType JSON
            = MediaType.get("application/json");
    private JSONObject mJObject;
    /**
     * Set by the constructor, and true only for the JSONObject one. In that mode doInBackground
     * posts mJObject and ignores nameValuePairs and contentType.
     */
    private boolean jsonMode = false;

    protected Context context;
    private String url;
    private HttpPosterListener listener;
    private HttpCompletionListener _completionListener;
    private HttpResponseCodeListener _codeListener;
    private List<Pair<String, String>> nameValuePairs;
    /**
     * Despite its name, this holds header name/value pairs that doInBackground adds to the request
     * in form mode only. It is null unless the five-argument constructor is used.
     */
    private List<Pair<String, String>> contentType;

    /**
     * Form mode without extra headers: each pair in nameValuePairs becomes one form field.
     */
    public PS_HttpPosterV2(Context con, String url, List<Pair<String, String>> nameValuePairs,
                           HttpPosterListener listener) {
        this.context = con;
        this.url = url;
        this.listener = listener;
        this.nameValuePairs = nameValuePairs;
        jsonMode = false;
    }

    /**
     * Only the main listener hears of a cancel; the completion and response-code listeners get no
     * call.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (listener != null) {
            listener.cancelled();
        }
    }

    public void setCompletionListener(HttpCompletionListener completionListener) {
        this._completionListener = completionListener;
    }

    public void setResponseCodeListener(HttpResponseCodeListener codeListener) {
        this._codeListener = codeListener;
    }

    /**
     * Form mode plus extra request headers taken from contentType.
     */
    public PS_HttpPosterV2(Context con, String url, List<Pair<String, String>> contentType, List<Pair<String, String>> nameValuePairs,
                           HttpPosterListener listener) {
        this.context = con;
        this.url = url;
        this.contentType = contentType;
        this.listener = listener;
        this.nameValuePairs = nameValuePairs;
        jsonMode = false;
    }

    /**
     * JSON mode: mJObject is serialized with toString and sent as the whole body.
     */
    public PS_HttpPosterV2(Context con, String url, JSONObject jObject, HttpPosterListener listener) {
        this.context = con;
        this.url = url;
        this.listener = listener;
        this.mJObject = jObject;
        jsonMode = true;
    }

    /**
     * Builds the request for the chosen mode, runs it synchronously on this worker thread and
     * returns the body text. The return value drives onPostExecute: null for an error status or a
     * cancel, an empty string when offline or after an exception, and the body otherwise.
     */
    @Override
    protected String doInBackground(Object... params) {
        String responseBody = "";
        try {

            Request.Builder requestBuilder = new Request.Builder().url(url);

            if (jsonMode) {
                requestBuilder.addHeader("Accept", "application/json");
                requestBuilder.addHeader("Content-type", "application/json");

                String requestString = mJObject.toString();
                RequestBody rb = RequestBody.create(requestString.getBytes(), JSON);

                requestBuilder.post(rb);
            } else {
                FormBody.Builder formBuilder = new FormBody.Builder();

                // Pairs are added in list order. If nameValuePairs is null or empty, an empty form
                // body is still posted, and a list such as [(a,1),(b,2)] is sent url-encoded as
                // a=1&b=2.
                if (nameValuePairs != null && nameValuePairs.size() > 0) {
                    for (Pair<String, String> p : nameValuePairs) {
                        formBuilder.add(p.first, p.second);
                    }
                }

                if (contentType != null && contentType.size() > 0) {
                    int len = contentType.size();
                    for (int i = 0; i < len; i++) {
                        requestBuilder.addHeader(contentType.get(i).first, contentType.get(i).second);
                    }
                }

                requestBuilder.post(formBuilder.build());
            }
            // Added after either branch, so both modes send this User-Agent.
            requestBuilder.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.71 Safari/537.36");

            // When NetworkUtils reports no connection, the else branch calls failed and the task
            // returns the empty string, so onPostExecute calls neither finished nor cancelled.
            if (NetworkUtils.isConnected(context)) {
                OkHttpClient client = new OkHttpClient();
                Request requestObj = requestBuilder.build();

                Response response = client.newCall(requestObj).execute();

                int responseCode = response.code();

                // Any status of 400 or more is an error. The switch maps the listed codes to
                // specific ERROR values and any other, e.g. 402 or 502, to REQUEST_OTHERHTTPCODE,
                // keeping the code in the exception. Returning null after failed also makes
                // onPostExecute call cancelled, so the listener gets both calls.
                if (responseCode >= 400) {
                    DownloaderException dlEx = new DownloaderException(null, null, responseCode);
                    switch (responseCode) {
                        case 400:
                            dlEx.setError(DownloaderException.ERROR.REQUEST_BAD_REQUEST);
                            break;
                        case 401:
                            dlEx.setError(DownloaderException.ERROR.REQUEST_UNAUTHORIZED);
                            break;
                        case 403:
                            dlEx.setError(DownloaderException.ERROR.REQUEST_FORBIDDEN);
                            break;
                        case 404:
                            dlEx.setError(DownloaderException.ERROR.REQUEST_404);
                            break;
                        case 408:
                            dlEx.setError(DownloaderException.ERROR.REQUEST_TIMEOUT);
                            break;
                        case 500:
                            dlEx.setError(DownloaderException.ERROR.REQUEST_INTERNALSERVERERROR);
                            break;
                        case 503:
                            dlEx.setError(DownloaderException.ERROR.REQUEST_SERVICE_UNAVAILABLE);
                            break;
                        default:
                            dlEx.setError(DownloaderException.ERROR.REQUEST_OTHERHTTPCODE);
                            break;
                    }
                    if (listener != null) {
                        listener.failed(dlEx);
                    }
                    response.close();
                    return null;
                }

                // A cancel after the response arrived skips reading the body, and the null result
                // ends in cancelled.
                if (isCancelled()) {
                    response.close();
                    return null;
                }

                // string() reads the whole body into memory and closes it, so no explicit close
                // follows on this path.
                responseBody = response.body().string();

                // The code and completion listeners run here on the worker thread, before
                // onPostExecute calls finished on the main thread.
                if (_codeListener != null) {
                    _codeListener.responseCode(responseCode);
                }

                if (_completionListener != null) {
                    // The cookies the response set are saved and handed to finished.
                    ArrayList<Cookie> cookies = new ArrayList<>(Cookie.parseAll(requestObj.url(), response.headers()));
                    client.cookieJar().saveFromResponse(requestObj.url(), cookies);
                    _completionListener.finished(responseBody, cookies);
                }
            } else {
                if (listener != null) {
                    listener.failed(new DownloaderException(DownloaderException.ERROR.NO_NETWORK_NOCACHE));
                }
            }
        } catch (Exception e) {
            // Any exception, including a null mJObject in JSON mode, ends with failed(...) and an
            // empty result, as offline does.
            e.printStackTrace();
            if (listener != null) {
                listener.failed(new DownloaderException(DownloaderException.ERROR.EXCEPTION, e, 0));
            }
        }
        return responseBody;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // null covers both the error-status and cancel returns. An empty string, from offline or
        // an exception, falls through with no call because failed was already sent.
        if (result == null || isCancelled()) {
            if (listener != null) {
                listener.cancelled();
            }
        } else {
            if (result.length() > 0) {
                if (listener != null) {
                    listener.finished(result);
                }
            }
        }
        // After the final callback the reference is dropped, so a later onCancelled finds it null
        // and calls nothing.
        listener = null;
    }

    /**
     * failed is called from doInBackground on the worker thread; finished and cancelled run on the
     * main thread.
     */
    public interface HttpPosterListener {
        void finished(String value);

        void failed(DownloaderException ex);

        void cancelled();
    }

    /**
     * Receives the body and the cookies parsed from the response's Set-Cookie headers, and is
     * called only when the status was below 400.
     */
    public interface HttpCompletionListener {
        void finished(String responseString, List<Cookie> cookies);
    }

    /**
     * Receives the status of a response below 400, just after its body is read; error statuses go
     * only to failed.
     */
    public interface HttpResponseCodeListener {
        void responseCode(int responseCode);
    }
}
