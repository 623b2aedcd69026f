/*
 * Static helpers that read and write one serialized object per named app file, passing the
 * context, object and file name unchanged to smedia.sdk.ObjectFileStore.
 */
package app.base;

import android.content.Context;

import smedia.sdk.ObjectFileStore;

/** One Java-serialized object per app file (see smedia.sdk.ObjectFileStore). */
public final class ObjectFiles {
    private ObjectFiles() {
    }

    public static Object loadObject(Context context, String name) {
        return ObjectFileStore.readObjectFromFile(context, name);
    }

    public static void saveObject(Context context, Object object, String name) {
        ObjectFileStore.writeObjectToFile(context, object, name);
    }
}
