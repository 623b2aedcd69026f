/*
 * Supplies a fixed section order by returning the constructor's array itself as the section types.
 */
package app.article.rows

import com.sylavel.api.article.component.BaseComponentRow.SectionType
import com.sylavel.api.article.component.SectionSource

class SectionOrderRow(private val sectionOrder: Array<SectionType>) : SectionSource() {
    public override fun getSectionTypes(): Array<SectionType> {
        return sectionOrder
    }
}
