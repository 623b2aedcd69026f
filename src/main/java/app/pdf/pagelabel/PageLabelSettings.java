/*
 * Holds page-label choices that are read through package-private getters. Inside this class,
 * nothing writes the private fields after construction. They keep their defaults of false, 0 and
 * null, and numberingStyle stays NONE.
 */
package app.pdf.pagelabel;

/**
 * Written from its caller (PageLabelEditor): the settings it binds, with only the members it reads.
 */
class PageLabelSettings {

    enum NumberingStyle {
        NONE("None");

        /**
         * Display text of the style, so NONE shows as "None".
         */
        final String label;

        NumberingStyle(String label) {
            this.label = label;
        }
    }

    /**
     * These two fields are package-visible and can be written directly, unlike the private fields
     * below.
     */
    int selectedCount;
    int maxPage;
    private boolean allPages;
    private boolean selectedPages;
    private int rangeFrom;
    private int rangeTo;
    private NumberingStyle numberingStyle = NumberingStyle.NONE;
    private String prefix;
    private int startNumber;

    boolean isAllPages() {
        return allPages;
    }

    boolean isSelectedPages() {
        return selectedPages;
    }

    int getRangeFrom() {
        return rangeFrom;
    }

    int getRangeTo() {
        return rangeTo;
    }

    NumberingStyle getNumberingStyle() {
        return numberingStyle;
    }

    String getPrefix() {
        return prefix;
    }

    int getStartNumber() {
        return startNumber;
    }
}
