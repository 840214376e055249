/*
 * Encrypts and decrypts Base64 text with one RSA public key built into the class, using
 * RSA/ECB/PKCS1Padding. Both public methods rebuild the key from its Base64 X.509 form on each
 * call, and return null instead of throwing on failure.
 */
package com.ralsanex.esf.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA算法公钥加密/公钥解密 工具类
 */

public class Rsa {
    /**
     * 密钥算法
     */
    private static final String ALGORITHM = "RSA";

    /**
     * 公钥
     */
    private static final String RSA_PUBLICE = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCvCHUOICUmjfv/SU0Q4qyfoVB4\rCvT2y0HauVJW8KZ9NLfL2/Uqx8qovLGyjXNC/cZvMDmFgB45VzshRraDpOCr+4yM\rFnE/3KoOCA1yeWtdhSYYIlzxji5d0RC7TCtPXKMKNYn2mFG/bpV4423fNcgy/ogx\rLnptvkyaTiTPqMxAQwIDAQAB";

    /**
     * 从字符串中加载公钥
     *
     * @param publicKeyStr 公钥数据字符串
     * @throws Exception 加载公钥时产生的异常
     */

    private static PublicKey getPublicKeyFromX509(String algorithm, String publicKeyStr) throws NoSuchAlgorithmException, Exception {

        //base64编码的公钥
        byte[] decoded = Base64.decode(publicKeyStr, Base64.DEFAULT);
        // X509EncodedKeySpec expects the DER SubjectPublicKeyInfo bytes that the Base64 string
        // decodes to.
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(decoded));
    }

    /**
     * 公钥解密
     *
     * @param data 已加密数据
     * @return 得到解码后的字符串
     */
    public static String decryptByPublic(String data) {
        // Stays null if any step throws, because the catch below leaves it unchanged.
        String result = null;
        try {
            PublicKey publicKey = getPublicKeyFromX509(ALGORITHM, RSA_PUBLICE);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            InputStream ins = new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT));
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            //rsa解密的字节大小最多是128，将需要解密的内容，按128字节拆开解密
            byte[] buf = new byte[128];
            int bufl;
            // Each block is decrypted separately and the plaintexts are joined. For example, 300
            // decoded bytes give blocks of 128, 128 and 44 bytes.
            while ((bufl = ins.read(buf)) != -1) {
                byte[] block;
                // A full read reuses buf directly; a short final read is copied into an exact-size
                // array, so doFinal never sees leftover bytes from the previous block.
                if (buf.length == bufl) {
                    block = buf;
                } else {
                    block = new byte[bufl];
                    for (int i = 0; i < bufl; i++) {
                        block[i] = buf[i];
                    }
                }

                writer.write(cipher.doFinal(block));
            }
            // The joined plaintext is read as UTF-8, so a multi-byte character split across blocks
            // is still rebuilt correctly.
            result = new String(writer.toByteArray(), "utf-8");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 公钥加密
     *
     * @param data 是要加密的字符串
     * @return 加密后的数据
     */
    public static String encryptByPublic(String data) {
        byte[] encodedData = null;
        try {
            PublicKey publicKey = getPublicKeyFromX509(ALGORITHM, RSA_PUBLICE);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Encrypts in a single doFinal, so the UTF-8 input must fit one PKCS#1 block, which
            // means at least 11 bytes shorter than the key modulus. Longer input, or null data,
            // throws and returns null.
            encodedData = cipher.doFinal(data.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
        // Base64.DEFAULT output includes line breaks, which a receiver must accept.
        return new String(Base64.encode(encodedData, Base64.DEFAULT));
    }
}
