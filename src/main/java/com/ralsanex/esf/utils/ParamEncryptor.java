package com.ralsanex.esf.utils;

/**
 * 修改密码接口的字段加密(服务端公钥, 同 Rsa)
 */
public class ParamEncryptor {

    public static String encrypt(String text) {
        return Rsa.encryptByPublic(text);
    }
}
