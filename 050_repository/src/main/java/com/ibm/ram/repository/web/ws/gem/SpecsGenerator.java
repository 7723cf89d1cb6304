/*
 * Generator for the specs index. It reads and writes FILE_NAME and gzips that file to
 * GZ_FILE_NAME.
 */
package com.ibm.ram.repository.web.ws.gem;

import org.jruby.Ruby;

public class SpecsGenerator extends BaseGenerator {
	public static final String FILE_NAME = "specs.4.8";
	public static final String GZ_FILE_NAME = "specs.4.8.gz";

	public SpecsGenerator(Ruby runtime) {
		super(runtime);
	}

	@Override
	public String getFileName() {
		return FILE_NAME;
	}

	@Override
	public String getZFileName() {
		return GZ_FILE_NAME;
	}

}
