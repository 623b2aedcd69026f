/*
 * Calls onLoadMore once when a list scrolled through a LinearLayoutManager comes within
 * visibleThreshold items of its end. It then stays quiet until reset is called.
 */
package app.article.rows;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 5;
    private boolean loading;

    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager, int visibleThreshold) {
        this.layoutManager = layoutManager;
        this.visibleThreshold = visibleThreshold;
    }

    public void reset() {
        this.loading = false;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        int itemCount = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // Example with 20 items and a threshold of 5: last visible position 15 gives 20 <= 20, so
        // loading starts; position 14 would not.
        if (!loading && itemCount <= lastVisible + visibleThreshold) {
            this.onLoadMore();
            loading = true;
        }
    }

    public abstract void onLoadMore();

}
