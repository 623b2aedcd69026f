/*
 * Immutable name and version pair that rejects nulls in its constructor and compares by value.
 * equals accepts any LibraryVersion with equal fields, and hashCode mixes both fields, so equal
 * values hash alike, as a Set of versions requires.
 */
package libraryinfo;

final class LibraryVersionData extends LibraryVersion {
    LibraryVersionData(String libraryName, String version) {
        // A null name is rejected with NullPointerException before the version is checked.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        } else {
            this.libraryName = libraryName;
            if (version == null) {
                throw new NullPointerException("Null version");
            } else {
                this.version = version;
            }
        }
    }

    @Override
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion)obj;
            return this.libraryName.equals(that.getLibraryName()) && this.version.equals(that.getVersion());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash, so
        // any two instances equal under equals get the same value.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.libraryName.hashCode();
        h$ *= 1000003;
        h$ ^= this.version.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }

    private final String libraryName;
    private final String version;
}
