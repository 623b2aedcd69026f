/*
 * Backs a list of library issues with a BaseAdapter. getView reuses or inflates a row, then
 * bindIssue moves that row's BackIssueView observer from the issue it showed before to the issue
 * at the new position. Each row's tag records which issue it currently observes, which lets a
 * recycled row unregister from its old issue.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinor.smedia_sdk.R;

import java.util.ArrayList;
import java.util.List;

import model.Issue;
import view.BackIssueView;

public class LibraryIssueAdapter extends BaseAdapter {
    private List<Issue> issues = new ArrayList<>();
    private Activity activity;
    /**
     * Overwritten on every bind, so it only refers to the most recently bound row.
     */
    private BackIssueView issueView;

    public LibraryIssueAdapter(Activity activity){
        this.activity=activity;
    }

    private void bindIssue(View view, Issue issue){
        issueView =view.findViewById(R.id.libraryissue);
        // A recycled row stops observing the issue it showed before.
        if (view.getTag() instanceof Issue) ((Issue) view.getTag()).deleteObserver(issueView);
        view.setTag(issue);
        issue.addObserver(issueView);
        issue.refreshObservers();
    }
    public List<Issue> getIssues() {
        return issues;
    }

    public void setIssues(List<Issue> issues) {
        // The previous list is cleared in place before the new one is stored, so any caller still
        // holding that list sees it emptied.
        if(this.issues!=null && this.issues.size()>0){
            this.issues.clear();
        }
        this.issues = issues;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.issues.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.smedia_item_library_recycleview, null);
        }
        bindIssue(convertView, this.issues.get(position));
        return convertView;
    }
}
