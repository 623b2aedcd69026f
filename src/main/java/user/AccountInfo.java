/*
 * Holds an account attribute with key, value, label and path lowercased using the default locale,
 * a null label stored as an empty string, and category and enabled kept as given.
 */
package user;

public class AccountInfo {

    public String key;
    public String value;
    public String label;
    public String path;
    public String category;
    public boolean enabled;

    public AccountInfo(String key, String value, String label, String path, String category, boolean enabled) {
        // key, value and path must be non-null, because toLowerCase is called on them directly.
        this.key = key.toLowerCase();
        this.value = value.toLowerCase();
        if (label != null) {
            this.label = label.toLowerCase();
        } else {
            this.label = "";
        }
        this.path = path.toLowerCase();
        this.category = category;
        this.enabled = enabled;
    }
}
