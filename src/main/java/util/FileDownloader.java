package util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one issue zip into a folder, reporting progress to its observers. It starts by itself
 * once it has an observer (the service adds itself right after making it); queue() holds it until
 * resume(). States beyond DownloadTask's: 3 complete, 5 failed.
 */
public class FileDownloader extends DownloadTask {
    public static final int COMPLETE = 3;
    public static final int ERROR = 5;
    private int written;

    public FileDownloader(URL url, String directory, int index, String itemId) {
        super(url, directory, index, itemId);
        start();
    }

    /** Holds the download until resume(). */
    public void queue() {
        state = 1;
    }

    @Override
    public void run() {
        // Waits (up to 5 s) for the service to observe it, so no update is lost.
        for (int i = 0; i < 100 && countObservers() == 0; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (state != 0) return;
        File file = new File(folder, fileName);
        if (written > 0) {
            addProgress(-written);
            written = 0;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            totalSize = connection.getContentLength();
            new File(folder).mkdirs();
            try (InputStream in = connection.getInputStream();
                 FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16384];
                int n;
                while (state == 0 && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    written += n;
                    addProgress(n);
                }
            }
            if (state == 0) {
                setState(COMPLETE);
            }
        } catch (IOException e) {
            retryCount++;
            if (state == 0) {
                setState(ERROR);
            }
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
