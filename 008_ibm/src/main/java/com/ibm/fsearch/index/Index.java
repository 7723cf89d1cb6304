package com.ibm.fsearch.index;

import java.io.IOException;

/**
 * A search index in a directory.
 */
public interface Index {

	/**
	 * The version of the index, which changes each time it is written.
	 */
	public long getIndexVersion() throws IOException;

	public void close() throws IOException;
}
