/*
 * Stand-in for the image CDN SDK's MemoryCacheConfig (imageloader.*, closed).
 */
package imageloader;

public final class MemoryCacheConfig {
    public final int size;

    public MemoryCacheConfig(int size) {
        this.size = size;
    }
}
