/*
 * Loads an RSA public key from an app asset and encrypts one block of bytes with it. The key is
 * parsed again on every loadPublicKey call, and callers pass the result to encryptData.
 */
package com.telrelio.p2p.app.http.rsa;

import com.telrelio.p2p.app.P2PApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密：公钥随应用放在 assets/rsa_public_key（Base64 的 X.509 编码）
 */
public class RSAUtils {

    private static final String KEY_ASSET = "rsa_public_key";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 读取公钥，读取失败返回 null（参数将以明文发送）
     */
    public static PublicKey loadPublicKey() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    P2PApplication.getInstance().getAssets().open(KEY_ASSET), StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    // Lines are trimmed and joined, so a key wrapped over several lines decodes.
                    // Header lines such as "-----BEGIN" would make decoding fail, and the method
                    // would return null.
                    sb.append(line.trim());
                }
            } finally {
                reader.close();
            }
            byte[] keyBytes = Base64.getDecoder().decode(sb.toString());
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 用公钥加密（单个分组，数据不能超过密钥长度减 11 字节）
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Input over the block limit, for example more than 245 bytes for a 2048-bit key,
            // throws IllegalBlockSizeException, which the catch below turns into
            // IllegalArgumentException.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("RSA encrypt failed", e);
        }
    }
}
