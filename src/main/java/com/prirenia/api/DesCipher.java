package com.prirenia.api;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

    public DesCipher() {
    }

    /**
     * Applies DES three times: keyThree innermost and keyOne outermost. Each layer's Base64 output
     * is the next layer's input. Returns null if any layer fails.
     */
    public static String encrypt(String data, String keyOne, String keyTwo, String keyThree) {
        return encryptDes(encryptDes(encryptDes(data, keyThree), keyTwo), keyOne);
    }

    /**
     * 加密
     */
    public static String encryptDes(String data, String secretKey) {
        try {
            // Cihper对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");

            SecretKey key = new SecretKeySpec(secretKey.getBytes(), "DES/CBC/PKCS7Padding");
            // Fixed 8-byte IV, one DES block. The receiving side must use the same bytes.
            byte[] iv = { 120, -112, -85, 18, 52, 86, -51, -17 };
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            // 用密钥初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            // 正式执行加密操作
            byte[] encrypted = cipher.doFinal(data.getBytes());
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
