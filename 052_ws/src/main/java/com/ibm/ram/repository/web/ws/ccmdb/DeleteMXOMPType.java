/*
 * Holds a delete request for OMP records: header values (creation time, base and translation
 * language, message id, maximoVersion) and an array of MXOMP_OMP1Type records to act on. Each
 * field starts null and is filled through its setter, so a caller or the deserializer sets the
 * fields one by one before the bean is used.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class DeleteMXOMPType {
    private java.util.Calendar creationDateTime;
    private java.lang.String baseLanguage;
    private java.lang.String transLanguage;
    private java.lang.String messageID;
    private java.lang.String maximoVersion;
    private MXOMP_OMP1Type[] MXOMPSet;

    public DeleteMXOMPType() {
    }

    public java.util.Calendar getCreationDateTime() {
        return creationDateTime;
    }

    public void setCreationDateTime(java.util.Calendar creationDateTime) {
        this.creationDateTime = creationDateTime;
    }

    public java.lang.String getBaseLanguage() {
        return baseLanguage;
    }

    public void setBaseLanguage(java.lang.String baseLanguage) {
        this.baseLanguage = baseLanguage;
    }

    public java.lang.String getTransLanguage() {
        return transLanguage;
    }

    public void setTransLanguage(java.lang.String transLanguage) {
        this.transLanguage = transLanguage;
    }

    public java.lang.String getMessageID() {
        return messageID;
    }

    public void setMessageID(java.lang.String messageID) {
        this.messageID = messageID;
    }

    public java.lang.String getMaximoVersion() {
        return maximoVersion;
    }

    public void setMaximoVersion(java.lang.String maximoVersion) {
        this.maximoVersion = maximoVersion;
    }

    public MXOMP_OMP1Type[] getMXOMPSet() {
        return MXOMPSet;
    }

    /**
     * The array is stored as passed, not copied, so the caller and this request share it and later
     * writes to either show in both.
     */
    public void setMXOMPSet(MXOMP_OMP1Type[] MXOMPSet) {
        this.MXOMPSet = MXOMPSet;
    }

    /**
     * Needs the array to be set first: with a null array it throws NullPointerException, and an
     * index outside 0 to length minus 1 throws ArrayIndexOutOfBoundsException; neither index
     * accessor grows the array.
     */
    public MXOMP_OMP1Type getMXOMPSet(int i) {
        return this.MXOMPSet[i];
    }

    public void setMXOMPSet(int i, MXOMP_OMP1Type _value) {
        this.MXOMPSet[i] = _value;
    }
}
