/*
 * Compares dotted version strings segment by segment. Segments that parse as integers compare
 * numerically, a numeric segment ranks above a text one, and text segments are ordered by a
 * collator for the session locale. Missing trailing segments count as 0, so "1.2" equals "1.2.0".
 */
package com.ibm.ram.applet.navigation.util;

import com.ibm.ram.internal.common.util.SessionHandler;

import java.text.Collator;

public class VersionUtilities 
{
	private static final Integer MINUS_ONE = new Integer(-1);
	private static final Integer ZERO = new Integer(0);
	
	public static int compareVersions(String version1, String version2)
	{
		Object[] v1 = getVersionArray(version1);
		Object[] v2 = getVersionArray(version2);
		
		int length = v1.length < v2.length ? v1.length : v2.length;
		
		Collator c = Collator.getInstance(SessionHandler.getSessionHandler().getLocale());
	
		for(int i = 0; i < length; i++)
		{						
			// Example: "1.10" against "1.9" returns 1 at the second segment, because 10 > 9
			// numerically.
			switch(compare(v1[i], v2[i], c))
			{
				case -1:
					return -1;
				case 1:
					return 1;
			}
		}
		if(length < v1.length)
		{
			for(int i = length; i < v1.length; i++)
			{
				switch(compare(v1[i], ZERO, c))
				{
					case -1:
						return -1;
					case 1:
						return 1;
				}
			}
		}
		else
		if(length < v2.length)
		{
			for(int i = length; i < v2.length; i++)
			{
				// The implicit 0 still outranks a text segment, so "1.2" compares above "1.2.a".
				switch(compare(ZERO, v2[i], c))
				{
					case -1:
						return -1;
					case 1:
						return 1;
				}
			}
		}
		return 0;
	}

	private static int compare(Object v1, Object v2, Collator c) 
	{
		if(v1 instanceof Integer)
		{
			if(v2 instanceof Integer)
			{
				return ((Comparable)v1).compareTo(v2);
			}
			else
			{
				// A number outranks text on either side of the comparison.
				return 1;
			}
		}
		else
		if(v2 instanceof Integer)
		{
			return -1;
		}
		
		return c.compare(v1, v2);
	}

	private static Object[] getVersionArray(String version) 
	{
		String[] sArray = version.split("\\.");
		Object[] array = new Object[sArray.length];
		
		for(int i = 0; i < sArray.length; i++)
		{
			try
			{
				// decode also reads hex ("0x1F", "#1F"). Leading zeros are dropped first, so "010"
				// is 10, not octal 8. Negative numbers are all ranked as -1.
				array[i] = Integer.decode(sArray[i].replaceFirst("^0+(?=\\d)", ""));
				if(((Integer)array[i]).intValue() < 0)
				{
					array[i] = MINUS_ONE;
				}
			}
			catch(NumberFormatException e)
			{
				array[i] = sArray[i];
			}
		}		
		
		return array;
	}
}
