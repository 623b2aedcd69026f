package analytics2;

/**
 * Written from its callers (AnalyticsUtil): one analytic and the value it is joined by.
 */
public class Analytic {
    private final String value;

    public Analytic(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
