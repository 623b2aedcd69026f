package com.sollario.readerui.component.viewholder;

import android.view.View;
import android.widget.TextView;

import com.sollario.readerui.R;

/**
 * A bookmarked page row: adds the publication title and a share button.
 */
public class BookmarkViewHolder extends ContentViewHolder {
    public TextView mContentTitle;
    public View mShareButton;

    public BookmarkViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
        mContentTitle = itemView.findViewById(R.id.ps_item_contentTitle);
        mShareButton = itemView.findViewById(R.id.ps_item_shareButton);
    }

    public TextView getMContentTitle() {
        return mContentTitle;
    }
}
