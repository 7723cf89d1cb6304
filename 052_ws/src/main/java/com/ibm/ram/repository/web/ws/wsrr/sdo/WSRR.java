package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * The root of the registry's data graph: the objects it carries and the path of the root object among them.
 */
public class WSRR {
    private BaseObject[] artefacts;

    private String root;

    /**
     * Default constructor
     */
    public WSRR() {
        super();
    }

    /**
     * Gets the value of artefacts.
     * @return artefacts
     */
    public BaseObject[] getArtefacts() {
        return artefacts;
    }

    /**
     * Sets the artefacts property for this object.
     * @param _artefacts The new artefacts
     */
    public void setArtefacts(BaseObject[] _artefacts) {
        this.artefacts = _artefacts;
    }

    /**
     * Gets the value of root.
     * @return root
     */
    public String getRoot() {
        return root;
    }

    /**
     * Sets the root property for this object.
     * @param _root The new root
     */
    public void setRoot(String _root) {
        this.root = _root;
    }

    /**
     * Gets one entry of artefacts.
     * @param i the index of the entry
     * @return the entry at index i
     */
    public BaseObject getArtefacts(int i) {
        return artefacts[i];
    }

    /**
     * Sets one entry of artefacts (the engine fills an indexed property this way).
     * @param i the index of the entry
     * @param _value the entry
     */
    public void setArtefacts(int i, BaseObject _value) {
        this.artefacts[i] = _value;
    }

}
