/*
 * Carries the reply to an MXOMP query: an array of OMP records plus header values. Each field has
 * a plain getter and setter with no checks, defaults or conversion, so whatever is set is returned
 * unchanged.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import java.math.BigInteger;
import java.util.Calendar;

/**
 * Holder for a query response: the MXOMP set plus header attributes. Each field stays null
 * unless set, and the deserializer sets an attribute only when it is present.
 */
public class QueryMXOMPResponseType {
    /**
     * The setter stores the caller's array reference and the getter returns that same array, so a
     * change made through either side shows in the other. Null and empty arrays are kept as given.
     */
    private MXOMP_OMP1Type[] MXOMPSet;
    /**
     * Calendar is mutable and is stored by reference, so changing the passed object later also
     * changes this value.
     */
    private Calendar creationDateTime;
    private String baseLanguage;
    private String transLanguage;
    private String messageID;
    private String maximoVersion;
    /**
     * rsStart, rsCount and rsTotal are BigInteger, so a whole number of any size fits without
     * overflow. Null here means the value was not set, which is different from zero.
     */
    private BigInteger rsStart;
    private BigInteger rsCount;
    private BigInteger rsTotal;

    public MXOMP_OMP1Type[] getMXOMPSet() {
        return MXOMPSet;
    }

    public void setMXOMPSet(MXOMP_OMP1Type[] MXOMPSet) {
        this.MXOMPSet = MXOMPSet;
    }

    public Calendar getCreationDateTime() {
        return creationDateTime;
    }

    public void setCreationDateTime(Calendar creationDateTime) {
        this.creationDateTime = creationDateTime;
    }

    public String getBaseLanguage() {
        return baseLanguage;
    }

    public void setBaseLanguage(String baseLanguage) {
        this.baseLanguage = baseLanguage;
    }

    public String getTransLanguage() {
        return transLanguage;
    }

    public void setTransLanguage(String transLanguage) {
        this.transLanguage = transLanguage;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getMaximoVersion() {
        return maximoVersion;
    }

    public void setMaximoVersion(String maximoVersion) {
        this.maximoVersion = maximoVersion;
    }

    public BigInteger getRsStart() {
        return rsStart;
    }

    public void setRsStart(BigInteger rsStart) {
        this.rsStart = rsStart;
    }

    public BigInteger getRsCount() {
        return rsCount;
    }

    public void setRsCount(BigInteger rsCount) {
        this.rsCount = rsCount;
    }

    public BigInteger getRsTotal() {
        return rsTotal;
    }

    public void setRsTotal(BigInteger rsTotal) {
        this.rsTotal = rsTotal;
    }

}
