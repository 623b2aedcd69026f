/*
 * Extracts every entry of a zip file into a destination directory on a background thread,
 * reporting to a PS_UnZipListener from that thread. unzip starts the thread and extract does the
 * work. The listener first gets the entry count through setTotal and progressBarMax, then the
 * running count after each entry, and finally finishedSuccessfully, or unZipError if any step
 * throws.
 */
package com.sollario.httputils.filemanager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a zip file into a directory on a thread of its own, telling a listener how many
 * entries there are, how far it got and how it ended.
 */
public class PS_UnZipper {

    /**
     * Every method is called on the extraction thread, not the caller's thread.
     */
    public interface PS_UnZipListener {
        void setTotal(int total);

        void setCurrent(int current);

        void progressBarMax(int max);

        void progressBarUpdate(int progress);

        void finishedSuccessfully();

        void unZipError(Exception e);
    }

    private final String mFileName;
    private final String mZipPath;
    private final String mDestination;
    private final PS_UnZipListener mListener;

    /**
     * @param fileName a name for the zip (may be empty)
     * @param zipPath the zip file
     * @param destination the directory the entries go into
     */
    public PS_UnZipper(String fileName, String zipPath, String destination, PS_UnZipListener listener) {
        mFileName = fileName;
        mZipPath = zipPath;
        mDestination = destination;
        mListener = listener;
    }

    public String getFileName() {
        return mFileName;
    }

    /** Starts the extraction; the listener hears from another thread. */
    public void unzip() {
        // Returns at once; each call starts another thread extracting the same zip.
        new Thread(this::extract, "PS_UnZipper").start();
    }

    private void extract() {
        try {
            String zipPath = mZipPath.startsWith("file:") ? android.net.Uri.parse(mZipPath).getPath() : mZipPath;
            String destination = mDestination.startsWith("file:") ? android.net.Uri.parse(mDestination).getPath() : mDestination;
            File target = new File(destination);
            target.mkdirs();
            // The trailing separator keeps a sibling such as "/data/out2" from passing the prefix
            // test for "/data/out".
            String root = target.getCanonicalPath() + File.separator;
            try (ZipFile zip = new ZipFile(zipPath)) {
                // The count includes directory entries, which also advance the progress.
                int total = zip.size();
                mListener.setTotal(total);
                mListener.progressBarMax(total);
                int current = 0;
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    File out = new File(target, entry.getName());
                    // An entry whose resolved path, for example one named "../x", falls outside
                    // the destination stops the whole extraction with an IOException.
                    if (!out.getCanonicalPath().startsWith(root)) {
                        throw new IOException("zip entry outside the target: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                    } else {
                        // The parent is never null here, because out resolved to a path inside
                        // target.
                        out.getParentFile().mkdirs();
                        try (InputStream in = zip.getInputStream(entry);
                             OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                os.write(buffer, 0, read);
                            }
                        }
                    }
                    current++;
                    mListener.setCurrent(current);
                    mListener.progressBarUpdate(current);
                }
            }
            mListener.finishedSuccessfully();
        } catch (Exception e) {
            // Files extracted before the error are left in place.
            mListener.unZipError(e);
        }
    }
}
