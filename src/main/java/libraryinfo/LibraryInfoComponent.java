/*
 * Builds a string of library name/version pairs for a Firebase components container. The set of
 * LibraryVersion components collected at creation is formatted once in the constructor. Versions
 * held by GlobalLibraryVersionRegistrar are formatted again on every getVersionString call and
 * appended after a space. component() declares the set dependency and hands creation to
 * LibraryInfoFactory.
 */
package libraryinfo;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Dependency;

public class LibraryInfoComponent implements LibraryInfoRegistrar {
    private final String librariesString;
    private final GlobalLibraryVersionRegistrar provider;

    LibraryInfoComponent(Set<LibraryVersion> libraryVersions, GlobalLibraryVersionRegistrar provider) {
        this.librariesString = formatLibraries(libraryVersions);
        this.provider = provider;
    }

    public static com.google.firebase.components.Component<LibraryInfoRegistrar> component() {
        return com.google.firebase.components.Component.builder(LibraryInfoRegistrar.class)
                .add(Dependency.setOf(LibraryVersion.class))
                .factory(LibraryInfoFactory.getInstance())
                .build();
    }

    /**
     * Each entry becomes name/version, separated by single spaces: a set of a/1 and b/2 gives "a/1
     * b/2" in the set's iteration order, and an empty set gives an empty string.
     */
    private static String formatLibraries(Set<LibraryVersion> libraries) {
        StringBuilder builder = new StringBuilder();
        for (Iterator<LibraryVersion> iterator = libraries.iterator(); iterator.hasNext(); ) {
            LibraryVersion library = iterator.next();
            builder.append(library.getLibraryName()).append('/').append(library.getVersion());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String getVersionString() {
        // With no global registrations, only the string built at construction is returned.
        if (this.provider.getRegisteredVersions().isEmpty()) {
            return this.librariesString;
        }
        return this.librariesString + ' ' + formatLibraries(this.provider.getRegisteredVersions());
    }
}
