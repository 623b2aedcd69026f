/* Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3.api): called members only; no ads. */
package com.google.ads.interactivemedia.v3.api;

public interface AdsRequest {
    void setAdTagUrl(String url);
    String getAdTagUrl();
    void setAdDisplayContainer(AdDisplayContainer container);
    AdDisplayContainer getAdDisplayContainer();
}
