/*
 * Turns a passphrase and text into a self-contained Base64 token and back. encrypt and decrypt
 * share cipher, which derives the key, so both sides must pass the same key string.
 */
package com.ralsanex.imlib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM 加解密，密钥为 key 的 SHA-256；每次加密用新的随机 12 字节 IV，IV 置于密文之前，
 * 整体为 Base64 文本；解密失败时为 null。
 */
public class AesUtils {
    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        // The 32-byte digest makes this AES-256 for a key of any length; a null key throws here,
        // and the caller returns null.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the GCM tag length in bits, so every ciphertext carries 16 extra bytes.
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    public static String encrypt(String key, String text) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The layout is IV, then ciphertext with tag: a 5-byte UTF-8 text gives 12 + 5 + 16 =
            // 33 bytes, which is 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String key, String text) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            // Input shorter than 12 bytes makes the length negative, and doFinal throws. A wrong
            // key or a changed byte fails the tag check. Both cases end in null.
            return new String(cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 12)).doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
