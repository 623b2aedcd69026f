package com.sollario.utilities;

/**
 * Helpers for keys written as hex text.
 */
public final class EncryptionUtils {
    private EncryptionUtils() {
    }

    /** "0aff" gives {0x0a, 0xff}. */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len - 1; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
