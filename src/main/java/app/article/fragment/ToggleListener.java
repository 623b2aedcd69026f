/*
 * Callback reporting the new checked state of a toggle.
 */
package app.article.fragment;

public interface ToggleListener {
    void onStateChanged(boolean isChecked);
}
