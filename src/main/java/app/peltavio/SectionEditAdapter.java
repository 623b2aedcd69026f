/*
 * Backs an editable list of sections with a header row at adapter position 0, so section index =
 * adapter position - 1, as toSectionPosition does. A touch on a row's move handle starts a drag
 * through DragStartListener, and each move calls onItemMove, which swaps the two sections in
 * place. Tapping the remove button passes the row's adapter position to SectionRemoveListener, and
 * removeItem and addSection change the list and send the matching notifications.
 */
package app.peltavio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.SectionItemBinding;
import app.ui2.SectionRemoveListener;
import com.sylavel.handset.config.Section;
import com.dorvinor.newspaper.cairnspost.R;
import ui.widgets.SwipeToDeleteCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SectionEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    private List<Section> sections;

    // Callback for sending events beyond the adapter
    private SectionRemoveListener actionListener;

    // Callback for starting a drag from an item's move handle
    private DragStartListener dragListener;

    public SectionEditAdapter(Context context, List<Section> sections) {
        this.inflater = LayoutInflater.from(context);
        this.sections = sections;
    }

    @Override
    public int getItemCount() {
        // one extra row for the header
        return sections == null ? 0 : sections.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the header and 1 is a section row. onCreateViewHolder picks a layout on
        // these same values.
        return isHeader(position) ? 0 : 1;
    }

    private boolean isHeader(int position) {
        return (position == 0);
    }

    private boolean isLocked(int adapterPosition) {
        Section section = sectionAt(adapterPosition);
        return section != null && section.locked;
    }

    private Section sectionAt(int adapterPosition) {
        // Works in adapter positions. Passing 0 (the header) would ask for section -1, so callers
        // must check isHeader first.
        return sections == null ? null : sections.get(toSectionPosition(adapterPosition));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SectionViewHolder) {
            final SectionViewHolder vh = (SectionViewHolder) holder;
            vh.binding.setSection(sectionAt(position));

            vh.removeButton.setOnClickListener(view -> onRemoveClicked(vh, view));
            vh.moveHandle.setOnTouchListener((view, motionEvent) -> onItemTouch(holder, view, motionEvent));
        }
    }

    private void onRemoveClicked(SectionViewHolder sectionViewHolder, View view) {
        // Looks up the bound section's index and adds 1 to turn it back into an adapter position.
        // This uses the section's current place in the list, not the position the row had when it
        // was bound.
        actionListener.removeSection(sections.indexOf(sectionViewHolder.binding.getSection()) + 1);
    }

    private boolean onItemTouch(RecyclerView.ViewHolder holder, View view, MotionEvent motionEvent) {
        // Only the down event starts a drag. Returning false leaves the touch unconsumed, so the
        // handle's own handling still runs.
        if (androidx.core.view.MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
            if (dragListener != null)  {
                dragListener.onStartDrag(holder);
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mynews_header_item, parent, false));
        }

        return new SectionViewHolder(SectionItemBinding.inflate(inflater, parent, false));
    }

    public boolean onItemMove(int fromPosition, int toPosition) {

        // isHeader is checked first so that isLocked never gets position 0. Only the target is
        // checked for a lock. For example, moving adapter 3 to 2 swaps sections 2 and 1.
        if (isHeader(toPosition) || isLocked(toPosition)) {
            return false;
        }

        Collections.swap(sections, toSectionPosition(fromPosition), toSectionPosition(toPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public static int toSectionPosition(int adapterPosition) {
        return adapterPosition - 1;
    }

    public void removeItem(int position) {
        int index = toSectionPosition(position);
        // Out-of-range positions are ignored. For example, position 0 (the header) maps to index
        // -1 and changes nothing.
        if (index >= 0 && index < sections.size()) {
            sections.remove(index);
            notifyItemRemoved(position);
        }
    }

    public void addSection(Section section) {
        if (sections == null) {
            sections = new ArrayList<Section>();
        }

        sections.add(section);
        // The new section is last, and its adapter position is its index plus one for the header.
        // For example, a fourth section goes in at index 3 and is notified at position 4.
        notifyItemInserted(sections.size() - 1 + 1);
    }

    public void setActionListener(SectionRemoveListener listener) {
        this.actionListener = listener;
    }

    public void setDragListener(DragStartListener listener) {
        this.dragListener = listener;
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder implements SwipeToDeleteCallback.SwipeableViewHolder {
        SectionItemBinding binding;
        View removeButton;
        View moveHandle;

        public SectionViewHolder(SectionItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
            this.removeButton = itemView.findViewById(R.id.imageview_button_remove);
            this.moveHandle = itemView.findViewById(R.id.imageview_move_handle);
        }

        @Override
        public boolean canSwipe() {
            // Reports the bound section's locked flag, or false when no section is bound.
            return (binding != null && binding.getSection() != null) ? binding.getSection().locked : false;
        }

        @Override
        public void onClearView() {

        }

        @Override
        public void onSelectedForSwipe() {

        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder implements SwipeToDeleteCallback.SwipeableViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public boolean canSwipe() {
            return true;
        }

        @Override
        public void onClearView() {

        }

        @Override
        public void onSelectedForSwipe() {

        }
    }

    public interface DragStartListener {
        void onStartDrag(RecyclerView.ViewHolder holder);
    }
}
