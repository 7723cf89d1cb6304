package com.ibm.ram.internal.rich.ui.bidiTools.ce;

import java.util.Vector;

/**
 * 
 * Parses href and src elements and determines the number of
 * segments for each complex expression.
 * 
 * Delimiters are "/", ":", "." in the path and "?", "=", "&", "#" after it.
 *
 */
public class BidiCEUrlParser extends BidiCEParser implements IBidiCEParser {
	
	/**
	 * Function for parsing the elements, and determining the segments for each element.
	 * @param buffer -element from the page that needs to be parsed.
	 * @param processAllSegments - boolean value indicating whether all segments need to be 
	 * processed or only rtl/arabic segments need to be processed.
	 * @return Vector -returns vector containing segments.
	 */
	 
	public Vector parse(String buffer, boolean processAllSegments) {
		int i;
		Vector segmentsPointers = new Vector();
        int previous, path_end;
        previous = -1;
		char[] buf = buffer.toCharArray();
		int buffer_length = buffer.length();
		try
		{
            // The path ends at the first '?' or '#', whichever comes first, or at the end of the
            // buffer. For "a/b?x=1#f", path_end is 3.
            path_end = buffer.indexOf('?');
            if (path_end < 0) path_end = buffer_length;
            i = buffer.indexOf('#');
            if (i < 0) i = buffer_length;
            path_end = Math.min(path_end, i);
            String delims = "/:.";
            boolean foundBDI = false;
            // In the path, a '/', ':' or '.' becomes a boundary only when all segments are
            // requested or the helper accepts it relative to the previous boundary.
            for (i=0; i<path_end; i++) {
            	if (delims.indexOf(buffer.charAt(i)) >= 0 &&
            			(processAllSegments || BidiCEUtils.isCharBeforeBiDiChar(buf, i, previous))) {
                	previous = i;
                	segmentsPointers.add(new Integer(i));
            	}
            }
            delims = "?=&#";
            // After the path, every '?', '=', '&' or '#' is a boundary. With all segments,
            // "a/b?x=1#f" gives 1, 3, 5 and 7.
            for (i=path_end; i<buffer_length; i++) {
            	if (delims.indexOf(buffer.charAt(i)) >= 0) {
            	    foundBDI = true;
            		if (foundBDI) {
        				previous = i;
        				segmentsPointers.add(new Integer(i));
            		}
            	}
            }
		}	
		catch(Exception e){
			// On any exception the offsets collected so far are returned.
			e.printStackTrace();
		}
        
		return segmentsPointers;
	}

}
