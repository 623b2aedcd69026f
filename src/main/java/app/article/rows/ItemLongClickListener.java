/*
 * Receives a long press on a component row with its view and position.
 */
package app.article.rows;

import android.view.View;

import com.sylavel.api.article.component.BaseComponentRow;

public interface ItemLongClickListener {
    void onItemLongClick(View view, BaseComponentRow component, int position);
}
