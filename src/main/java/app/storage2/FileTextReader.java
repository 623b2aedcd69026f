/*
 * Reads a whole file into a String for FileStorage by opening a buffered stream on its path and
 * returning what IoUtils.readStream produces.
 */
package app.storage2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.filecache.IoUtils;

class FileTextReader implements FileStorage.TextReader {

    private static String readFileText(String path) throws IOException {
        // Starts as null so the finally block still runs if opening throws, and the stream is
        // closed after reading or on failure.
        BufferedInputStream file = null;

        try {
            file = new BufferedInputStream(new FileInputStream(path));
            return IoUtils.readStream(file);
        } finally {
            IoUtils.closeQuietly(file);
        }
    }

    @Override
    public String readText(File file) throws IOException {
        return readFileText(file.getPath());
    }
}
