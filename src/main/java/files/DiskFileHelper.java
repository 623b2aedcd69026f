package files;

import java.io.File;
import java.io.IOException;

import app.storage.DiskFile;

/**
 * Opens the files that downloads write into (the output-stream factory of the download library).
 */
public final class DiskFileHelper {
    private DiskFileHelper() {
    }

    public interface Creator {
        DiskFile open(File file) throws IOException;

        boolean supportsAppend();
    }
}
