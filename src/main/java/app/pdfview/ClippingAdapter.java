/*
 * Shows clipping items in a list with two modes that getView switches between on each redraw. In
 * normal mode a tap closes any open delete area and passes the row position to the
 * OnItemActionListener. A long press opens the delete area on that one row, and tapping that area
 * deletes the clipping from ClippingDatabase and from the adapter. In selection mode taps add or
 * remove items in a shared selection list, a tick box shows whether a row is in it, and the
 * OnSelectionChangedListener is told after each change. Each mode, selection or delete-area change
 * ends in notifyDataSetChanged, so rows are rebuilt from these fields.
 */
package app.pdfview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinor.smedia_sdk.R;
import com.squareup.picasso.Picasso;

import model.ClippingItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.herald.ClippingDatabase;

public class ClippingAdapter extends ArrayAdapter<ClippingItem> {

    private OnItemActionListener actionListener;
    /** Delete area visibility**/
    private boolean deleteAreaShown = false;
    /**
     * Adapter position of the row whose delete area is open. It holds a position, not an item, and
     * is only read while deleteAreaShown is true.
     */
    private int deletePosition = 0;

    public interface OnItemActionListener {
        void onItemAction(int position);
    }

    /** Multiple selections **/
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    /**
     * Items picked in selection mode. contains and remove rely on ClippingItem equality, and
     * getSelectedItems hands out this same list.
     */
    private List<ClippingItem> selectedItems = new ArrayList<>();
    private boolean selectionMode;
    private OnSelectionChangedListener selectionListener;



    public ClippingAdapter(Context context, List<ClippingItem> clippings) {
        super(context, R.layout.smedia_64bit_list_item_clipping, clippings);
    }

    public void setActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }

    /** Multiple selections **/
    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Each switch, in either direction, empties the selection, so entering selection mode starts
     * with nothing ticked. The selection listener is not called here.
     */
    public void toggleSelectionMode() {
        selectionMode = !selectionMode;
        clearSelection();
    }

    private void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds the item if it is absent and removes it if present, so two taps on a row leave it
     * unselected. Rows are redrawn before the listener runs, so the listener sees the updated
     * list.
     */
    private void toggleSelection(ClippingItem item, View view) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    /**
     * The delete area is hidden before the listener runs, so it never stays open after a tap.
     */
    private void onItemClicked(int position, View view) {
        setDeleteAreaShown(false);
        if (actionListener != null) {
            actionListener.onItemAction(position);
        }
    }

    private boolean onItemLongClicked(int position, View view) {
        setDeleteArea(true, position);
        return true;
    }

    /**
     * The database entry is deleted before the adapter entry. The delete area is closed afterwards
     * so the old deletePosition no longer opens a row.
     */
    private void deleteItem(ClippingItem item, View view) {
        ClippingDatabase db = ClippingDatabase.getInstance(getContext());
        db.deleteClipping(item);
        this.remove(item);
        setDeleteAreaShown(false);
    }

    private void setDeleteAreaShown(boolean visibility) {
        this.deleteAreaShown = visibility;
        notifyDataSetChanged();
    }

    private void setDeleteArea(boolean visibility, int position) {
        this.deleteAreaShown = visibility;
        this.deletePosition = position;
        notifyDataSetChanged();
    }

    // Getter cho danh sách mục đã chọn
    public List<ClippingItem> getSelectedItems() {
        return selectedItems;
    }

    // Helper kiểm tra có mục nào được chọn không
    public boolean hasSelectedItems() {
        return !selectedItems.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Rows are recycled, so every view property and listener below is set again on each call,
        // not only when the row is inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = Objects.requireNonNull(inflater).inflate(R.layout.smedia_64bit_list_item_clipping, viewGroup, false);
        }

        ImageView clippingThumb = convertView.findViewById(R.id.clipping_thumb);
        TextView clippingTitle = convertView.findViewById(R.id.clipping_title);
        TextView clippingContent = convertView.findViewById(R.id.clipping_content);
        LinearLayout deleteArea = convertView.findViewById(R.id.delete_area);

        ImageView selectedClippingImg = convertView.findViewById(R.id.selected_clipping);
        selectedClippingImg.setTag(position);

        ClippingItem clipping = getItem(position);

        // When getItem returns null, the thumbnail and texts keep whatever a recycled row last
        // showed.
        if(clipping != null) {
            Picasso.get()
                    .load(new File((clipping.getImagePath())))
                    .into(clippingThumb);
            clippingTitle.setText(clipping.getTitle().trim());
            clippingContent.setText(clipping.getContent().trim());
        }

        if (selectionMode) {
            selectedClippingImg.setVisibility(View.VISIBLE);

            if (selectedItems.contains(clipping)) {
                selectedClippingImg.setImageResource(R.drawable.blue_tick_box);
            } else {
                selectedClippingImg.setImageResource(R.drawable.tick_box);
            }
            // Long press is cleared and the delete area is hidden, so a row whose delete area was
            // open in normal mode cannot delete while selecting.
            convertView.setOnClickListener(v -> toggleSelection(clipping, v));
            convertView.setOnLongClickListener(null);
            deleteArea.setOnClickListener(null);
            deleteArea.setVisibility(View.GONE);
        } else {
            // Chế độ bình thường
            selectedClippingImg.setVisibility(View.GONE);
            // The lambdas capture this call's position, so they are replaced on every bind;
            // otherwise a recycled row would act on its old position.
            convertView.setOnClickListener(v -> onItemClicked(position, v));
            convertView.setOnLongClickListener(v -> onItemLongClicked(position, v));

            // Only the row matching the last long press shows the delete area. All other rows
            // force it hidden, since a recycled view may have had it visible.
            if (deleteAreaShown && deletePosition == position) {
                deleteArea.setVisibility(View.VISIBLE);
                deleteArea.setOnClickListener(v -> deleteItem(clipping, v));
            } else {
                deleteArea.setVisibility(View.GONE);
            }
            selectedClippingImg.setVisibility(View.GONE);
        }

        return convertView;
    }


    public boolean isSelectionMode() {
        return selectionMode;
    }

}
