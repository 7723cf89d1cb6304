package com.ibm.ram.repository.fsearch.artifacts;

import org.xml.sax.SAXException;

/**
 * Thrown from the SearchML handler when the parse cannot go on; the caller stops indexing that
 * document instead of skipping to the next element.
 */
public class UnrecoverableSAXException extends SAXException {

	private static final long serialVersionUID = 1L;

	public UnrecoverableSAXException(String message, Exception cause) {
		super(message, cause);
	}

}
