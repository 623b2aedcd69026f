/*
 * Stand-in for the image CDN SDK's ServiceCredentials (imageloader.*, closed).
 */
package imageloader;

public final class ServiceCredentials {
    public final String apiKey;
    public final String apiSecret;

    public ServiceCredentials(String apiKey, String apiSecret) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
    }
}
