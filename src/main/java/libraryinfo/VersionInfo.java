package libraryinfo;

public final class VersionInfo {
    /**
     * Returns null instead of failing when kotlin.KotlinVersion cannot be loaded at run time.
     */
    public static String getVersionInfo() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
