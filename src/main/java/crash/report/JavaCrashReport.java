/*
 * Represents a crash report backed by a single file. The file list is a one-element array holding
 * that file, and metadata is copied into the report's own map and handed out as a read-only view.
 * remove logs the path and then deletes the file.
 */
package crash.report;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import la.CrashLogger;

public class JavaCrashReport implements CrashReport {
    private final Map<String, String> customMetadata;
    private final File file;
    private final File[] files;

    public JavaCrashReport(File file) {
        // Reports made this way carry no custom metadata.
        this(file, Collections.emptyMap());
    }

    @Override
    public Map<String, String> getCustomMetadata() {
        return Collections.unmodifiableMap(this.customMetadata);
    }

    @Override
    public String getBaseName() {
        String name = getFileName();
        // 46 is the character code of '.', so the base name is everything before the last dot,
        // e.g. "crash.cls" gives "crash". The name must contain a dot, or index -1 makes substring
        // throw.
        return name.substring(0, name.lastIndexOf(46));
    }

    @Override
    public File getFile() {
        return this.file;
    }

    @Override
    public File[] getFiles() {
        return this.files;
    }

    @Override
    public String getFileName() {
        return getFile().getName();
    }

    @Override
    public Type getType() {
        return Type.JAVA;
    }

    @Override
    public void remove() {
        CrashLogger.getInstance().log("Removing report at " + this.file.getPath());
        this.file.delete();
    }

    public JavaCrashReport(File file, Map<String, String> customMetadata) {
        this.file = file;
        this.files = new File[]{file};
        // Copied so later changes to the caller's map do not alter this report.
        this.customMetadata = new HashMap<>(customMetadata);
    }
}
