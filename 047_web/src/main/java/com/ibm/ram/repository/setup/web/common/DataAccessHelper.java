package com.ibm.ram.repository.setup.web.common;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * The Ram data access helper.
 * Provides encryption and decryption support for confidential data.
 */
public class DataAccessHelper {

    private static final String CIPHER_TYPE = "PBEWithMD5AndDES/CBC/PKCS5Padding"; //$NON-NLS-1$
    
	private static final String ENCRYPTION_ALGORITHM = "PBEWithMD5AndDES"; //$NON-NLS-1$

	// Salt
	private static final byte[] salt = {(byte) 0x00, (byte) 0x00, (byte) 0x00, 
	        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};

	// Iteration count
	private static final int count = 20;
	
	private final char passwordKey[];

	/**
	 * The Constructor.
	 * @param passwordKey 
	 */
	public DataAccessHelper(char passwordKey[]) {
	    this.passwordKey = new char[passwordKey.length];
	    System.arraycopy(passwordKey, 0, this.passwordKey, 0, passwordKey.length);
	}
	
	/**
	 * Given an input string, will decrypt it.
	 * @param data data to decrypt 
	 * @return  decrypted value
	 * @throws EncryptionException 
	 */
	public String recvData(String data) throws EncryptionException {
		try {
    	JdkNeutralBase64Decoder decoder = JdkNeutralBase64Decoder.newDecoder();
        byte[] encrypted = decoder.decodeBuffer(data);

        Cipher pbeCipher = getCipher(Cipher.DECRYPT_MODE);

        byte[] decrypted = pbeCipher.doFinal(encrypted);
        return new String(decrypted, "UTF-8"); //$NON-NLS-1$
		} catch (Exception e) {
			throw new EncryptionException(e);
		}
	}

	/**
	 * Given an input string, will encrypt it.
	 * @param data data to encrypt 
	 * @return encoded value
	 * @throws EncryptionException 
	 */
	public String sendData(String data) throws EncryptionException {
		try {
        Cipher pbeCipher = getCipher(Cipher.ENCRYPT_MODE);

        byte[] encrypted = pbeCipher.doFinal(data.getBytes("UTF-8")); //$NON-NLS-1$
        
        JdkNeutralBase64Encoder encoder = JdkNeutralBase64Encoder.newEncoder();
        return encoder.encode(encrypted);
		} catch (Exception e) {
			throw new EncryptionException(e);
		}
	}

	/**
	 * A failure to encrypt or decrypt, with its cause.
	 */
	public static class EncryptionException extends Exception {

		private static final long serialVersionUID = 1L;

		public EncryptionException(Throwable cause) {
			super(cause);
		}
	}

	private Cipher getCipher(int mode) throws NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException {
		// Parameter spec
        PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, count);

		// Create PBE key from password and salt
        PBEKeySpec pbeKeySpec = new PBEKeySpec(passwordKey);
        SecretKeyFactory keyFac = SecretKeyFactory.getInstance(ENCRYPTION_ALGORITHM);
        SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);

        // Create cipher
        Cipher pbeCipher = Cipher.getInstance(CIPHER_TYPE);
        pbeCipher.init(mode, pbeKey, pbeParamSpec);
		return pbeCipher;
	}

}
