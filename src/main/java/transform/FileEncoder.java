/*
 * Writes data of type T into a File using Options and returns a boolean.
 */
package transform;

import java.io.File;

public interface FileEncoder<T> {
  boolean encode(T data, File file, Options options);
}
