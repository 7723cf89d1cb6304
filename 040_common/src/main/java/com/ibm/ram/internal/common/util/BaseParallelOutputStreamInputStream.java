package com.ibm.ram.internal.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The base of the input streams whose contents is the output that an {@link OutputRunnable} writes
 * on a thread of its own.
 */
public abstract class BaseParallelOutputStreamInputStream extends InputStream {

	/**
	 * The writer of a parallel stream's contents.
	 */
	public interface OutputRunnable {
		public String getThreadName();

		public void run(OutputStream os) throws IOException;
	}
}
