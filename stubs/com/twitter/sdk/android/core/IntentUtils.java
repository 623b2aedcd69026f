/* Stand-in for the Twitter Kit for Android (twitter-core, tweet-ui; discontinued): called members only. The API
 * client asks api.twitter.com (the stand-in server here) with Retrofit and Gson, as the kit does. */
package com.twitter.sdk.android.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class IntentUtils {
    public static boolean safeStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
