/*
 * Receives a tap on a component row with its view and position.
 */
package app.article.rows;

import android.view.View;

import com.sylavel.api.article.component.BaseComponentRow;

public interface ItemClickListener {
    void onItemClick(View view, BaseComponentRow component, int position);
}
