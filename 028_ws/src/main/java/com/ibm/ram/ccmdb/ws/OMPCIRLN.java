/*
 * Holds query conditions for an OMPCIRLN record, one array per column: CHANGEDATE as date-time
 * conditions, OMPCIRLNID as long conditions and CHANGEBY, CIGUID, CISOURCETOKEN and OMPGUID as
 * string conditions. Each column has whole-array accessors that pass the array reference through
 * unchanged and indexed accessors that read or overwrite one slot of the existing array. The
 * indexed forms never allocate, so each array must first be set at the needed length. Nothing is
 * validated or derived here.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class OMPCIRLN {
    private MXStringQueryType[] CHANGEBY;
    /**
     * CHANGEDATE conditions carry a java.util.Calendar value held by reference, so changing that
     * Calendar after setting it changes the condition.
     */
    private MXDateTimeQueryType[] CHANGEDATE;
    private MXStringQueryType[] CIGUID;
    private MXStringQueryType[] CISOURCETOKEN;
    /**
     * The long condition keeps its value as a String, so this id is passed as text.
     */
    private MXLongQueryType[] OMPCIRLNID;
    private MXStringQueryType[] OMPGUID;

    public OMPCIRLN() {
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

    public MXStringQueryType[] getCIGUID() {
        return CIGUID;
    }

    public void setCIGUID(MXStringQueryType[] CIGUID) {
        this.CIGUID = CIGUID;
    }

    public MXStringQueryType getCIGUID(int i) {
        return this.CIGUID[i];
    }

    public void setCIGUID(int i, MXStringQueryType _value) {
        this.CIGUID[i] = _value;
    }

    public MXStringQueryType[] getCISOURCETOKEN() {
        return CISOURCETOKEN;
    }

    public void setCISOURCETOKEN(MXStringQueryType[] CISOURCETOKEN) {
        this.CISOURCETOKEN = CISOURCETOKEN;
    }

    public MXStringQueryType getCISOURCETOKEN(int i) {
        return this.CISOURCETOKEN[i];
    }

    public void setCISOURCETOKEN(int i, MXStringQueryType _value) {
        this.CISOURCETOKEN[i] = _value;
    }

    public MXLongQueryType[] getOMPCIRLNID() {
        return OMPCIRLNID;
    }

    public void setOMPCIRLNID(MXLongQueryType[] OMPCIRLNID) {
        this.OMPCIRLNID = OMPCIRLNID;
    }

    public MXLongQueryType getOMPCIRLNID(int i) {
        return this.OMPCIRLNID[i];
    }

    public void setOMPCIRLNID(int i, MXLongQueryType _value) {
        this.OMPCIRLNID[i] = _value;
    }

    public MXStringQueryType[] getOMPGUID() {
        return OMPGUID;
    }

    public void setOMPGUID(MXStringQueryType[] OMPGUID) {
        this.OMPGUID = OMPGUID;
    }

    /**
     * Fails with NullPointerException when OMPGUID was never set and
     * ArrayIndexOutOfBoundsException when i is not below the array length.
     */
    public MXStringQueryType getOMPGUID(int i) {
        return this.OMPGUID[i];
    }

    /**
     * Writes into an existing OMPGUID slot; with a two-element array only i = 0 or 1 works.
     */
    public void setOMPGUID(int i, MXStringQueryType _value) {
        this.OMPGUID[i] = _value;
    }
}
