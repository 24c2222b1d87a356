/*
 * Provides MD5 hex digests and AES-CBC string encryption whose output is URL-safe Base64 of the IV
 * followed by the ciphertext.
 */
package com.android.sns.sdk;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 */
public final class CryptoUtil {

	/**
	 * md5 16位摘要
	 */
	public static final String md5Hex16(String value) {
		// Keeps the middle 16 of the 32 hex characters, indexes 8 through 23.
		return md5Hex(value).substring(8, 24);
	}

	/**
	 * md5 32位大写摘要
	 */
	public static final String md5HexUpper(String value) {
		// A fixed locale makes the uppercase result independent of the device locale.
		return md5Hex(value).toUpperCase(Locale.US);
	}

	/**
	 * md5 32位摘要
	 */
	public static final String md5Hex(String value) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			// The input is hashed as its UTF-8 bytes.
			md.update(value.getBytes("utf-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] b = md.digest();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// Pads single-digit bytes so each byte yields two characters: 0x0A becomes "0a",
			// keeping the digest at 32 characters.
			if (Integer.toHexString(0xFF & b[i]).length() == 1) {
				buf.append("0").append(Integer.toHexString(0xFF & b[i]));
			} else {
				buf.append(Integer.toHexString(0xFF & b[i]));
			}
		}
		return buf.toString();
	}

	/**
	 * @param content
	 *            待加密内容
	 * @param password
	 *            加密密码
	 */
	public static String aesEncrypt(String content, String password)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			UnsupportedEncodingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
		byte[] keyPwd = password.getBytes("utf-8");
		// The password's UTF-8 bytes are the key itself, so they must be 16, 24 or 32 bytes long
		// or init throws InvalidKeyException.
		SecretKeySpec key = new SecretKeySpec(keyPwd, "AES");
		// No IV is passed, so the cipher generates a random one, which getIV reads back.
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] iv = cipher.getIV();
		byte[] byteC = cipher.doFinal(content.getBytes("utf-8"));
		// The random IV goes in front of the ciphertext, so that aesDecrypt can take it back.
		byte[] ivAndC = new byte[iv.length + byteC.length];
		System.arraycopy(iv, 0, ivAndC, 0, iv.length);
		System.arraycopy(byteC, 0, ivAndC, iv.length, byteC.length);
		// URL-safe, unpadded, unwrapped Base64, which aesDecrypt must decode with the same flags;
		// a 5-byte text gives 16 IV bytes plus 16 ciphertext bytes, or 43 characters.
		byte[] result = Base64.encode(ivAndC, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
		return new String(result, "utf-8");
	}

	public static String aesDecrypt(String content, String password)
			throws UnsupportedEncodingException, NoSuchPaddingException,
			NoSuchAlgorithmException, InvalidAlgorithmParameterException,
			InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		byte[] b64 = Base64.decode(content, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
		byte[] keyPwd = password.getBytes("utf-8");
		SecretKeySpec key = new SecretKeySpec(keyPwd, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
		// The IV length equals the AES block size of 16 bytes, matching what aesEncrypt put in
		// front.
		int ivLength = cipher.getBlockSize();
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(b64, 0, ivLength));
		// Decrypts only the bytes after the IV; a wrong password or altered text can fail here
		// with BadPaddingException.
		byte[] byteD = cipher.doFinal(b64, ivLength, b64.length - ivLength);
		return new String(byteD, "utf-8");
	}
}
