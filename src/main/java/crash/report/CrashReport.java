/*
 * Accessors for one stored crash report's metadata, base name and files, and a call to remove it.
 */
package crash.report;

import java.io.File;
import java.util.Map;

/**
 * A crash report stored in files.
 */
public interface CrashReport {
    enum Type {
        JAVA,
        NATIVE
    }

    Map<String, String> getCustomMetadata();

    String getBaseName();

    File getFile();

    File[] getFiles();

    String getFileName();

    Type getType();

    void remove();
}
