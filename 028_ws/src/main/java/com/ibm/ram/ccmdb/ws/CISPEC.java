/*
 * Holds query conditions for a CISPEC record, one array per column, typed by column: CISPECID and
 * CLASSSPECID as long conditions, NUMVALUE as double conditions and the remaining five columns as
 * string conditions. Each column has whole-array accessors that hand over the array reference and
 * indexed accessors that touch one slot of the existing array. The indexed forms do not allocate,
 * so a column's array must be set at full length before any indexed set. No field is checked or
 * filled in by this class.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class CISPEC {
    private MXStringQueryType[] ALNVALUE;
    private MXStringQueryType[] ASSETATTRID;
    /**
     * As in every long condition, the value is held as a String, so these ids are passed as text.
     */
    private MXLongQueryType[] CISPECID;
    private MXLongQueryType[] CLASSSPECID;
    private MXStringQueryType[] CLASSSTRUCTUREID;
    private MXStringQueryType[] MEASUREUNITID;
    /**
     * NUMVALUE is the only double column; MXDoubleQueryType keeps a primitive double, so a
     * condition whose value was never set reads 0.0 and cannot be told from a real zero.
     */
    private MXDoubleQueryType[] NUMVALUE;
    private MXStringQueryType[] SECTION;

    public CISPEC() {
    }

    public MXStringQueryType[] getALNVALUE() {
        return ALNVALUE;
    }

    /**
     * Stores the caller's array itself; later changes to that array show here, and passing null
     * clears the column.
     */
    public void setALNVALUE(MXStringQueryType[] ALNVALUE) {
        this.ALNVALUE = ALNVALUE;
    }

    /**
     * Fails with NullPointerException when no array was set and ArrayIndexOutOfBoundsException for
     * an index outside the array, for example i = 3 on a three-element array.
     */
    public MXStringQueryType getALNVALUE(int i) {
        return this.ALNVALUE[i];
    }

    /**
     * Overwrites one existing slot; the array must already have at least i + 1 elements.
     */
    public void setALNVALUE(int i, MXStringQueryType _value) {
        this.ALNVALUE[i] = _value;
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

    public MXLongQueryType[] getCISPECID() {
        return CISPECID;
    }

    public void setCISPECID(MXLongQueryType[] CISPECID) {
        this.CISPECID = CISPECID;
    }

    public MXLongQueryType getCISPECID(int i) {
        return this.CISPECID[i];
    }

    public void setCISPECID(int i, MXLongQueryType _value) {
        this.CISPECID[i] = _value;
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

    public MXDoubleQueryType[] getNUMVALUE() {
        return NUMVALUE;
    }

    public void setNUMVALUE(MXDoubleQueryType[] NUMVALUE) {
        this.NUMVALUE = NUMVALUE;
    }

    public MXDoubleQueryType getNUMVALUE(int i) {
        return this.NUMVALUE[i];
    }

    /**
     * Writes a double condition into slot i of the existing NUMVALUE array, under the same length
     * rule as the other indexed setters.
     */
    public void setNUMVALUE(int i, MXDoubleQueryType _value) {
        this.NUMVALUE[i] = _value;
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
}
