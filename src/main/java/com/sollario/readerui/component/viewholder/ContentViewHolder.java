package com.sollario.readerui.component.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollario.reader_sdk.component.viewholders.BaseRecyclerViewVH;
import com.sollario.readerui.R;
import com.sollario.readerui.widget.PSDownloadButton;

/**
 * A newsstand/library row: cover image, title, subtitle and an optional download button. Any of them may be
 * missing from a row's layout (then it is null). Clicks on the row go to the given listener.
 */
public class ContentViewHolder extends BaseRecyclerViewVH {
    public ImageView mImageView;
    public TextView text;
    public TextView subText;
    public PSDownloadButton mDownloadsBtn;

    public ContentViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
        mImageView = itemView.findViewById(R.id.ps_item_image);
        text = itemView.findViewById(R.id.ps_item_title);
        subText = itemView.findViewById(R.id.ps_item_subTitle);
        mDownloadsBtn = itemView.findViewById(R.id.ps_item_downloadButton);
        itemView.setOnClickListener(this);
    }

    public PSDownloadButton getMDownloadsBtn() {
        return mDownloadsBtn;
    }
}
