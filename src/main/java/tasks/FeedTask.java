/*
 * Runs as a JsonRequest on the "issues" path. It builds one Issue per JSON object in the answer
 * and replaces the service's list with them.
 */
package tasks;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import model.Issue;
import requests.JsonRequest;
import service.DownloadService;
import service.NewsMagService;

/**
 * Fetches the edition's issue list ("issues": id, title, date, dateInfo, cover, url, version,
 * magazine) and hands it to the service, which merges it into its feed.
 */
public class FeedTask extends JsonRequest {
    private final Context context;
    private final DownloadService service;

    public FeedTask(Context context, DownloadService service) {
        this.context = context;
        this.service = service;
    }

    @Override
    protected String path() {
        return "issues";
    }

    @Override
    protected void onResponse(JSONObject response) {
        // Without a response or a service nothing changes.
        if (response == null || service == null) return;
        JSONArray array = response.optJSONArray("issues");
        if (array == null) return;
        List<Issue> issues = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (o == null) continue;
            // A missing title, cover or url becomes null; a missing id, date or dateInfo becomes
            // an empty string, version becomes 0 and magazine false.
            issues.add(new Issue(o.optString("id"), o.optString("title", null), o.optString("date"),
                    o.optString("dateInfo"), o.optString("cover", null), o.optString("url", null),
                    o.optInt("version"), o.optBoolean("magazine")));
        }
        // The whole list is replaced, even by an empty one.
        service.items = issues;
        // Only a NewsMagService is told to merge the new list.
        if (service instanceof NewsMagService) {
            ((NewsMagService) service).updateFeedList(issues);
        }
    }
}
