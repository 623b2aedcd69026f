/*
 * Callback that removes the section at a position; AddTopicsFragment passes adapter positions.
 */
package app.ui2;

public interface SectionRemoveListener {
    void removeSection(int position);
}
