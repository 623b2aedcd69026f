/*
 * Implements DiskFile over a RandomAccessFile opened read-write, with writes buffered through a
 * BufferedOutputStream on the same file descriptor. Buffered bytes are written at the descriptor's
 * current position, so seek and sync flush first; otherwise pending bytes would land after the
 * move or be missed by the fsync. The nested Factory opens instances for DiskFileHelper and
 * reports that appending is supported.
 */
package app.storage;

import files.DiskFileHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomFile implements DiskFile {
    private final FileDescriptor fd;
    private final RandomAccessFile randomFile;
    private final BufferedOutputStream output;

    BufferedRandomFile (File file) throws IOException {
        randomFile = new RandomAccessFile(file, "rw");
        fd = randomFile.getFD();
        output = new BufferedOutputStream(
                new FileOutputStream(randomFile.getFD())
        );
    }

    @Override
    public void setLength(long length) throws IOException {
        randomFile.setLength(length);
    }

    @Override
    public void sync() throws IOException {
        // Flushing before fd.sync puts the buffered bytes on the descriptor before it is forced to
        // disk.
        output.flush();
        fd.sync();
    }

    @Override
    public void close() throws IOException {
        // Closes the stream first so its buffered bytes are written before the file itself closes.
        output.close();
        randomFile.close();
    }

    @Override
    public void seek(long offset) throws IOException {
        output.flush();
        randomFile.seek(offset);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        output.write(data, offset, length);
    }

    public static class Factory implements DiskFileHelper.Creator {
        @Override
        public DiskFile open(File file) throws IOException {
            return new BufferedRandomFile(file);
        }

        @Override
        public boolean supportsAppend() {
            return true;
        }
    }
}
