/* Stand-in for Google Mobile Ads (play-services-ads 19): com.google.android.gms.ads.AdRequest. */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
