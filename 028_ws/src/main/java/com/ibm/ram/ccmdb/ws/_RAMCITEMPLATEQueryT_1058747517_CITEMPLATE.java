/*
 * Holds five filter arrays: four of string query elements and CITEMPLATEID of long query elements,
 * each null until set. The indexed accessors read or overwrite a slot of the array stored by the
 * matching whole-array setter. Before that setter runs, they throw NullPointerException.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class _RAMCITEMPLATEQueryT_1058747517_CITEMPLATE {
    private MXStringQueryType[] ACTCICLASSID;
    private MXStringQueryType[] CICLASSID;
    /**
     * The one long-typed array here; getCITEMPLATEID and setCITEMPLATEID take and return
     * MXLongQueryType.
     */
    private MXLongQueryType[] CITEMPLATEID;
    private MXStringQueryType[] TOPACTCICLASSID;
    private MXStringQueryType[] TOPCICLASSID;

    public _RAMCITEMPLATEQueryT_1058747517_CITEMPLATE() {
    }

    public MXStringQueryType[] getACTCICLASSID() {
        return ACTCICLASSID;
    }

    public void setACTCICLASSID(MXStringQueryType[] ACTCICLASSID) {
        this.ACTCICLASSID = ACTCICLASSID;
    }

    public MXStringQueryType getACTCICLASSID(int i) {
        return this.ACTCICLASSID[i];
    }

    public void setACTCICLASSID(int i, MXStringQueryType _value) {
        this.ACTCICLASSID[i] = _value;
    }

    public MXStringQueryType[] getCICLASSID() {
        return CICLASSID;
    }

    public void setCICLASSID(MXStringQueryType[] CICLASSID) {
        this.CICLASSID = CICLASSID;
    }

    public MXStringQueryType getCICLASSID(int i) {
        return this.CICLASSID[i];
    }

    /**
     * A null _value clears slot i but keeps the array length.
     */
    public void setCICLASSID(int i, MXStringQueryType _value) {
        this.CICLASSID[i] = _value;
    }

    public MXLongQueryType[] getCITEMPLATEID() {
        return CITEMPLATEID;
    }

    public void setCITEMPLATEID(MXLongQueryType[] CITEMPLATEID) {
        this.CITEMPLATEID = CITEMPLATEID;
    }

    /**
     * With a two-element array, getCITEMPLATEID(1) returns the last element and getCITEMPLATEID(2)
     * throws ArrayIndexOutOfBoundsException.
     */
    public MXLongQueryType getCITEMPLATEID(int i) {
        return this.CITEMPLATEID[i];
    }

    public void setCITEMPLATEID(int i, MXLongQueryType _value) {
        this.CITEMPLATEID[i] = _value;
    }

    public MXStringQueryType[] getTOPACTCICLASSID() {
        return TOPACTCICLASSID;
    }

    /**
     * Stores the reference without copying, so the caller and this bean share one array.
     */
    public void setTOPACTCICLASSID(MXStringQueryType[] TOPACTCICLASSID) {
        this.TOPACTCICLASSID = TOPACTCICLASSID;
    }

    public MXStringQueryType getTOPACTCICLASSID(int i) {
        return this.TOPACTCICLASSID[i];
    }

    public void setTOPACTCICLASSID(int i, MXStringQueryType _value) {
        this.TOPACTCICLASSID[i] = _value;
    }

    public MXStringQueryType[] getTOPCICLASSID() {
        return TOPCICLASSID;
    }

    public void setTOPCICLASSID(MXStringQueryType[] TOPCICLASSID) {
        this.TOPCICLASSID = TOPCICLASSID;
    }

    public MXStringQueryType getTOPCICLASSID(int i) {
        return this.TOPCICLASSID[i];
    }

    /**
     * Cannot grow TOPCICLASSID; an index equal to its length throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setTOPCICLASSID(int i, MXStringQueryType _value) {
        this.TOPCICLASSID[i] = _value;
    }
}
