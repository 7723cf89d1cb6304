package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An SCA module: the bsrURIs of its module document and of the export, import, schema and WSDL documents that belong to it.
 */
public class SCAModule extends OriginalObject {
    private String moduleDocument;

    private String[] exportDocuments;

    private String[] importDocuments;

    private String[] xSDDocuments;

    private String[] wSDLDocuments;

    /**
     * Default constructor
     */
    public SCAModule() {
        super();
    }

    /**
     * Gets the value of moduleDocument.
     * @return moduleDocument
     */
    public String getModuleDocument() {
        return moduleDocument;
    }

    /**
     * Sets the moduleDocument property for this object.
     * @param _moduleDocument The new moduleDocument
     */
    public void setModuleDocument(String _moduleDocument) {
        this.moduleDocument = _moduleDocument;
    }

    /**
     * Gets the value of exportDocuments.
     * @return exportDocuments
     */
    public String[] getExportDocuments() {
        return exportDocuments;
    }

    /**
     * Sets the exportDocuments property for this object.
     * @param _exportDocuments The new exportDocuments
     */
    public void setExportDocuments(String[] _exportDocuments) {
        this.exportDocuments = _exportDocuments;
    }

    /**
     * Gets the value of importDocuments.
     * @return importDocuments
     */
    public String[] getImportDocuments() {
        return importDocuments;
    }

    /**
     * Sets the importDocuments property for this object.
     * @param _importDocuments The new importDocuments
     */
    public void setImportDocuments(String[] _importDocuments) {
        this.importDocuments = _importDocuments;
    }

    /**
     * Gets the value of xSDDocuments.
     * @return xSDDocuments
     */
    public String[] getXSDDocuments() {
        return xSDDocuments;
    }

    /**
     * Sets the xSDDocuments property for this object.
     * @param _xSDDocuments The new xSDDocuments
     */
    public void setXSDDocuments(String[] _xSDDocuments) {
        this.xSDDocuments = _xSDDocuments;
    }

    /**
     * Gets the value of wSDLDocuments.
     * @return wSDLDocuments
     */
    public String[] getWSDLDocuments() {
        return wSDLDocuments;
    }

    /**
     * Sets the wSDLDocuments property for this object.
     * @param _wSDLDocuments The new wSDLDocuments
     */
    public void setWSDLDocuments(String[] _wSDLDocuments) {
        this.wSDLDocuments = _wSDLDocuments;
    }

}
