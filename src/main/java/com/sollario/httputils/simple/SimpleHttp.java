/*
 * Runs one HTTP call on a background thread and hands the outcome to a listener on the main
 * thread. Callers set the public fields first, then execute the task. doInBackground builds a
 * client, takes the request builder from the subclass's getUriRequest, adds the custom headers,
 * runs the call and copies body, headers and status into a SimpleResponse. Any exception on that
 * path yields null, which onPostExecute reports as cancelled() instead of finished().
 */
package com.sollario.httputils.simple;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.sollario.reader_sdk.util.Consts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressLint("StaticFieldLeak")
public abstract class SimpleHttp extends AsyncTask<Void, Integer, SimpleResponse> {

    /**
     * At most one of these runs per task, on the main thread.
     */
    public interface HttpResponseListener {
        void finished(SimpleResponse response);
        void cancelled();
    }

    final static MediaType JSON = MediaType.get("application/json");
    final static MediaType XML = MediaType.get("text/xml");


    public HttpResponseListener mListener;
    public String mUrl;
    protected OkHttpClient mHttpClient;

    public CookieJar mCookieJar;
    public String mCustomContentType;
    public HashMap<String, String> mCustomHeaders;

    /**
     * Subclasses return the builder with URL, method, body and their own headers. doInBackground
     * adds mCustomHeaders afterwards, so a null return ends the call with cancelled().
     */
    protected abstract Request.Builder getUriRequest();
    
    protected CookieJar getCookieJar(){
        return mCookieJar;
    }
    /**
     * Blocks the worker thread until the response arrives. Non-2xx statuses come back as a normal
     * Response; only I/O failures throw.
     */
    protected Response getResponse(Request request) throws IOException {
        return mHttpClient.newCall(request).execute();
    }

    protected void initHttpClient(){
        try{
          //Default if none specified
            if(mCookieJar == null){
                if(Boolean.TRUE.equals(Consts.isDebug)){
                    Log.w(getClass().getSimpleName(), "No cookieJar specified, creating default");
                }
                // This default store keys cookies by the root URL of the host, so requests to any
                // path on that host can find them. Each save replaces stored cookies with the same
                // name, domain and path, and keeps the others.
                mCookieJar = new CookieJar() {
                    protected final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = new ArrayList<>();
                        // Looks up by the host's root URL, then keeps only the cookies whose
                        // domain, path and secure flag fit this URL. For example, a cookie with
                        // path /a is sent for /a/x on the same host but not for /b.
                        List<Cookie> stored = cookieStore.get(url.resolve("/"));
                        if (stored != null) {
                            for (Cookie cookie : stored) {
                                if (cookie.matches(url)) cookies.add(cookie);
                            }
                        }
                        return cookies;
                    }

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        HttpUrl key = url.resolve("/");
                        List<Cookie> stored = cookieStore.get(key);
                        List<Cookie> merged = stored != null ? new ArrayList<>(stored) : new ArrayList<Cookie>();
                        for (Cookie cookie : cookies) {
                            // Walks backwards so that removing an entry does not shift the next
                            // one to check. For example, stored [a, b] plus an incoming b leaves
                            // [a, new b].
                            for (int i = merged.size() - 1; i >= 0; i--) {
                                Cookie old = merged.get(i);
                                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                                        && old.path().equals(cookie.path())) {
                                    merged.remove(i);
                                }
                            }
                            merged.add(cookie);
                        }
                        cookieStore.put(key, merged);
                    }
                };
            }
            // A fresh client is built on each run with whatever jar is set. The default jar
            // belongs to this task object, so cookies carry across separate tasks only through a
            // jar passed to setCookieJar.
            mHttpClient = new OkHttpClient().newBuilder().cookieJar(mCookieJar).build();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /***
     * Set cookie jar to be used
     */
    public void setCookieJar(CookieJar cookieJar){
        mCookieJar = cookieJar;
    }

    @Override
    protected SimpleResponse doInBackground(Void... params) {
        try{
            initHttpClient();
            //Create client and request, set headers
            Request.Builder builder = getUriRequest();
            // Custom headers go in after the subclass's own, and addHeader appends. A custom
            // Accept or Content-type therefore adds a second value rather than replacing the
            // first.
            if(mCustomHeaders != null && mCustomHeaders.size() > 0){
                for (Map.Entry<String, String> entry : mCustomHeaders.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }

            //Get response
            Response httpResponse = getResponse(builder.build());

            //Create response
            SimpleResponse response = new SimpleResponse();
            if(httpResponse.body() != null)
                response.mContent = httpResponse.body().string();

            response.mHeaders = httpResponse.headers();
            response.mStatusCode = httpResponse.code();
            return response;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(SimpleResponse response) {
        super.onPostExecute(response);
        try{
            if(response != null) {
                if(mListener != null)
                    mListener.finished(response);
            }
            else{
                if(mListener != null)
                    mListener.cancelled();
            }

            // Cleared so the task stops holding the listener once it has delivered.
            mListener = null;
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }
}
