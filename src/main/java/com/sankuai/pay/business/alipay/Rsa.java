/*
 * Checks a SHA1withRSA signature over UTF-8 text against an X.509 public key given as Base64. Any
 * decoding or crypto error also returns false, so a false result cannot tell a bad signature apart
 * from a bad key.
 */
package com.sankuai.pay.business.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 验证支付宝返回结果的签名
 */
public class Rsa {
    /**
     * True when sign (Base64) is the SHA1withRSA signature of content under the Base64 public key.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            // Whitespace is stripped first, so a key pasted with line breaks still decodes.
            byte[] encodedKey = Base64.decode(publicKey.replaceAll("\\s", ""), Base64.DEFAULT);
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
