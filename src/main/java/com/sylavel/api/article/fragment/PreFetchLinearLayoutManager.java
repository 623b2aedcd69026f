package com.sylavel.api.article.fragment;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that lays out extraSpace pixels beyond the screen, so rows below (web views,
 * images) are built before they scroll in.
 */
public class PreFetchLinearLayoutManager extends LinearLayoutManager {
    private final int extraSpace;

    public PreFetchLinearLayoutManager(Context context, int extraSpace) {
        super(context);
        this.extraSpace = extraSpace;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return extraSpace;
    }
}
