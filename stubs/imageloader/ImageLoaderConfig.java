/*
 * Stand-in for the image CDN SDK's ImageLoaderConfig and its builder (imageloader.*, closed).
 */
package imageloader;

import android.content.Context;

/**
 * The builder gathers a context, a cache config, credentials and a logging flag, and build copies
 * them. Nothing is checked, so anything left unset stays null or false.
 */
public final class ImageLoaderConfig {
    public final Context context;
    public final MemoryCacheConfig memoryCacheConfig;
    public final ServiceCredentials serviceCredentials;
    public final boolean loggingEnabled;

    private ImageLoaderConfig(ImageLoaderConfigBuilder builder) {
        context = builder.context;
        memoryCacheConfig = builder.memoryCacheConfig;
        serviceCredentials = builder.serviceCredentials;
        loggingEnabled = builder.loggingEnabled;
    }

    public static final class ImageLoaderConfigBuilder {
        private final Context context;
        private MemoryCacheConfig memoryCacheConfig;
        private ServiceCredentials serviceCredentials;
        private boolean loggingEnabled;

        public ImageLoaderConfigBuilder(Context context) {
            this.context = context;
        }

        public ImageLoaderConfigBuilder memoryCacheConfig(MemoryCacheConfig config) {
            memoryCacheConfig = config;
            return this;
        }

        public ImageLoaderConfigBuilder serviceCredentials(ServiceCredentials credentials) {
            serviceCredentials = credentials;
            return this;
        }

        public ImageLoaderConfigBuilder enableLogging(boolean enabled) {
            loggingEnabled = enabled;
            return this;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }
}
