/*
 * Task registered under the name "add_analytic" that stores one analytic together with its event
 * data in the analytics database when it runs. Any Exception thrown while storing is caught and
 * handed, with the analytic's id, to i_2.q.
 */
package analytics2;

import com.salesforce.marketingcloud.i_2;

import tasks.Task;
import storage.AnalyticsDatabase;
import data.EventData;

public class AddAnalyticTask extends Task {
    private final AnalyticsDatabase repository;
    private final EventData eventData;
    private final Analytic analytic;

    public AddAnalyticTask(AnalyticsDatabase repository, EventData eventData, Analytic analytic) {
        super("add_analytic");
        this.repository = repository;
        this.eventData = eventData;
        this.analytic = analytic;
    }

    @Override
    protected void execute() {
        try {
            repository.addAnalytic(analytic, eventData);
        } catch (Exception e) {
            i_2.q(LogTags.TAG, e, "Unable to record analytic [%d].", analytic.getId());
        }
    }
}
