/*
 * Encrypts text with the key given at construction; each call builds its own Cipher, so calls
 * share no cipher state.
 */
package com.jk.inventory.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES in ECB mode with PKCS5 padding, Base64 encoded: the encoding of the ad protocol's bodies.
 */
public class DesUtil {
    private final String key;

    public DesUtil(String key) {
        this.key = key;
    }

    public String encrypt(String plain) throws UnsupportedEncodingException {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec uses only the key's first 8 UTF-8 bytes and rejects a shorter key with
            // InvalidKeyException, which becomes the IllegalStateException below.
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
            // PKCS5 pads to 8-byte blocks, so 13 bytes become 16, whose Base64 form is 24
            // characters with no line breaks.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
