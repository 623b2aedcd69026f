/*
 * Callback that receives the position of the page just selected.
 */
package app.article.rows;

public interface PageSelectListener {
    void onPageSelected(int position);
}
