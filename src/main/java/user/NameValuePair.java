package user;

/**
 * A name value pair, both stored in lower case.
 */

public class NameValuePair {

    public String key;
    public String value;

    /**
     * Both arguments must be non-null, since both are lowercased.
     */
    public NameValuePair(String key, String value) {
        this.key = key.toLowerCase();
        this.value = value.toLowerCase();
    }
}
