package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An XML schema document: the bsrURIs of the schema documents it imports, includes and redefines.
 */
public class XSDDocument extends Document {
    private String[] importedXSDs;

    private String[] includedXSDs;

    private String[] redefinedXSDs;

    /**
     * Default constructor
     */
    public XSDDocument() {
        super();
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

}
