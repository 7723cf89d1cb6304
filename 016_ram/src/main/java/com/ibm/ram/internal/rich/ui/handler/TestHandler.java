/*
 * Declares no state or behavior beyond a public no-argument constructor.
 */
package com.ibm.ram.internal.rich.ui.handler;

public class TestHandler {

	/** 
	 * Constructor
	 * 
	 */
	public TestHandler() {
		super();
	}

}
