/*
 * Returns the device's screen size class, such as SCREENLAYOUT_SIZE_LARGE, by masking the size
 * bits out of the configuration's screenLayout value.
 */
package app.herald;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenLayout {

    public static int getScreenLayoutSize(Context context){
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    };

}
