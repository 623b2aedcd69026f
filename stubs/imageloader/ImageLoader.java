/*
 * Stand-in for the image CDN SDK's ImageLoader (imageloader.*, closed): keeps the configuration it is given.
 */
package imageloader;

public final class ImageLoader {
    private static ImageLoaderConfig config;

    private ImageLoader() {}

    public static void init(ImageLoaderConfig imageLoaderConfig) {
        config = imageLoaderConfig;
    }

    public static ImageLoaderConfig getConfig() {
        return config;
    }
}
