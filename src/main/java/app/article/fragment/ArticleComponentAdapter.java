/*
 * Feeds a RecyclerView from article rows and gives VIDEO and IMAGE rows one shared view type, so
 * both use a holder created by whichever of them the type map holds. The list can be replaced with
 * setItems, extended with addItems, or trimmed with removeRange and removeAdvertisement, each
 * paired with the matching notify call. Binding delegates to the row and then records its position
 * on it through setPosition.
 */
package app.article.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.component.AdvertisementRow;
import com.sylavel.api.article.component.BaseComponentRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ArticleComponentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<BaseComponentRow> items;
    private Map<BaseComponentRow.SectionType, BaseComponentRow> itemsByType;

    /**
     * Starts with an empty list and an empty map; rows arrive through addItems or setItems.
     */
    public ArticleComponentAdapter() {
        this.items = new ArrayList<>();
        this.itemsByType = new HashMap<>();
    }

    /**
     * Keeps the given list itself, so later edits here change the caller's list.
     */
    public ArticleComponentAdapter(List<BaseComponentRow> items) {
        this.items = items;
        this.itemsByType = buildTypeMap();
    }

    private Map<BaseComponentRow.SectionType, BaseComponentRow> buildTypeMap() {

        Map<BaseComponentRow.SectionType, BaseComponentRow> map = new HashMap<>();
        // The last row of each type wins; for the shared image type that can be a VIDEO row or an
        // IMAGE row.
        for (BaseComponentRow baseComponentRow : items) {
            // Image and Video sections will have the same layout
            if (baseComponentRow.getSectionType() == BaseComponentRow.SectionType.VIDEO) {
                map.put(BaseComponentRow.SectionType.IMAGE, baseComponentRow);
            } else {
                map.put(baseComponentRow.getSectionType(), baseComponentRow);
            }
        }
        return map;
    }

    private static void onItemClick(BaseComponentRow baseComponentRow, View v) {
        baseComponentRow.onRowClick(baseComponentRow, v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // map Video rows to the image layout
        BaseComponentRow baseComponentRow = this.items.get(position);
        if (baseComponentRow.getSectionType() == BaseComponentRow.SectionType.IMAGE
                || baseComponentRow.getSectionType() == BaseComponentRow.SectionType.VIDEO) {
            // Must agree with buildTypeMap, which stores VIDEO rows under IMAGE, or
            // onCreateViewHolder would find no row for the type.
            return  BaseComponentRow.SectionType.IMAGE.ordinal();
        } else {
            return items.get(position).getSectionType().ordinal();
        }

    }

    public void addItems(int fromIndex, List<? extends BaseComponentRow> components) {
        // An empty list returns before any change or notification.
        if (components.isEmpty()) return;
        this.items.addAll(fromIndex, components);
        for (BaseComponentRow baseComponentRow : components) {
            if (itemsByType != null) {
                // Video rows share the image layout, as in buildTypeMap
                BaseComponentRow.SectionType sectionType =
                        baseComponentRow.getSectionType() == BaseComponentRow.SectionType.VIDEO
                                ? BaseComponentRow.SectionType.IMAGE
                                : baseComponentRow.getSectionType();
                itemsByType.put(sectionType, baseComponentRow);
            }
        }
        // The rows go in as one block starting at fromIndex, so the range notification covers
        // exactly components.size() positions.
        notifyItemRangeInserted(fromIndex, components.size());
    }

    public List<BaseComponentRow> getItems() {
        return items;
    }

    /**
     * Returns -1 when the list is null or the row is absent.
     */
    public int indexOfItem(BaseComponentRow baseComponentRow){
        if(items != null){
            return items.indexOf(baseComponentRow);
        }
        return -1;
    }

    public void removeAdvertisement() {
        int position = 0;
        // position advances in the loop header, so it equals the ad's index; the loop stops after
        // the first AdvertisementRow and leaves any later ones.
        for (Iterator<BaseComponentRow> iterator  = items.iterator(); iterator.hasNext(); position++) {
            BaseComponentRow baseComponentRow = iterator.next();
            if (baseComponentRow instanceof AdvertisementRow) {
                iterator.remove();
                notifyItemRemoved(position);
                break;
            }
        }
    }

    public void removeRange(int start, int end) {
        // end is inclusive: removeRange(2, 4) clears indexes 2, 3 and 4 and notifies 3 removals,
        // while ranges outside the list are ignored without notice.
        if (items == null || start < 0 || end >= items.size() || start > end) return;
        items.subList(start, end + 1).clear();
        notifyItemRangeRemoved(start, end - start + 1);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseComponentRow baseComponentRow = this.items.get(position);
        if (baseComponentRow.isFullWidth()) {
            holder.itemView.setOnClickListener(view -> onItemClick(baseComponentRow, view));
        }
        baseComponentRow.bindViewHolder(holder);
        // Records the index this row was last bound at.
        baseComponentRow.setPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseComponentRow.SectionType sectionType = BaseComponentRow.SectionType.values()[viewType];
        return itemsByType.get(sectionType).createViewHolder(parent);
    }

    public void setItems(List<BaseComponentRow> componentRows) {
        this.items = componentRows;
        this.itemsByType = buildTypeMap();
        // Replaces the list and map wholesale, so a full refresh is signalled instead of per-item
        // changes.
        notifyDataSetChanged();
    }
}
