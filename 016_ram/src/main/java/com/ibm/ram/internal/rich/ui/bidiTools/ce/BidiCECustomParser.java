package com.ibm.ram.internal.rich.ui.bidiTools.ce;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class BidiCECustomParser extends BidiCEParser implements IBidiCEParser {

	/**
	 * The text is split on whitespace, and each token is one separator, possibly several
	 * characters long; " / ." yields "/" and ".".
	 */
	public BidiCECustomParser(String set) {
		System.out.println("BidiCECustomParser " + set);
		separators = new Vector();
		
		StringTokenizer st = new StringTokenizer(set);
        while (st.hasMoreTokens()) {
        	String s = st.nextToken();
        	System.out.println("Separator: " + s );
        	separators.add(s);
        }	
	}

	Vector separators = null;
	public Vector parse(String text, boolean normalizationMode){
    	Integer segmentPointer;
    	Vector segmentsPointers = new Vector();
		int previousBidiCharPosition = -1;

    	char[] chars = text.toCharArray();
    	
    	// loop over, including last index
    	int i;
    	int l = text.length();	
    	if(separators == null)
    		return null;

    	int count = 0;
    	int[] pointers = new int[l];
    	
    	Enumeration list = separators.elements();
    	while (list.hasMoreElements()) {
    		String separator = (String) list.nextElement();

            
    		for(i=0; i < l ; i++){
    			// look for first occurrence of separator
    			i = text.indexOf(separator, i);
                if(i < 0)
                	break;

    			// add pointer only if in normalize mode (ignore appeareance of first/last char)
    			// or one of the chars before/after the delimiter char is bidi char
    			if(normalizationMode || BidiCEUtils.isCharBeforeBiDiChar(chars, i, previousBidiCharPosition)){
    				// This position carries over between separators; it is not reset for each one.
    				previousBidiCharPosition = i;	    					
    				pointers[count++] = i;
    			}
    		}
    	
    	}
    	
    	// Separators are scanned one after another, so positions arrive grouped by separator;
    	// sorting puts them back in text order. "a.b/c" with "/" then "." gives [3,1], sorted to
    	// [1,3].
    	Arrays.sort(pointers, 0, count);
    	
        for(i=0; i < count ; i++){
        	segmentPointer = new Integer(pointers[i]);
			segmentsPointers.add(segmentPointer);
        }	
		return segmentsPointers;
	}	
}
