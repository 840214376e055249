/*
 * Encrypts a string with AES in ECB mode, using the UTF-8 bytes of the key, and returns the
 * ciphertext as one-line Base64.
 */
package com.ralsanex.esf.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 统计日志加密: AES/ECB/PKCS5Padding, 结果 Base64
 */
public class LogAesUtils {

    /**
     * @param key 16/24/32 字节的密钥
     * @return 密文, 加密失败时为 ""
     */
    public static String encrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a key of the wrong length or a null argument, is printed and
            // yields an empty string.
            e.printStackTrace();
            return "";
        }
    }
}
