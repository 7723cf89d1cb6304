package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A WSDL document: the bsrURIs of the WSDL and schema documents it imports, includes and redefines, and the target namespaces of its schemas.
 */
public class WSDLDocument extends Document {
    private String[] importedWSDLs;

    private String[] importedXSDs;

    private String[] includedXSDs;

    private String[] redefinedXSDs;

    private String[] xsdTargetNamespaces;

    /**
     * Default constructor
     */
    public WSDLDocument() {
        super();
    }

    /**
     * Gets the value of importedWSDLs.
     * @return importedWSDLs
     */
    public String[] getImportedWSDLs() {
        return importedWSDLs;
    }

    /**
     * Sets the importedWSDLs property for this object.
     * @param _importedWSDLs The new importedWSDLs
     */
    public void setImportedWSDLs(String[] _importedWSDLs) {
        this.importedWSDLs = _importedWSDLs;
    }

    /**
     * Gets the value of importedXSDs.
     * @return importedXSDs
     */
    public String[] getImportedXSDs() {
        return importedXSDs;
    }

    /**
     * Sets the importedXSDs property for this object.
     * @param _importedXSDs The new importedXSDs
     */
    public void setImportedXSDs(String[] _importedXSDs) {
        this.importedXSDs = _importedXSDs;
    }

    /**
     * Gets the value of includedXSDs.
     * @return includedXSDs
     */
    public String[] getIncludedXSDs() {
        return includedXSDs;
    }

    /**
     * Sets the includedXSDs property for this object.
     * @param _includedXSDs The new includedXSDs
     */
    public void setIncludedXSDs(String[] _includedXSDs) {
        this.includedXSDs = _includedXSDs;
    }

    /**
     * Gets the value of redefinedXSDs.
     * @return redefinedXSDs
     */
    public String[] getRedefinedXSDs() {
        return redefinedXSDs;
    }

    /**
     * Sets the redefinedXSDs property for this object.
     * @param _redefinedXSDs The new redefinedXSDs
     */
    public void setRedefinedXSDs(String[] _redefinedXSDs) {
        this.redefinedXSDs = _redefinedXSDs;
    }

    /**
     * Gets the value of xsdTargetNamespaces.
     * @return xsdTargetNamespaces
     */
    public String[] getXsdTargetNamespaces() {
        return xsdTargetNamespaces;
    }

    /**
     * Sets the xsdTargetNamespaces property for this object.
     * @param _xsdTargetNamespaces The new xsdTargetNamespaces
     */
    public void setXsdTargetNamespaces(String[] _xsdTargetNamespaces) {
        this.xsdTargetNamespaces = _xsdTargetNamespaces;
    }

}
