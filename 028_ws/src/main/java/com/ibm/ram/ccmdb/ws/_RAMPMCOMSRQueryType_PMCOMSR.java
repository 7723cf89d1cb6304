/*
 * Holds twenty-two filter arrays and no nested values. Most hold string query elements;
 * CHANGEDATE, CREATIONDATE, REPORTDATE and STATUSDATE hold date-time query elements, and
 * REPORTEDPRIORITY and TICKETUID hold long query elements. Every type is written with its
 * package-qualified name, which names the same classes the sibling beans use unqualified. Each
 * array starts null and is stored whole by its one-argument setter without copying. Only then do
 * the indexed getter and setter work, reading or overwriting existing slots without ever resizing.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class _RAMPMCOMSRQueryType_PMCOMSR {
    /**
     * Null until setCHANGEBY(MXStringQueryType[]) runs; getCHANGEBY() then returns that very
     * array.
     */
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] CHANGEBY;
    private com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] CHANGEDATE;
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] CINUM;
    /**
     * A field named CLASS is legal because Java names are case-sensitive. Its getter getCLASS() is
     * distinct from Object.getClass(), which still returns this object's runtime class.
     */
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] CLASS;
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] CLASSIFICATIONID;
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] CLASSSTRUCTUREID;
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] CREATEDBY;
    private com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] CREATIONDATE;
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] DESCRIPTION;
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] EXTERNALRECID;
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] EXTERNALSYSTEM;
    /**
     * The underscore is part of the name, so the accessors are getEXTERNALSYSTEM_TICKETID and
     * setEXTERNALSYSTEM_TICKETID.
     */
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] EXTERNALSYSTEM_TICKETID;
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] OWNER;
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] PMCOMTYPE;
    private com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] REPORTDATE;
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] REPORTEDBY;
    /**
     * One of the two long-typed arrays, alongside TICKETUID; its accessors use MXLongQueryType.
     */
    private com.ibm.ram.ccmdb.ws.MXLongQueryType[] REPORTEDPRIORITY;
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] SOURCE;
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] STATUS;
    private com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] STATUSDATE;
    private com.ibm.ram.ccmdb.ws.MXStringQueryType[] TICKETID;
    private com.ibm.ram.ccmdb.ws.MXLongQueryType[] TICKETUID;

    public _RAMPMCOMSRQueryType_PMCOMSR() {
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getCHANGEBY() {
        return CHANGEBY;
    }

    public void setCHANGEBY(com.ibm.ram.ccmdb.ws.MXStringQueryType[] CHANGEBY) {
        this.CHANGEBY = CHANGEBY;
    }

    /**
     * Throws NullPointerException while CHANGEBY is unset, and ArrayIndexOutOfBoundsException for
     * i below 0 or at or past the length.
     */
    public com.ibm.ram.ccmdb.ws.MXStringQueryType getCHANGEBY(int i) {
        return this.CHANGEBY[i];
    }

    /**
     * Writes into the stored array in place, so the caller who passed that array to
     * setCHANGEBY(MXStringQueryType[]) sees the new element.
     */
    public void setCHANGEBY(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.CHANGEBY[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] getCHANGEDATE() {
        return CHANGEDATE;
    }

    /**
     * Stores CHANGEDATE as given; passing null makes the indexed CHANGEDATE accessors throw
     * NullPointerException again.
     */
    public void setCHANGEDATE(com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] CHANGEDATE) {
        this.CHANGEDATE = CHANGEDATE;
    }

    public com.ibm.ram.ccmdb.ws.MXDateTimeQueryType getCHANGEDATE(int i) {
        return this.CHANGEDATE[i];
    }

    public void setCHANGEDATE(int i, com.ibm.ram.ccmdb.ws.MXDateTimeQueryType _value) {
        this.CHANGEDATE[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getCINUM() {
        return CINUM;
    }

    public void setCINUM(com.ibm.ram.ccmdb.ws.MXStringQueryType[] CINUM) {
        this.CINUM = CINUM;
    }

    /**
     * For a CINUM of length 0 every call here throws ArrayIndexOutOfBoundsException; for a null
     * CINUM it throws NullPointerException.
     */
    public com.ibm.ram.ccmdb.ws.MXStringQueryType getCINUM(int i) {
        return this.CINUM[i];
    }

    public void setCINUM(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.CINUM[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getCLASS() {
        return CLASS;
    }

    public void setCLASS(com.ibm.ram.ccmdb.ws.MXStringQueryType[] CLASS) {
        this.CLASS = CLASS;
    }

    /**
     * With CLASS of length 2, getCLASS(1) returns the second element and getCLASS(2) throws
     * ArrayIndexOutOfBoundsException.
     */
    public com.ibm.ram.ccmdb.ws.MXStringQueryType getCLASS(int i) {
        return this.CLASS[i];
    }

    /**
     * A null _value is stored as is; the slot then reads back as null and the array keeps its
     * length.
     */
    public void setCLASS(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.CLASS[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getCLASSIFICATIONID() {
        return CLASSIFICATIONID;
    }

    public void setCLASSIFICATIONID(com.ibm.ram.ccmdb.ws.MXStringQueryType[] CLASSIFICATIONID) {
        this.CLASSIFICATIONID = CLASSIFICATIONID;
    }

    /**
     * Throws NullPointerException if CLASSIFICATIONID was never set, since the method indexes the
     * field without a null check.
     */
    public com.ibm.ram.ccmdb.ws.MXStringQueryType getCLASSIFICATIONID(int i) {
        return this.CLASSIFICATIONID[i];
    }

    public void setCLASSIFICATIONID(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.CLASSIFICATIONID[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getCLASSSTRUCTUREID() {
        return CLASSSTRUCTUREID;
    }

    public void setCLASSSTRUCTUREID(com.ibm.ram.ccmdb.ws.MXStringQueryType[] CLASSSTRUCTUREID) {
        this.CLASSSTRUCTUREID = CLASSSTRUCTUREID;
    }

    /**
     * Reads CLASSSTRUCTUREID[i] directly; nothing checks i first, so bounds errors surface as
     * ArrayIndexOutOfBoundsException.
     */
    public com.ibm.ram.ccmdb.ws.MXStringQueryType getCLASSSTRUCTUREID(int i) {
        return this.CLASSSTRUCTUREID[i];
    }

    public void setCLASSSTRUCTUREID(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.CLASSSTRUCTUREID[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getCREATEDBY() {
        return CREATEDBY;
    }

    public void setCREATEDBY(com.ibm.ram.ccmdb.ws.MXStringQueryType[] CREATEDBY) {
        this.CREATEDBY = CREATEDBY;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType getCREATEDBY(int i) {
        return this.CREATEDBY[i];
    }

    public void setCREATEDBY(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.CREATEDBY[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] getCREATIONDATE() {
        return CREATIONDATE;
    }

    public void setCREATIONDATE(com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] CREATIONDATE) {
        this.CREATIONDATE = CREATIONDATE;
    }

    public com.ibm.ram.ccmdb.ws.MXDateTimeQueryType getCREATIONDATE(int i) {
        return this.CREATIONDATE[i];
    }

    /**
     * Only overwrites. To add a third CREATIONDATE entry to a two-element array, build a length-3
     * array, copy both elements, and store it with setCREATIONDATE(MXDateTimeQueryType[]).
     */
    public void setCREATIONDATE(int i, com.ibm.ram.ccmdb.ws.MXDateTimeQueryType _value) {
        this.CREATIONDATE[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(com.ibm.ram.ccmdb.ws.MXStringQueryType[] DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType getDESCRIPTION(int i) {
        return this.DESCRIPTION[i];
    }

    public void setDESCRIPTION(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.DESCRIPTION[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getEXTERNALRECID() {
        return EXTERNALRECID;
    }

    public void setEXTERNALRECID(com.ibm.ram.ccmdb.ws.MXStringQueryType[] EXTERNALRECID) {
        this.EXTERNALRECID = EXTERNALRECID;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType getEXTERNALRECID(int i) {
        return this.EXTERNALRECID[i];
    }

    public void setEXTERNALRECID(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.EXTERNALRECID[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getEXTERNALSYSTEM() {
        return EXTERNALSYSTEM;
    }

    /**
     * Stores EXTERNALSYSTEM independently of EXTERNALSYSTEM_TICKETID; setting one never touches
     * the other.
     */
    public void setEXTERNALSYSTEM(com.ibm.ram.ccmdb.ws.MXStringQueryType[] EXTERNALSYSTEM) {
        this.EXTERNALSYSTEM = EXTERNALSYSTEM;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType getEXTERNALSYSTEM(int i) {
        return this.EXTERNALSYSTEM[i];
    }

    public void setEXTERNALSYSTEM(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.EXTERNALSYSTEM[i] = _value;
    }

    /**
     * Returns the stored array, so setting one of its elements directly changes this bean's
     * EXTERNALSYSTEM_TICKETID entries.
     */
    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getEXTERNALSYSTEM_TICKETID() {
        return EXTERNALSYSTEM_TICKETID;
    }

    public void setEXTERNALSYSTEM_TICKETID(com.ibm.ram.ccmdb.ws.MXStringQueryType[] EXTERNALSYSTEM_TICKETID) {
        this.EXTERNALSYSTEM_TICKETID = EXTERNALSYSTEM_TICKETID;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType getEXTERNALSYSTEM_TICKETID(int i) {
        return this.EXTERNALSYSTEM_TICKETID[i];
    }

    public void setEXTERNALSYSTEM_TICKETID(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.EXTERNALSYSTEM_TICKETID[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getOWNER() {
        return OWNER;
    }

    /**
     * Passing the same array to setOWNER on two beans makes them share it, so an indexed write on
     * one shows in the other.
     */
    public void setOWNER(com.ibm.ram.ccmdb.ws.MXStringQueryType[] OWNER) {
        this.OWNER = OWNER;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType getOWNER(int i) {
        return this.OWNER[i];
    }

    public void setOWNER(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.OWNER[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getPMCOMTYPE() {
        return PMCOMTYPE;
    }

    public void setPMCOMTYPE(com.ibm.ram.ccmdb.ws.MXStringQueryType[] PMCOMTYPE) {
        this.PMCOMTYPE = PMCOMTYPE;
    }

    /**
     * Valid i runs from 0 to PMCOMTYPE.length-1; an empty array rejects every index.
     */
    public com.ibm.ram.ccmdb.ws.MXStringQueryType getPMCOMTYPE(int i) {
        return this.PMCOMTYPE[i];
    }

    public void setPMCOMTYPE(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.PMCOMTYPE[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] getREPORTDATE() {
        return REPORTDATE;
    }

    public void setREPORTDATE(com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] REPORTDATE) {
        this.REPORTDATE = REPORTDATE;
    }

    public com.ibm.ram.ccmdb.ws.MXDateTimeQueryType getREPORTDATE(int i) {
        return this.REPORTDATE[i];
    }

    /**
     * Overwrites REPORTDATE[i] only; it neither checks nor changes the other date-time arrays.
     */
    public void setREPORTDATE(int i, com.ibm.ram.ccmdb.ws.MXDateTimeQueryType _value) {
        this.REPORTDATE[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getREPORTEDBY() {
        return REPORTEDBY;
    }

    public void setREPORTEDBY(com.ibm.ram.ccmdb.ws.MXStringQueryType[] REPORTEDBY) {
        this.REPORTEDBY = REPORTEDBY;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType getREPORTEDBY(int i) {
        return this.REPORTEDBY[i];
    }

    public void setREPORTEDBY(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.REPORTEDBY[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXLongQueryType[] getREPORTEDPRIORITY() {
        return REPORTEDPRIORITY;
    }

    /**
     * Keeps the caller's array without a copy: after setREPORTEDPRIORITY(a), assigning a[0] = x
     * makes getREPORTEDPRIORITY(0) return x.
     */
    public void setREPORTEDPRIORITY(com.ibm.ram.ccmdb.ws.MXLongQueryType[] REPORTEDPRIORITY) {
        this.REPORTEDPRIORITY = REPORTEDPRIORITY;
    }

    public com.ibm.ram.ccmdb.ws.MXLongQueryType getREPORTEDPRIORITY(int i) {
        return this.REPORTEDPRIORITY[i];
    }

    public void setREPORTEDPRIORITY(int i, com.ibm.ram.ccmdb.ws.MXLongQueryType _value) {
        this.REPORTEDPRIORITY[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getSOURCE() {
        return SOURCE;
    }

    public void setSOURCE(com.ibm.ram.ccmdb.ws.MXStringQueryType[] SOURCE) {
        this.SOURCE = SOURCE;
    }

    /**
     * With SOURCE of length 2, getSOURCE(0) and getSOURCE(1) return its elements in order, and
     * getSOURCE(-1) throws ArrayIndexOutOfBoundsException.
     */
    public com.ibm.ram.ccmdb.ws.MXStringQueryType getSOURCE(int i) {
        return this.SOURCE[i];
    }

    public void setSOURCE(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.SOURCE[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getSTATUS() {
        return STATUS;
    }

    /**
     * Replacing STATUS discards entries written earlier through setSTATUS(int, MXStringQueryType)
     * unless the same array is passed again.
     */
    public void setSTATUS(com.ibm.ram.ccmdb.ws.MXStringQueryType[] STATUS) {
        this.STATUS = STATUS;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType getSTATUS(int i) {
        return this.STATUS[i];
    }

    public void setSTATUS(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.STATUS[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] getSTATUSDATE() {
        return STATUSDATE;
    }

    public void setSTATUSDATE(com.ibm.ram.ccmdb.ws.MXDateTimeQueryType[] STATUSDATE) {
        this.STATUSDATE = STATUSDATE;
    }

    /**
     * With STATUSDATE of length 1, only i = 0 works; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public com.ibm.ram.ccmdb.ws.MXDateTimeQueryType getSTATUSDATE(int i) {
        return this.STATUSDATE[i];
    }

    public void setSTATUSDATE(int i, com.ibm.ram.ccmdb.ws.MXDateTimeQueryType _value) {
        this.STATUSDATE[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType[] getTICKETID() {
        return TICKETID;
    }

    public void setTICKETID(com.ibm.ram.ccmdb.ws.MXStringQueryType[] TICKETID) {
        this.TICKETID = TICKETID;
    }

    public com.ibm.ram.ccmdb.ws.MXStringQueryType getTICKETID(int i) {
        return this.TICKETID[i];
    }

    /**
     * Cannot create TICKETID: on a fresh bean setTICKETID(0, v) throws NullPointerException, so
     * store an array with setTICKETID(MXStringQueryType[]) first.
     */
    public void setTICKETID(int i, com.ibm.ram.ccmdb.ws.MXStringQueryType _value) {
        this.TICKETID[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.MXLongQueryType[] getTICKETUID() {
        return TICKETUID;
    }

    public void setTICKETUID(com.ibm.ram.ccmdb.ws.MXLongQueryType[] TICKETUID) {
        this.TICKETUID = TICKETUID;
    }

    /**
     * Returns TICKETUID[i] from the shared array; with length 3, getTICKETUID(2) is the last valid
     * call.
     */
    public com.ibm.ram.ccmdb.ws.MXLongQueryType getTICKETUID(int i) {
        return this.TICKETUID[i];
    }

    /**
     * Like the other indexed setters, bounds i by the length of the array last passed to
     * setTICKETUID(MXLongQueryType[]).
     */
    public void setTICKETUID(int i, com.ibm.ram.ccmdb.ws.MXLongQueryType _value) {
        this.TICKETUID[i] = _value;
    }
}
