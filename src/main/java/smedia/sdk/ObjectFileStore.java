/*
 * Saves and loads one serialized Java object per key in the app's private file storage, using the
 * key as the file name. Writing goes through a buffered object stream, and reading goes through a
 * plain object stream. Errors are printed and swallowed: a failed write leaves nothing new stored,
 * and a failed read returns null.
 */
package smedia.sdk;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class ObjectFileStore {

    public static void writeObjectToFile(Context context, Object object, String key) {
        // A null object is skipped, so any file already stored under the key stays as it was.
        if (object != null) {
            FileOutputStream fileOutputStream = null;
            ObjectOutputStream objectOutputStream = null;
            try {
                // MODE_PRIVATE overwrites an existing file with the same key.
                fileOutputStream = context.openFileOutput(key, Context.MODE_PRIVATE);
                objectOutputStream = new ObjectOutputStream(new BufferedOutputStream(fileOutputStream));
                objectOutputStream.writeObject(object);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Streams are only closed once the object stream was created
                if (objectOutputStream != null && fileOutputStream != null) {
                    try {
                        Log.v("ObjectFile", "created");
                        // Closing the object stream flushes the buffered bytes through to the
                        // file; without this close the data could stay in the buffer.
                        objectOutputStream.close();
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static Object readObjectFromFile(Context context, String key) {
        Object object = null;
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            // A missing file raises FileNotFoundException, an IOException, so the method returns
            // null.
            fileInputStream = context.getApplicationContext().openFileInput(key);
            objectInputStream = new ObjectInputStream(fileInputStream);
            object = objectInputStream.readObject();
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
        } finally {
            // Streams are closed once the file was opened
            if (fileInputStream != null) {
                try {
                    if (objectInputStream != null) {
                        objectInputStream.close();
                    }
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null means either nothing was stored or reading failed; callers cannot tell these apart.
        return object;
    }
}
