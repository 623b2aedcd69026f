/*
 * ItemTouchHelper callback for a RecyclerView: it reports swipes and drags to an ItemMoveCallback
 * and draws the swipe feedback itself. A swipe fades the row in step with its offset and paints a
 * white strip for a rightward swipe, or a red strip with a delete label for a leftward one; the
 * label's size, font and text are loaded on first use and cached. Holders implementing
 * SwipeableViewHolder are told when they are selected and when they are cleared. Grid layouts
 * allow drag in four directions without swipe; other layouts allow vertical drag and a swipe
 * toward START.
 */
package ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinor.newspaper.cairnspost.R;

import app.peltavio.ItemMoveCallback;

public class SwipeToDeleteCallback extends ItemTouchHelper.Callback {


  /**
   * Receives the dismissed position and the from and to positions of moves.
   */
  private final ItemMoveCallback listener;
  /**
   * A size of 0 or a null font or label means the value has not been loaded yet.
   */
  private float textSize = 0f;
  private Typeface typeface;
  private String label;

  public SwipeToDeleteCallback(ItemMoveCallback listener) {
    this.listener = listener;
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // Any state other than idle, whether swipe or drag, triggers onSelectedForSwipe.
    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
        && viewHolder instanceof SwipeableViewHolder) {
      ((SwipeableViewHolder)viewHolder).onSelectedForSwipe();
    }
    super.onSelectedChanged(viewHolder, actionState);
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    listener.onItemDismissed(viewHolder.getAdapterPosition());
  }

  @Override
  public void clearView(RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    // Restores the alpha lowered while swiping, so that reused rows are not left faded.
    viewHolder.itemView.setAlpha(1.0f);
    if (viewHolder instanceof SwipeableViewHolder) {
      ((SwipeableViewHolder) viewHolder).onClearView();
    }
  }

  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
      final View itemView = viewHolder.itemView;
      // Fades linearly with distance: on a 1000 px row, a dX of -250 gives alpha 0.75, and a
      // full-width swipe gives 0.
      float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
      viewHolder.itemView.setAlpha(alpha);
      viewHolder.itemView.setTranslationX(dX);

      Paint p = new Paint();

      // The white strip runs from the row's left edge to x = dX in canvas coordinates.
      if (dX > 0) {
        p.setARGB(255, 255, 255, 255);
        c.drawRect(viewHolder.itemView.getLeft(), viewHolder.itemView.getTop(),
            dX, viewHolder.itemView.getBottom(), p);
      } else {
        p.setARGB(255, 246, 0, 0);
        // The red strip covers the uncovered area; e.g. right 1080 and dX -300 paints x 780 to
        // 1080.
        c.drawRect(viewHolder.itemView.getRight() + dX, viewHolder.itemView.getTop(),
            viewHolder.itemView.getRight(), viewHolder.itemView.getBottom(), p);

        // These loads happen on the first leftward-swipe draw, and later draws reuse the cached
        // values.
        if (textSize == 0) {
          textSize = recyclerView.getResources()
              .getDimension(R.dimen.mynews_list_item_text);
        }
        if (typeface == null) {
          String regular = "fonts/" + recyclerView.getResources()
              .getString(R.string.font_roboto_regular);
          Context context = recyclerView.getContext();
          typeface = Typeface.createFromAsset(context.getAssets(), regular);
        }
        if (label == null) {
          label = recyclerView.getResources()
              .getString(R.string.mynews_edit_delete);
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        Rect textRect = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), textRect);
        // Places the text 100 px left of the row's right edge. Because drawText takes the
        // baseline, half the text height is added to the row's midpoint: top 200, bottom 400 and
        // text height 40 give y 320.
        c.drawText(label, itemView.getRight() - textRect.width() - 100,
            itemView.getTop() + (itemView.getBottom() - itemView.getTop()) / 2
                + textRect.height() / 2, textPaint);
      }
    } else {
      // Drag and idle states keep the default drawing.
      super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder) {
    // holders reporting canSwipe() get no drag or swipe flags
    if (viewHolder instanceof SwipeableViewHolder
        && ((SwipeableViewHolder) viewHolder).canSwipe()) {
      return 0;
    }
    final int dragFlags;
    final int swipeFlags;
    // Grid items can be dragged toward any neighbour but not swiped; in lists only a START swipe
    // is allowed, which is leftward in left-to-right layouts.
    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
      dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
      swipeFlags = 0;
    } else {
      dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
      swipeFlags = ItemTouchHelper.START;
    }
    return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
  }

  @Override
  public boolean onMove(RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder,
      RecyclerView.ViewHolder target) {
    // Refuses moves between different view types.
    if (viewHolder.getItemViewType() != target.getItemViewType()) {
      return false;
    }
    listener.canMoveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    // Returns true after notifying the listener, so ItemTouchHelper treats the move as done.
    return true;
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return true;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return true;
  }

  /**
   * Hooks for holders: notices of selection and clearing, and the canSwipe() check read by
   * getMovementFlags.
   */
  public interface SwipeableViewHolder {
    boolean canSwipe();

    void onSelectedForSwipe();

    void onClearView();
  }
}
