/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode with PKCS5 padding. The key is built
 * once in the constructor from the SHA-256 of the password, and both directions share one fixed
 * IV. encrypt returns Base64 without line breaks, and decrypt expects that same form, so text only
 * round-trips under the same password.
 */
package com.gallenia.topnews.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密：密钥为 key 字符串（UTF-8）的 SHA-256（AES-256），AES/CBC/PKCS5Padding，IV 全零，
 * 密文以 Base64（NO_WRAP）表示。
 */
public class AESCrypt {
    private static final String DEFAULT_KEY = "YOUR_DEFAULT_KEY";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private final SecretKeySpec key;
    private final IvParameterSpec iv = new IvParameterSpec(new byte[16]);

    public AESCrypt() throws Exception {
        this(DEFAULT_KEY);
    }

    public AESCrypt(String password) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // SHA-256 always yields 32 bytes, so a password of any length gives a 256-bit AES key.
        key = new SecretKeySpec(digest.digest(password.getBytes("UTF-8")), "AES");
    }

    public String encrypt(String plainText) throws Exception {
        // A new Cipher on each call keeps encrypt and decrypt from sharing cipher state.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /** 供服务端（测试中的后端替身）解出请求内容 */
    public String decrypt(String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // Bad Base64 or a padding failure reaches the caller as an exception.
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
    }
}
