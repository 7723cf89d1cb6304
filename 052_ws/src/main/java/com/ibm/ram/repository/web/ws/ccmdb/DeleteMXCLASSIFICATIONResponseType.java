package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * Plain bean for the classification delete response. It holds an array of CLASSSTRUCTUREKeyType
 * keys plus the five header values shared with the other message types. All fields start as null.
 */
public class DeleteMXCLASSIFICATIONResponseType  {
    private CLASSSTRUCTUREKeyType[] CLASSSTRUCTUREMboKeySet;
    private java.util.Calendar creationDateTime;
    private java.lang.String baseLanguage;
    private java.lang.String transLanguage;
    private java.lang.String messageID;
    private java.lang.String maximoVersion;

    public DeleteMXCLASSIFICATIONResponseType() {
    }

    /**
     * Gets the CLASSSTRUCTUREMboKeySet value for this
     * DeleteMXCLASSIFICATIONResponseType.
     * 
     * @return CLASSSTRUCTUREMboKeySet
     */
    public CLASSSTRUCTUREKeyType[] getCLASSSTRUCTUREMboKeySet() {
        // Returns the stored array reference, not a copy. Changing its elements changes this bean.
        return CLASSSTRUCTUREMboKeySet;
    }


    /**
     * Sets the CLASSSTRUCTUREMboKeySet value for this
     * DeleteMXCLASSIFICATIONResponseType.
     * 
     * @param CLASSSTRUCTUREMboKeySet
     */
    public void setCLASSSTRUCTUREMboKeySet(CLASSSTRUCTUREKeyType[] CLASSSTRUCTUREMboKeySet) {
        // The array is stored by reference, and null is accepted without any check.
        this.CLASSSTRUCTUREMboKeySet = CLASSSTRUCTUREMboKeySet;
    }


    /**
     * Gets the creationDateTime value for this
     * DeleteMXCLASSIFICATIONResponseType.
     * 
     * @return creationDateTime
     */
    public java.util.Calendar getCreationDateTime() {
        return creationDateTime;
    }


    /**
     * Sets the creationDateTime value for this
     * DeleteMXCLASSIFICATIONResponseType.
     * 
     * @param creationDateTime
     */
    public void setCreationDateTime(java.util.Calendar creationDateTime) {
        // The Calendar is mutable and kept by reference. Later changes to the caller's object show
        // up here.
        this.creationDateTime = creationDateTime;
    }


    /**
     * Gets the baseLanguage value for this
     * DeleteMXCLASSIFICATIONResponseType.
     * 
     * @return baseLanguage
     */
    public java.lang.String getBaseLanguage() {
        return baseLanguage;
    }


    /**
     * Sets the baseLanguage value for this
     * DeleteMXCLASSIFICATIONResponseType.
     * 
     * @param baseLanguage
     */
    public void setBaseLanguage(java.lang.String baseLanguage) {
        this.baseLanguage = baseLanguage;
    }


    /**
     * Gets the transLanguage value for this
     * DeleteMXCLASSIFICATIONResponseType.
     * 
     * @return transLanguage
     */
    public java.lang.String getTransLanguage() {
        return transLanguage;
    }


    /**
     * Sets the transLanguage value for this
     * DeleteMXCLASSIFICATIONResponseType.
     * 
     * @param transLanguage
     */
    public void setTransLanguage(java.lang.String transLanguage) {
        this.transLanguage = transLanguage;
    }


    /**
     * Gets the messageID value for this DeleteMXCLASSIFICATIONResponseType.
     * 
     * @return messageID
     */
    public java.lang.String getMessageID() {
        return messageID;
    }


    /**
     * Sets the messageID value for this DeleteMXCLASSIFICATIONResponseType.
     * 
     * @param messageID
     */
    public void setMessageID(java.lang.String messageID) {
        // No check is made. null and empty strings are stored as given.
        this.messageID = messageID;
    }


    /**
     * Gets the maximoVersion value for this
     * DeleteMXCLASSIFICATIONResponseType.
     * 
     * @return maximoVersion
     */
    public java.lang.String getMaximoVersion() {
        return maximoVersion;
    }


    /**
     * Sets the maximoVersion value for this
     * DeleteMXCLASSIFICATIONResponseType.
     * 
     * @param maximoVersion
     */
    public void setMaximoVersion(java.lang.String maximoVersion) {
        // The value is stored unchecked. Any format rules come from the XML type used when it is
        // serialized.
        this.maximoVersion = maximoVersion;
    }

}
