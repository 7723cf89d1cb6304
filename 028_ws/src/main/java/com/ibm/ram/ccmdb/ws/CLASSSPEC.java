/*
 * Holds query conditions for a CLASSSPEC record, one array per column: ASSETATTRIBUTEID and
 * CLASSSPECID as long conditions, and ASSETATTRID, MEASUREUNITID, ORGID, SECTION and SITEID as
 * string conditions. Whole-array accessors pass the array reference in and out unchanged. Indexed
 * accessors read or overwrite one slot and never allocate, so a column must be given an array of
 * sufficient length before indexed writes. Nothing is validated or derived here.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class CLASSSPEC {
    /**
     * ASSETATTRIBUTEID and ASSETATTRID have similar names but different condition types, long and
     * string, so their setters are not interchangeable.
     */
    private MXLongQueryType[] ASSETATTRIBUTEID;
    private MXStringQueryType[] ASSETATTRID;
    private MXLongQueryType[] CLASSSPECID;
    private MXStringQueryType[] MEASUREUNITID;
    /**
     * Both ORGID and SITEID are string conditions, each independent of the other; nothing here
     * requires one when the other is set.
     */
    private MXStringQueryType[] ORGID;
    private MXStringQueryType[] SECTION;
    private MXStringQueryType[] SITEID;

    public CLASSSPEC() {
    }

    public MXLongQueryType[] getASSETATTRIBUTEID() {
        return ASSETATTRIBUTEID;
    }

    public void setASSETATTRIBUTEID(MXLongQueryType[] ASSETATTRIBUTEID) {
        this.ASSETATTRIBUTEID = ASSETATTRIBUTEID;
    }

    public MXLongQueryType getASSETATTRIBUTEID(int i) {
        return this.ASSETATTRIBUTEID[i];
    }

    public void setASSETATTRIBUTEID(int i, MXLongQueryType _value) {
        this.ASSETATTRIBUTEID[i] = _value;
    }

    public MXStringQueryType[] getASSETATTRID() {
        return ASSETATTRID;
    }

    public void setASSETATTRID(MXStringQueryType[] ASSETATTRID) {
        this.ASSETATTRID = ASSETATTRID;
    }

    public MXStringQueryType getASSETATTRID(int i) {
        return this.ASSETATTRID[i];
    }

    public void setASSETATTRID(int i, MXStringQueryType _value) {
        this.ASSETATTRID[i] = _value;
    }

    public MXLongQueryType[] getCLASSSPECID() {
        return CLASSSPECID;
    }

    public void setCLASSSPECID(MXLongQueryType[] CLASSSPECID) {
        this.CLASSSPECID = CLASSSPECID;
    }

    public MXLongQueryType getCLASSSPECID(int i) {
        return this.CLASSSPECID[i];
    }

    public void setCLASSSPECID(int i, MXLongQueryType _value) {
        this.CLASSSPECID[i] = _value;
    }

    public MXStringQueryType[] getMEASUREUNITID() {
        return MEASUREUNITID;
    }

    public void setMEASUREUNITID(MXStringQueryType[] MEASUREUNITID) {
        this.MEASUREUNITID = MEASUREUNITID;
    }

    public MXStringQueryType getMEASUREUNITID(int i) {
        return this.MEASUREUNITID[i];
    }

    public void setMEASUREUNITID(int i, MXStringQueryType _value) {
        this.MEASUREUNITID[i] = _value;
    }

    public MXStringQueryType[] getORGID() {
        return ORGID;
    }

    public void setORGID(MXStringQueryType[] ORGID) {
        this.ORGID = ORGID;
    }

    /**
     * Reads slot i of the stored ORGID array; an unset array gives NullPointerException and an
     * out-of-range i gives ArrayIndexOutOfBoundsException.
     */
    public MXStringQueryType getORGID(int i) {
        return this.ORGID[i];
    }

    public void setORGID(int i, MXStringQueryType _value) {
        this.ORGID[i] = _value;
    }

    public MXStringQueryType[] getSECTION() {
        return SECTION;
    }

    public void setSECTION(MXStringQueryType[] SECTION) {
        this.SECTION = SECTION;
    }

    public MXStringQueryType getSECTION(int i) {
        return this.SECTION[i];
    }

    public void setSECTION(int i, MXStringQueryType _value) {
        this.SECTION[i] = _value;
    }

    public MXStringQueryType[] getSITEID() {
        return SITEID;
    }

    public void setSITEID(MXStringQueryType[] SITEID) {
        this.SITEID = SITEID;
    }

    public MXStringQueryType getSITEID(int i) {
        return this.SITEID[i];
    }

    /**
     * Overwrites slot i of the existing SITEID array without growing it, so i must be below the
     * length set earlier.
     */
    public void setSITEID(int i, MXStringQueryType _value) {
        this.SITEID[i] = _value;
    }
}
