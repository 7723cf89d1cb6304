package com.ibm.ram.internal.rich.ui.bidiTools.ce;

import java.util.Vector;

import org.eclipse.swt.custom.BidiSegmentEvent;
import org.eclipse.swt.custom.BidiSegmentListener;

/**
 * A segmentListener that parses the content of a provided property and calculates the segments and
 * segment delimiters. It then translates the result into an int array used by the CE control.
 * 
 */
public class BidiCESegmentListener implements BidiSegmentListener {
	
	/**
	 * Stays null when the factory has no parser for the given type.
	 */
	IBidiCEParser parser = null;
	
	/**
	 * Constructor taking type as input
	 * @param typeOfComplexExpr - a string signifying the type of complex expression
	 */
	
	public BidiCESegmentListener(String typeOfComplexExpr) {
		parser = BidiCEParserFactory.getParser(typeOfComplexExpr);
	}
	public void lineGetSegments(BidiSegmentEvent event)
	{
		// Without a parser the event's segments are left unchanged.
		if (parser != null) {
			Vector vec = parser.parse(event.lineText);
			// The parser returns boundary offsets within the line; StyledText reads them as an int
			// array.
			event.segments = BidiCEUtils.getIntArray(vec);
		}
	}
}
