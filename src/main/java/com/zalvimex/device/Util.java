package com.zalvimex.device;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

class Util {
    // Placeholder key material
    private final static byte[] salt = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    private static Date apkUpdateTime(PackageManager packageManager, String packageName) {
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            File file = new File(applicationInfo.sourceDir);
            if (file.exists()) {
                return new Date(file.lastModified());
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        return null;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    static String getCatOutput(String file) {
        try {
            Process process = Runtime.getRuntime().exec("cat " + file);
            InputStream is = process.getInputStream();
            java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(is));
            char[] chars = new char[4096];
            StringBuffer output = new StringBuffer();
            int n;
            while ((n = reader.read(chars)) > 0) {
                output.append(chars, 0, n);
            }
            reader.close();
            process.waitFor();
            return output.toString().replace("\n", "");
        } catch (Exception e) {

        }
        return "";
    }

    static Date getInstallTime(PackageManager packageManager, String packageName) {
        return firstNonNull(installTimeFromPackageManager(packageManager, packageName),
                apkUpdateTime(packageManager, packageName));
    }

    private static Date installTimeFromPackageManager(PackageManager packageManager, String packageName) {
        PackageInfo foundPackageInfo = null;

        try {
            foundPackageInfo = packageManager.getPackageInfo(packageName, 0);
            Field installTimeField = PackageInfo.class.getField("firstInstallTime");
            long timestamp = installTimeField.getLong(foundPackageInfo);

            return new Date(timestamp);

        } catch (Exception e) {
            return null;
        }
    }

    static String buildCustomArgParams(HashMap<String, String> data) {
        StringBuilder result = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> it = data.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();

            result.append(entry.getKey()).append("=").append(entry.getValue());
            if (it.hasNext()) {
                result.append("&");
            }
        }

        return result.toString();
    }

    static boolean stringEmptyOrNull(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Returns string representation of SHA256 of the data
     *
     * @param data {@link String} a string to encode
     * @return {@link String} hashed by SHA256 value
     */

    static String sha256(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(data.getBytes());
            return bytesToHexString(md.digest());
        } catch (NoSuchAlgorithmException ex) {

        }
        return "";
    }

    static byte[] encryptMsg(String message, String transform)
            throws
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            UnsupportedEncodingException,
            NoSuchPaddingException {

        Cipher c = null;
        c = Cipher.getInstance(transform);
        c.init(Cipher.ENCRYPT_MODE, generateKey());
        byte[] encodedBytes = c.doFinal(message.getBytes("UTF-8"));

        return encodedBytes;
    }

    static String decryptMsg(byte[] cipherText, String transform)
            throws
            UnsupportedEncodingException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {

        Cipher c = Cipher.getInstance(transform);
        c.init(Cipher.DECRYPT_MODE, generateKey());
        String decodedMsg = new String(c.doFinal(cipherText), "UTF-8");

        return decodedMsg;
    }

    private static SecretKey generateKey() {
        return new SecretKeySpec(salt, "AES");
    }

    private static Date firstNonNull(Date... dates) {
        for (Date date : dates) {
            if (date != null) {
                return date;
            }
        }
        return null;
    }
}
