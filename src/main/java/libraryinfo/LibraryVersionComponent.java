/*
 * Turns a library name and version into a component contributed to the container's LibraryVersion
 * set.
 */
package libraryinfo;

public class LibraryVersionComponent {
    public static com.google.firebase.components.Component<?> create(String libraryName, String version) {
        return com.google.firebase.components.Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
    }
}
