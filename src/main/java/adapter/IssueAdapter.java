/*
 * Feeds a RecyclerView of back issues. Each row is inflated from a layout that holds a
 * BackIssueView, and binding registers that view as an observer of the Issue at its position. The
 * list is held by reference, and setList swaps it and redraws every row.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinor.smedia_sdk.R;

import java.util.List;

import model.Issue;
import view.BackIssueView;

public class IssueAdapter extends RecyclerView.Adapter<IssueAdapter.IssueViewHolder> {
    private List<Issue> items;
    public IssueAdapter(Activity activity, List<Issue> issues){
        items =issues;
    }

    @Override
    public void onBindViewHolder(IssueViewHolder holder, int position) {
        // Binding is skipped for a null or empty list. Otherwise the row's view is added as an
        // observer before refreshObservers runs, so the refresh also reaches the view just
        // attached.
        if(this.items!=null && this.items.size()>0){
            this.items.get(position).addObserver(holder.issueView);
            this.items.get(position).refreshObservers();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public List<Issue> getList() {
        return items;
    }

    @Override
    public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating recycler item view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.smedia_item_recycleview, null);
        // The row was inflated with a null root, so any layout_ attributes on the layout's root
        // element are dropped.
        return new IssueViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is reported as its own view type, and RecyclerView reuses a holder only
        // for the same type, so a holder is only ever rebound to the position it was made for.
        return position;
    }

    @Override
    public void onViewRecycled(IssueViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public static class IssueViewHolder extends RecyclerView.ViewHolder {
        public BackIssueView issueView;
        public IssueViewHolder(View itemView) {
            super(itemView);
            this.issueView=itemView.findViewById(R.id.backissue);
        }
    }

    public void setList(List<Issue> issues){
        this.items=issues;
        notifyDataSetChanged();
    }
}
