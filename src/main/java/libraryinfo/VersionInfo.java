package libraryinfo;

public final class VersionInfo {
    /**
     * Returns null instead of failing when ti.KotlinVersion cannot be loaded at run time.
     */
    public static String getVersionInfo() {
        try {
            return ti.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
