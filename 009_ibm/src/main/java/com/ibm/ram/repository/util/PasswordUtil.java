package com.ibm.ram.repository.util;

import com.ibm.ram.repository.setup.web.common.DataAccessHelper;

/**
 * Both methods share one DataAccessHelper built at class load from the key's characters, and both
 * return the input unchanged for null.
 */
public class PasswordUtil {
	private static String key = "<ENCRYPTION_KEY>";
	private static DataAccessHelper helper = new DataAccessHelper(key.toCharArray());
	
	public static String decryptPassword(String password)
	{
		try {
			if (null == password) return password;
			return helper.recvData(password);
		}
		
		catch (Exception e) {
			// Any exception during decryption returns the input as given.
			return password;
		}
	}
	
	public static String encryptPassword(String password)
	{
		try {
			if (null == password) return password;
			return helper.sendData(password);
		}
		
		catch (DataAccessHelper.EncryptionException e) {
			return password;
		}
	}
}
