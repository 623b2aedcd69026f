/*
 * Stores the text size multiplier in private shared preferences, defaulting to 1.0.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class RendererSettings {

    /**
     * Loaded once from the first context passed in, then reused by every later call.
     */
    protected static SharedPreferences preferences;

    public static float getTextSizeMultiplier(Context context) {
        float size;

        initPreferences(context);
        size = preferences.getFloat("RendererPreferences.KEY_TEXT_SIZE_MULTIPLIER", 1.0f);;

        return size;
    }

    public static void setTextSizeMultiplier(Context context, float multiplier) {
        initPreferences(context);

        // Save settings
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("RendererPreferences.KEY_TEXT_SIZE_MULTIPLIER", multiplier);
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded.
        editor.commit();
    }

    protected static void initPreferences(Context context) {
        if (preferences == null) {
            // Get settings
            preferences = context.getSharedPreferences("RendererPreferences", Context.MODE_PRIVATE);
        }
    }

}
