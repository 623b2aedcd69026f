/*
 * Implements the channel row binding in three steps. The constructor maps the layout's views into
 * the fields and schedules a first bind, and setChannelInfo schedules another. executeBindings
 * then writes the current channel's title and image into the row.
 */
package app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.home.ImageViewBindings;

import com.sylavel.handset.podcast.R;
import com.sylavel.handset.podcast.model.ChannelInfo;

public class ChannelRowBindingImpl extends ChannelRowBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings returns. The private constructor
     * casts slots 1 to 4 into the fields.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.channelImage, 1);
        sViewsWithIds.put(R.id.channelTitle, 2);
        sViewsWithIds.put(R.id.channelInfo, 3);
        sViewsWithIds.put(R.id.saveIcon, 4);
    }

    public ChannelRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a five-slot array from the view tree, placing each view listed in
        // sViewsWithIds at its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ChannelRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3],
                (ImageButton) bindings[4]);
        // Tags the root view with this binding so the binding can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setChannelInfo(ChannelInfo channelInfo) {
        this.mChannelInfo = channelInfo;
        // Schedules executeBindings instead of binding at once, so the bind reads whichever
        // channel was set last.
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
        ChannelInfo channel = mChannelInfo;
        // A null channel gives a null title and passes a null image URL to
        // ImageViewBindings.loadImage.
        channelTitle.setText(channel != null ? channel.getTitle() : null);
        ImageViewBindings.loadImage(channelImage, channel != null ? channel.getImageUrl() : null);
    }
}
