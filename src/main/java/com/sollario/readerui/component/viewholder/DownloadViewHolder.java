package com.sollario.readerui.component.viewholder;

import android.view.View;
import android.widget.TextView;

import com.sollario.readerui.R;

/**
 * A downloaded edition row in the library: adds the publication title.
 */
public class DownloadViewHolder extends ContentViewHolder {
    public TextView mContentTitle;

    public DownloadViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
        mContentTitle = itemView.findViewById(R.id.ps_item_contentTitle);
    }

    public TextView getMContentTitle() {
        return mContentTitle;
    }
}
