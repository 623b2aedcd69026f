/*
 * Fixed section order for a standard article, built once per instance.
 */
package com.sylavel.api.article.component;

import com.sylavel.api.article.component.BaseComponentRow.SectionType;

public class StandardArticleSections extends SectionSource {

    private SectionType[] sectionTypes;

    public StandardArticleSections() {
        // Hero comes first and advertisement last. getSectionTypes returns this same array, so a
        // caller that edits it changes the order for every later call.
        sectionTypes = new SectionType[]{
                SectionType.HERO,
                SectionType.LOGO_BYLINE_TIME_POSTED,
                SectionType.SEPARATOR,
                SectionType.BULLET_LIST,
                SectionType.STANDFIRST,
                SectionType.DESCRIPTION,
                SectionType.COMMENTS_BUTTON,
                SectionType.NEXT_ARTICLE,
                SectionType.EMPTY,
                SectionType.ADVERTISEMENT
        };
    }

    @Override
    public SectionType[] getSectionTypes() {
        return sectionTypes;
    }
}
