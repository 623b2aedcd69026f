/* Stand-in for Google Mobile Ads (play-services-ads 19): com.google.android.gms.ads.MobileAds (no-op). */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {}
}
