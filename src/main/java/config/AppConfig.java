package config;

/** Reader-wide flags: whether the e-paper reader is open, and search-hit highlighting. */
public class AppConfig {
    public static boolean readerOpen = false;
    public static boolean highlightingEnabled = true;
}
