/*
 * Declares the operations a writable random-access file must offer: resize, seek, write a byte
 * range, sync to disk and close.
 */
package app.storage;

import java.io.IOException;

public interface DiskFile {
    void setLength(long length) throws IOException, IllegalAccessException;
    void sync() throws IOException;
    void close() throws IOException;
    void seek(long offset) throws IOException, IllegalAccessException;
    void write(byte[] data, int offset, int length) throws IOException;
}
