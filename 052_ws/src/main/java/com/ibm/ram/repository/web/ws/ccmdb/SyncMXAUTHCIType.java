package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * Plain bean for the sync request. It holds an array of MXAUTHCI_CI1Type entries plus five
 * header values that the serializer writes as attributes. Every field starts as null.
 */
public class SyncMXAUTHCIType  {
    private MXAUTHCI_CI1Type[] MXAUTHCISet;
    private java.util.Calendar creationDateTime;
    private java.lang.String baseLanguage;
    private java.lang.String transLanguage;
    private java.lang.String messageID;
    private java.lang.String maximoVersion;

    public SyncMXAUTHCIType() {
    }

    /**
     * Gets the MXAUTHCISet value for this SyncMXAUTHCIType.
     * 
     * @return MXAUTHCISet
     */
    public MXAUTHCI_CI1Type[] getMXAUTHCISet() {
        // Returns the stored array itself, not a copy. Changes the caller makes to its elements
        // are seen by this bean.
        return MXAUTHCISet;
    }


    /**
     * Sets the MXAUTHCISet value for this SyncMXAUTHCIType.
     * 
     * @param MXAUTHCISet
     */
    public void setMXAUTHCISet(MXAUTHCI_CI1Type[] MXAUTHCISet) {
        // The reference is stored as given, and null is accepted. The deserializer may pass an
        // array it built from a List.
        this.MXAUTHCISet = MXAUTHCISet;
    }


    /**
     * Gets the creationDateTime value for this SyncMXAUTHCIType.
     * 
     * @return creationDateTime
     */
    public java.util.Calendar getCreationDateTime() {
        return creationDateTime;
    }


    /**
     * Sets the creationDateTime value for this SyncMXAUTHCIType.
     * 
     * @param creationDateTime
     */
    public void setCreationDateTime(java.util.Calendar creationDateTime) {
        // The Calendar is mutable and kept by reference. Changing it later also changes what gets
        // serialized.
        this.creationDateTime = creationDateTime;
    }


    /**
     * Gets the baseLanguage value for this SyncMXAUTHCIType.
     * 
     * @return baseLanguage
     */
    public java.lang.String getBaseLanguage() {
        return baseLanguage;
    }


    /**
     * Sets the baseLanguage value for this SyncMXAUTHCIType.
     * 
     * @param baseLanguage
     */
    public void setBaseLanguage(java.lang.String baseLanguage) {
        this.baseLanguage = baseLanguage;
    }


    /**
     * Gets the transLanguage value for this SyncMXAUTHCIType.
     * 
     * @return transLanguage
     */
    public java.lang.String getTransLanguage() {
        return transLanguage;
    }


    /**
     * Sets the transLanguage value for this SyncMXAUTHCIType.
     * 
     * @param transLanguage
     */
    public void setTransLanguage(java.lang.String transLanguage) {
        this.transLanguage = transLanguage;
    }


    /**
     * Gets the messageID value for this SyncMXAUTHCIType.
     * 
     * @return messageID
     */
    public java.lang.String getMessageID() {
        return messageID;
    }


    /**
     * Sets the messageID value for this SyncMXAUTHCIType.
     * 
     * @param messageID
     */
    public void setMessageID(java.lang.String messageID) {
        this.messageID = messageID;
    }


    /**
     * Gets the maximoVersion value for this SyncMXAUTHCIType.
     * 
     * @return maximoVersion
     */
    public java.lang.String getMaximoVersion() {
        return maximoVersion;
    }


    /**
     * Sets the maximoVersion value for this SyncMXAUTHCIType.
     * 
     * @param maximoVersion
     */
    public void setMaximoVersion(java.lang.String maximoVersion) {
        // No check is made here. The serializer converts this value using the MaximoVersionType
        // XML type.
        this.maximoVersion = maximoVersion;
    }

}
