package com.ibm.ram.fix;

/**
 * Where the test fixes' messages go.
 */
public interface Loggable {

	public void warn(String msg, Throwable exception);

	public void info(String msg);
}
