package com.sollario.readerui.component.viewholder;

import android.view.View;

import com.sollario.readerui.R;

/**
 * The row of an edition that is being opened (a magazine whose edition list is loading): it shows a spinner
 * over the cover; a tap on the spinner goes to the blocked-click listener, when one is given.
 */
public class LoadingContentViewHolder extends ContentViewHolder {
    public View mLoadingView;
    public View.OnClickListener mBlockedClickListener;

    public LoadingContentViewHolder(View itemView, View.OnClickListener clickListener, View.OnClickListener blockedClickListener) {
        super(itemView, clickListener);
        mBlockedClickListener = blockedClickListener;
        mLoadingView = itemView.findViewById(R.id.ps_item_loading);
        if (mLoadingView != null && blockedClickListener != null) {
            mLoadingView.setOnClickListener(blockedClickListener);
        }
    }
}
