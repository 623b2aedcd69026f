package com.sylavel.handset.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a tablet section page: which container each row uses, in order.
 * SectionFragment lays the stories out row by row and counts list entries by ordinal, so the
 * order of {@link Container} is part of its contract.
 */
public final class ContainerLayout {

    /** A row type and the number of stories it takes. */
    public enum Container {
        HERO_CONTAINER(5),
        HERO1C_CONTAINER_HERO1C(6),
        TWO_THUMBNAILS(2),
        TWO_HERO(2),
        FOUR_THUMBNAILS(4),
        FOUR_HERO1C(4),
        SIX_THUMBNAILS(6),
        TWO_HERO1C_HERO(3),
        TWO_HERO1C_CONTAINER(6),
        CONTAINER_TWO_HERO1C(6),
        HERO1C_HERO_HERO1C(3),
        CONTAINER_HERO(5),
        THREE_HERO(3),
        DEFCON(1),
        ADVIEW(0),
        FULL_WIDTH_STANDFIRST(1),
        BIG_HERO_SMALL_HERO(2),
        TWO_CONTAINERS(4),
        HERO_THREE_ITEM_CONTAINER(4),
        DEFCON_LAND_V2(2),
        DEFCON_PORT_V2(1),
        LONG_THUMBNAIL_SHORT_THUMBNAIL(2),
        THREE_THUMBNAILS(3),
        HERO_TWO_HERO1C(3),
        HERO_HV_CONTAINERS(4);

        private final int size;

        Container(int size) {
            this.size = size;
        }

        /** Number of stories this row takes. */
        public int size() {
            return size;
        }
    }

    private ContainerLayout() {
    }

    /**
     * Lays out storyCount stories: one defcon row per defcon story first, then the template
     * repeated while its rows fit, with an ad row after each pass of the template for readers
     * without a subscription, and single full-width rows for the stories left over. The rows
     * take exactly storyCount stories.
     */
    public static List<Container> build(int storyCount, List<Container> template, int defconCount,
                                        boolean hasRefreshToken, boolean landscape) {
        List<Container> rows = new ArrayList<>();
        int remaining = storyCount;

        for (int d = 0; d < defconCount && remaining > 0; d++) {
            Container defcon = landscape && remaining >= 2 ? Container.DEFCON_LAND_V2 : Container.DEFCON_PORT_V2;
            rows.add(defcon);
            remaining -= defcon.size();
        }

        boolean fits = !template.isEmpty();
        while (fits && remaining > 0) {
            for (Container container : template) {
                if (container.size() > remaining) {
                    fits = false;
                    break;
                }
                rows.add(container);
                remaining -= container.size();
            }
            if (fits && !hasRefreshToken && remaining > 0) {
                rows.add(Container.ADVIEW);
            }
        }

        for (; remaining > 0; remaining--) {
            rows.add(Container.FULL_WIDTH_STANDFIRST);
        }
        return rows;
    }
}
