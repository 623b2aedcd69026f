/*
 * Carries what is needed to track one content download for a list row: the content, its adapter
 * position, the row's ViewHolder and a progress listener. These are held as plain mutable fields
 * with a getter and setter each, and nothing is validated.
 */
package com.sollario.reader_sdk.component.object.packet;

import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.IContent;

public class ArchiveDownloadPacket {
    private IContent content;
    /**
     * Stays 0 until setPosition is called, and no range check is made on it.
     */
    private int position;
    private RecyclerView.ViewHolder viewHolder;
    /**
     * Null unless setProgressListener has been called, so users of getProgressListener must allow
     * for null.
     */
    private IContentManager.IContentProgressListener progressListener;

    public IContent getContent() {
        return content;
    }

    public int getPosition() {
        return position;
    }

    public IContentManager.IContentProgressListener getProgressListener() {
        return progressListener;
    }

    public RecyclerView.ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setContent(IContent content) {
        this.content = content;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProgressListener(IContentManager.IContentProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setViewHolder(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
