/*
 * Serialises a Volley Cache.Entry to a file and reads it back. write lays down a fixed header with
 * the magic number, key, etag, four timestamps and the header list, and puts the raw body after
 * it. read checks the magic number and parses the fields in the same order. All numbers are
 * little-endian, and strings are UTF-8 bytes preceded by an 8-byte length. The body has no length
 * field; it simply runs to the end of the file.
 */
package com.sollario.downloads.cache;

import com.android.volley.Cache;
import com.android.volley.Header;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Cache entries kept one a file in Volley's disk cache layout: a header (magic, key, etag,
 * dates, ttls, response headers) followed by the body. File names come from the key.
 */
public final class BufferedDiskBasedCache {
    /**
     * The first four bytes of every file. read rejects a file that starts with anything else by
     * throwing an IOException.
     */
    private static final int CACHE_MAGIC = 0x20150306;

    private BufferedDiskBasedCache() {
    }

    /** The file name for a key: the hashes of its two halves. */
    public static String getFilenameForKey(String key) {
        // Example: for "abcd" the halves "ab" and "cd" hash to 3105 and 3169, giving "31053169".
        // For an odd length such as "abc", the first half is "a" (97) and the second "bc" (3137),
        // giving "973137". A negative hash keeps its minus sign in the name.
        int firstHalfLength = key.length() / 2;
        String localFilename = String.valueOf(key.substring(0, firstHalfLength).hashCode());
        localFilename += String.valueOf(key.substring(firstHalfLength).hashCode());
        return localFilename;
    }

    /** Writes the entry under the key into the directory. */
    public static void write(File dir, String key, Cache.Entry entry) throws IOException {
        // Creates missing parent directories; an existing file with the same name is overwritten.
        dir.mkdirs();
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(new File(dir, getFilenameForKey(key))))) {
            writeInt(os, CACHE_MAGIC);
            writeString(os, key);
            // A null etag is written as an empty string, which read turns back into null.
            writeString(os, entry.etag == null ? "" : entry.etag);
            writeLong(os, entry.serverDate);
            writeLong(os, entry.lastModified);
            writeLong(os, entry.ttl);
            writeLong(os, entry.softTtl);
            // Prefers the full header list, which can hold repeated names, and falls back to the
            // map when the list is null.
            List<Header> headers = entry.allResponseHeaders;
            if (headers == null && entry.responseHeaders != null) {
                headers = new ArrayList<>();
                for (Map.Entry<String, String> h : entry.responseHeaders.entrySet()) {
                    headers.add(new Header(h.getKey(), h.getValue()));
                }
            }
            // With no headers at all, a count of zero is written so that read still finds the body
            // in the right place.
            if (headers == null) {
                writeInt(os, 0);
            } else {
                writeInt(os, headers.size());
                for (Header header : headers) {
                    writeString(os, header.getName());
                    writeString(os, header.getValue());
                }
            }
            // A null body writes nothing, and read then returns an empty array.
            if (entry.data != null) {
                os.write(entry.data);
            }
        }
    }

    /** Reads an entry written by write. */
    public static Cache.Entry read(File file) throws IOException {
        try (InputStream is = new BufferedInputStream(new FileInputStream(file))) {
            if (readInt(is) != CACHE_MAGIC) {
                throw new IOException("not a cache file: " + file);
            }
            Cache.Entry entry = new Cache.Entry();
            // The stored key is read only to advance past it; it is not kept in the entry.
            readString(is);
            entry.etag = readString(is);
            if (entry.etag.isEmpty()) {
                entry.etag = null;
            }
            entry.serverDate = readLong(is);
            entry.lastModified = readLong(is);
            entry.ttl = readLong(is);
            entry.softTtl = readLong(is);
            int count = readInt(is);
            List<Header> headers = new ArrayList<>(count);
            // The case-insensitive map keeps the last value of a repeated name, while the list
            // keeps every header.
            Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < count; i++) {
                Header header = new Header(readString(is), readString(is));
                headers.add(header);
                map.put(header.getName(), header.getValue());
            }
            entry.allResponseHeaders = headers;
            entry.responseHeaders = map;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Everything left after the headers is the body.
            while ((read = is.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            entry.data = body.toByteArray();
            return entry;
        }
    }

    /**
     * Least significant byte first: 0x01020304 is written as 04 03 02 01.
     */
    private static void writeInt(OutputStream os, int n) throws IOException {
        os.write(n & 0xff);
        os.write((n >> 8) & 0xff);
        os.write((n >> 16) & 0xff);
        os.write((n >> 24) & 0xff);
    }

    private static void writeLong(OutputStream os, long n) throws IOException {
        for (int i = 0; i < 8; i++) {
            os.write((byte) (n >>> (8 * i)));
        }
    }

    private static void writeString(OutputStream os, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeLong(os, b.length);
        os.write(b, 0, b.length);
    }

    /**
     * A file cut short inside the header fails with EOFException instead of yielding partial
     * values.
     */
    private static int read(InputStream is) throws IOException {
        int b = is.read();
        if (b == -1) {
            throw new EOFException();
        }
        return b;
    }

    private static int readInt(InputStream is) throws IOException {
        int n = 0;
        for (int i = 0; i < 4; i++) {
            n |= read(is) << (8 * i);
        }
        return n;
    }

    private static long readLong(InputStream is) throws IOException {
        long n = 0;
        for (int i = 0; i < 8; i++) {
            n |= ((long) read(is) & 0xffL) << (8 * i);
        }
        return n;
    }

    private static String readString(InputStream is) throws IOException {
        // The length is written as a long but read back as an int.
        int length = (int) readLong(is);
        byte[] b = new byte[length];
        int off = 0;
        while (off < length) {
            int r = is.read(b, off, length - off);
            if (r == -1) {
                throw new EOFException();
            }
            off += r;
        }
        return new String(b, StandardCharsets.UTF_8);
    }
}
