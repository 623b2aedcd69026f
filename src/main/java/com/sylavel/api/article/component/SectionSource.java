/*
 * Supplies the ordered section types that a layout should contain.
 */
package com.sylavel.api.article.component;

import java.io.Serializable;

public abstract class SectionSource implements Serializable {
    public abstract BaseComponentRow.SectionType[] getSectionTypes();
}
