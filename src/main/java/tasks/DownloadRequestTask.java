package tasks;

import org.json.JSONObject;

import model.Issue;
import service.DownloadService;
import service.NewsMagService;

/** Asks the feed again before a paused or queued issue's download resumes. */
public class DownloadRequestTask extends RequestTask {

    public DownloadRequestTask(NewsMagService owner, Issue issue, DownloadService service) {
        super(owner, issue, service);
    }

    @Override
    protected void onResponse(JSONObject response) {
        if (service == null) return;
        service.updatePauseState(issue, response, DOWNLOAD_FLAG);
        issue.publishChanges();
    }
}
