/*
 * Holds one CI specification record for the web service payload. It has seventeen element
 * properties held in MX wrapper types (string, long, double, boolean, date-time) and three
 * attribute values: action, relationship and deleteForInsert. Each getter returns the stored
 * reference and each setter replaces it without checks, so null is accepted and stands for an
 * absent value. MXAUTHCI_CISPEC1Type_Deser creates an empty instance and fills it through these
 * setters as attributes and child elements are parsed.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class MXAUTHCI_CISPEC1Type {
    private MXStringType ALNVALUE;
    private MXStringType ASSETATTRID;
    private MXStringType CHANGEBY;
    /**
     * CHANGEDATE is the only date-time property. The deserializer casts the matching child value
     * to MXDateTimeType.
     */
    private MXDateTimeType CHANGEDATE;
    /**
     * CISPECID, CLASSSPECID, DISPLAYSEQUENCE and REFOBJECTID are the four long-valued properties.
     */
    private MXLongType CISPECID;
    private MXLongType CLASSSPECID;
    private MXStringType CLASSSTRUCTUREID;
    private MXLongType DISPLAYSEQUENCE;
    private MXStringType LINKEDTOATTRIBUTE;
    private MXStringType LINKEDTOSECTION;
    /**
     * MANDATORY is the only boolean property, and NUMVALUE below is the only double property.
     */
    private MXBooleanType MANDATORY;
    private MXStringType MEASUREUNITID;
    private MXDoubleType NUMVALUE;
    private MXLongType REFOBJECTID;
    private MXStringType REFOBJECTNAME;
    private MXStringType SECTION;
    private MXStringType TABLEVALUE;
    /**
     * action is held as a ProcessingActionType. The deserializer converts the attribute text with
     * ProcessingActionType.fromString before calling setAction.
     */
    private ProcessingActionType action;
    /**
     * relationship and deleteForInsert keep the raw attribute text, which the deserializer stores
     * without conversion.
     */
    private String relationship;
    private String deleteForInsert;

    public MXStringType getALNVALUE() {
        return ALNVALUE;
    }

    /**
     * Stores the given reference directly, so a later change to that MXStringType object is
     * visible through this bean.
     */
    public void setALNVALUE(MXStringType ALNVALUE) {
        this.ALNVALUE = ALNVALUE;
    }

    public MXStringType getASSETATTRID() {
        return ASSETATTRID;
    }

    public void setASSETATTRID(MXStringType ASSETATTRID) {
        this.ASSETATTRID = ASSETATTRID;
    }

    public MXStringType getCHANGEBY() {
        return CHANGEBY;
    }

    public void setCHANGEBY(MXStringType CHANGEBY) {
        this.CHANGEBY = CHANGEBY;
    }

    public MXDateTimeType getCHANGEDATE() {
        return CHANGEDATE;
    }

    public void setCHANGEDATE(MXDateTimeType CHANGEDATE) {
        this.CHANGEDATE = CHANGEDATE;
    }

    public MXLongType getCISPECID() {
        return CISPECID;
    }

    public void setCISPECID(MXLongType CISPECID) {
        this.CISPECID = CISPECID;
    }

    public MXLongType getCLASSSPECID() {
        return CLASSSPECID;
    }

    public void setCLASSSPECID(MXLongType CLASSSPECID) {
        this.CLASSSPECID = CLASSSPECID;
    }

    public MXStringType getCLASSSTRUCTUREID() {
        return CLASSSTRUCTUREID;
    }

    public void setCLASSSTRUCTUREID(MXStringType CLASSSTRUCTUREID) {
        this.CLASSSTRUCTUREID = CLASSSTRUCTUREID;
    }

    public MXLongType getDISPLAYSEQUENCE() {
        return DISPLAYSEQUENCE;
    }

    public void setDISPLAYSEQUENCE(MXLongType DISPLAYSEQUENCE) {
        this.DISPLAYSEQUENCE = DISPLAYSEQUENCE;
    }

    public MXStringType getLINKEDTOATTRIBUTE() {
        return LINKEDTOATTRIBUTE;
    }

    public void setLINKEDTOATTRIBUTE(MXStringType LINKEDTOATTRIBUTE) {
        this.LINKEDTOATTRIBUTE = LINKEDTOATTRIBUTE;
    }

    public MXStringType getLINKEDTOSECTION() {
        return LINKEDTOSECTION;
    }

    public void setLINKEDTOSECTION(MXStringType LINKEDTOSECTION) {
        this.LINKEDTOSECTION = LINKEDTOSECTION;
    }

    public MXBooleanType getMANDATORY() {
        return MANDATORY;
    }

    public void setMANDATORY(MXBooleanType MANDATORY) {
        this.MANDATORY = MANDATORY;
    }

    public MXStringType getMEASUREUNITID() {
        return MEASUREUNITID;
    }

    public void setMEASUREUNITID(MXStringType MEASUREUNITID) {
        this.MEASUREUNITID = MEASUREUNITID;
    }

    public MXDoubleType getNUMVALUE() {
        return NUMVALUE;
    }

    public void setNUMVALUE(MXDoubleType NUMVALUE) {
        this.NUMVALUE = NUMVALUE;
    }

    public MXLongType getREFOBJECTID() {
        return REFOBJECTID;
    }

    public void setREFOBJECTID(MXLongType REFOBJECTID) {
        this.REFOBJECTID = REFOBJECTID;
    }

    public MXStringType getREFOBJECTNAME() {
        return REFOBJECTNAME;
    }

    public void setREFOBJECTNAME(MXStringType REFOBJECTNAME) {
        this.REFOBJECTNAME = REFOBJECTNAME;
    }

    public MXStringType getSECTION() {
        return SECTION;
    }

    public void setSECTION(MXStringType SECTION) {
        this.SECTION = SECTION;
    }

    public MXStringType getTABLEVALUE() {
        return TABLEVALUE;
    }

    public void setTABLEVALUE(MXStringType TABLEVALUE) {
        this.TABLEVALUE = TABLEVALUE;
    }

    public ProcessingActionType getAction() {
        return action;
    }

    /**
     * Accepts null, which leaves the record without an action.
     */
    public void setAction(ProcessingActionType action) {
        this.action = action;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getDeleteForInsert() {
        return deleteForInsert;
    }

    /**
     * Like every setter here, this one overwrites the previous value, so the last value set wins.
     */
    public void setDeleteForInsert(String deleteForInsert) {
        this.deleteForInsert = deleteForInsert;
    }

}
