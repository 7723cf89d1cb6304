package com.ibm.ram.repository.setup.web;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * An input stream whose close() leaves the underlying stream open, so that a reader may hand one
 * entry of a zip stream to code that closes what it reads.
 */
public class NonCloseableInputStream extends FilterInputStream {

	public NonCloseableInputStream(InputStream in) {
		super(in);
	}

	public void close() {
	}
}
