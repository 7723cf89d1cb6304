package com.ibm.ram.internal.common.util;

import java.io.IOException;

/**
 * Work done on each of several items, such as the files of a folder.
 */
public interface BaseRunnable<T> {

	public void run(T item) throws IOException;
}
