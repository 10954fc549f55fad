package com.telribex.dating.nearbydating.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of the app's protocol: AES with the fixed key below, as Base64 text. LoggingInterceptor
 * applies it to form fields and successful reply bodies, and the server replacement shares it, so it
 * uses no android.* class.
 */
public class AESUtils {

    private static final String KEY = "nd7Kq2Lw9Xz4Tb6M";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * A null text (no signed-in user's email, for example) is encrypted as the empty text.
     */
    public static String encrypt(String text) {
        try {
            // A new Cipher is made for each call because Cipher instances are not thread-safe.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key's UTF-8 bytes must be 16, 24 or 32 long, or init throws.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] bytes = cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            // The basic encoder adds no line breaks. A 5-byte text pads to one 16-byte block,
            // which becomes 24 Base64 characters.
            return Base64.getEncoder().encodeToString(bytes);
        } catch (Exception e) {
            // Checked crypto exceptions are wrapped, so callers need not catch them.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws when the text is not Base64 of AES under this key.
     */
    public static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // trim drops whitespace around the text. The basic decoder still rejects line breaks
            // inside it.
            byte[] bytes = cipher.doFinal(Base64.getDecoder().decode(text.trim()));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
