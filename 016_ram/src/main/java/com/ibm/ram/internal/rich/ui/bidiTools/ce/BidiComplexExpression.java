package com.ibm.ram.internal.rich.ui.bidiTools.ce;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds a buffer and the segment pointers the parser found in it. insertMarkers places direction
 * marks at those pointers.
 */
public class BidiComplexExpression {

	//Predefiend complex expression types
	
	/**
	 * Complex expression type for path strings
	 */
	public static final String PATH = "FILE_PATH";
	
	/**
	 * Complex expression type for email address
	 */
	public static final String EMAIL = "EMAIL_ADDRESS";
	
	/**
	 * Complex expression type for URL
	 */
	public static final String URL = "URL";
	
	/**
	 * Complex expression type for separator sets
	 */
	public static final String SEPARATORS_SET = "SET";
	
	
	protected Vector segmentsPointers = null;	  // array of indexes of runs
	protected String buffer;	                 // buffer for complex expressions
	protected int buffer_length;                // length of the buffer
	protected IBidiCEParser parser;
									
	/**
	 * constructs empty complex expression
	 */
	public BidiComplexExpression() {
		;
	}
	
	/**
	 * constructs complex expression with predefined type
	 */
	public BidiComplexExpression(String name){
		parser = BidiCEParserFactory.getParser(name);
	}
	
	/**
	 * constructs complex expression with parser
	 */
	public BidiComplexExpression(IBidiCEParser parser){
		this.parser = parser;
	}
	
	/**
	 * Returns current segments indexes
	 */
	public Vector getSegmentPointers(){
		return segmentsPointers;
	}
	
	/**
	 * Parses the buffer into segment indexes using the current parser.
	 */
	public Vector parse(String buffer) {
		this.buffer = buffer;
		// the buffer may be null
		if(buffer!=null)this.buffer_length = buffer.length();
		if(parser!=null && buffer != null) {
			try {
				// If the parser throws, the exception is only printed and segmentsPointers keeps
				// its earlier value.
				segmentsPointers = parser.parse(this.buffer);
			} catch (Exception e) {
				System.err.println(e);
				e.printStackTrace();
			}
		} else {
			segmentsPointers = null;
		}
		return segmentsPointers;
	}
	
	/**
	 * Sets a parser for complex expression
	 * @param parser
	 */
	public void setParser(IBidiCEParser parser){
		this.parser = parser;
	}
	
	/**
	 * Parses the text and inserts LRM markers at the segment indexes
	 */
	public String insertMarkers(String text){
		return insertMarkers(text, true);
	}
	
	public String insertMarkers(String text, boolean isLTRDisplayComponent){
		parse(text);
		String resultString;
		
		// Null text, or text with no right-to-left or Arabic number character, is returned
		// unchanged with no markers.
		if(BidiCEUtils.isBiDiString(buffer)) {
			StringBuffer stringBuffer = new StringBuffer(buffer);
			int i = 0, offset = 0;
			
			// For a non-LTR component the whole text is wrapped in U+202A ... U+202C. offset
			// counts every character inserted so far, so each pointer still refers to the original
			// text.
			if(!isLTRDisplayComponent) {
				stringBuffer.insert(0, '\u202a');
				offset++;
			}
			
			try {
				for(Enumeration pointers = segmentsPointers.elements();pointers.hasMoreElements();){
					i = ((Integer)pointers.nextElement()).intValue();
					// Pointers are taken as ascending original indexes. For example, [3, 7] on an
					// LTR component inserts at 3 and then at 8.
					stringBuffer.insert(i+offset, '\u200e');
					offset++;
				}
			} catch(Exception e) {
				if(parser == null)
					System.err.println("complex expression parser is null "+e);
				else {
					if( segmentsPointers == null )
						System.err.println("segmentsPointers is null "+e);
					else
						e.printStackTrace();
				}
			}
			
			if(!isLTRDisplayComponent)
				stringBuffer.append('\u202c');

			resultString = stringBuffer.toString();
		} else {
			resultString = buffer;
		}
		return resultString;
	}

}
