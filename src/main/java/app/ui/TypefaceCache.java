/*
 * Loads typefaces from the fonts asset folder and keeps each one in a static map, so every path is
 * read from assets only once per process.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {

    private static HashMap<String, Typeface> typefaceMap;

    /**
     * Resolves a string resource to an asset path, then goes through the same cache.
     */
    public static Typeface getTypefaceForResource(Context context, int fontResId) {
        String typefacePath = context.getString(fontResId);
        return getTypefaceFromAsset(context, typefacePath);
    }

    public static Typeface getTypefaceFromAsset(Context context, String typefacePath) {
        if (typefaceMap == null) {
            typefaceMap = new HashMap<>();
        }

        if (!typefaceMap.containsKey(typefacePath)) {
            Typeface t = Typeface.createFromAsset(context.getAssets(), "fonts/" + typefacePath);
            typefaceMap.put(typefacePath, t);
        }

        return typefaceMap.get(typefacePath);
    }

}
