/*
 * Saves and loads one serialized Java object per named file using standard object streams. Reading
 * returns null on any failure, including a missing file or a class that no longer matches the
 * stored data. Writing does nothing for a null object and reports failures only through logs or
 * not at all.
 */
package app.herald;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FilePersistence {

    public static Object readObject(final Context context, final String name) {
        Object object = null;
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            // Opening through the application context means the file is looked up in the app's
            // private files directory, whichever context is passed.
            fis = context.getApplicationContext().openFileInput(name);
            in = new ObjectInputStream(fis);
            object = in.readObject();
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // If the ObjectInputStream could not be built, only fis exists, so it is closed on
                // its own.
                if(in != null && fis != null){
                    in.close();
                    fis.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                Log.e("LocalPersistence", "Closing file failed!!!");
            }
        }
        return object;
    }


    public static void writeObject(final Context context, final Object object,final String name){
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        if (object != null) {
            try {
                // Without a context, name is treated as an ordinary file path resolved against the
                // process working directory.
                if (context == null) {
                    File out = new File(name);
                    fos = new FileOutputStream(out);
                } else {
                    // MODE_PRIVATE replaces any existing contents of the file.
                    fos = context.openFileOutput(name, Context.MODE_PRIVATE);
                }
                // Because of the buffer, the data reaches the file only when oos is closed in the
                // finally block.
                oos = new ObjectOutputStream(new BufferedOutputStream(fos));
                oos.writeObject(object);
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (oos != null && fos != null) {
                        oos.close();
                        fos.close();
                    }
                } catch (IOException e) {
                    Log.e("LocalPersistence", "Closing file failed!!!");
                }
            }
        }
    }
}
