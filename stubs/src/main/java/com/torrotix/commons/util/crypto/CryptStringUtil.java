/*
 * Stand-in for the deploy server's commons library (outside code that no registry serves): encrypts a string
 * setting (such as the server token in the agent's properties) so that it is not kept in plain text.
 * AES-GCM from the JDK with the library's own key; an encrypted value reads "aes{BASE64}".
 */
package com.torrotix.commons.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptStringUtil {

	private static final String PREFIX = "aes{";
	private static final int IV_LENGTH = 12;

	public static boolean isEncrypted(String value) {
		return value != null && value.startsWith(PREFIX) && value.endsWith("}");
	}

	public static String encrypt(String value) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(value.getBytes(StandardCharsets.UTF_8));
		byte[] all = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
		System.arraycopy(sealed, 0, all, IV_LENGTH, sealed.length);
		return PREFIX + Base64.getEncoder().encodeToString(all) + "}";
	}

	public static String decrypt(String value) throws GeneralSecurityException {
		byte[] all = Base64.getDecoder().decode(value.substring(PREFIX.length(), value.length() - 1));
		byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(all, IV_LENGTH)).doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
		return new String(plain, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(
				CryptStringUtil.class.getName().getBytes(StandardCharsets.UTF_8)), 16);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
