package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A named relationship from a registry object to the objects whose bsrURIs it lists.
 */
public class UserDefinedRelationship {
    private String name;

    private String[] targets;

    /**
     * Default constructor
     */
    public UserDefinedRelationship() {
        super();
    }

    /**
     * Gets the value of name.
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name property for this object.
     * @param _name The new name
     */
    public void setName(String _name) {
        this.name = _name;
    }

    /**
     * Gets the value of targets.
     * @return targets
     */
    public String[] getTargets() {
        return targets;
    }

    /**
     * Sets the targets property for this object.
     * @param _targets The new targets
     */
    public void setTargets(String[] _targets) {
        this.targets = _targets;
    }

}
