package com.ibm.ram.repository.wsrr;

/**
 * An XML schema document of the service registry and the schemas it imports, includes and redefines (their bsrURIs).
 */
public class XSDDocument extends Document {

	private String[] importedXSDs;

	private String[] includedXSDs;

	private String[] redefinedXSDs;

	public String[] getImportedXSDs() {
		return importedXSDs;
	}

	public void setImportedXSDs(String[] importedXSDs) {
		this.importedXSDs = importedXSDs;
	}

	public String[] getIncludedXSDs() {
		return includedXSDs;
	}

	public void setIncludedXSDs(String[] includedXSDs) {
		this.includedXSDs = includedXSDs;
	}

	public String[] getRedefinedXSDs() {
		return redefinedXSDs;
	}

	public void setRedefinedXSDs(String[] redefinedXSDs) {
		this.redefinedXSDs = redefinedXSDs;
	}
}
