/*
 * Pairs an id and a path string with a CrashReport; the public final fields are set once in the
 * constructor.
 */
package crash.report;

public class ReportEntry {
    public final String id;
    public final String path;
    public final CrashReport report;

    public ReportEntry(String id, String path, CrashReport report) {
        this.id = id;
        this.path = path;
        this.report = report;
    }
}
