/*
 * Holds the data of a classification query response. It carries the header attributes (creation
 * time, languages, message ID, version), the result-set counters rsStart, rsCount and rsTotal, and
 * an array of MXCLASSIFICATION_CLASSSTRUCTURE1Type records. The _Deser class fills it through the
 * setters and the _Ser class reads it through the getters. No accessor validates or copies
 * anything.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class QueryMXCLASSIFICATIONResponseType  {
    private java.util.Calendar creationDateTime;
    private java.lang.String baseLanguage;
    private java.lang.String transLanguage;
    private java.lang.String messageID;
    private java.lang.String maximoVersion;
    /**
     * These counters have no range checks. A null counter means its attribute is not written when
     * serialized.
     */
    private java.math.BigInteger rsStart;
    private java.math.BigInteger rsCount;
    private java.math.BigInteger rsTotal;
    /**
     * The array is stored and returned as the same reference, so changes made through either side
     * are seen by the other.
     */
    private MXCLASSIFICATION_CLASSSTRUCTURE1Type[] MXCLASSIFICATIONSet;

    /**
     * The deserializer's createValue builds the bean with this no-argument constructor before any
     * setter runs.
     */
    public QueryMXCLASSIFICATIONResponseType() {
    }


    public MXCLASSIFICATION_CLASSSTRUCTURE1Type[] getMXCLASSIFICATIONSet() {
        return MXCLASSIFICATIONSet;
    }


    public void setMXCLASSIFICATIONSet(MXCLASSIFICATION_CLASSSTRUCTURE1Type[] MXCLASSIFICATIONSet) {
        this.MXCLASSIFICATIONSet = MXCLASSIFICATIONSet;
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


    public java.math.BigInteger getRsStart() {
        return rsStart;
    }


    public void setRsStart(java.math.BigInteger rsStart) {
        this.rsStart = rsStart;
    }


    public java.math.BigInteger getRsCount() {
        return rsCount;
    }


    public void setRsCount(java.math.BigInteger rsCount) {
        this.rsCount = rsCount;
    }


    public java.math.BigInteger getRsTotal() {
        return rsTotal;
    }


    public void setRsTotal(java.math.BigInteger rsTotal) {
        this.rsTotal = rsTotal;
    }

}
