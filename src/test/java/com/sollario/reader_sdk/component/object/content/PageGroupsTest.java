/*
 * Builds PageGroups from numbered page lists of 5 and 4 pages and checks how they group. With 5
 * pages the groups are [1], [2,3], [4,5]: three groups, with p-5 on the right of the last group
 * and as the last page. With 4 pages they are [1], [2,3], [4]: three groups, the last holding p-4
 * alone.
 */
package com.sollario.reader_sdk.component.object.content;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Spreads of an edition: the cover alone, then pairs, each page once. */
@RunWith(RobolectricTestRunner.class)
public class PageGroupsTest {

    /**
     * Makes count pages with ids p-1 onward, numbered from 1.
     */
    private static List<BaseReaderPage> pages(int count) {
        List<BaseReaderPage> pages = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            ReaderPage page = new ReaderPage();
            page.setPageId("p-" + i);
            page.setPageNum(i);
            pages.add(page);
        }
        return pages;
    }

    @Test
    public void anOddPageCountEndsOnAPairAndTheLastPageIsTheLastOne() {
        PageGroups groups = new PageGroups(pages(5), true, false);

        assertEquals(3, groups.size());
        assertEquals("p-5", groups.get(2).getRight().getId());
        assertEquals("p-5", groups.getLastPage().getId());
    }

    @Test
    public void anEvenPageCountLeavesTheBackPageAlone() {
        PageGroups groups = new PageGroups(pages(4), true, false);

        assertEquals(3, groups.size());
        assertEquals("p-4", groups.get(2).getPage().getId());
        assertEquals(1, groups.get(2).getPageCount());
    }
}
