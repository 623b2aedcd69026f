/*
 * Declares the directory page's list and loading views and the DirectoryViewModel they show.
 * ListFragmentBindingImpl finds the views and ties the loading view to the view model.
 */
package app.podcast.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.podcast.viewmodel.DirectoryViewModel;

/**
 * Binding of fragment_podcast_browse: a podcast directory page, its list and its loading indicator.
 */
public abstract class ListFragmentBinding extends ViewDataBinding {
    public final RecyclerView channelList;
    public final ProgressBar loading;

    /**
     * Set by the subclass's setViewModel. executeBindings compares it with the view model it
     * already observes to decide whether to move the observer.
     */
    protected DirectoryViewModel mViewModel;

    /**
     * The views arrive already found. The subclass passes 0 as localFieldCount and observes the
     * view model's LiveData itself.
     */
    protected ListFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, RecyclerView channelList, ProgressBar loading) {
        super(bindingComponent, root, localFieldCount);
        this.channelList = channelList;
        this.loading = loading;
    }

    public abstract void setViewModel(DirectoryViewModel viewModel);

    public DirectoryViewModel getViewModel() {
        return mViewModel;
    }
}
