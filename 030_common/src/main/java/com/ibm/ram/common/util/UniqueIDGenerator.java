/*
 * Generates an identifier by running the local host's description, the current time and a random
 * long through MD5, then formatting the 16-byte digest as 32 upper-case hex digits in braces and
 * hyphenated groups. getLocalHost caches the host lookup in a static field that every call shares.
 */
package com.ibm.ram.common.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.Random;

/**
 * UniqueIDGenerator -> Generates unique ID's
 *
 */
public class UniqueIDGenerator {
	
	/**
	 * Seeded once when the class loads; every call draws the next value from this shared
	 * generator.
	 */
	private static Random random = new Random(System.currentTimeMillis());
	private static InetAddress localHost = null;
	
	public static String getUniqueID() 
	{
		String theValueAfterMD5 = null;
		
		try
		{
			MessageDigest theDigest = MessageDigest.getInstance("MD5");
			
			//Construct the value that we'll run through MD5
			StringBuffer theSourceId = new StringBuffer();
			
			InetAddress theLocalHost = getLocalHost();
			long theTime = System.currentTimeMillis();
			long theRand = random.nextLong();
			
			theSourceId.append(theLocalHost.toString());
			theSourceId.append(":");
			theSourceId.append(Long.toString(theTime));
			theSourceId.append(":");
			theSourceId.append(Long.toString(theRand));
			
			String theValueBeforeMD5 = theSourceId.toString();
			
			//Run MD5 to get a 32 character hex encoded Hash value
			theDigest.update(theValueBeforeMD5.getBytes("UTF-8"));		
			byte [] array = theDigest.digest();
			
		   StringBuffer sb = new StringBuffer();
		   for (int j = 0; j < array.length; ++j) {
		      // Masking turns a negative byte into 0 to 255; values below 0x10 get a leading zero,
		      // so 0x0A becomes "0a" and each byte always gives two digits.
		      int b = array[j] & 0xFF;
		      if (b < 0x10) sb.append('0');
		      sb.append(Integer.toHexString(b));
		   }

		   theValueAfterMD5 = sb.toString().toUpperCase();
		   
		   //Construct a 32 character guid - in the style 8-4-4-4-12
		   StringBuffer theGuid = new StringBuffer();
		   theGuid.append("{");
		   theGuid.append(theValueAfterMD5.substring(0,8));
		   theGuid.append("-");
		   theGuid.append(theValueAfterMD5.substring(8,12));
		   theGuid.append("-");
		   theGuid.append(theValueAfterMD5.substring(12,16));
		   theGuid.append("-");
		   theGuid.append(theValueAfterMD5.substring(16,20));
		   theGuid.append("-");
		   theGuid.append(theValueAfterMD5.substring(20));
		   theGuid.append("}");
		   
		   return theGuid.toString();
		} 
		catch (Exception e) 
		{
			// Any failure, such as no MD5 provider or a failed host lookup, returns null instead
			// of throwing.
			return null;
		}
	}
	
	private static InetAddress getLocalHost() throws UnknownHostException
	{
		// A failed lookup throws and leaves the field null, so the next call tries again.
		if (localHost == null)
		{
			localHost = InetAddress.getLocalHost();
		}
		
		return localHost;
	}
}
