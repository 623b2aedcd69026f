/*
 * Keeps two process-wide sets of string keys, session keys and opt-out keys, in static fields that
 * are created on the first add. Queries treat a set that was never created as empty and return
 * false instead of failing. clearSessionKeys drops the set, so the next add starts a new one. A
 * duplicate key is stored once, and no method synchronizes access.
 */
package app.push;

import java.util.HashSet;
import java.util.Set;

public class SessionRegistry {

    private static Set<String> sessionKeys;
    private static Set<String> optOutKeys;

    public static void addSessionKey(String value){
        if (sessionKeys == null) {
            sessionKeys = new HashSet<String>();
        }

        sessionKeys.add(value);
    }

    public static void addOptOutKey(String value) {
        if (optOutKeys == null) {
            optOutKeys = new HashSet<String>();
        }
        optOutKeys.add(value);
    }

    public static void clearSessionKeys() {
        if (sessionKeys != null) {
            sessionKeys.clear();
            sessionKeys = null;
        }
    }

    public static boolean isSessionKey(String what) {
        return sessionKeys == null ? false : sessionKeys.contains(what);
    }

    public static boolean isOptOutEmpty() {
        return optOutKeys == null || optOutKeys.size() <= 0;
    }

    public static boolean isOptedOut(String what) {
        return optOutKeys == null ? false : optOutKeys.contains(what);
    }

    public static void removeOptOut(String what) {
        if (optOutKeys != null) {
            optOutKeys.remove(what);
        }
    }
}
