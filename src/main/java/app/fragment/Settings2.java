package app.fragment;

import app.base.PrefsStore;

/** Reads an on/off paper setting (such as "Enable Auto Download") from the settings store. */
final class Settings2 {
    private Settings2() {
    }

    static boolean isEnabled(String key) {
        PrefsStore store = PrefsStore.shared();
        return store != null && store.getBooleanOrDefault(key, false);
    }
}
