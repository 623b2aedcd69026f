/*
 * Row with the EMPTY_TOOLBAR section type that inflates row_empty_toolbar and adds no behaviour to
 * EmptyRow.
 */
package app.article.rows

import android.content.Context
import com.sylavel.api.article.R
import com.sylavel.api.article.component.BaseComponentRow.SectionType
import com.sylavel.api.article.component.EmptyRow

class EmptyToolbarRow(context: Context) : EmptyRow(context, SectionType.EMPTY_TOOLBAR, R.layout.row_empty_toolbar)
