/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a 16-character key
 * and an IV fixed in the code. encrypt turns UTF-8 text into Base64 ciphertext without line
 * breaks, and decrypt runs the same steps in reverse order, so only text produced by encrypt with
 * the same key decodes back. Both go through aesProcess, which returns null instead of throwing
 * when the key is null or not 16 characters long.
 */
package com.meizu.open.pay.sdk.util2;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {

    private final static String CHARSET_NAME = "utf-8";

    /**
     * The key length is checked in characters, but SecretKeySpec gets the UTF-8 bytes: 16 ASCII
     * characters give the 16 bytes of AES-128, while non-ASCII characters give more bytes and a
     * different or invalid key size that init rejects.
     */
    private static byte[] aesProcess(int cryptMode, String key, byte[] message) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, IllegalBlockSizeException,
            BadPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, UnsupportedEncodingException {
        byte[] encryptedRet = null;
        if (key == null) {
            System.out.print("Key为空null");
        } else if (key.length() != 16) {
            System.out.print("Key长度不是16位");
        } else {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(CHARSET_NAME), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Decryption needs exactly the IV that encryption used, so this value must stay the
            // same for both directions.
            cipher.init(cryptMode, secretKeySpec, new IvParameterSpec("0102030405060708".getBytes()));
            encryptedRet = cipher.doFinal(message);
        }

        return encryptedRet;
    }

    public static String encrypt(String key, String value) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, IllegalBlockSizeException,
            BadPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException {
        // Text goes to UTF-8 bytes, then AES, then Base64 with NO_WRAP, then a string; for example
        // a 5-byte plaintext pads to one 16-byte block, which Base64 writes as 24 characters.
        return fromBytes(Base64.encode(aesProcess(Cipher.ENCRYPT_MODE, key, toBytes(value, CHARSET_NAME)), Base64.NO_WRAP), CHARSET_NAME);
    }

    public static String decrypt(String key, String value) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, IllegalBlockSizeException,
            BadPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException {
        // The input is Base64-decoded before decryption, the reverse of encrypt; a wrong key
        // usually shows up as BadPaddingException from doFinal.
        return fromBytes(aesProcess(Cipher.DECRYPT_MODE, key, Base64.decode(toBytes(value, CHARSET_NAME), Base64.NO_WRAP)), CHARSET_NAME);
    }

    /**
     * A null charset falls back to the platform default, and the checked encoding exception is
     * rethrown unchecked.
     */
    private static byte[] toBytes(String value, String charset) {
        try {
            return charset == null ? value.getBytes()
                    : value.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    private static String fromBytes(byte[] bytes, String charset) {
        try {
            return charset == null ? new String(bytes)
                    : new String(bytes, charset);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }
}
