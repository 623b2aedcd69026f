/*
 * Feeds a RecyclerView from a list of article rows and can splice advertisement rows into that
 * same list object, since the constructor keeps the caller's list rather than a copy. Each row's
 * section type ordinal is its view type. itemsByType keeps one row per type, so onCreateViewHolder
 * can ask that row to build a holder, while onBindViewHolder hands the holder to the row at the
 * position. Ads are placed once in the constructor and again through updateAds, and insertAdAt,
 * removeAds and removeItem change the list, the type map and the notifications together.
 */
package app.article.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.component.AdvertisementRow;
import com.sylavel.api.article.component.BaseComponentRow;
import com.sylavel.api.article.component.SectionCard;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.article.rows.ItemClickListener;
import app.article.rows.ItemLongClickListener;

public class AdAwareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BaseComponentRow> items;
    private Context context;
    private ItemLongClickListener longClickListener;
    /**
     * One sample row per section type, used only to create view holders; when several rows share a
     * type, the last one in list order wins because each put overwrites the earlier entry.
     */
    private Map<BaseComponentRow.SectionType, BaseComponentRow> itemsByType;
    /**
     * Added to every position passed to insertAdAt, so an ad lands adSpacing rows after the spot
     * the placement walk chose.
     */
    private int adSpacing;
    private ItemClickListener clickListener;
    private String brand;
    /**
     * Only compared with zero: zero or less selects the fixed ten-row walk in insertAds, and
     * anything above selects the walk that skips clickable rows; both walks begin at index 10.
     */
    private int adStartPosition;


    public AdAwareAdapter(Context context, List<BaseComponentRow> components,
                          boolean removeAds, boolean disableInlineAds, final String brand, int adStartPosition, int adSpacing) {
        this.items = components;
        this.context = context;
        this.brand = brand;
        this.adStartPosition = adStartPosition;
        this.adSpacing = adSpacing;
        // Ads are placed only when a brand is known, because every AdvertisementRow is created
        // with it.
        if (brand != null) {
            insertAds(removeAds, disableInlineAds);
        }
        // Built after insertion so an inserted ad's type is present; until then itemsByType is
        // null, which makes insertAdAt skip its map update.
        this.itemsByType = buildTypeMap();
        new Handler();
    }

    private Map<BaseComponentRow.SectionType, BaseComponentRow> buildTypeMap() {
        Map<BaseComponentRow.SectionType, BaseComponentRow> map = new HashMap<>();
        for (BaseComponentRow baseComponentRow : items) {
            map.put(baseComponentRow.getSectionType(), baseComponentRow);
        }
        return map;
    }


    /**
     * Either flag stops all placement. Positions are read from the list as it grows, so each
     * inserted ad shifts the indexes the walk sees next.
     */
    private void insertAds(boolean removeAds, boolean disableInlineAds) {
        if (removeAds || disableInlineAds) {
            return;
        }
        int startPosition = this.adStartPosition;
        int adPosition = 10;
        if (startPosition <= 0) {
            // Every 10th row, shifted back by how far that row's own position is ahead of its index
            for (; adPosition < items.size(); adPosition += 10) {
                // Example: the row at index 10 reports position 12, so the target is 10 - (12 -
                // 10) = 8, and insertAdAt with adSpacing 2 adds the ad at index 10.
                int insertPosition = adPosition - (items.get(adPosition).getPosition() - adPosition);
                // A target past the end stops the whole walk, not just this step.
                if (insertPosition > items.size()) {
                    return;
                }
                insertAdAt(insertPosition);
            }
            return;
        }

        // Clickable rows and section cards move the next ad position
        for (int i = 0; i < items.size(); i++) {
            BaseComponentRow currentItem = items.get(i);
            // A clickable row pushes the target one index further, and this test comes first, so a
            // clickable row standing on the target index never receives an ad there.
            if (currentItem.isClickable()) {
                adPosition++;
            } else if (i == adPosition) {
                insertAdAt(i);
                // The next target is 11 indexes on because the list just gained a row; with
                // adSpacing 0 the current row is pushed to i + 1 and visited again on the next
                // pass.
                adPosition += 11;
            } else if (currentItem instanceof SectionCard) {
                // A card holding n cards pulls the target n - 1 rows earlier: 3 cards move it back
                // 2, and a single card leaves it unchanged.
                adPosition -= ((SectionCard) currentItem).getCardCount() - 1;
            }
        }
    }


    /**
     * The row reacts to its own click first; the external listener, if set, is told afterwards
     * with the view, row and bound position.
     */
    private void onItemClick(BaseComponentRow baseComponentRow, int position, View v) {
        baseComponentRow.onRowClick(baseComponentRow, v);

        if (clickListener != null) {
            clickListener.onItemClick(v, baseComponentRow, position);
        }
    }

    private boolean onItemLongClick(BaseComponentRow c, int position, View v) {
        // Only reached through the listener that onBindViewHolder installs when longClickListener
        // is non-null; returning true marks the long press as handled.
        longClickListener.onItemLongClick(v, c, position);

        return true;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder turns this ordinal back into a SectionType with values()[viewType].
        return items.get(position).getSectionType().ordinal();
    }

    public void insertAdAt(int position) {
        // Example: position 8 with adSpacing 2 targets index 10, which is used only while the list
        // holds more than 10 rows, so an ad is never appended at the very end.
        int positionToInsertAd = position + adSpacing;
        if (items.size() > positionToInsertAd) { // The currentPosition + adPos needs to be less than count of items
            BaseComponentRow baseComponentRow = new AdvertisementRow(context,
                    BaseComponentRow.SectionType.ADVERTISEMENT, brand);
            items.add(positionToInsertAd, baseComponentRow);
            // Null only while the constructor's own insertAds runs, before the map exists.
            if (itemsByType != null) {
                itemsByType.put(baseComponentRow.getSectionType(), baseComponentRow);
            }

            notifyItemInserted(positionToInsertAd);
        }
    }

    public void removeAds() {
        // position advances only for kept rows, so each notifyItemRemoved gets the index the ad
        // has after earlier removals: ads at 3 and 7 are reported as 3, then 6.
        int position = 0;
        for (Iterator<BaseComponentRow> iterator  = items.iterator(); iterator.hasNext(); ) {
            BaseComponentRow baseComponentRow = iterator.next();
            if (baseComponentRow instanceof AdvertisementRow) {
                iterator.remove();
                notifyItemRemoved(position);
                continue;
            }
            position++;
        }

        // Rebuilt so the ADVERTISEMENT key disappears, which is what updateAds checks.
        this.itemsByType = buildTypeMap();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseComponentRow baseComponentRow = this.items.get(position);
        if (baseComponentRow.isFullWidth()) {
            // Only full-width rows get a click on the whole item view; the lambda keeps the
            // position from this bind.
            holder.itemView.setOnClickListener(view -> onItemClick(baseComponentRow, position, view));
        } else if (baseComponentRow instanceof SectionCard) {
            ((SectionCard) baseComponentRow).setClickListener(clickListener);
        }
        if (longClickListener != null) {
            // Sticky rows get a long press on the item view, while section cards receive the
            // listener themselves.
            if (baseComponentRow.isSticky()) {
                holder.itemView.setLongClickable(true);
                holder.itemView.setOnLongClickListener(view -> onItemLongClick(baseComponentRow, position, view));
            } else if (baseComponentRow instanceof SectionCard) {
                ((SectionCard) baseComponentRow).setLongClickListener(longClickListener);
            }
        }
        baseComponentRow.bindViewHolder(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseComponentRow.SectionType sectionType = BaseComponentRow.SectionType.values()[viewType];
        // The map must hold an entry for every type getItemViewType can return.
        return itemsByType.get(sectionType).createViewHolder(parent);
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // getAdapterPosition returns NO_POSITION (-1) for a holder no longer tied to a position,
        // and items.get then throws; that exception, or one from the row, is swallowed so
        // attaching carries on.
        try {
            BaseComponentRow baseComponentRow = items.get(holder.getAdapterPosition());
            baseComponentRow.onAttachedToWindow();
        } catch (Exception e) {

        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        try {
            // Same lookup as on attach; the detached row is told onHide.
            BaseComponentRow baseComponentRow = items.get(holder.getAdapterPosition());
            baseComponentRow.onHide();
        } catch (Exception e) {

        }
    }


    public void removeItem(int position) {
        // Only the upper bound is checked, so position must be non-negative; the map is rebuilt
        // before the notification.
        if (items != null && position < items.size()) {
            items.remove(position);
            this.itemsByType = buildTypeMap();
            notifyItemRemoved(position);
        }
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void updateAds(boolean isPaidForUser, boolean disableInlineAds) {
        // A paid user loses any ads; the map's ADVERTISEMENT key tells whether ads are present.
        if (isPaidForUser) {
            if(itemsByType.containsKey(BaseComponentRow.SectionType.ADVERTISEMENT)) {
                removeAds();
            }
        } else if(!itemsByType.containsKey(BaseComponentRow.SectionType.ADVERTISEMENT)) {
            if (brand != null) {
                // isPaidForUser is false on this branch, so only disableInlineAds or a null brand
                // can stop insertion.
                insertAds(isPaidForUser, disableInlineAds);
            }
        }
    }
}
