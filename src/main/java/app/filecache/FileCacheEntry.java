/*
 * Serves one cached file from disk, either as a raw stream or as a CachedResponse whose contents
 * are the file's bytes gzip-compressed in memory. load goes through readCompressed, which reads
 * via openFile, so a missing or unreadable file makes each of them return null. The response is
 * labelled with the key, while getName returns the separate name field.
 */
package app.filecache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

import model.CacheModel.Entries.CachedResponse;

class FileCacheEntry implements CacheSource {
    private final String key;
    private final String name;
    private final File file;

    FileCacheEntry(String key, String name, File file) {
        this.key = key;
        this.name = name;
        this.file = file;
    }

    @Override
    public InputStream openFile() {
        // Directories and missing paths give null rather than an exception. The caller owns the
        // returned stream and must close it.
        if (file.exists() && file.isFile()) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public CachedResponse load() {
        byte[] compressed = readCompressed();
        if (compressed != null) {
            return CachedResponse.builder().setContents(compressed).setName(key).build();
        }
        return null;
    }

    // Reads the whole file and returns it gzip-compressed, or null if it is missing or cannot be read.
    private byte[] readCompressed() {
        byte[] buffer = new byte[8192];
        InputStream is = null;
        try {
            is = openFile();
            byte[] compressedBytes;
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                 GZIPOutputStream gos = new GZIPOutputStream(baos);) {
                // The check sits inside the try-with-resources, so the gzip and byte streams are
                // still closed on this early return.
                if (is == null) {
                    return null;
                }

                int chunk;
                // read returns -1 at end of file, and with a non-empty buffer it does not return
                // 0, so the loop ends only when the file is exhausted.
                while ((chunk = is.read(buffer)) > 0) {
                    gos.write(buffer, 0, chunk);
                }
                // finish writes the gzip trailer into baos; without it, toByteArray would hold an
                // incomplete gzip stream.
                gos.finish();

                compressedBytes = baos.toByteArray();
            }
            is.close();
            return compressedBytes;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

}
