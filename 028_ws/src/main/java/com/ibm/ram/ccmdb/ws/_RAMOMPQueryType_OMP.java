/*
 * Holds eleven filter arrays and two nested values, OMPCIRLN and OMPIMLMORLN, all null until set.
 * Most arrays hold string query elements; CHANGEDATE holds date-time and OMPID long query
 * elements. Each array is stored whole by its one-argument setter, after which the indexed pair
 * reads or overwrites existing slots only. The nested values, one of them an OMPIMLMORLN bean with
 * its own filter arrays, are attached by reference. Filling the inner bean before or after
 * attaching it therefore gives the same result.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class _RAMOMPQueryType_OMP {
    private MXStringQueryType[] CHANGEBY;
    /**
     * Date-time typed; its accessors use MXDateTimeQueryType rather than the string query type.
     */
    private MXDateTimeQueryType[] CHANGEDATE;
    private MXStringQueryType[] DESCRIPTION;
    private MXStringQueryType[] DISPLAYLABEL;
    private MXStringQueryType[] HOSTNAME;
    private MXStringQueryType[] MANUFACTURER;
    private MXStringQueryType[] NAME;
    private MXStringQueryType[] OMPGUID;
    /**
     * Long-typed; getOMPID and setOMPID take and return MXLongQueryType.
     */
    private MXLongQueryType[] OMPID;
    private MXStringQueryType[] PRODUCTNAME;
    private MXStringQueryType[] VERSION;
    /**
     * Field and type share the name OMPCIRLN; a bare OMPCIRLN in an expression in this class means
     * this field.
     */
    private OMPCIRLN OMPCIRLN;
    private OMPIMLMORLN OMPIMLMORLN;

    public _RAMOMPQueryType_OMP() {
    }

    public MXStringQueryType[] getCHANGEBY() {
        return CHANGEBY;
    }

    public void setCHANGEBY(MXStringQueryType[] CHANGEBY) {
        this.CHANGEBY = CHANGEBY;
    }

    /**
     * Throws NullPointerException on a fresh bean, since CHANGEBY is null until
     * setCHANGEBY(MXStringQueryType[]) runs.
     */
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

    public MXStringQueryType[] getDISPLAYLABEL() {
        return DISPLAYLABEL;
    }

    public void setDISPLAYLABEL(MXStringQueryType[] DISPLAYLABEL) {
        this.DISPLAYLABEL = DISPLAYLABEL;
    }

    public MXStringQueryType getDISPLAYLABEL(int i) {
        return this.DISPLAYLABEL[i];
    }

    public void setDISPLAYLABEL(int i, MXStringQueryType _value) {
        this.DISPLAYLABEL[i] = _value;
    }

    public MXStringQueryType[] getHOSTNAME() {
        return HOSTNAME;
    }

    public void setHOSTNAME(MXStringQueryType[] HOSTNAME) {
        this.HOSTNAME = HOSTNAME;
    }

    public MXStringQueryType getHOSTNAME(int i) {
        return this.HOSTNAME[i];
    }

    public void setHOSTNAME(int i, MXStringQueryType _value) {
        this.HOSTNAME[i] = _value;
    }

    public MXStringQueryType[] getMANUFACTURER() {
        return MANUFACTURER;
    }

    public void setMANUFACTURER(MXStringQueryType[] MANUFACTURER) {
        this.MANUFACTURER = MANUFACTURER;
    }

    public MXStringQueryType getMANUFACTURER(int i) {
        return this.MANUFACTURER[i];
    }

    public void setMANUFACTURER(int i, MXStringQueryType _value) {
        this.MANUFACTURER[i] = _value;
    }

    public MXStringQueryType[] getNAME() {
        return NAME;
    }

    public void setNAME(MXStringQueryType[] NAME) {
        this.NAME = NAME;
    }

    public MXStringQueryType getNAME(int i) {
        return this.NAME[i];
    }

    /**
     * Cannot extend NAME; to add a value, build a longer array and store it with
     * setNAME(MXStringQueryType[]).
     */
    public void setNAME(int i, MXStringQueryType _value) {
        this.NAME[i] = _value;
    }

    public MXStringQueryType[] getOMPGUID() {
        return OMPGUID;
    }

    public void setOMPGUID(MXStringQueryType[] OMPGUID) {
        this.OMPGUID = OMPGUID;
    }

    public MXStringQueryType getOMPGUID(int i) {
        return this.OMPGUID[i];
    }

    public void setOMPGUID(int i, MXStringQueryType _value) {
        this.OMPGUID[i] = _value;
    }

    public MXLongQueryType[] getOMPID() {
        return OMPID;
    }

    public void setOMPID(MXLongQueryType[] OMPID) {
        this.OMPID = OMPID;
    }

    /**
     * With OMPID of length 4, valid i runs from 0 to 3; getOMPID(4) throws
     * ArrayIndexOutOfBoundsException.
     */
    public MXLongQueryType getOMPID(int i) {
        return this.OMPID[i];
    }

    public void setOMPID(int i, MXLongQueryType _value) {
        this.OMPID[i] = _value;
    }

    public MXStringQueryType[] getPRODUCTNAME() {
        return PRODUCTNAME;
    }

    public void setPRODUCTNAME(MXStringQueryType[] PRODUCTNAME) {
        this.PRODUCTNAME = PRODUCTNAME;
    }

    public MXStringQueryType getPRODUCTNAME(int i) {
        return this.PRODUCTNAME[i];
    }

    public void setPRODUCTNAME(int i, MXStringQueryType _value) {
        this.PRODUCTNAME[i] = _value;
    }

    public MXStringQueryType[] getVERSION() {
        return VERSION;
    }

    /**
     * Passing null resets VERSION, after which getVERSION(int) and setVERSION(int,
     * MXStringQueryType) throw NullPointerException.
     */
    public void setVERSION(MXStringQueryType[] VERSION) {
        this.VERSION = VERSION;
    }

    public MXStringQueryType getVERSION(int i) {
        return this.VERSION[i];
    }

    /**
     * Writes into the array shared with the caller of setVERSION(MXStringQueryType[]), so that
     * caller sees the change.
     */
    public void setVERSION(int i, MXStringQueryType _value) {
        this.VERSION[i] = _value;
    }

    public OMPCIRLN getOMPCIRLN() {
        return OMPCIRLN;
    }

    public void setOMPCIRLN(OMPCIRLN OMPCIRLN) {
        this.OMPCIRLN = OMPCIRLN;
    }

    public OMPIMLMORLN getOMPIMLMORLN() {
        return OMPIMLMORLN;
    }

    /**
     * Stores the OMPIMLMORLN bean by reference; later changes to its arrays show through
     * getOMPIMLMORLN() without calling this setter again.
     */
    public void setOMPIMLMORLN(OMPIMLMORLN OMPIMLMORLN) {
        this.OMPIMLMORLN = OMPIMLMORLN;
    }
}
