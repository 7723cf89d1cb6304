/*
 * Holds seventeen query fields for a CI specification, each an array of MX query objects with
 * whole-array and per-index accessors. The per-index methods work only inside an array already
 * installed by the matching array setter, so the order is: set the array first, then fill or read
 * its slots. Every property follows the same four-accessor pattern.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class CISPEC {
    /**
     * Ten fields use MXStringQueryType, four MXLongQueryType, and one each MXDateTimeQueryType,
     * MXBooleanQueryType and MXDoubleQueryType; all start null.
     */
    private MXStringQueryType[] ALNVALUE;
    private MXStringQueryType[] ASSETATTRID;
    /**
     * CHANGEBY and CHANGEDATE are the only properties whose names and element types CISPEC shares
     * with CIRELATION.
     */
    private MXStringQueryType[] CHANGEBY;
    private MXDateTimeQueryType[] CHANGEDATE;
    private MXLongQueryType[] CISPECID;
    private MXLongQueryType[] CLASSSPECID;
    private MXStringQueryType[] CLASSSTRUCTUREID;
    private MXLongQueryType[] DISPLAYSEQUENCE;
    private MXStringQueryType[] LINKEDTOATTRIBUTE;
    private MXStringQueryType[] LINKEDTOSECTION;
    /**
     * MANDATORY is the only boolean-query field. Its getter uses get rather than is because it
     * returns an array, and introspection still yields a property named MANDATORY.
     */
    private MXBooleanQueryType[] MANDATORY;
    private MXStringQueryType[] MEASUREUNITID;
    private MXDoubleQueryType[] NUMVALUE;
    private MXLongQueryType[] REFOBJECTID;
    private MXStringQueryType[] REFOBJECTNAME;
    private MXStringQueryType[] SECTION;
    private MXStringQueryType[] TABLEVALUE;

    public CISPEC() {
    }

    /**
     * Returns the live array, not a copy; a caller that edits an element edits this bean's state.
     */
    public MXStringQueryType[] getALNVALUE() {
        return ALNVALUE;
    }

    /**
     * Stores the reference given, null included; passing null makes every indexed call on ALNVALUE
     * throw NullPointerException.
     */
    public void setALNVALUE(MXStringQueryType[] ALNVALUE) {
        this.ALNVALUE = ALNVALUE;
    }

    /**
     * After setALNVALUE(new MXStringQueryType[3]), indexes 0 to 2 return null until filled, and
     * index 3 throws ArrayIndexOutOfBoundsException.
     */
    public MXStringQueryType getALNVALUE(int i) {
        return this.ALNVALUE[i];
    }

    /**
     * Replaces one slot in place and never resizes; an empty array accepts no index at all.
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

    /**
     * CISPECID is one of the four long-query fields, along with CLASSSPECID, DISPLAYSEQUENCE and
     * REFOBJECTID.
     */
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

    /**
     * DISPLAYSEQUENCE holds query objects like any other field; nothing here orders or sorts by
     * it.
     */
    public MXLongQueryType[] getDISPLAYSEQUENCE() {
        return DISPLAYSEQUENCE;
    }

    public void setDISPLAYSEQUENCE(MXLongQueryType[] DISPLAYSEQUENCE) {
        this.DISPLAYSEQUENCE = DISPLAYSEQUENCE;
    }

    public MXLongQueryType getDISPLAYSEQUENCE(int i) {
        return this.DISPLAYSEQUENCE[i];
    }

    public void setDISPLAYSEQUENCE(int i, MXLongQueryType _value) {
        this.DISPLAYSEQUENCE[i] = _value;
    }

    /**
     * Introspector keeps all-capital names unchanged, so this property is LINKEDTOATTRIBUTE in
     * bean terms, and the indexed pair joins the array pair in one indexed property descriptor.
     */
    public MXStringQueryType[] getLINKEDTOATTRIBUTE() {
        return LINKEDTOATTRIBUTE;
    }

    public void setLINKEDTOATTRIBUTE(MXStringQueryType[] LINKEDTOATTRIBUTE) {
        this.LINKEDTOATTRIBUTE = LINKEDTOATTRIBUTE;
    }

    public MXStringQueryType getLINKEDTOATTRIBUTE(int i) {
        return this.LINKEDTOATTRIBUTE[i];
    }

    public void setLINKEDTOATTRIBUTE(int i, MXStringQueryType _value) {
        this.LINKEDTOATTRIBUTE[i] = _value;
    }

    public MXStringQueryType[] getLINKEDTOSECTION() {
        return LINKEDTOSECTION;
    }

    public void setLINKEDTOSECTION(MXStringQueryType[] LINKEDTOSECTION) {
        this.LINKEDTOSECTION = LINKEDTOSECTION;
    }

    public MXStringQueryType getLINKEDTOSECTION(int i) {
        return this.LINKEDTOSECTION[i];
    }

    public void setLINKEDTOSECTION(int i, MXStringQueryType _value) {
        this.LINKEDTOSECTION[i] = _value;
    }

    /**
     * Returns the whole MANDATORY array or null; each element is an MXBooleanQueryType object, not
     * a primitive flag.
     */
    public MXBooleanQueryType[] getMANDATORY() {
        return MANDATORY;
    }

    public void setMANDATORY(MXBooleanQueryType[] MANDATORY) {
        this.MANDATORY = MANDATORY;
    }

    public MXBooleanQueryType getMANDATORY(int i) {
        return this.MANDATORY[i];
    }

    public void setMANDATORY(int i, MXBooleanQueryType _value) {
        this.MANDATORY[i] = _value;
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

    /**
     * NUMVALUE is the only field typed MXDoubleQueryType.
     */
    public MXDoubleQueryType[] getNUMVALUE() {
        return NUMVALUE;
    }

    public void setNUMVALUE(MXDoubleQueryType[] NUMVALUE) {
        this.NUMVALUE = NUMVALUE;
    }

    public MXDoubleQueryType getNUMVALUE(int i) {
        return this.NUMVALUE[i];
    }

    public void setNUMVALUE(int i, MXDoubleQueryType _value) {
        this.NUMVALUE[i] = _value;
    }

    public MXLongQueryType[] getREFOBJECTID() {
        return REFOBJECTID;
    }

    public void setREFOBJECTID(MXLongQueryType[] REFOBJECTID) {
        this.REFOBJECTID = REFOBJECTID;
    }

    public MXLongQueryType getREFOBJECTID(int i) {
        return this.REFOBJECTID[i];
    }

    public void setREFOBJECTID(int i, MXLongQueryType _value) {
        this.REFOBJECTID[i] = _value;
    }

    /**
     * Because the array getter and setter exist, an IndexedPropertyDescriptor for REFOBJECTNAME
     * reports them as its read and write methods, so bean tools copy this array whole rather than
     * element by element.
     */
    public MXStringQueryType[] getREFOBJECTNAME() {
        return REFOBJECTNAME;
    }

    public void setREFOBJECTNAME(MXStringQueryType[] REFOBJECTNAME) {
        this.REFOBJECTNAME = REFOBJECTNAME;
    }

    public MXStringQueryType getREFOBJECTNAME(int i) {
        return this.REFOBJECTNAME[i];
    }

    public void setREFOBJECTNAME(int i, MXStringQueryType _value) {
        this.REFOBJECTNAME[i] = _value;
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

    public MXStringQueryType[] getTABLEVALUE() {
        return TABLEVALUE;
    }

    public void setTABLEVALUE(MXStringQueryType[] TABLEVALUE) {
        this.TABLEVALUE = TABLEVALUE;
    }

    public MXStringQueryType getTABLEVALUE(int i) {
        return this.TABLEVALUE[i];
    }

    /**
     * The last of the seventeen indexed setters; like the rest, it checks neither the value nor
     * the index beyond Java's own bounds check.
     */
    public void setTABLEVALUE(int i, MXStringQueryType _value) {
        this.TABLEVALUE[i] = _value;
    }
}
