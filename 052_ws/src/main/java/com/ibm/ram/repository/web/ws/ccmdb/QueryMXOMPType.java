/*
 * Carries one query call for the MXOMP service: MXOMPPortType.queryMXOMP takes it and returns a
 * QueryMXOMPResponseType. The header fields and their handling match the other query types, and
 * the criteria sit in MXOMPQuery. Nothing is validated or copied, and every field is null until
 * its setter runs.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class QueryMXOMPType {
    /**
     * The mutable Calendar is kept as passed, not copied.
     */
    private java.util.Calendar creationDateTime;
    private java.lang.String baseLanguage;
    private java.lang.String transLanguage;
    private java.lang.String messageID;
    private java.lang.String maximoVersion;
    /**
     * Because this is a wrapper type, null, true and false are three distinct states here.
     */
    private java.lang.Boolean uniqueResult;
    /**
     * maxItems and rsStart appear only on the request side. The reply type carries rsStart again,
     * along with rsCount and rsTotal, which this class has no fields for.
     */
    private java.math.BigInteger maxItems;
    private java.math.BigInteger rsStart;
    /**
     * Stored by reference, so the caller and this request share one MXOMPQueryType object.
     */
    private MXOMPQueryType MXOMPQuery;

    public QueryMXOMPType() {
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

    public java.lang.Boolean getUniqueResult() {
        return uniqueResult;
    }

    public void setUniqueResult(java.lang.Boolean uniqueResult) {
        this.uniqueResult = uniqueResult;
    }

    public java.math.BigInteger getMaxItems() {
        return maxItems;
    }

    public void setMaxItems(java.math.BigInteger maxItems) {
        this.maxItems = maxItems;
    }

    public java.math.BigInteger getRsStart() {
        return rsStart;
    }

    public void setRsStart(java.math.BigInteger rsStart) {
        this.rsStart = rsStart;
    }

    public MXOMPQueryType getMXOMPQuery() {
        return MXOMPQuery;
    }

    public void setMXOMPQuery(MXOMPQueryType MXOMPQuery) {
        this.MXOMPQuery = MXOMPQuery;
    }
}
