/*
 * Holds twenty fields, each an array of query values. Most hold MXStringQueryType; CHANGEDATE,
 * CREATIONDATE, REPORTDATE and STATUSDATE hold MXDateTimeQueryType; TICKETUID holds
 * MXLongQueryType. Every field has four accessors: a getter and setter for the whole array, and an
 * indexed getter and setter that reach into whatever array is stored at that moment. An array must
 * therefore be set before any indexed call on that field, and the indexed calls never resize it.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class _RAMSRQueryType_SR {
    /**
     * Every field starts null, because the constructor assigns nothing, and it stays null until
     * its whole-array setter stores an array.
     */
    private MXStringQueryType[] AFFECTEDPERSON;
    private MXStringQueryType[] CHANGEBY;
    private MXDateTimeQueryType[] CHANGEDATE;
    private MXStringQueryType[] CINUM;
    private MXStringQueryType[] CLASS;
    private MXStringQueryType[] CLASSIFICATIONID;
    private MXStringQueryType[] CLASSSTRUCTUREID;
    private MXStringQueryType[] CREATEDBY;
    private MXDateTimeQueryType[] CREATIONDATE;
    private MXStringQueryType[] DESCRIPTION;
    private MXStringQueryType[] EXTERNALRECID;
    private MXStringQueryType[] EXTERNALSYSTEM;
    private MXStringQueryType[] EXTERNALSYSTEM_TICKETID;
    private MXStringQueryType[] PMCOMTYPE;
    private MXDateTimeQueryType[] REPORTDATE;
    private MXStringQueryType[] REPORTEDBY;
    private MXStringQueryType[] STATUS;
    private MXDateTimeQueryType[] STATUSDATE;
    private MXStringQueryType[] TICKETID;
    private MXLongQueryType[] TICKETUID;

    /**
     * Leaves every array null, so an indexed accessor called right after construction throws
     * NullPointerException.
     */
    public _RAMSRQueryType_SR() {
    }

    /**
     * Returns the stored array itself, not a copy, so a change made through the returned array
     * shows in this bean.
     */
    public MXStringQueryType[] getAFFECTEDPERSON() {
        return AFFECTEDPERSON;
    }

    /**
     * Stores the caller's array reference as given, including null or an empty array; later
     * changes the caller makes to that array show here.
     */
    public void setAFFECTEDPERSON(MXStringQueryType[] AFFECTEDPERSON) {
        this.AFFECTEDPERSON = AFFECTEDPERSON;
    }

    /**
     * Reads element i of the current array. With the array null this throws NullPointerException;
     * with i below 0 or at or past the length (for example i = 2 on a two-element array) it throws
     * ArrayIndexOutOfBoundsException.
     */
    public MXStringQueryType getAFFECTEDPERSON(int i) {
        return this.AFFECTEDPERSON[i];
    }

    /**
     * Replaces element i in place and never grows the array. To add a value, the caller first sets
     * a longer array, for example a three-element array before setting index 2; the same null and
     * range failures as the indexed getter apply.
     */
    public void setAFFECTEDPERSON(int i, MXStringQueryType _value) {
        this.AFFECTEDPERSON[i] = _value;
    }

    public MXStringQueryType[] getCHANGEBY() {
        return CHANGEBY;
    }

    public void setCHANGEBY(MXStringQueryType[] CHANGEBY) {
        this.CHANGEBY = CHANGEBY;
    }

    public MXStringQueryType getCHANGEBY(int i) {
        return this.CHANGEBY[i];
    }

    public void setCHANGEBY(int i, MXStringQueryType _value) {
        this.CHANGEBY[i] = _value;
    }

    /**
     * The date-time fields follow the same four-accessor pattern with MXDateTimeQueryType
     * elements, so their null and index rules are the same.
     */
    public MXDateTimeQueryType[] getCHANGEDATE() {
        return CHANGEDATE;
    }

    public void setCHANGEDATE(MXDateTimeQueryType[] CHANGEDATE) {
        this.CHANGEDATE = CHANGEDATE;
    }

    public MXDateTimeQueryType getCHANGEDATE(int i) {
        return this.CHANGEDATE[i];
    }

    public void setCHANGEDATE(int i, MXDateTimeQueryType _value) {
        this.CHANGEDATE[i] = _value;
    }

    public MXStringQueryType[] getCINUM() {
        return CINUM;
    }

    public void setCINUM(MXStringQueryType[] CINUM) {
        this.CINUM = CINUM;
    }

    public MXStringQueryType getCINUM(int i) {
        return this.CINUM[i];
    }

    public void setCINUM(int i, MXStringQueryType _value) {
        this.CINUM[i] = _value;
    }

    public MXStringQueryType[] getCLASS() {
        return CLASS;
    }

    public void setCLASS(MXStringQueryType[] CLASS) {
        this.CLASS = CLASS;
    }

    public MXStringQueryType getCLASS(int i) {
        return this.CLASS[i];
    }

    public void setCLASS(int i, MXStringQueryType _value) {
        this.CLASS[i] = _value;
    }

    public MXStringQueryType[] getCLASSIFICATIONID() {
        return CLASSIFICATIONID;
    }

    public void setCLASSIFICATIONID(MXStringQueryType[] CLASSIFICATIONID) {
        this.CLASSIFICATIONID = CLASSIFICATIONID;
    }

    public MXStringQueryType getCLASSIFICATIONID(int i) {
        return this.CLASSIFICATIONID[i];
    }

    public void setCLASSIFICATIONID(int i, MXStringQueryType _value) {
        this.CLASSIFICATIONID[i] = _value;
    }

    public MXStringQueryType[] getCLASSSTRUCTUREID() {
        return CLASSSTRUCTUREID;
    }

    public void setCLASSSTRUCTUREID(MXStringQueryType[] CLASSSTRUCTUREID) {
        this.CLASSSTRUCTUREID = CLASSSTRUCTUREID;
    }

    public MXStringQueryType getCLASSSTRUCTUREID(int i) {
        return this.CLASSSTRUCTUREID[i];
    }

    public void setCLASSSTRUCTUREID(int i, MXStringQueryType _value) {
        this.CLASSSTRUCTUREID[i] = _value;
    }

    public MXStringQueryType[] getCREATEDBY() {
        return CREATEDBY;
    }

    public void setCREATEDBY(MXStringQueryType[] CREATEDBY) {
        this.CREATEDBY = CREATEDBY;
    }

    public MXStringQueryType getCREATEDBY(int i) {
        return this.CREATEDBY[i];
    }

    public void setCREATEDBY(int i, MXStringQueryType _value) {
        this.CREATEDBY[i] = _value;
    }

    public MXDateTimeQueryType[] getCREATIONDATE() {
        return CREATIONDATE;
    }

    public void setCREATIONDATE(MXDateTimeQueryType[] CREATIONDATE) {
        this.CREATIONDATE = CREATIONDATE;
    }

    public MXDateTimeQueryType getCREATIONDATE(int i) {
        return this.CREATIONDATE[i];
    }

    public void setCREATIONDATE(int i, MXDateTimeQueryType _value) {
        this.CREATIONDATE[i] = _value;
    }

    public MXStringQueryType[] getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(MXStringQueryType[] DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public MXStringQueryType getDESCRIPTION(int i) {
        return this.DESCRIPTION[i];
    }

    public void setDESCRIPTION(int i, MXStringQueryType _value) {
        this.DESCRIPTION[i] = _value;
    }

    public MXStringQueryType[] getEXTERNALRECID() {
        return EXTERNALRECID;
    }

    public void setEXTERNALRECID(MXStringQueryType[] EXTERNALRECID) {
        this.EXTERNALRECID = EXTERNALRECID;
    }

    public MXStringQueryType getEXTERNALRECID(int i) {
        return this.EXTERNALRECID[i];
    }

    public void setEXTERNALRECID(int i, MXStringQueryType _value) {
        this.EXTERNALRECID[i] = _value;
    }

    public MXStringQueryType[] getEXTERNALSYSTEM() {
        return EXTERNALSYSTEM;
    }

    public void setEXTERNALSYSTEM(MXStringQueryType[] EXTERNALSYSTEM) {
        this.EXTERNALSYSTEM = EXTERNALSYSTEM;
    }

    public MXStringQueryType getEXTERNALSYSTEM(int i) {
        return this.EXTERNALSYSTEM[i];
    }

    public void setEXTERNALSYSTEM(int i, MXStringQueryType _value) {
        this.EXTERNALSYSTEM[i] = _value;
    }

    /**
     * Kept apart from EXTERNALSYSTEM and TICKETID: each of the three has its own array, and
     * setting one leaves the others unchanged.
     */
    public MXStringQueryType[] getEXTERNALSYSTEM_TICKETID() {
        return EXTERNALSYSTEM_TICKETID;
    }

    public void setEXTERNALSYSTEM_TICKETID(MXStringQueryType[] EXTERNALSYSTEM_TICKETID) {
        this.EXTERNALSYSTEM_TICKETID = EXTERNALSYSTEM_TICKETID;
    }

    public MXStringQueryType getEXTERNALSYSTEM_TICKETID(int i) {
        return this.EXTERNALSYSTEM_TICKETID[i];
    }

    public void setEXTERNALSYSTEM_TICKETID(int i, MXStringQueryType _value) {
        this.EXTERNALSYSTEM_TICKETID[i] = _value;
    }

    public MXStringQueryType[] getPMCOMTYPE() {
        return PMCOMTYPE;
    }

    public void setPMCOMTYPE(MXStringQueryType[] PMCOMTYPE) {
        this.PMCOMTYPE = PMCOMTYPE;
    }

    public MXStringQueryType getPMCOMTYPE(int i) {
        return this.PMCOMTYPE[i];
    }

    public void setPMCOMTYPE(int i, MXStringQueryType _value) {
        this.PMCOMTYPE[i] = _value;
    }

    public MXDateTimeQueryType[] getREPORTDATE() {
        return REPORTDATE;
    }

    public void setREPORTDATE(MXDateTimeQueryType[] REPORTDATE) {
        this.REPORTDATE = REPORTDATE;
    }

    public MXDateTimeQueryType getREPORTDATE(int i) {
        return this.REPORTDATE[i];
    }

    public void setREPORTDATE(int i, MXDateTimeQueryType _value) {
        this.REPORTDATE[i] = _value;
    }

    public MXStringQueryType[] getREPORTEDBY() {
        return REPORTEDBY;
    }

    public void setREPORTEDBY(MXStringQueryType[] REPORTEDBY) {
        this.REPORTEDBY = REPORTEDBY;
    }

    public MXStringQueryType getREPORTEDBY(int i) {
        return this.REPORTEDBY[i];
    }

    public void setREPORTEDBY(int i, MXStringQueryType _value) {
        this.REPORTEDBY[i] = _value;
    }

    public MXStringQueryType[] getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(MXStringQueryType[] STATUS) {
        this.STATUS = STATUS;
    }

    public MXStringQueryType getSTATUS(int i) {
        return this.STATUS[i];
    }

    public void setSTATUS(int i, MXStringQueryType _value) {
        this.STATUS[i] = _value;
    }

    public MXDateTimeQueryType[] getSTATUSDATE() {
        return STATUSDATE;
    }

    public void setSTATUSDATE(MXDateTimeQueryType[] STATUSDATE) {
        this.STATUSDATE = STATUSDATE;
    }

    public MXDateTimeQueryType getSTATUSDATE(int i) {
        return this.STATUSDATE[i];
    }

    public void setSTATUSDATE(int i, MXDateTimeQueryType _value) {
        this.STATUSDATE[i] = _value;
    }

    public MXStringQueryType[] getTICKETID() {
        return TICKETID;
    }

    public void setTICKETID(MXStringQueryType[] TICKETID) {
        this.TICKETID = TICKETID;
    }

    public MXStringQueryType getTICKETID(int i) {
        return this.TICKETID[i];
    }

    public void setTICKETID(int i, MXStringQueryType _value) {
        this.TICKETID[i] = _value;
    }

    /**
     * TICKETUID is the only field holding MXLongQueryType elements; its accessors behave exactly
     * as the string ones do.
     */
    public MXLongQueryType[] getTICKETUID() {
        return TICKETUID;
    }

    public void setTICKETUID(MXLongQueryType[] TICKETUID) {
        this.TICKETUID = TICKETUID;
    }

    public MXLongQueryType getTICKETUID(int i) {
        return this.TICKETUID[i];
    }

    /**
     * Like every indexed setter here, this writes into the array that was passed to setTICKETUID,
     * so any other holder of that array sees the change too.
     */
    public void setTICKETUID(int i, MXLongQueryType _value) {
        this.TICKETUID[i] = _value;
    }
}
