/*
 * Bundles nine filter arrays and two nested values, CIRELATION and CISPEC, all null until set. An
 * array field must first be set as a whole; after that, the indexed getter and setter read or
 * overwrite one existing slot. The nested values have only whole-object accessors. Only CHANGEDATE
 * holds date-time query elements; the other eight arrays hold string query elements.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class _RAMAUTHCIQueryType_CI {
    private MXStringQueryType[] ACTCINUM;
    private MXStringQueryType[] CHANGEBY;
    private MXDateTimeQueryType[] CHANGEDATE;
    private MXStringQueryType[] CINAME;
    private MXStringQueryType[] CINUM;
    private MXStringQueryType[] CLASSSTRUCTUREID;
    private MXStringQueryType[] DESCRIPTION;
    private MXStringQueryType[] RFC;
    private MXStringQueryType[] STATUS;
    /**
     * The type is written fully qualified next to a field with the same simple name; in
     * expressions within this class, the bare name CIRELATION means this field.
     */
    private com.ibm.ram.ccmdb.ws.CIRELATION CIRELATION;
    /**
     * Like CIRELATION, a single nested value with no indexed accessors; getCISPEC() returns null
     * until setCISPEC is called.
     */
    private com.ibm.ram.ccmdb.ws.CISPEC CISPEC;

    public _RAMAUTHCIQueryType_CI() {
    }

    public MXStringQueryType[] getACTCINUM() {
        return ACTCINUM;
    }

    public void setACTCINUM(MXStringQueryType[] ACTCINUM) {
        this.ACTCINUM = ACTCINUM;
    }

    /**
     * Throws NullPointerException while ACTCINUM is unset, and ArrayIndexOutOfBoundsException for
     * any i outside 0 to length-1.
     */
    public MXStringQueryType getACTCINUM(int i) {
        return this.ACTCINUM[i];
    }

    public void setACTCINUM(int i, MXStringQueryType _value) {
        this.ACTCINUM[i] = _value;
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

    /**
     * Overwrites slot i in the array shared with whoever passed it to
     * setCHANGEBY(MXStringQueryType[]), so that holder sees the new value too.
     */
    public void setCHANGEBY(int i, MXStringQueryType _value) {
        this.CHANGEBY[i] = _value;
    }

    public MXDateTimeQueryType[] getCHANGEDATE() {
        return CHANGEDATE;
    }

    /**
     * The one setter in this class whose elements are MXDateTimeQueryType. Passing null resets
     * CHANGEDATE, after which its indexed accessors throw NullPointerException again.
     */
    public void setCHANGEDATE(MXDateTimeQueryType[] CHANGEDATE) {
        this.CHANGEDATE = CHANGEDATE;
    }

    public MXDateTimeQueryType getCHANGEDATE(int i) {
        return this.CHANGEDATE[i];
    }

    public void setCHANGEDATE(int i, MXDateTimeQueryType _value) {
        this.CHANGEDATE[i] = _value;
    }

    public MXStringQueryType[] getCINAME() {
        return CINAME;
    }

    public void setCINAME(MXStringQueryType[] CINAME) {
        this.CINAME = CINAME;
    }

    public MXStringQueryType getCINAME(int i) {
        return this.CINAME[i];
    }

    public void setCINAME(int i, MXStringQueryType _value) {
        this.CINAME[i] = _value;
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

    public MXStringQueryType[] getRFC() {
        return RFC;
    }

    public void setRFC(MXStringQueryType[] RFC) {
        this.RFC = RFC;
    }

    public MXStringQueryType getRFC(int i) {
        return this.RFC[i];
    }

    /**
     * With an empty RFC array every index is out of range, so any call throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setRFC(int i, MXStringQueryType _value) {
        this.RFC[i] = _value;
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

    /**
     * Writing null into a slot is allowed; the array keeps its length and that slot then reads
     * back as null.
     */
    public void setSTATUS(int i, MXStringQueryType _value) {
        this.STATUS[i] = _value;
    }

    public com.ibm.ram.ccmdb.ws.CIRELATION getCIRELATION() {
        return CIRELATION;
    }

    public void setCIRELATION(com.ibm.ram.ccmdb.ws.CIRELATION CIRELATION) {
        this.CIRELATION = CIRELATION;
    }

    public com.ibm.ram.ccmdb.ws.CISPEC getCISPEC() {
        return CISPEC;
    }

    public void setCISPEC(com.ibm.ram.ccmdb.ws.CISPEC CISPEC) {
        this.CISPEC = CISPEC;
    }
}
