package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An object that the registry derives from a document it holds: the bsrURIs of that document and of its extensions.
 */
public class LogicalObject extends BaseObject {
    private String document;

    private String[] extensions;

    /**
     * Default constructor
     */
    public LogicalObject() {
        super();
    }

    /**
     * Gets the value of document.
     * @return document
     */
    public String getDocument() {
        return document;
    }

    /**
     * Sets the document property for this object.
     * @param _document The new document
     */
    public void setDocument(String _document) {
        this.document = _document;
    }

    /**
     * Gets the value of extensions.
     * @return extensions
     */
    public String[] getExtensions() {
        return extensions;
    }

    /**
     * Sets the extensions property for this object.
     * @param _extensions The new extensions
     */
    public void setExtensions(String[] _extensions) {
        this.extensions = _extensions;
    }

}
