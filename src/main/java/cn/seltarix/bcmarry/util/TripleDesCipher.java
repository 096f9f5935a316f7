/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using a fixed key
 * and initialization vector. encrypt turns UTF-8 bytes into cipher bytes and then into Base64 text
 * through Base64Util. decrypt reverses both steps in the opposite order.
 */
package cn.seltarix.bcmarry.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesCipher {
	/**
	 * getBytes uses the platform charset. DESedeKeySpec reads the first 24 bytes and rejects a
	 * shorter array.
	 */
	private static final String ENCRYPT_KEY = "YOUR_24_BYTE_DESEDE_KEY_";
	/**
	 * Eight bytes, one DES block, which is the IV size CBC needs.
	 */
	private static final String INIT_VECTOR = "01234567";

	public static String encrypt(String plaintext)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		DESedeKeySpec spec = new DESedeKeySpec(ENCRYPT_KEY.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey theKey = keyFactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		IvParameterSpec ips = new IvParameterSpec(INIT_VECTOR.getBytes());
		cipher.init(Cipher.ENCRYPT_MODE, theKey, ips);
		// Padding rounds up to whole 8-byte blocks. For example, 5 bytes of text become 8 cipher
		// bytes, which Base64Util.encode turns into 12 characters ending in '='.
		byte[] securedPlainText=cipher.doFinal(plaintext.getBytes("utf-8"));
		return Base64Util.encode(securedPlainText);
	}

	public static String decrypt(String encryptedString)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		DESedeKeySpec spec = new DESedeKeySpec(ENCRYPT_KEY.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey secretKey = keyFactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		IvParameterSpec ips = new IvParameterSpec(INIT_VECTOR.getBytes());
		cipher.init(Cipher.DECRYPT_MODE, secretKey, ips);
		// Text that was not made with this key and vector typically fails the padding check here
		// with BadPaddingException.
		byte[] plainTextPwdBytes = cipher.doFinal(Base64Util.decode(encryptedString));
		return new String(plainTextPwdBytes,"utf-8");
	}

}
