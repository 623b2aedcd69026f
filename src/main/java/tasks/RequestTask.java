package tasks;

import org.json.JSONObject;

import model.Issue;
import requests.JsonRequest;
import service.DownloadService;
import service.NewsMagService;

/**
 * Asks the feed whether this device may download an issue ("download": 1) and, if so, starts the
 * download of the issue's zip.
 */
public class RequestTask extends JsonRequest {
    static final String DOWNLOAD_FLAG = "download";
    protected final NewsMagService owner;
    protected final Issue issue;
    protected final DownloadService service;

    public RequestTask(NewsMagService owner, Issue issue, DownloadService service) {
        this.owner = owner;
        this.issue = issue;
        this.service = service;
    }

    @Override
    protected String path() {
        return "issue";
    }

    @Override
    protected void onResponse(JSONObject response) {
        if (service == null) return;
        service.updateAvailability(issue, response, DOWNLOAD_FLAG);
        issue.publishChanges();
    }
}
