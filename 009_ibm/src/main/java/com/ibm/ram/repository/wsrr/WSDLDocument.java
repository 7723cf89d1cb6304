/*
 * Extends a registry document with the bsrURIs of the WSDLs and XSDs it imports, includes or
 * redefines, plus the schemas' target namespaces. Each array is null until set and is stored
 * without a copy.
 */
package com.ibm.ram.repository.wsrr;

/**
 * A WSDL document of the service registry and the documents it imports and includes (their bsrURIs).
 */
public class WSDLDocument extends Document {

	private String[] importedWSDLs;

	private String[] importedXSDs;

	private String[] includedXSDs;

	private String[] redefinedXSDs;

	/**
	 * Unlike the other arrays, this holds namespace strings, not bsrURIs; its accessors use the
	 * spelling "Xsd".
	 */
	private String[] xsdTargetNamespaces;

	public String[] getImportedWSDLs() {
		return importedWSDLs;
	}

	public void setImportedWSDLs(String[] importedWSDLs) {
		this.importedWSDLs = importedWSDLs;
	}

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

	public String[] getXsdTargetNamespaces() {
		return xsdTargetNamespaces;
	}

	public void setXsdTargetNamespaces(String[] xsdTargetNamespaces) {
		this.xsdTargetNamespaces = xsdTargetNamespaces;
	}
}
