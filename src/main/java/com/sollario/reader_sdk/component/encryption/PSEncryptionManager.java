/*
 * Implements IEncryptionManager mostly through static helpers. These cover AES/CBC decryption of
 * image bytes, unlocking PDFTron documents with a password taken from a URI path, hex and byte
 * conversion, key derivation by reordering a GUID or XOR-ing two hex keys, image-signature checks
 * and building image-service URLs. The instance methods delegate to those helpers, except decrypt
 * and getKey, which work on their arguments alone. Helpers that catch exceptions report them as a
 * ContentException through ReaderManager and return null or false, so callers must check for those
 * values rather than expect an exception.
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

public class PSEncryptionManager implements IEncryptionManager {

    private static final String TAG = "PS_"+PSEncryptionManager.class.getSimpleName();

    /**
     * Hex text that decryptImage parses into the IV.
     */
    public static final String IV_KEY = "00000000000000000000000000000000";

    public static final String GET_ENCRYPTED_IMAGE_BASE_URL = "https://secure-images.example/get_image.aspx?";
    public static final String GET_IMAGE_BASE_URL = "https://images.example/get_image.aspx?";

    /**
     * Leading-byte signatures that isValidImageFormat compares against the start of the image
     * data.
     */
    private static final int[] MAGIC_PNG = {0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A};
    private static final int[] MAGIC_JPEG = {0xFF, 0xD8, 0xFF, 0xE0};

    /**
     * Query-parameter names; getImageURL appends all of them except IMAGE_URL_DECRYPTION_KEY.
     */
    public class ImageURL {
        public static final String IMAGE_URL_EID = "eid";
        public static final String IMAGE_URL_PBID = "pbid";
        public static final String IMAGE_URL_PNUM = "pnum";
        public static final String IMAGE_URL_TODAY = "today";
        public static final String IMAGE_URL_WIDTH = "w";
        public static final String IMAGE_URL_HEIGHT = "h";
        public static final String IMAGE_URL_DECRYPTION_KEY = "decryptionKey";
    }

    protected static final char[] hexArray = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

    /**
     * Each byte becomes two uppercase hex digits, high nibble first. Masking with 0xFF turns a
     * negative byte such as -1 into 255, which gives FF, and 0x3F gives 3F.
     */
    public static String byteArrayToHexString(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for(int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Returns null when the cipher cannot be created, the key or IV has an invalid size, or
     * decryption fails; the error is reported, not thrown. The transformation needs a provider
     * that supports ZeroBytePadding, otherwise getInstance throws.
     */
    public static byte[] decryptAES(SecretKeySpec pDecKey, IvParameterSpec pIVParam, byte[] pData) {

        byte[] resultBytes = null;
        try {
            Cipher dec = Cipher.getInstance("AES/CBC/ZeroBytePadding");
            dec.init(Cipher.DECRYPT_MODE,pDecKey,pIVParam);
            resultBytes = dec.doFinal(pData);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }

        return resultBytes;
    }

    /**
     * Sizes the buffer from the file length cast to int and fills it with one read call. A null
     * file gives null, and an I/O failure gives null after it is reported.
     */
    public static byte[] fileToByteArray(File pFile) {
        byte[] byteArray = null;
        try {
            if (pFile != null) {
                byteArray = new byte[(int) pFile.length()];
                try (FileInputStream fis = new FileInputStream(pFile)) {
                    fis.read(byteArray);
                }
            }
        } catch (Exception e) {
            byteArray = null;
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return byteArray;
    }

    /**
     * Reorders the 32 hex digits of a GUID, lowercased and with dashes removed, into a new
     * dash-separated 8-4-4-4-12 string. For example, 00112233-4455-6677-8899-aabbccddeeff yields
     * 5566aabb-0044-33ff-1122-778899ccddee. Input shorter than 32 characters throws inside the
     * try, so the original string is returned unchanged; a null input returns null.
     */
    public static String generateKey(String pTemplateID) {

        String key = pTemplateID;
        try {
            String finalKey;
            String lGuid = pTemplateID.toLowerCase();
            lGuid = lGuid.replace("-","");

            // offsetByCodePoints(0, n) equals n for hex text, so each call takes a plain character
            // range.
            finalKey = lGuid.substring(lGuid.offsetByCodePoints(0,10),lGuid.offsetByCodePoints(0,14));
            finalKey += lGuid.substring(lGuid.offsetByCodePoints(0,20),lGuid.offsetByCodePoints(0,24));
            finalKey += "-";
            finalKey += lGuid.substring(lGuid.offsetByCodePoints(0,0),lGuid.offsetByCodePoints(0,2));
            finalKey += lGuid.substring(lGuid.offsetByCodePoints(0,8),lGuid.offsetByCodePoints(0,10));
            finalKey += "-";
            finalKey += lGuid.substring(lGuid.offsetByCodePoints(0,6),lGuid.offsetByCodePoints(0,8));
            finalKey += lGuid.substring(lGuid.offsetByCodePoints(0,30),lGuid.offsetByCodePoints(0,32));
            finalKey += "-";
            finalKey += lGuid.substring(lGuid.offsetByCodePoints(0,2),lGuid.offsetByCodePoints(0,6));
            finalKey += "-";
            finalKey += lGuid.substring(lGuid.offsetByCodePoints(0,14),lGuid.offsetByCodePoints(0,20));
            finalKey += lGuid.substring(lGuid.offsetByCodePoints(0,24),lGuid.offsetByCodePoints(0,30));
            key = finalKey;
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return key;
    }

    public static byte[] getDecryptionKey(String pKey1) {
        return getDecryptionKey(pKey1,null);
    }

    public static String getImageURL() {
        return getImageURL(false);
    }

    /**
     * Returns the second-to-last path segment, for example abc for the path /docs/abc/1.pdf. A
     * path with fewer than two segments, or a null URI, is reported and gives null.
     */
    public static String getPageGuidFromUri(String pUri) {

        String result = null;

        try {
            List<String> list = Uri.parse(pUri).getPathSegments();
            result = list.get(list.size()-2);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return result;
    }

    /**
     * Each pair of characters becomes one byte, so 0aFF gives 0x0A and 0xFF. An odd length throws
     * StringIndexOutOfBoundsException and a null string throws NullPointerException; neither is
     * caught here.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * True when the data starts with either signature. Null data makes isValidImageFormat throw
     * before its try; that is reported here and gives false.
     */
    public static boolean isValidImage(byte[] pData) {
        try {

            if (isValidImageFormat(pData,MAGIC_PNG) || isValidImageFormat(pData,MAGIC_JPEG)) {
                return true;
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return false;
    }

    private static boolean isValidImageFormat(byte[] pData, int[] pValue) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(pData);
        try {
            for (int i=0;i<pValue.length;i++) {
                // read returns -1 past the end, so data shorter than the signature never matches.
                if (in.read() != pValue[i]) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
            return true;
        } finally {
            in.close();
        }
    }

    /**
     * Applies the page guid as the password of an encrypted PDFDoc.
     *
     * @param pDocument - PDFDoc to be decrypted
     * @param pPageGuid - The pageGuid used as the password.
     *
     * @return the result of applying the password, false if the document is not encrypted or the guid is empty
     */
    public static boolean setPdfPassword(PDFDoc pDocument, String pPageGuid) {
        try {
            if ((pDocument != null && pDocument.isEncrypted()) && !TextUtils.isEmpty(pPageGuid)) {
                return pDocument.initStdSecurityHandler(pPageGuid);
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return false;
    }

    /**
     * The password is the second-to-last path segment of the URI. If that lookup fails, the null
     * guid makes setPdfPassword return false.
     */
    public static boolean setPdfPasswordFromUri(PDFDoc pDocument, String pUri) {
        try {
            String pageGuid = getPageGuidFromUri(pUri);
            return setPdfPassword(pDocument,pageGuid);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return false;
    }

    @Override
    public byte[] decryptImage(byte[] pByteArray, String pKey) {

        // Only the first 32 characters are used, and their UTF-8 bytes become the AES key, so 32
        // ASCII characters give a 256-bit key. A key shorter than 32 characters throws
        // StringIndexOutOfBoundsException, which is not caught.
        String lIVKey = pKey.substring(0,32);

        return decryptImage(pByteArray,lIVKey.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public byte[] decryptImage(byte[] pByteArray, byte[] pKey) {
        // AES needs a key of 16, 24 or 32 bytes; any other length makes decryptAES report the
        // error and return null.
        return PSEncryptionManager.decryptAES(new SecretKeySpec(pKey,"AES"),new IvParameterSpec(EncryptionUtils.hexStringToByteArray(IV_KEY)),pByteArray);
    }

    @Override
    public boolean decryptPdf(PDFDoc pDocument, String pKey) {
        // pKey is applied directly as the PDF password.
        return PSEncryptionManager.setPdfPassword(pDocument,pKey);
    }

    @Override
    public byte[] decrypt(byte[] pData, String pContentType, String pKey) {
        // Returns the data unchanged, whatever the content type and key.
        return pData;
    }

    @Override
    public String getKey(String pUrl, String pParam) {
        // Joins the two parts with a spaced ampersand, so a and b give a & b; a null part appears
        // as the text null.
        return pUrl + " & " + pParam;
    }

    /**
     * Builds the decryption key from a key1 and an optional key2.
     *
     * <p>Both keys are hex strings (dashes are ignored). When both are given the key is
     * their byte-wise XOR; with a single key, that key's bytes are used as is.
     *
     * @param pKey1
     * @param pKey2
     * @return byte[] containing the decryption key. Null if there is no valid key
     */
    public static byte[] getDecryptionKey(String pKey1, String pKey2) {
        byte[] key = null;
        try {
            // A null or empty first key yields null without any report.
            if (!TextUtils.isEmpty(pKey1)) {
                byte[] temp1 = PSEncryptionManager.hexStringToByteArray(pKey1.replace("-",""));
                key = new byte[temp1.length];
                if (!TextUtils.isEmpty(pKey2)) {
                    byte[] temp2 = PSEncryptionManager.hexStringToByteArray(pKey2.replace("-",""));
                    // The second key must be at least as long as the first: a shorter one throws,
                    // is reported and yields null, while extra bytes in a longer one are ignored.
                    // For example, 0F-F0 with FF00 gives F0 F0.
                    for (int i=0;i<key.length;i++) {
                        key[i] = (byte) (temp1[i] ^ temp2[i]);
                    }
                } else {
                    // The array allocated above is discarded, and the decoded bytes are returned
                    // as they are.
                    key = temp1;
                }
            }
        } catch (Exception e) {
            key = null;
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return key;
    }

    public static String getImageURL(boolean pEncrypt) {
        return getImageURL(pEncrypt,null);
    }

    /**
     * @param pEncrypt whether to use the encrypted image base url
     * @param pParams optional query values:
     * eid
     * pbid
     * pnum
     * today
     * w
     * h
     * @return the image url, or null on error
     */
    public static String getImageURL(boolean pEncrypt, Map<String,String> pParams) {

        String url = null;

        try {
            String baseUrl;
            Uri.Builder uriBuilder;
            if (!pEncrypt) {
                baseUrl = GET_IMAGE_BASE_URL;
                uriBuilder = Uri.parse(baseUrl).buildUpon();
            } else {
                baseUrl = GET_ENCRYPTED_IMAGE_BASE_URL;
                uriBuilder = Uri.parse(baseUrl).buildUpon();
            }

            // Parameters are appended in the fixed order eid, pbid, w, h, today, pnum, not in the
            // map's order. Missing or empty values and any other keys are skipped.
            if (pParams != null) {
                String value = null;

                value = pParams.get(ImageURL.IMAGE_URL_EID);
                if (!TextUtils.isEmpty(value)) {
                    uriBuilder.appendQueryParameter(ImageURL.IMAGE_URL_EID, value);
                }

                value = pParams.get(ImageURL.IMAGE_URL_PBID);
                if (!TextUtils.isEmpty(value)) {
                    uriBuilder.appendQueryParameter(ImageURL.IMAGE_URL_PBID, value);
                }

                value = pParams.get(ImageURL.IMAGE_URL_WIDTH);
                if (!TextUtils.isEmpty(value)) {
                    uriBuilder.appendQueryParameter(ImageURL.IMAGE_URL_WIDTH, value);
                }

                value = pParams.get(ImageURL.IMAGE_URL_HEIGHT);
                if (!TextUtils.isEmpty(value)) {
                    uriBuilder.appendQueryParameter(ImageURL.IMAGE_URL_HEIGHT, value);
                }

                value = pParams.get(ImageURL.IMAGE_URL_TODAY);
                if (!TextUtils.isEmpty(value)) {
                    uriBuilder.appendQueryParameter(ImageURL.IMAGE_URL_TODAY, value);
                }

                value = pParams.get(ImageURL.IMAGE_URL_PNUM);
                if (!TextUtils.isEmpty(value)) {
                    uriBuilder.appendQueryParameter(ImageURL.IMAGE_URL_PNUM, value);
                }

            }
            // A failure while building is reported and leaves url null.
            url = uriBuilder.build().toString();
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return url;
    }

}
