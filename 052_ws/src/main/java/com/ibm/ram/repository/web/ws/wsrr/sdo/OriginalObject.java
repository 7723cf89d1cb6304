package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An object that a user put into the registry, as opposed to one that the registry derived from a document: the bsrURIs of its predecessors and of its template.
 */
public class OriginalObject extends BaseObject {
    private String[] predecessors;

    private String template;

    /**
     * Default constructor
     */
    public OriginalObject() {
        super();
    }

    /**
     * Gets the value of predecessors.
     * @return predecessors
     */
    public String[] getPredecessors() {
        return predecessors;
    }

    /**
     * Sets the predecessors property for this object.
     * @param _predecessors The new predecessors
     */
    public void setPredecessors(String[] _predecessors) {
        this.predecessors = _predecessors;
    }

    /**
     * Gets the value of template.
     * @return template
     */
    public String getTemplate() {
        return template;
    }

    /**
     * Sets the template property for this object.
     * @param _template The new template
     */
    public void setTemplate(String _template) {
        this.template = _template;
    }

}
