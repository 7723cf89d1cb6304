/*
 * Finds segment points in an email address: each double quote and each of < > @ . , ; outside
 * quoted text, in ascending order. In display mode a point is kept only when
 * BidiCEUtils.isCharBeforeBiDiChar accepts it, given the last kept point.
 */
package com.ibm.ram.internal.rich.ui.bidiTools.ce;

import java.util.Vector;

public class BidiCEEmailParser extends BidiCEParser implements IBidiCEParser {

	public Vector parse(String text, boolean normalizationMode){
    	Vector segmentsPointers = new Vector();
		int previousBidiCharPosition = -1;

    	char[] chars = text.toCharArray();
    	
    	// loop over, including last index
    	int i;
    	int l = text.length();
    	
    	String delimiters = "<>@.,;";
    	for(i = 0; i < l; i++){
    		if(chars[i] == '\"'){
    			if(normalizationMode || BidiCEUtils.isCharBeforeBiDiChar(chars, i, previousBidiCharPosition)){
        			previousBidiCharPosition = i;
        			segmentsPointers.add(new Integer(i));
    			}

    			// Jumping from the opening to the closing quote skips any delimiters inside quoted
    			// text. For example, "a b"@x.com in normalization mode gives 0, 4, 5 and 7. An
    			// unclosed quote ends the scan.
    			i++;
    			// find next quotation
    			i = text.indexOf('\"', i);
    			if(i < 0)
    				break;
    			
    			if(normalizationMode || BidiCEUtils.isCharBeforeBiDiChar(chars, i, previousBidiCharPosition)){
        			previousBidiCharPosition = i;
        			segmentsPointers.add(new Integer(i));
    			}    			
    		}
    		
    		if(delimiters.indexOf(chars[i]) >= 0){

    			if(normalizationMode || BidiCEUtils.isCharBeforeBiDiChar(chars, i, previousBidiCharPosition)){
        			previousBidiCharPosition = i;
        			segmentsPointers.add(new Integer(i));
    			}    			
    		}
    	}
    	
		return segmentsPointers;
	}	
}
