/*
 * Generator for the Marshal index. Its compressed copy is written under Z_FILE_NAME by the same
 * gzip step the other generators use.
 */
package com.ibm.ram.repository.web.ws.gem;

import org.jruby.Ruby;

public class MarshalGenerator extends BaseGenerator {
	public static final String FILE_NAME = "Marshal.4.8";
	public static final String Z_FILE_NAME = "Marshal.4.8.Z";

	public MarshalGenerator(Ruby runtime) {
		super(runtime);
	}

	@Override
	public String getFileName() {
		return FILE_NAME;
	}

	@Override
	public String getZFileName() {
		return Z_FILE_NAME;
	}

}
