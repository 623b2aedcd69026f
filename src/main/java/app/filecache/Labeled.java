/*
 * Declares a single getter for a text label that implementing types supply.
 */
package app.filecache;

public interface Labeled {
    public String getLabel();
}
