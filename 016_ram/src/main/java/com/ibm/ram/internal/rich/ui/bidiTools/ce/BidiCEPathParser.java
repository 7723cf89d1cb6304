package com.ibm.ram.internal.rich.ui.bidiTools.ce;

import java.util.Vector;

/**
 * File path parser can parser parameter to define delimiters of each segment of the file path.
 * The default constructor using "/\:." (which cover Unix/Windows/url like paths)
 * Can be reused with another delimiters settings using <code>setDelimiters()</code>  
 *
 */
public class BidiCEPathParser extends BidiCEParser implements IBidiCEParser {

	/*
	 * Currently recognized File Path Separators are:
	 * '/' => Unix directory/file separator
	 * ':' => Windows drive letter suffix
	 * '\' => Windows directory/file separator
	 * '.' => URL host name separator 
	 */
	private String delimiters = "/\\:.";

	/**
	 * Each character is a separate delimiter, and the string replaces the default set entirely.
	 */
	public void setDelimiters(String delimiters){
		this.delimiters = delimiters;
	}

	public Vector parse(String text, boolean normalizationMode){
    	Vector segmentsPointers = new Vector();
		int previousBidiCharPosition = -1;

    	char[] chars = text.toCharArray();
    	
    	// loop over, including last index
    	int i;
    	int l = text.length();
    	
    	
    	for(i = 0; i < l; i++){
    		if(delimiters.indexOf(chars[i]) >= 0){
    			// Normalization mode reports every delimiter, so "C:\a.txt" gives [1,2,4]. Display
    			// mode keeps only those that BidiCEUtils accepts given the last reported position.
    			if(normalizationMode || BidiCEUtils.isCharBeforeBiDiChar(chars, i, previousBidiCharPosition)){
        			previousBidiCharPosition = i;
        			segmentsPointers.add(new Integer(i));
    			}   			
    		}
    	}
    	
		return segmentsPointers;
	}

}
