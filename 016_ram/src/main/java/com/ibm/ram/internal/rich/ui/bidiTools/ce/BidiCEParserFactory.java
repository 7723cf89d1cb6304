/*
 * Picks a bidi parser from a format name; any name it does not recognize yields null.
 */
package com.ibm.ram.internal.rich.ui.bidiTools.ce;

public class BidiCEParserFactory {
	
	public static final IBidiCEParser getParser(String format){		
		if (format.equals("FILE_PATH")) {
			return new BidiCEPathParser(); 
		}
			
		else if (format.equals("URL")) {
			return new BidiCEUrlParser(); 
		}
			
		else if (format.equals("EMAIL_ADDRESS")) {
			return new BidiCEEmailParser();
	
		}
		else if (format.startsWith("SET")) {
			// Text after the SET prefix is split on whitespace into separators, so "SET / ." gives
			// the separators "/" and ".".
			return new BidiCECustomParser(format.substring("SET".length()));	
		}
			
		return null;
		
	}

}
