/*
 * Callback for a section moved between positions; AddTopicsFragment applies it to its adapter.
 */
package app.ui2;

public interface SectionMoveListener {
    void onSectionMoved(int fromPosition, int toPosition);
}
