package app.faq;

/**
 * One question of the FAQ (res/raw/faq): its title and its HTML body.
 */
public class FaqItem {
    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
