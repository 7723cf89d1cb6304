/*
 * Carries five filter arrays of string or long query elements plus one nested OMPCIRLN value, all
 * null until set. An array's indexed accessors work only after its matching setter has stored that
 * array. The nested value is read and replaced as a whole and has no indexed form.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class _RAMACTCIQueryType_ACTCI {
    private MXLongQueryType[] ACTCIID;
    private MXStringQueryType[] ACTCINAME;
    private MXStringQueryType[] ACTCINUM;
    private MXStringQueryType[] CLASSSTRUCTUREID;
    private MXStringQueryType[] GUID;
    /**
     * Shares its name with its type; inside this class a bare OMPCIRLN in an expression means this
     * field, not the class.
     */
    private OMPCIRLN OMPCIRLN;

    public _RAMACTCIQueryType_ACTCI() {
    }

    public MXLongQueryType[] getACTCIID() {
        return ACTCIID;
    }

    public void setACTCIID(MXLongQueryType[] ACTCIID) {
        this.ACTCIID = ACTCIID;
    }

    /**
     * With a one-element ACTCIID array, getACTCIID(0) returns that element and getACTCIID(1)
     * throws ArrayIndexOutOfBoundsException.
     */
    public MXLongQueryType getACTCIID(int i) {
        return this.ACTCIID[i];
    }

    public void setACTCIID(int i, MXLongQueryType _value) {
        this.ACTCIID[i] = _value;
    }

    public MXStringQueryType[] getACTCINAME() {
        return ACTCINAME;
    }

    public void setACTCINAME(MXStringQueryType[] ACTCINAME) {
        this.ACTCINAME = ACTCINAME;
    }

    public MXStringQueryType getACTCINAME(int i) {
        return this.ACTCINAME[i];
    }

    public void setACTCINAME(int i, MXStringQueryType _value) {
        this.ACTCINAME[i] = _value;
    }

    public MXStringQueryType[] getACTCINUM() {
        return ACTCINUM;
    }

    public void setACTCINUM(MXStringQueryType[] ACTCINUM) {
        this.ACTCINUM = ACTCINUM;
    }

    public MXStringQueryType getACTCINUM(int i) {
        return this.ACTCINUM[i];
    }

    public void setACTCINUM(int i, MXStringQueryType _value) {
        this.ACTCINUM[i] = _value;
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

    public MXStringQueryType[] getGUID() {
        return GUID;
    }

    public void setGUID(MXStringQueryType[] GUID) {
        this.GUID = GUID;
    }

    public MXStringQueryType getGUID(int i) {
        return this.GUID[i];
    }

    public void setGUID(int i, MXStringQueryType _value) {
        this.GUID[i] = _value;
    }

    public OMPCIRLN getOMPCIRLN() {
        return OMPCIRLN;
    }

    /**
     * Stores the reference as given, so later changes to that object are seen through
     * getOMPCIRLN(). Passing null clears the nested value.
     */
    public void setOMPCIRLN(OMPCIRLN OMPCIRLN) {
        this.OMPCIRLN = OMPCIRLN;
    }
}
