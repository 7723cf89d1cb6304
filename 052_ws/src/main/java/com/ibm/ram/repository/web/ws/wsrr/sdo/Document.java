package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A document held by the registry: its content, the content's encoding and size, and where it came from.
 */
public class Document extends OriginalObject {
    private byte[] content;

    private String encoding;

    private String location;

    private String contentSize;

    /**
     * Default constructor
     */
    public Document() {
        super();
    }

    /**
     * Gets the value of content.
     * @return content
     */
    public byte[] getContent() {
        return content;
    }

    /**
     * Sets the content property for this object.
     * @param _content The new content
     */
    public void setContent(byte[] _content) {
        this.content = _content;
    }

    /**
     * Gets the value of encoding.
     * @return encoding
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * Sets the encoding property for this object.
     * @param _encoding The new encoding
     */
    public void setEncoding(String _encoding) {
        this.encoding = _encoding;
    }

    /**
     * Gets the value of location.
     * @return location
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the location property for this object.
     * @param _location The new location
     */
    public void setLocation(String _location) {
        this.location = _location;
    }

    /**
     * Gets the value of contentSize.
     * @return contentSize
     */
    public String getContentSize() {
        return contentSize;
    }

    /**
     * Sets the contentSize property for this object.
     * @param _contentSize The new contentSize
     */
    public void setContentSize(String _contentSize) {
        this.contentSize = _contentSize;
    }

}
