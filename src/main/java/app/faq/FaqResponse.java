package app.faq;

import java.util.List;

/**
 * The FAQ as res/raw/faq holds it: {"items": [{"title": ..., "body": ...}, ...]}.
 */
public class FaqResponse {
    private List<FaqItem> items;

    public List<FaqItem> getItems() {
        return items;
    }
}
