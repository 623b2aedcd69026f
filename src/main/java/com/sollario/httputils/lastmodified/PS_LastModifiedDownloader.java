/*
 * Downloads one URL into a local file on a worker thread, resuming a partial file while the
 * server's Last-Modified date matches the one LastModifiedManager stored for that URL. An existing
 * file makes the request carry Range and If-Range headers. A 200 reply restarts from zero, a
 * changed date deletes the file and reruns doInBackground, and an unchanged date ends without a
 * download. Redirects also rerun doInBackground for the new URL. Public fields such as
 * timeoutDelay and mCookies are read when the task runs, and results reach the listener as
 * progress percentages, finished or failed.
 */
package com.sollario.httputils.lastmodified;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sollario.httputils.DownloaderException;
import com.sollario.utilities.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class PS_LastModifiedDownloader extends AsyncTask<String, Integer, String> {
    private Context context;
    /**
     * Path of the target file: its current length decides the resume offset, and bytes are written
     * into it from that offset.
     */
    public String _saveToLocation;
    /**
     * When true, an offline run ends with no callback at all instead of
     * failed(NO_NETWORK_NOCACHE).
     */
    private boolean allowToReturnCacheIfOffline = false;

    /**
     * Milliseconds for both the connect and read timeouts; -1 keeps the HttpURLConnection
     * defaults.
     */
    public int timeoutDelay = -1;
    /**
     * Cookie strings such as name=value, sent together in one Cookie header on every pass,
     * redirects included.
     */
    public ArrayList<String> mCookies;

    private PS_BinaryFileProgressListener progressListener;

    public PS_LastModifiedDownloader(Context con, String saveToLocation, boolean allowToReturnCacheIfOffline, PS_BinaryFileProgressListener listener) {
        this.context = con;
        this._saveToLocation = saveToLocation;

        this.allowToReturnCacheIfOffline = allowToReturnCacheIfOffline;
        this.progressListener = listener;
    }

    /**
     * An AsyncTask instance runs only once, so calling this again makes execute throw; that
     * exception is printed and otherwise ignored.
     */
    public void downloadNow(String urlToDownload) {
        try {
            String[] params = new String[1];
            params[0] = urlToDownload;
            this.execute(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... f_url) {
        Thread.currentThread().setName(this.getClass().getSimpleName());
        if (NetworkUtils.isConnected(context)) {
            try {
                // The stored date for this URL serves both as the If-Range validator and as the
                // value the reply's Last-Modified is compared with.
                String lastMod = LastModifiedManager.lastModified(context, f_url[0]);

                URL url = new URL(f_url[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                int downloadedAsync = 0;

                File fileCheck = new File(_saveToLocation);
                if (fileCheck.exists()) {
                    // Example: a 5000-byte file gives offset 3976 and Range bytes=3976-, so the
                    // last kilobyte is fetched again and overwritten. A 600-byte file resumes at
                    // 600.
                    if (fileCheck.length() >= 1024) {
                        //Shave 1 kb of our test size from the downloaded file size when checking for partial download
                        downloadedAsync = (int) fileCheck.length() - 1024;
                    } else {
                        downloadedAsync = (int) fileCheck.length();
                    }

                    connection.setRequestProperty("Range", "bytes=" + downloadedAsync + "-");
                    connection.setRequestProperty("If-Range", lastMod);
                }

                //Check if there's cookies to set!
                if (mCookies != null && mCookies.size() > 0) {
                    // Cookies are joined with ";" and no space, e.g. "a=1;b=2".
                    String cookieString = "";

                    int len = mCookies.size();
                    for (int i = 0; i < len; i++) {
                        if (i == 0) {
                            cookieString = mCookies.get(i);
                        } else {
                            cookieString = cookieString + ";" + mCookies.get(i);
                        }
                    }

                    connection.setRequestProperty("Cookie", cookieString);
                }

                if (timeoutDelay != -1) {
                    connection.setReadTimeout(timeoutDelay);
                    connection.setConnectTimeout(timeoutDelay);
                }

                connection.connect();

                int responseCode = connection.getResponseCode();

                // A 301 or 302 starts a fresh pass for the Location URL, so the date lookup, the
                // Range headers and the final save all use the new URL.
                if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                        || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {

                    String newUrl = connection.getHeaderField("Location");

                    return doInBackground(new String[]{newUrl});
                }

                String lastModifiedDate = connection.getHeaderField("Last-Modified");

                // A 200 carries the whole file, for example when If-Range did not match, so the
                // old file is removed and writing starts at zero. A 206 keeps the offset. With the
                // file gone, the date-mismatch restart below is skipped.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    //Delete the existing file if exist and reset byte read offset
                    if (fileCheck.exists()) {
                        fileCheck.delete();
                        downloadedAsync = 0;
                    }
                } else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    DownloaderException dlEx = new DownloaderException(DownloaderException.ERROR.REQUEST_BAD_REQUEST);
                    progressListener.failed(dlEx);
                    return null;
                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    DownloaderException dlEx = new DownloaderException(DownloaderException.ERROR.REQUEST_404);
                    progressListener.failed(dlEx);
                    return null;
                } else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT ||
                        responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    DownloaderException dlEx = new DownloaderException(DownloaderException.ERROR.REQUEST_TIMEOUT);
                    progressListener.failed(dlEx);
                    return null;
                }

                // Any other status of 400 or more, e.g. 403 or 500, is reported with its code.
                // Codes below 400 apart from the redirects go on to the date checks.
                if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                    DownloaderException dlEx = new DownloaderException(DownloaderException.ERROR.REQUEST_OTHERHTTPCODE, null, responseCode);
                    progressListener.failed(dlEx);
                    return null;
                }

                // Without a Last-Modified header both checks are skipped, the body is written, and
                // null is passed to saveLastModified.
                if (lastModifiedDate != null) {
                    if (fileCheck.exists()) {
                        if (!lastModifiedDate.equalsIgnoreCase(lastMod)) {
                            //LastModified is not the same, so flush it
                            fileCheck.delete();
                            // This response holds only a range, so request the whole file again.
                            connection.disconnect();
                            return doInBackground(f_url);
                        }
                    }

                    // A date equal to the stored one returns LastModifiedStored before any body is
                    // read, and onPostExecute treats that like Complete and calls finished.
                    if (lastModifiedDate.equalsIgnoreCase(lastMod)) {
                        connection.disconnect();
                        return "LastModifiedStored";
                    }
                }

                BufferedInputStream stream;
                stream = new BufferedInputStream(connection.getInputStream(), 8192);

                RandomAccessFile output = null;
                try {
                    // Example: offset 3976 and a 206 of length 6024 give fileSize 10000, so after
                    // the first 1024 bytes downloadedAsync is 5000 and 50 is published. A length
                    // of -1, meaning unknown, publishes no progress.
                    int contentLength = connection.getContentLength();
                    int fileSize = downloadedAsync + contentLength;

                    byte data[] = new byte[1024];
                    int count;

                    // Mode rw opens or creates the file without truncating it, so the bytes before
                    // the offset stay in place.
                    output = new RandomAccessFile(_saveToLocation, "rw");
                    output.seek(downloadedAsync);

                    while ((count = stream.read(data, 0, 1024)) != -1) {
                        output.write(data, 0, count);
                        downloadedAsync += count;
                        if (contentLength >= 0) {
                            double percent = ((downloadedAsync / (double) fileSize) * 100);

                            publishProgress((int) percent);
                        }

                        // A cancel ends the loop. The closing steps below still run, but the date is not saved.
                        if (isCancelled()) {
                            break;
                        }
                    }
                } finally {
                    if (output != null) {
                        output.close();
                    }
                    stream.close();
                    connection.disconnect();
                }
                if (isCancelled()) {
                    return null;
                }
                // The reply's date is saved only after a full write, so it becomes the validator
                // for later Range requests against this file.
                LastModifiedManager.saveLastModified(context, f_url[0], lastModifiedDate);
                return "Complete";
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                if (progressListener != null) {
                    DownloaderException dlEx = new DownloaderException(DownloaderException.ERROR.REQUEST_TIMEOUT, e, HttpURLConnection.HTTP_CLIENT_TIMEOUT);
                    progressListener.failed(dlEx);
                }
            } catch (UnknownHostException h) {
                h.printStackTrace();
                if (progressListener != null) {
                    DownloaderException dlEx = new DownloaderException(DownloaderException.ERROR.EXCEPTION, h, 418);
                    progressListener.failed(dlEx);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressListener != null) {
                    DownloaderException dlEx = new DownloaderException(DownloaderException.ERROR.EXCEPTION, e, 0);
                    progressListener.failed(dlEx);
                }
            }
        } else {
            //No network connection!
            if (allowToReturnCacheIfOffline == false) {
                if (progressListener != null) {
                    DownloaderException dlEx = new DownloaderException(DownloaderException.ERROR.NO_NETWORK_NOCACHE);
                    progressListener.failed(dlEx);
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String file_url) {
        super.onPostExecute(file_url);
        // Only Complete and LastModifiedStored are non-empty here. A null from errors, offline or
        // a cancel produces no call here; failed, where it applies, was already sent from
        // doInBackground.
        if (!TextUtils.isEmpty(file_url)) {
            if (progressListener != null) {
                progressListener.finished();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Runs on the main thread, and updates still queued once isCancelled is true are dropped.
        if (!isCancelled()) {
            if (progressListener != null) {
                progressListener.updateProgress(progress[0]);
            }
        }
    }

    /**
     * updateProgress and finished arrive on the main thread; failed is called from doInBackground
     * on the worker thread.
     */
    public interface PS_BinaryFileProgressListener {
        void finished();

        void updateProgress(Integer progress);

        void failed(DownloaderException ex);
    }
}
