/*
 * Binds the directory page. mapBindings finds its two views, and setViewModel and
 * setLifecycleOwner each schedule executeBindings. That method keeps loadingObserver registered
 * with exactly the current view model's loading trigger. The two setters may come in either order,
 * and observing starts once both have been set.
 */
package app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.handset.podcast.R;

import app.podcast.viewmodel.DirectoryViewModel;

/**
 * The loading indicator shows while the view model's loadingTrigger holds true (a LiveData the binding observes
 * with its lifecycle owner).
 */
public class ListFragmentBindingImpl extends ListFragmentBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.channelList, 1);
        sViewsWithIds.put(R.id.loading, 2);
    }

    /**
     * The lambda parameter shadows the field, so the view is this.loading. A null or false value
     * hides the bar with GONE.
     */
    private final Observer<Boolean> loadingObserver = loading ->
            this.loading.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
    /**
     * The view model that loadingObserver is registered with, or null when there is none.
     */
    private DirectoryViewModel observed;

    public ListFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: sViewsWithIds places the list at slot 1 and the loading bar at slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (ProgressBar) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(DirectoryViewModel viewModel) {
        this.mViewModel = viewModel;
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        LifecycleOwner owner = getLifecycleOwner();
        // A new or null view model first takes the observer off the old model's trigger. With a
        // null model, the bar keeps its last visibility.
        if (observed != null && observed != mViewModel) {
            observed.getLoadingTrigger().removeObserver(loadingObserver);
            observed = null;
        }
        // Registers only when nothing is observed, so setting the same view model again adds no
        // second observer. Without an owner, registration waits for setLifecycleOwner.
        if (mViewModel != null && owner != null && observed == null) {
            observed = mViewModel;
            mViewModel.getLoadingTrigger().observe(owner, loadingObserver);
        }
    }
}
