package app.storage2;

import java.io.File;
import java.io.IOException;

/**
 * Reads stored files; FileTextReader is its text reader.
 */
public final class FileStorage {
    private FileStorage() {
    }

    interface TextReader {
        String readText(File file) throws IOException;
    }
}
