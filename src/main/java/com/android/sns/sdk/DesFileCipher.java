/*
 * Encrypts and decrypts whole files with DES, using a key taken from a string. The constructor
 * builds the key and then initializes one encrypt and one decrypt Cipher that later calls reuse,
 * so initKey must run before initCiphers. encryptFile pulls plaintext through a CipherInputStream
 * and decryptFile pushes ciphertext through a CipherOutputStream. Both copy in 1024-byte chunks,
 * return true on success, print any I/O error and return false, and close all streams.
 */
package com.android.sns.sdk;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.SecretKeySpec;

public class DesFileCipher {

    private static DesFileCipher instance;
    private Key secretKey;
    private Cipher encryptCipher;
    private Cipher decryptCipher;
    private final String algorithm = "DES";

    public DesFileCipher(String keyStr) {
        initKey(keyStr);
        initCiphers();
    }

    /**
     * Returns false if either file cannot be opened or a read or write fails; the output file may
     * then hold partial data.
     */
    public boolean encryptFile(File inputFile, File outputFile) {
        FileInputStream fis = null;
        OutputStream fos = null;
        CipherInputStream cis = null;
        try {
            fis = new FileInputStream(inputFile);
            fos = new FileOutputStream(outputFile);
            cis = new CipherInputStream(fis, encryptCipher);
            int i;
            byte[] b = new byte[1024];
            // The CipherInputStream emits the cipher's final block when the input ends, so reading
            // until -1 yields the complete ciphertext.
            while ((i = cis.read(b)) > 0) {
                fos.write(b, 0, i);
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cis);
            closeQuietly(fos);
            closeQuietly(fis);
        }
        return false;
    }

    public boolean decryptFile(File inputFile, File outputFile) {
        InputStream fis = null;
        FileOutputStream fos = null;
        CipherOutputStream cos = null;
        try {
            fis = new FileInputStream(inputFile);
            fos = new FileOutputStream(outputFile);
            cos = new CipherOutputStream(fos, decryptCipher);
            int i;
            byte[] b = new byte[1024];
            while ((i = fis.read(b)) > 0) {
                cos.write(b, 0, i);
            }
            // Closing here, before returning true, writes the cipher's final block; an error at
            // that step is still caught and reported as false.
            cos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cos);
            closeQuietly(fos);
            closeQuietly(fis);
        }
        return false;
    }

    /**
     * The key is the first 8 bytes of the string in the platform default charset; shorter strings
     * are padded with zero bytes and longer ones cut, so "abcdefghij" and "abcdefgh" give the same
     * key.
     */
    private void initKey(String sKey) {
        byte[] rawKeyData = sKey.getBytes();
        byte[] keyBytes = new byte[8];
        for (int i = 0; i < rawKeyData.length && i < keyBytes.length; i++) {
            keyBytes[i] = rawKeyData[i];
        }
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, algorithm);
        try {
            SecretKeyFactory skf = SecretKeyFactory.getInstance(algorithm);
            secretKey = skf.generateSecret(keySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setup errors here and in initKey are printed and not rethrown, so the constructor still
     * returns.
     */
    private void initCiphers() {
        try {
            SecureRandom sr = new SecureRandom();
            encryptCipher = Cipher.getInstance(algorithm);
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
            decryptCipher = Cipher.getInstance(algorithm);
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, sr);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Close errors are printed, not thrown, so one failing close does not stop the remaining
     * closes in the finally blocks.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
