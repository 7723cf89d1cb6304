package com.ibm.ram.applet.navigation.util;

import com.ibm.ram.internal.common.util.SessionHandler;

import java.text.Collator;

public class VersionUtilities {
	private static final Integer MINUS_ONE = new Integer(-1);
	private static final Integer ZERO = new Integer(0);
	
	
	/**
	 * Compare version1 and version2.
	 * 
	 * @return -1, 0, or 1 if version1 is less than, equal to, or greater than version2
	 */
	public static int compareVersions(String version1, String version2) {
		// Segments are split on ".". Numeric ones become Integers via Integer.decode after leading
		// zeros are dropped, so "010" is 10 and "0x1A" is 26. Others stay strings.
		Object[] v1 = getVersionArray(version1);
		Object[] v2 = getVersionArray(version2);
		
		int length = (v1.length < v2.length) ? v1.length : v2.length;
		
		// String segments are ordered by the session locale's collator.
		Collator c = Collator.getInstance(SessionHandler.getSessionHandler().getLocale());
		
		for (int i = 0; i < length; ++i) {
			int result = compare(v1[i], v2[i], c);
			
			switch (result) {
			case -1:
				return -1;
				
			case 1:
				return 1;
			}
		}
		// if we get here then the first length segments match
		
		// If v1 is longer than v2 then see if the remainder of the string
		// matches 0
		if (length < v1.length) {
			for (int i = length; i < v1.length; ++i) {
				switch (compare(v1[i], ZERO, c)) {
				case -1:
					return -1;
					
				case 1:
					return 1;
				}
			}
		}
		//If v2 is longer than v1 then see if the remainder of the string
		// matches 0		
		else if (length < v2.length) {
			for (int i = length; i < v2.length; ++i) {
				switch (compare(ZERO, v2[i], c)) {
				case -1:
					return -1;
					
				case 1:
					return 1;
				}
			}
		}
		
		return 0;
	}
	
	private static int compare(Object v1, Object v2, Collator c) {
		// A numeric segment always ranks above a non-numeric one, so "1.2" is greater than
		// "1.beta".
		if (v1 instanceof Integer) {
			if (v2 instanceof Integer) {
				return ((Integer)v1).compareTo((Integer)v2);
			}
			else {
				return 1;
			}
		}
		else if (v2 instanceof Integer) {
			return -1;
		}
		else {
			return c.compare(v1, v2);
		}
	}
	
	private static Object[] getVersionArray(String version) {
		// split on "."
		String[] sArray = version.split("\\.");
		Object[] array = new Object[sArray.length];
		
		for (int i = 0; i < sArray.length; ++i) {
			try {
				array[i] = Integer.decode(sArray[i].replaceFirst("^0+(?=\\d)", ""));
				
				// Every negative value collapses to -1, so "-5" compares equal to "-1".
				if (((Integer)array[i]).intValue() < 0) {
					array[i] = MINUS_ONE;
				}
			}
			catch (NumberFormatException e) {
				array[i] = sArray[i];
			}
		}
		
		return array;
	}	
}
