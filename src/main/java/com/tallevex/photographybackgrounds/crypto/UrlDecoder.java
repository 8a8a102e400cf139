/*
 * Decrypts the base URL on each call. The stored Base64 text is decoded to bytes, which AES in ECB
 * mode with PKCS5 padding decrypts under the UTF-8 bytes of KEY. The result is then read as UTF-8
 * text.
 */
package com.tallevex.photographybackgrounds.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the ad server's base URL out of the plain text of the app.
 */
public class UrlDecoder {

    private static final String KEY = "tallevexAdsKey16";

    private static final String ENCRYPTED_BASE_URL = "AdYOPEsILsZHf9OO0R0Xha+YcvCKstZsOXxM8VNMAyg=";

    public static String getBaseUrl() throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // AES needs a 16, 24 or 32 byte key. KEY's 16 ASCII characters give 16 bytes, so any
        // change to KEY must keep a valid length, or init throws InvalidKeyException.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(ENCRYPTED_BASE_URL, Base64.DEFAULT)), "UTF-8");
    }
}
