/*
 * Lets a list ask whether an item may move and report a dismissed item.
 */
package app.peltavio;

public interface ItemMoveCallback {
    boolean canMoveItem(int fromPosition, int toPosition);

    void onItemDismissed(int position);
}
