/*
 * Plain data holder for one classification specification row: typed Maximo wrapper values for each
 * column, an array of CLASSSPECUSEWITH entries, and three processing settings. Every field starts
 * null and has a matching getter and setter. The array also has indexed accessors that read and
 * write single slots without resizing it.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class MXCLASSIFICATION_CLASSSPEC1Type {

    /**
     * Columns are held as wrapper objects such as MXBooleanType and MXLongType rather than Java
     * primitives, so each can be left null.
     */
    private MXBooleanType APPLYDOWNHIER;
    private MXLongType ASSETATTRIBUTEID;
    private MXStringType ASSETATTRID;
    private MXStringType ATTRDESCPREFIX;
    private MXLongType CLASSSPECID;
    private MXBooleanType CONTINUOUS;
    /**
     * The CS01 to CS05 columns do not share one type: the first three are strings, CS04 a
     * date-time and CS05 a double, so moving a value between them means changing its wrapper.
     */
    private MXStringType CS01;
    private MXStringType CS02;
    private MXStringType CS03;
    private MXDateTimeType CS04;
    private MXDoubleType CS05;
    /**
     * DATATYPE and, further down, LINEARTYPE use MXDomainType instead of MXStringType.
     */
    private MXDomainType DATATYPE;
    private MXStringType DOMAINID;
    private MXStringType INHERITEDFROM;
    private MXLongType INHERITEDFROMID;
    private MXDomainType LINEARTYPE;
    private MXStringType LINKEDTOATTRIBUTE;
    private MXStringType LINKEDTOSECTION;
    private MXStringType LOOKUPNAME;
    private MXStringType MEASUREUNITID;
    private MXStringType ORGID;
    private MXStringType SECTION;
    private MXStringType SITEID;
    private MXStringType TABLEATTRIBUTE;
    /**
     * Holds the nested CLASSSPECUSEWITH entries; it is null until set, and this class never
     * creates the array itself.
     */
    private MXCLASSIFICATION_CLASSSPECUSEWITH1Type[] CLASSSPECUSEWITH;

    /**
     * These three settings are not Maximo wrappers: action is a ProcessingActionType, and
     * relationship and deleteForInsert are plain strings stored without any check.
     */
    private ProcessingActionType action;
    private String relationship;
    private String deleteForInsert;

    public MXBooleanType getAPPLYDOWNHIER() {
        return APPLYDOWNHIER;
    }

    public void setAPPLYDOWNHIER(MXBooleanType APPLYDOWNHIER) {
        this.APPLYDOWNHIER = APPLYDOWNHIER;
    }

    public MXLongType getASSETATTRIBUTEID() {
        return ASSETATTRIBUTEID;
    }

    public void setASSETATTRIBUTEID(MXLongType ASSETATTRIBUTEID) {
        this.ASSETATTRIBUTEID = ASSETATTRIBUTEID;
    }

    public MXStringType getASSETATTRID() {
        return ASSETATTRID;
    }

    public void setASSETATTRID(MXStringType ASSETATTRID) {
        this.ASSETATTRID = ASSETATTRID;
    }

    public MXStringType getATTRDESCPREFIX() {
        return ATTRDESCPREFIX;
    }

    public void setATTRDESCPREFIX(MXStringType ATTRDESCPREFIX) {
        this.ATTRDESCPREFIX = ATTRDESCPREFIX;
    }

    public MXLongType getCLASSSPECID() {
        return CLASSSPECID;
    }

    public void setCLASSSPECID(MXLongType CLASSSPECID) {
        this.CLASSSPECID = CLASSSPECID;
    }

    public MXBooleanType getCONTINUOUS() {
        return CONTINUOUS;
    }

    public void setCONTINUOUS(MXBooleanType CONTINUOUS) {
        this.CONTINUOUS = CONTINUOUS;
    }

    public MXStringType getCS01() {
        return CS01;
    }

    public void setCS01(MXStringType CS01) {
        this.CS01 = CS01;
    }

    public MXStringType getCS02() {
        return CS02;
    }

    public void setCS02(MXStringType CS02) {
        this.CS02 = CS02;
    }

    public MXStringType getCS03() {
        return CS03;
    }

    public void setCS03(MXStringType CS03) {
        this.CS03 = CS03;
    }

    public MXDateTimeType getCS04() {
        return CS04;
    }

    public void setCS04(MXDateTimeType CS04) {
        this.CS04 = CS04;
    }

    public MXDoubleType getCS05() {
        return CS05;
    }

    public void setCS05(MXDoubleType CS05) {
        this.CS05 = CS05;
    }

    public MXDomainType getDATATYPE() {
        return DATATYPE;
    }

    public void setDATATYPE(MXDomainType DATATYPE) {
        this.DATATYPE = DATATYPE;
    }

    public MXStringType getDOMAINID() {
        return DOMAINID;
    }

    public void setDOMAINID(MXStringType DOMAINID) {
        this.DOMAINID = DOMAINID;
    }

    public MXStringType getINHERITEDFROM() {
        return INHERITEDFROM;
    }

    public void setINHERITEDFROM(MXStringType INHERITEDFROM) {
        this.INHERITEDFROM = INHERITEDFROM;
    }

    public MXLongType getINHERITEDFROMID() {
        return INHERITEDFROMID;
    }

    public void setINHERITEDFROMID(MXLongType INHERITEDFROMID) {
        this.INHERITEDFROMID = INHERITEDFROMID;
    }

    public MXDomainType getLINEARTYPE() {
        return LINEARTYPE;
    }

    public void setLINEARTYPE(MXDomainType LINEARTYPE) {
        this.LINEARTYPE = LINEARTYPE;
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

    public MXStringType getLOOKUPNAME() {
        return LOOKUPNAME;
    }

    public void setLOOKUPNAME(MXStringType LOOKUPNAME) {
        this.LOOKUPNAME = LOOKUPNAME;
    }

    public MXStringType getMEASUREUNITID() {
        return MEASUREUNITID;
    }

    public void setMEASUREUNITID(MXStringType MEASUREUNITID) {
        this.MEASUREUNITID = MEASUREUNITID;
    }

    public MXStringType getORGID() {
        return ORGID;
    }

    public void setORGID(MXStringType ORGID) {
        this.ORGID = ORGID;
    }

    public MXStringType getSECTION() {
        return SECTION;
    }

    public void setSECTION(MXStringType SECTION) {
        this.SECTION = SECTION;
    }

    public MXStringType getSITEID() {
        return SITEID;
    }

    public void setSITEID(MXStringType SITEID) {
        this.SITEID = SITEID;
    }

    public MXStringType getTABLEATTRIBUTE() {
        return TABLEATTRIBUTE;
    }

    public void setTABLEATTRIBUTE(MXStringType TABLEATTRIBUTE) {
        this.TABLEATTRIBUTE = TABLEATTRIBUTE;
    }

    /**
     * Returns the stored array itself, so changes made through the result show up in this bean.
     */
    public MXCLASSIFICATION_CLASSSPECUSEWITH1Type[] getCLASSSPECUSEWITH() {
        return CLASSSPECUSEWITH;
    }

    /**
     * Keeps the caller's array by reference instead of copying it; passing null clears the whole
     * list.
     */
    public void setCLASSSPECUSEWITH(MXCLASSIFICATION_CLASSSPECUSEWITH1Type[] CLASSSPECUSEWITH) {
        this.CLASSSPECUSEWITH = CLASSSPECUSEWITH;
    }

    /**
     * Reads one slot with no checks. It throws NullPointerException if the array was never set,
     * and ArrayIndexOutOfBoundsException for i below 0 or at least the length; for a length-2
     * array, the valid i are 0 and 1.
     */
    public MXCLASSIFICATION_CLASSSPECUSEWITH1Type getCLASSSPECUSEWITH(int i) {
        return this.CLASSSPECUSEWITH[i];
    }

    /**
     * Replaces one slot in place and cannot add entries; the array must already exist and be long
     * enough, so going from two entries to three means passing a new array to the array setter.
     */
    public void setCLASSSPECUSEWITH(int i, MXCLASSIFICATION_CLASSSPECUSEWITH1Type _value) {
        this.CLASSSPECUSEWITH[i] = _value;
    }

    public ProcessingActionType getAction() {
        return action;
    }

    /**
     * No value check is made; null is stored like any other action.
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
     * deleteForInsert is kept as free text rather than a boolean, so whatever string is given
     * comes back unchanged from the getter.
     */
    public void setDeleteForInsert(String deleteForInsert) {
        this.deleteForInsert = deleteForInsert;
    }

}
