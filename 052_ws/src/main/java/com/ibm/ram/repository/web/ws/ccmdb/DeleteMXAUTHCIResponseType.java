package com.ibm.ram.repository.web.ws.ccmdb;

import java.util.Calendar;

/**
 * Response bean. CIMboKeySet arrives as an element, and the other five fields arrive as
 * unqualified attributes.
 */
public class DeleteMXAUTHCIResponseType {
    private CIKeyType[] CIMboKeySet;
    
    /**
     * Parsed from the dateTime attribute text; stays null when the attribute is absent.
     */
    private Calendar creationDateTime;
    
    private java.lang.String baseLanguage;
    
    private java.lang.String transLanguage;
    
    private java.lang.String messageID;
    
    private java.lang.String maximoVersion;

    public CIKeyType[] getCIMboKeySet() {
        return this.CIMboKeySet;
    }

    /**
     * Stores the caller's array itself, not a copy. Null means no key set was received.
     */
    public void setCIMboKeySet(CIKeyType[] CIMboKeySet) {
        this.CIMboKeySet = CIMboKeySet;
    }

    public Calendar getCreationDateTime() {
        return this.creationDateTime;
    }

    public void setCreationDateTime(Calendar creationDateTime) {
        this.creationDateTime = creationDateTime;
    }

    public java.lang.String getBaseLanguage() {
        return this.baseLanguage;
    }

    public void setBaseLanguage(java.lang.String baseLanguage) {
        this.baseLanguage = baseLanguage;
    }

    public java.lang.String getTransLanguage() {
        return this.transLanguage;
    }

    public void setTransLanguage(java.lang.String transLanguage) {
        this.transLanguage = transLanguage;
    }

    public java.lang.String getMessageID() {
        return this.messageID;
    }

    public void setMessageID(java.lang.String messageID) {
        this.messageID = messageID;
    }

    public java.lang.String getMaximoVersion() {
        return this.maximoVersion;
    }

    public void setMaximoVersion(java.lang.String maximoVersion) {
        this.maximoVersion = maximoVersion;
    }

}
