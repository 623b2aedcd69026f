/*
 * Serializable sink for valued events, outcomes, messages and leveled records, with operations to
 * flush or clear what was logged.
 */
package smedia.sdk;

import java.io.Serializable;
import java.util.Date;

import k3.Level;
import k3.Outcome;

public interface EventLogger extends Serializable {
    void flush();
    void logEventWithValue(String reference, long value);
    void clearEvents();
    void recordResult(Outcome outcome, String message);
    void logMessage(String message);
    void logRecord(String referenceValue, Level level, Date recordBundleDate, long currentTime, String scope);
}
