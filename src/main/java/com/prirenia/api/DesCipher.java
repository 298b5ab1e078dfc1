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

            SecretKey secretKeyVal = new SecretKeySpec(secretKey.getBytes(), "DES/CBC/PKCS7Padding");
            byte[] ivVal = { 120, -112, -85, 18, 52, 86, -51, -17 };
            IvParameterSpec ips = new IvParameterSpec(ivVal);

            // 用密钥初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, secretKeyVal, ips);
            // 正式执行加密操作
            byte[] price = cipher.doFinal(data.getBytes());
            return Base64.encodeToString(price, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
