/* Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3.api): called members only; no ads. */
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {}
