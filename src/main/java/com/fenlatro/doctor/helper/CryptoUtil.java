/*
 * Encrypts a string with AES in CBC mode under the fixed KEY, drawing a new random IV on every
 * call.
 */
package com.fenlatro.doctor.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what the app stores (the password) with AES; the result is the random IV and the
 * cipher text in Base64.
 */
public class CryptoUtil {

    /**
     * These 16 UTF-8 bytes select AES-128. A key of any other length would fail in init.
     */
    private static final byte[] KEY = "fenlatro.doctor!".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String plain) {
        try {
            // A fresh IV makes the same password encrypt differently each time. A reader takes the
            // first 16 decoded bytes as the IV.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Example: 10 plain bytes pad to 16 cipher bytes, 32 bytes in all, which become 44
            // Base64 characters with no line breaks.
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, including a null plain, surfaces here as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
