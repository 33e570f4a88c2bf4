package com.melvarel.sdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the texts of an encrypted push. The key is the device's encryption key given by the
 * push web service (Base64, AES); the token sent in the push's "encrypt" object is the Base64
 * initialisation vector of that message. Each text is Base64 of AES/CBC/PKCS5Padding.
 */
class CryptographyHelper {
    private SecretKeySpec key;
    private IvParameterSpec iv;

    void init(String encryptionKey, String token) {
        key = new SecretKeySpec(Base64.decode(encryptionKey, Base64.NO_WRAP), "AES");
        iv = new IvParameterSpec(Base64.decode(token, Base64.NO_WRAP));
    }

    /**
     * Empty and null texts are not encrypted and come back as they are. A text that does not
     * decrypt with the key throws.
     */
    String decrypt(String text) throws Exception {
        if (text == null || text.isEmpty()) return text;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] plain = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
