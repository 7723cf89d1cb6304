/*
 * Lists an SCA module's documents by bsrURI: exactly one module document and arrays of export,
 * import, WSDL and XSD documents. Each field is null until it is set, and arrays are kept
 * uncopied.
 */
package com.ibm.ram.repository.wsrr;

/**
 * An SCA module of the service registry and its documents (their bsrURIs).
 */
public class SCAModule extends OriginalObject {

	private String moduleDocument;

	private String[] exportDocuments;

	private String[] importDocuments;

	/**
	 * Java Beans naming leaves the property name as "WSDLDocuments", because its first two letters
	 * are capitals; the same holds for XSDDocuments.
	 */
	private String[] WSDLDocuments;

	private String[] XSDDocuments;

	public String getModuleDocument() {
		return moduleDocument;
	}

	public void setModuleDocument(String moduleDocument) {
		this.moduleDocument = moduleDocument;
	}

	public String[] getExportDocuments() {
		return exportDocuments;
	}

	public void setExportDocuments(String[] exportDocuments) {
		this.exportDocuments = exportDocuments;
	}

	public String[] getImportDocuments() {
		return importDocuments;
	}

	public void setImportDocuments(String[] importDocuments) {
		this.importDocuments = importDocuments;
	}

	public String[] getWSDLDocuments() {
		return WSDLDocuments;
	}

	public void setWSDLDocuments(String[] WSDLDocuments) {
		this.WSDLDocuments = WSDLDocuments;
	}

	public String[] getXSDDocuments() {
		return XSDDocuments;
	}

	public void setXSDDocuments(String[] XSDDocuments) {
		this.XSDDocuments = XSDDocuments;
	}
}
