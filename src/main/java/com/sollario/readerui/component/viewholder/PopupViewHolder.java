package com.sollario.readerui.component.viewholder;

import android.view.View;
import android.widget.TextView;

import com.sollario.readerui.R;

/**
 * A bookmarked article (popup) row or a search result: adds the article's title.
 */
public class PopupViewHolder extends BookmarkViewHolder {
    public TextView mPopupTitle;

    public PopupViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
        mPopupTitle = itemView.findViewById(R.id.ps_item_popupTitle);
    }

    public TextView getMPopupTitle() {
        return mPopupTitle;
    }
}
