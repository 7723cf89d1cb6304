package com.ibm.ram.internal.rich.ui.bidiTools.ce;

import java.util.Vector;

/**
 * Utility methods for complex expression
 */
public class BidiCEUtils {
	
	/**
	 * Strip segment indexes vector and construct a regular int array 
	 * that can be processed by bidi libraries. 
	 */
	public static final int[] getIntArray(Vector segIdx){
		// The result has one more slot than the vector. Slot 0 stays 0 and each pointer moves up
		// one slot, so [3, 7] gives [0, 3, 7] and an empty vector gives [0].
		int[] levels = new int[segIdx.size() + 1];
		if (segIdx.size() > 0){
			levels[0] = 0;
			for (int i=1;i <= segIdx.size(); i++){
				int pointer = ((Integer)segIdx.get(i-1)).intValue();
				// A zero pointer is not copied, but its slot already holds the default 0, so the
				// result is the same.
				if (pointer != 0){
					levels[i] = pointer;
				}
			}
			return levels;
		} else {
			return levels;
		}
	}
	
	public static boolean isCharBeforeBiDiChar(char buffer[], int pos, int start)
	{
		byte direction;
		// Scans backwards from pos-1 down to start, skipping neutral characters. The first strong
		// character decides the result. If pos already equals start, or no strong character is
		// found, the result is false.
		while(pos > 0) 
		{
			if(pos == start){
				return false;
			}
			pos--;
			direction = Character.getDirectionality(buffer[pos]);
			if(direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT 
					|| direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
					|| direction == Character.DIRECTIONALITY_ARABIC_NUMBER) {
				return true;
			} else if(direction == Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
				return false;
			} 
		}
		return false;
	}
	
	/**
	 * Strip off all special characters inserted by bidi infrastructure.
	 * @param text
	 * @return
	 */
	public static String stripSpecialCharacters(String text) {
		// Null and empty input are returned as given.
		if (text != null && text.length() != 0) {
			char[] chars = text.toCharArray();
			StringBuffer stripedText = new StringBuffer("");
			for (int i = 0; i < text.length(); i++) {
				char curChar = chars[i];
				
				// ignore special markers inserted for Bidi idea
				if (
						curChar != '\u202a' &&
						curChar != '\u202b' &&
						curChar != '\u200e' &&
						curChar != '\u200f' &&
						curChar != '\u202d' &&
						curChar != '\u202e' &&
						curChar != '\u202c') {
					stripedText.append(chars[i]);
				}
			}

			return stripedText.toString();
		}
		return text;
	}
	
	/**
	 * Returns true if the text contains a right-to-left or Arabic number character.
	 */
	public static boolean isBiDiString(String text) {
		if(text == null || text.length() == 0) {
			return false;
		}
		for(int i = 0; i < text.length(); i++) {
			byte direction = Character.getDirectionality(text.charAt(i));
			if(direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT || 
					direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC || 
					direction == Character.DIRECTIONALITY_ARABIC_NUMBER) {
				return true;
			}
		}
		return false;
	}
	
}
