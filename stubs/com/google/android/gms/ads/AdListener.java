/* Stand-in for Google Mobile Ads (play-services-ads 19): com.google.android.gms.ads.AdListener. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdOpened() {}
    public void onAdClosed() {}
}
