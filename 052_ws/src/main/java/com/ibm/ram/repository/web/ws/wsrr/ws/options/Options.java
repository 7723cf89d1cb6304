package com.ibm.ram.repository.web.ws.wsrr.ws.options;

/**
 * The options of a retrieve: how deep related objects are followed, and whether document content is left out.
 */
public class Options {
    private int depth;

    private boolean noContent;

    /**
     * Default constructor
     */
    public Options() {
        super();
    }

    /**
     * Gets the value of depth.
     * @return depth
     */
    public int getDepth() {
        return depth;
    }

    /**
     * Sets the depth property for this object.
     * @param _depth The new depth
     */
    public void setDepth(int _depth) {
        this.depth = _depth;
    }

    /**
     * Gets the value of noContent.
     * @return noContent
     */
    public boolean isNoContent() {
        return noContent;
    }

    /**
     * Sets the noContent property for this object.
     * @param _noContent The new noContent
     */
    public void setNoContent(boolean _noContent) {
        this.noContent = _noContent;
    }

}
