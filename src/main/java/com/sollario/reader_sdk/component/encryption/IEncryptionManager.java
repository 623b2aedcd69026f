/*
 * Declares how downloaded content is decrypted. Image bytes can be decrypted with a key given as
 * text or as raw bytes, and a PDFTron PDFDoc can be decrypted in place. Generic data is decrypted
 * according to its content type, and getKey returns a key for a url and a parameter.
 */
package com.sollario.reader_sdk.component.encryption;

import android.net.Uri;
import android.text.TextUtils;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.utilities.EncryptionUtils;
import com.pdftron.pdf.PDFDoc;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public interface IEncryptionManager {
    byte[] decryptImage(byte[] pByteArray, String pKey);
    byte[] decryptImage(byte[] pByteArray, byte[] pKey);
    /**
     * The document is changed in place; the boolean reports whether decryption succeeded.
     */
    boolean decryptPdf(PDFDoc pDocument, String pKey);
    byte[] decrypt(byte[] pData, String pContentType, String pKey);
    String getKey(String pUrl, String pParam);
}
