package analytics;

/**
 * The event-name rules of the analytics connector's listeners.
 */
final class EventNameRules {
    /** Prefixes of the names that Analytics keeps for itself. */
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

    private EventNameRules() {
    }

    /** An event may be passed on when it has a name outside the reserved prefixes. */
    static boolean isAllowedEvent(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }

    /** The "events" parameter for one event: its name. */
    static String toEventsParam(String name) {
        return name;
    }
}
