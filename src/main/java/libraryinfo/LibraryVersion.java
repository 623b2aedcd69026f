/*
 * A library name paired with its version; create returns the LibraryVersionData implementation.
 */
package libraryinfo;

abstract class LibraryVersion {
    LibraryVersion() {
    }

    static LibraryVersion create(String libraryName, String version) {
        return new LibraryVersionData(libraryName, version);
    }

    public abstract String getLibraryName();

    public abstract String getVersion();
}
