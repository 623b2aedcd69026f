/*
 * The single factory the container calls to create LibraryInfoComponent from the collected
 * LibraryVersion set and the global registrar.
 */
package libraryinfo;

final class LibraryInfoFactory implements com.google.firebase.components.ComponentFactory<LibraryInfoRegistrar> {
    /**
     * Holds no state, so one shared instance serves every caller of getInstance.
     */
    private static final LibraryInfoFactory INSTANCE = new LibraryInfoFactory();

    private LibraryInfoFactory() {
    }

    public static com.google.firebase.components.ComponentFactory<LibraryInfoRegistrar> getInstance() {
        return INSTANCE;
    }

    @Override
    public LibraryInfoRegistrar create(com.google.firebase.components.ComponentContainer componentContainer) {
        return new LibraryInfoComponent(componentContainer.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
    }
}
