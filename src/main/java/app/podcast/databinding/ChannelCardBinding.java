/*
 * Abstract binding for one podcast channel row. It exposes the row's image, title, info text and
 * save button views, plus the ChannelInfo that a subclass sets and renders.
 */
package app.podcast.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavel.handset.podcast.model.ChannelInfo;

/**
 * Binding of view_index_channel_item: one channel of the podcast index.
 */
public abstract class ChannelCardBinding extends ViewDataBinding {
    public final ImageView channelImage;
    public final TextView channelTitle;
    public final TextView channelInfo;
    public final ImageButton saveIcon;

    /**
     * Returned by getChannelInfo. It is null until a subclass's setChannelInfo assigns it.
     */
    protected ChannelInfo mChannelInfo;

    /**
     * The subclass passes the four views already cast, in the order image, title, info text, save
     * button.
     */
    protected ChannelCardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView channelImage, TextView channelTitle, TextView channelInfo, ImageButton saveIcon) {
        super(bindingComponent, root, localFieldCount);
        this.channelImage = channelImage;
        this.channelTitle = channelTitle;
        this.channelInfo = channelInfo;
        this.saveIcon = saveIcon;
    }

    public abstract void setChannelInfo(ChannelInfo channelInfo);

    public ChannelInfo getChannelInfo() {
        return mChannelInfo;
    }
}
