/*
 * Holds twenty-three independent arrays of typed query values as a plain bean with no behaviour
 * beyond storing them. Each field has four accessors: a whole-array getter and setter, and an
 * indexed getter and setter. Only the whole-array setter creates or replaces storage. The indexed
 * pair just reads or overwrites slots in whatever array is already stored. All fields start null,
 * so an indexed call is only usable after a whole-array set. CLASSSPEC_Deser fills an instance by
 * creating it empty and then calling one whole-array setter per named list it receives.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class CLASSSPEC  {
    /**
     * Like every field here, this stays null until its whole-array setter runs. Null and a
     * zero-length array are different states: an indexed get fails with NullPointerException on
     * the first and with ArrayIndexOutOfBoundsException on the second.
     */
    private MXBooleanQueryType[] APPLYDOWNHIER;

    private MXLongQueryType[] ASSETATTRIBUTEID;

    private MXStringQueryType[] ASSETATTRID;

    private MXStringQueryType[] ATTRDESCPREFIX;

    private MXLongQueryType[] CLASSSPECID;

    private MXBooleanQueryType[] CONTINUOUS;

    private MXStringQueryType[] CS01;

    private MXStringQueryType[] CS02;

    private MXStringQueryType[] CS03;

    /**
     * Of the five CS fields only this one holds date-time query values and CS05 double values;
     * CS01 to CS03 hold string query values, so callers must build arrays of the matching element
     * type.
     */
    private MXDateTimeQueryType[] CS04;

    private MXDoubleQueryType[] CS05;

    private MXStringQueryType[] DOMAINID;

    private MXStringQueryType[] INHERITEDFROM;

    private MXLongQueryType[] INHERITEDFROMID;

    /**
     * The only field whose elements are MXDomainQueryType, unlike the string, long, boolean,
     * date-time and double query arrays around it.
     */
    private MXDomainQueryType[] LINEARTYPE;

    private MXStringQueryType[] LINKEDTOATTRIBUTE;

    private MXStringQueryType[] LINKEDTOSECTION;

    private MXStringQueryType[] LOOKUPNAME;

    private MXStringQueryType[] MEASUREUNITID;

    private MXStringQueryType[] ORGID;

    private MXStringQueryType[] SECTION;

    private MXStringQueryType[] SITEID;

    private MXStringQueryType[] TABLEATTRIBUTE;

    /**
     * Sets nothing, which lets CLASSSPEC_Deser create an empty instance with new CLASSSPEC() and
     * fill fields one at a time afterwards.
     */
    public CLASSSPEC() {
    }

    public MXBooleanQueryType[] getAPPLYDOWNHIER() {
        // Returns the stored reference, not a copy, so writing into the returned array changes
        // this object's state.
        return APPLYDOWNHIER;
    }

    public void setAPPLYDOWNHIER(
            MXBooleanQueryType[] APPLYDOWNHIER) {
        // Stores the caller's array itself, so later changes the caller makes to that array appear
        // here; passing null clears the field back to its initial state.
        this.APPLYDOWNHIER = APPLYDOWNHIER;
    }

    public MXBooleanQueryType getAPPLYDOWNHIER(int i) {
        // Throws NullPointerException while the field is null and ArrayIndexOutOfBoundsException
        // when i is outside 0 to length minus 1; with a 3-element array, i = 3 throws.
        return this.APPLYDOWNHIER[i];
    }

    public void setAPPLYDOWNHIER(int i, MXBooleanQueryType value) {
        // Overwrites one slot and never grows the array: after setAPPLYDOWNHIER(new
        // MXBooleanQueryType[2]), index 2 throws, so adding an entry means building a longer array
        // and passing it to the whole-array setter.
        this.APPLYDOWNHIER[i] = value;
    }

    public MXLongQueryType[] getASSETATTRIBUTEID() {
        return ASSETATTRIBUTEID;
    }

    public void setASSETATTRIBUTEID(
            MXLongQueryType[] ASSETATTRIBUTEID) {
        this.ASSETATTRIBUTEID = ASSETATTRIBUTEID;
    }

    public MXLongQueryType getASSETATTRIBUTEID(int i) {
        return this.ASSETATTRIBUTEID[i];
    }

    public void setASSETATTRIBUTEID(int i, MXLongQueryType value) {
        this.ASSETATTRIBUTEID[i] = value;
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

    public void setASSETATTRID(int i, MXStringQueryType value) {
        this.ASSETATTRID[i] = value;
    }

    public MXStringQueryType[] getATTRDESCPREFIX() {
        return ATTRDESCPREFIX;
    }

    public void setATTRDESCPREFIX(
            MXStringQueryType[] ATTRDESCPREFIX) {
        this.ATTRDESCPREFIX = ATTRDESCPREFIX;
    }

    public MXStringQueryType getATTRDESCPREFIX(int i) {
        return this.ATTRDESCPREFIX[i];
    }

    public void setATTRDESCPREFIX(int i, MXStringQueryType value) {
        this.ATTRDESCPREFIX[i] = value;
    }

    public MXLongQueryType[] getCLASSSPECID() {
        return CLASSSPECID;
    }

    /**
     * The whole-array and indexed accessors share this one field, so an indexed set made after
     * this call writes into the very array the caller passed in.
     */
    public void setCLASSSPECID(MXLongQueryType[] CLASSSPECID) {
        this.CLASSSPECID = CLASSSPECID;
    }

    public MXLongQueryType getCLASSSPECID(int i) {
        return this.CLASSSPECID[i];
    }

    public void setCLASSSPECID(int i, MXLongQueryType value) {
        this.CLASSSPECID[i] = value;
    }

    public MXBooleanQueryType[] getCONTINUOUS() {
        return CONTINUOUS;
    }

    public void setCONTINUOUS(MXBooleanQueryType[] CONTINUOUS) {
        this.CONTINUOUS = CONTINUOUS;
    }

    public MXBooleanQueryType getCONTINUOUS(int i) {
        return this.CONTINUOUS[i];
    }

    public void setCONTINUOUS(int i, MXBooleanQueryType value) {
        this.CONTINUOUS[i] = value;
    }

    public MXStringQueryType[] getCS01() {
        return CS01;
    }

    public void setCS01(MXStringQueryType[] CS01) {
        this.CS01 = CS01;
    }

    public MXStringQueryType getCS01(int i) {
        return this.CS01[i];
    }

    public void setCS01(int i, MXStringQueryType value) {
        this.CS01[i] = value;
    }

    public MXStringQueryType[] getCS02() {
        return CS02;
    }

    public void setCS02(MXStringQueryType[] CS02) {
        this.CS02 = CS02;
    }

    public MXStringQueryType getCS02(int i) {
        return this.CS02[i];
    }

    public void setCS02(int i, MXStringQueryType value) {
        this.CS02[i] = value;
    }

    public MXStringQueryType[] getCS03() {
        return CS03;
    }

    public void setCS03(MXStringQueryType[] CS03) {
        this.CS03 = CS03;
    }

    public MXStringQueryType getCS03(int i) {
        return this.CS03[i];
    }

    public void setCS03(int i, MXStringQueryType value) {
        this.CS03[i] = value;
    }

    /**
     * Returns date-time query values, not strings, even though CS01 to CS03 next to it return
     * string query arrays.
     */
    public MXDateTimeQueryType[] getCS04() {
        return CS04;
    }

    public void setCS04(MXDateTimeQueryType[] CS04) {
        this.CS04 = CS04;
    }

    public MXDateTimeQueryType getCS04(int i) {
        return this.CS04[i];
    }

    public void setCS04(int i, MXDateTimeQueryType value) {
        this.CS04[i] = value;
    }

    public MXDoubleQueryType[] getCS05() {
        return CS05;
    }

    public void setCS05(MXDoubleQueryType[] CS05) {
        this.CS05 = CS05;
    }

    /**
     * Same indexed rules as every other field: a null CS05 gives NullPointerException, and an
     * index equal to the length gives ArrayIndexOutOfBoundsException.
     */
    public MXDoubleQueryType getCS05(int i) {
        return this.CS05[i];
    }

    public void setCS05(int i, MXDoubleQueryType value) {
        this.CS05[i] = value;
    }

    public MXStringQueryType[] getDOMAINID() {
        return DOMAINID;
    }

    public void setDOMAINID(MXStringQueryType[] DOMAINID) {
        this.DOMAINID = DOMAINID;
    }

    public MXStringQueryType getDOMAINID(int i) {
        return this.DOMAINID[i];
    }

    public void setDOMAINID(int i, MXStringQueryType value) {
        this.DOMAINID[i] = value;
    }

    public MXStringQueryType[] getINHERITEDFROM() {
        return INHERITEDFROM;
    }

    public void setINHERITEDFROM(
            MXStringQueryType[] INHERITEDFROM) {
        this.INHERITEDFROM = INHERITEDFROM;
    }

    public MXStringQueryType getINHERITEDFROM(int i) {
        return this.INHERITEDFROM[i];
    }

    public void setINHERITEDFROM(int i, MXStringQueryType value) {
        this.INHERITEDFROM[i] = value;
    }

    public MXLongQueryType[] getINHERITEDFROMID() {
        return INHERITEDFROMID;
    }

    public void setINHERITEDFROMID(
            MXLongQueryType[] INHERITEDFROMID) {
        this.INHERITEDFROMID = INHERITEDFROMID;
    }

    public MXLongQueryType getINHERITEDFROMID(int i) {
        return this.INHERITEDFROMID[i];
    }

    public void setINHERITEDFROMID(int i, MXLongQueryType value) {
        this.INHERITEDFROMID[i] = value;
    }

    public MXDomainQueryType[] getLINEARTYPE() {
        return LINEARTYPE;
    }

    public void setLINEARTYPE(
            MXDomainQueryType[] LINEARTYPE) {
        this.LINEARTYPE = LINEARTYPE;
    }

    /**
     * Reads from the domain-typed array; a stored null slot is returned as null without any check.
     */
    public MXDomainQueryType getLINEARTYPE(int i) {
        return this.LINEARTYPE[i];
    }

    public void setLINEARTYPE(int i, MXDomainQueryType value) {
        this.LINEARTYPE[i] = value;
    }

    public MXStringQueryType[] getLINKEDTOATTRIBUTE() {
        return LINKEDTOATTRIBUTE;
    }

    public void setLINKEDTOATTRIBUTE(
            MXStringQueryType[] LINKEDTOATTRIBUTE) {
        this.LINKEDTOATTRIBUTE = LINKEDTOATTRIBUTE;
    }

    public MXStringQueryType getLINKEDTOATTRIBUTE(int i) {
        return this.LINKEDTOATTRIBUTE[i];
    }

    public void setLINKEDTOATTRIBUTE(int i, MXStringQueryType value) {
        this.LINKEDTOATTRIBUTE[i] = value;
    }

    public MXStringQueryType[] getLINKEDTOSECTION() {
        return LINKEDTOSECTION;
    }

    public void setLINKEDTOSECTION(
            MXStringQueryType[] LINKEDTOSECTION) {
        this.LINKEDTOSECTION = LINKEDTOSECTION;
    }

    public MXStringQueryType getLINKEDTOSECTION(int i) {
        return this.LINKEDTOSECTION[i];
    }

    public void setLINKEDTOSECTION(int i, MXStringQueryType value) {
        this.LINKEDTOSECTION[i] = value;
    }

    public MXStringQueryType[] getLOOKUPNAME() {
        return LOOKUPNAME;
    }

    /**
     * Replaces any previous array outright; entries of the old array are not merged into the new
     * one.
     */
    public void setLOOKUPNAME(MXStringQueryType[] LOOKUPNAME) {
        this.LOOKUPNAME = LOOKUPNAME;
    }

    public MXStringQueryType getLOOKUPNAME(int i) {
        return this.LOOKUPNAME[i];
    }

    public void setLOOKUPNAME(int i, MXStringQueryType value) {
        this.LOOKUPNAME[i] = value;
    }

    public MXStringQueryType[] getMEASUREUNITID() {
        return MEASUREUNITID;
    }

    public void setMEASUREUNITID(
            MXStringQueryType[] MEASUREUNITID) {
        this.MEASUREUNITID = MEASUREUNITID;
    }

    public MXStringQueryType getMEASUREUNITID(int i) {
        return this.MEASUREUNITID[i];
    }

    public void setMEASUREUNITID(int i, MXStringQueryType value) {
        this.MEASUREUNITID[i] = value;
    }

    public MXStringQueryType[] getORGID() {
        return ORGID;
    }

    public void setORGID(MXStringQueryType[] ORGID) {
        this.ORGID = ORGID;
    }

    public MXStringQueryType getORGID(int i) {
        return this.ORGID[i];
    }

    /**
     * Writes into the shared array in place, so anyone holding the array returned by getORGID sees
     * the new value at index i.
     */
    public void setORGID(int i, MXStringQueryType value) {
        this.ORGID[i] = value;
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

    public void setSECTION(int i, MXStringQueryType value) {
        this.SECTION[i] = value;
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

    public void setSITEID(int i, MXStringQueryType value) {
        this.SITEID[i] = value;
    }

    public MXStringQueryType[] getTABLEATTRIBUTE() {
        return TABLEATTRIBUTE;
    }

    public void setTABLEATTRIBUTE(
            MXStringQueryType[] TABLEATTRIBUTE) {
        // A zero-length array is stored as given, so a later getTABLEATTRIBUTE(0) fails with an
        // index error rather than returning null.
        this.TABLEATTRIBUTE = TABLEATTRIBUTE;
    }

    public MXStringQueryType getTABLEATTRIBUTE(int i) {
        return this.TABLEATTRIBUTE[i];
    }

    public void setTABLEATTRIBUTE(int i, MXStringQueryType value) {
        // Requires a prior whole-array set; on a fresh instance this throws NullPointerException
        // because TABLEATTRIBUTE is still null.
        this.TABLEATTRIBUTE[i] = value;
    }
}
