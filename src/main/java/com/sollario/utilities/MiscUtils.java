/*
 * Hashes bytes with SHA-1 and returns the digest as lower-case hex text.
 */
package com.sollario.utilities;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers.
 */
public final class MiscUtils {
    private MiscUtils() {
    }

    /** The SHA-1 of the bytes as lower-case hex. */
    public static String toSHA1(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x pads each byte to two digits, negative bytes included, so the 20-byte
                // digest always gives 40 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
