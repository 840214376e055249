package com.ralsanex.esf.utils;

/**
 * 找回密码接口的字段加解密(服务端公钥, 同 Rsa)
 */
public class CipherUtil {

    public static String encrypt(String text) {
        return Rsa.encryptByPublic(text);
    }

    public static String decrypt(String text) {
        return Rsa.decryptByPublic(text);
    }
}
