/*
 * Lazily created singleton that holds a set of library versions and hands it out only as copies.
 */
package libraryinfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide registry of library versions registered at run time.
 */
final class GlobalLibraryVersionRegistrar {
    private static volatile GlobalLibraryVersionRegistrar instance;
    private final Set<LibraryVersion> versions = new HashSet<>();

    /**
     * Double-checked locking on the volatile field; the recheck under the class lock means racing
     * threads build only one instance.
     */
    static GlobalLibraryVersionRegistrar getInstance() {
        GlobalLibraryVersionRegistrar local = instance;
        if (local == null) {
            synchronized (GlobalLibraryVersionRegistrar.class) {
                local = instance;
                if (local == null) {
                    instance = local = new GlobalLibraryVersionRegistrar();
                }
            }
        }
        return local;
    }

    /**
     * Copies the set under its own lock and wraps the copy, so the caller gets an unmodifiable
     * snapshot.
     */
    Set<LibraryVersion> getRegisteredVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
