/*
 * Checks that a string was signed with the private key matching a Base64-encoded X.509 RSA public
 * key, using SHA1withRSA. verifyPurchase rejects empty input, turns the key string into a
 * PublicKey, and passes it with the data and the Base64 signature to verifySignature.
 */
package com.mirevik.mods.forminecraftpe.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {
    public static PublicKey parsePublicKey(String publicKeyStr) throws IOException {
        try {
            // Malformed Base64 here throws IllegalArgumentException, which is not caught and
            // reaches the caller unchecked; a bad key structure becomes an IOException below.
            byte[] decodedKey = Base64.decode(publicKeyStr, Base64.DEFAULT);
            KeySpec keySpec = new X509EncodedKeySpec(decodedKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            // RSA is a standard algorithm, so its absence is treated as unrecoverable and rethrown
            // unchecked.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            throw new IOException("Invalid key specification: " + e);
        }
    }

    public static boolean verifySignature(PublicKey key, String signedData, String signature) {
        byte[] decodedSignature;
        try {
            decodedSignature = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e1) {
            return false;
        }
        // The result is true only when verify() succeeds. A key or signature exception sets it to
        // false, and a failed verify returns false directly.
        boolean verified = true;
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes() uses the platform default charset, which is UTF-8 on Android. The signed
            // bytes must have been produced the same way.
            sig.update(signedData.getBytes());
            if (!sig.verify(decodedSignature)) {
                return false;
            }
        }catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }catch (InvalidKeyException e){
            verified = false;
        }catch (SignatureException e) {
            verified = false;
        }
        return verified;

    }
    public static boolean verifyPurchase(String publicKey, String signedData, String signature) throws IOException {
        // TextUtils.isEmpty is true for both null and "", so any missing part returns false before
        // parsing.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key = parsePublicKey(publicKey);
        return verifySignature(key, signedData, signature);
    }
}
