package libraryinfo;

/**
 * Gives the "name/version" list of the libraries in use.
 */
public interface LibraryInfoRegistrar {
    String getVersionString();
}
