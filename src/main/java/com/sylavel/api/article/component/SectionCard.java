/*
 * Hosts a list of child cards inside one row, stacking them vertically or sharing a horizontal row
 * by span size. On each bind it clears its container, builds a fresh view holder for every child,
 * adds their views, and only then wires click and long click handlers and binds each child. It has
 * no story of its own and forwards clicks to the listeners set on it.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

import java.util.ArrayList;
import java.util.List;

import app.article.rows.ItemClickListener;
import app.article.rows.ItemLongClickListener;
import app.article.rows.TextStyle;

/**
 * Container row that lays out a group of article cards in a single row or column.
 */
public class SectionCard extends ArticleCard {

    /**
     * Kept in insertion order; SectionViewHolder.childHolders is filled in the same order so both
     * lists share indexes.
     */
    private List<ArticleCard> children = new ArrayList<>();
    private int orientation;
    private ItemLongClickListener longClickListener;


    /**
     * When true the last child is also unpinned from its parent's bottom, as the others are.
     */
    private boolean showBottomDivider = false;

    /**
     * Defaults to a vertical stack.
     */
    public SectionCard(Context context, TextStyle textStyle) {
        this(context, textStyle, LinearLayout.VERTICAL);
    }

    private LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public SectionCard(Context context, TextStyle textStyle, int orientation) {
        super(context, null, SectionType.SECTION_CONTAINER, R.layout.section_item_container, textStyle);
        this.orientation = orientation;
    }

    /**
     * Returns true even with no listener, so the long press is always consumed.
     */
    private boolean dispatchLongClick(BaseComponentRow row, View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(v, row, row.getPosition());
        }
        return true;
    }
    /**
     * The child's own onRowClick runs before the outside click listener.
     */
    private void dispatchClick(BaseComponentRow row, View v) {

        row.onRowClick(row, v);
        if (clickListener != null) {
            clickListener.onItemClick(v, row, row.getPosition());
        }
    }

    public void addCard(ArticleCard card) {
        children.add(card);
    }

    public int getCardCount() {
        return children.size();

    }

    public List<ArticleCard> getCards() {
        return children;
    }

    /**
     * A view holder of another type is ignored.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        if (!(viewHolder instanceof SectionViewHolder)) {
            return;
        }
        SectionViewHolder holder = (SectionViewHolder) viewHolder;
        holder.childHolders = new ArrayList<>();

        ((ViewGroup) holder.itemView).removeAllViews();
        // Counting from 1 makes i smaller than the child count for all but the last child; with
        // three children the first two are unpinned and the third keeps its bottom alignment.
        int i = 1;
        for (BaseComponentRow child : children) {
            ViewGroup wrapper = (ViewGroup) viewHolder.itemView;
            // A new view holder is created for each child on every bind, so old child views are
            // discarded by removeAllViews above.
            RecyclerView.ViewHolder childHolder = child.createViewHolder(wrapper);

            if (i < children.size() || showBottomDivider) {
                // unpin the child's bottom layout from the bottom of its parent
                View bottomLayout = childHolder.itemView.findViewById(R.id.bottomLayout);
                if(bottomLayout != null) {

                    ((RelativeLayout.LayoutParams) bottomLayout.getLayoutParams()).addRule(
                        RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                }
            }

            if (orientation == LinearLayout.HORIZONTAL) {
                // Weight is the child's share of the container's span; a child of span 1 in a
                // container of span 2 gets weight 0.5.
                float weight = child.getSpanSize() / (float) this.getSpanSize();

                LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, weight);

                // Half the card margin on each side, so two neighbours together are separated by
                // one full margin.
                int pad = context.getResources().getDimensionPixelSize(R.dimen.cards_horizontal_margin) / 2;
                params.leftMargin = pad;
                params.rightMargin = pad;
                ((ViewGroup) holder.itemView).addView(childHolder.itemView, params);
            } else {
                ((ViewGroup) holder.itemView).addView(childHolder.itemView);
            }
            holder.childHolders.add(childHolder);
            i++;
        }
        // Views are all added before any child is bound; the index walks childHolders in step with
        // children.
        i = 0;
        for (BaseComponentRow child : children) {
            RecyclerView.ViewHolder childHolder = holder.childHolders.get(i);
            // Nested SectionCards get no click handler of their own; their children are wired when
            // the nested card binds.
            if (!(child instanceof SectionCard)) {
                childHolder.itemView.setOnClickListener(v -> dispatchClick(child, v));
            }

            if (child.isSticky() && !(child instanceof SectionCard)) {
                childHolder.itemView.setOnLongClickListener(v -> dispatchLongClick(child, v));
            }


            child.bindViewHolder(childHolder);

            i++;
        }
    }

    private ItemClickListener clickListener;
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        // Only the horizontal case changes the inflated view; a vertical card keeps the layout's
        // own orientation.
        if (orientation == LinearLayout.HORIZONTAL && view instanceof LinearLayout) {
            ((LinearLayout) view).setOrientation(orientation);

            LinearLayout v = (LinearLayout) view;
            v.setLayoutParams(createLayoutParams());
        }
        return new SectionViewHolder(view);
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    public boolean isSticky() {
        return false;
    }

    /**
     * Holds the child view holders built on the last bind, replaced on each new bind.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        private List<RecyclerView.ViewHolder> childHolders;

        public SectionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
