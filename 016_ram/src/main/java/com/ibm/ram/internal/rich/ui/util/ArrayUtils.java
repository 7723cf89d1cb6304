package com.ibm.ram.internal.rich.ui.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Array Utils class with convenience helper methods
 *
 */
public class ArrayUtils {
	
	
	/**
	 * Adds the object provided to the array provided
	 *
	 * @param stringItem - the item to add to the array
	 * @param array - the array to add the item to
	 *
	 * @return String[] the new String array
	 *
	 */
	public static String[] addToArray(String stringItem, String[] array){
		
		// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before adding.
		// The passed-in array is left unchanged and a null array is not accepted.
		List<String> arrayAsList = new ArrayList<String>(Arrays.asList(array));
		arrayAsList.add(stringItem);
		
		return arrayAsList.toArray(new String[arrayAsList.size()]);
	}
	
	
	/**
	 * Removes the object provided from the array provided
	 *
	 * @param stringItem - the item to remove from the array
	 * @param array - the array to remove the item from
	 *
	 * @return String[] the new String array
	 *
	 */
	public static String[] removeFromArray(String stringItem, String[] array){
		
		List<String> arrayAsList = new ArrayList<String>(Arrays.asList(array));
		// Only the first element equal to the item is removed, so later duplicates stay. An absent
		// item gives a copy with the same contents.
		arrayAsList.remove(stringItem);
		
		return arrayAsList.toArray(new String[arrayAsList.size()]);
	}
	
	/**
	 * Returns true if the array is null or if all of the array elements are null
	 *
	 * @param array  the array to check for nulls
	 * @return true if the array is null or contains only null elements
	 */
	public static boolean areAllNull(Object[] array){
		if(array == null){
			return true;
		}
		
		// An empty array has no non-null element, so it also returns true.
		for (int i = 0; i < array.length; i++) {
			Object object = array[i];
			if(object != null){
				return false;
			}
		}
		
		return true;
	}
	
}
