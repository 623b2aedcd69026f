/*
 * Stand-in for the Marketing Cloud SDK's registration manager, under the name the code gives it
 * (app.marketing.PrefsStore; Salesforce's RegistrationManager, closed): contact key and tags in memory.
 */
package app.marketing;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class PrefsStore {
    private final Set<String> tags = new LinkedHashSet<>();
    private String contactKey;

    public Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }

    /** The tags (topics) the device is subscribed to. */
    public Set<String> getEnabledKeys() {
        return getTags();
    }

    public String getContactKey() {
        return contactKey;
    }

    /** The title of the registration details dialog. */
    public String getTitle() {
        return "Registration";
    }

    /** The registration details: contact key and tags. */
    public String getMessage() {
        return "Contact key: " + contactKey + "\nTags: " + tags;
    }

    public PrefsEditor edit() {
        return new PrefsEditor();
    }

    public void copyFrom(PrefsStore other) {
        tags.addAll(other.tags);
        contactKey = other.contactKey;
    }

    public class PrefsEditor {
        private final Set<String> add = new LinkedHashSet<>();
        private final Set<String> remove = new LinkedHashSet<>();
        private String key;

        public PrefsEditor setContactKey(String contactKey) {
            key = contactKey;
            return this;
        }

        public PrefsEditor addTag(String tag) {
            add.add(tag);
            remove.remove(tag);
            return this;
        }

        public PrefsEditor addTags(Collection<String> more) {
            for (String t : more) addTag(t);
            return this;
        }

        public PrefsEditor removeTag(String tag) {
            remove.add(tag);
            add.remove(tag);
            return this;
        }

        public boolean commit() {
            if (key != null) contactKey = key;
            tags.addAll(add);
            tags.removeAll(remove);
            return true;
        }
    }
}
