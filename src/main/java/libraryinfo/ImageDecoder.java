package libraryinfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide registry of library versions registered at run time.
 */
final class ImageDecoder {
    private static volatile ImageDecoder instance;
    private final Set<LibraryVersion> versions = new HashSet<>();

    static ImageDecoder getInstance() {
        ImageDecoder local = instance;
        if (local == null) {
            synchronized (ImageDecoder.class) {
                local = instance;
                if (local == null) {
                    instance = local = new ImageDecoder();
                }
            }
        }
        return local;
    }

    Set<LibraryVersion> getRegisteredVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
