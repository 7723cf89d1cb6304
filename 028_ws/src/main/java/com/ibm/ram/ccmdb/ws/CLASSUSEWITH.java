/*
 * Holds query conditions for a CLASSUSEWITH record, one array per column: CLASSUSEWITHID as long
 * conditions, DESCRIPTION, OBJECTNAME and OBJECTVALUE as string conditions and TOPLEVEL as boolean
 * conditions. Whole-array accessors hand over the array reference, while indexed accessors read or
 * write one slot of an array that must already exist at the needed length. Nothing is computed or
 * checked here.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class CLASSUSEWITH {
    private MXLongQueryType[] CLASSUSEWITHID;
    private MXStringQueryType[] DESCRIPTION;
    private MXStringQueryType[] OBJECTNAME;
    private MXStringQueryType[] OBJECTVALUE;
    /**
     * MXBooleanQueryType keeps a primitive boolean, so a TOPLEVEL condition whose value was never
     * set reads false, the same as an explicit false.
     */
    private MXBooleanQueryType[] TOPLEVEL;

    public CLASSUSEWITH() {
    }

    public MXLongQueryType[] getCLASSUSEWITHID() {
        return CLASSUSEWITHID;
    }

    public void setCLASSUSEWITHID(MXLongQueryType[] CLASSUSEWITHID) {
        this.CLASSUSEWITHID = CLASSUSEWITHID;
    }

    public MXLongQueryType getCLASSUSEWITHID(int i) {
        return this.CLASSUSEWITHID[i];
    }

    public void setCLASSUSEWITHID(int i, MXLongQueryType _value) {
        this.CLASSUSEWITHID[i] = _value;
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

    public MXStringQueryType[] getOBJECTNAME() {
        return OBJECTNAME;
    }

    public void setOBJECTNAME(MXStringQueryType[] OBJECTNAME) {
        this.OBJECTNAME = OBJECTNAME;
    }

    public MXStringQueryType getOBJECTNAME(int i) {
        return this.OBJECTNAME[i];
    }

    public void setOBJECTNAME(int i, MXStringQueryType _value) {
        this.OBJECTNAME[i] = _value;
    }

    public MXStringQueryType[] getOBJECTVALUE() {
        return OBJECTVALUE;
    }

    public void setOBJECTVALUE(MXStringQueryType[] OBJECTVALUE) {
        this.OBJECTVALUE = OBJECTVALUE;
    }

    public MXStringQueryType getOBJECTVALUE(int i) {
        return this.OBJECTVALUE[i];
    }

    public void setOBJECTVALUE(int i, MXStringQueryType _value) {
        this.OBJECTVALUE[i] = _value;
    }

    public MXBooleanQueryType[] getTOPLEVEL() {
        return TOPLEVEL;
    }

    public void setTOPLEVEL(MXBooleanQueryType[] TOPLEVEL) {
        this.TOPLEVEL = TOPLEVEL;
    }

    /**
     * Throws NullPointerException if TOPLEVEL was never set and ArrayIndexOutOfBoundsException for
     * i outside the array, e.g. i = 1 on a one-element array.
     */
    public MXBooleanQueryType getTOPLEVEL(int i) {
        return this.TOPLEVEL[i];
    }

    /**
     * Replaces one existing TOPLEVEL slot; adding a condition means setting a longer array through
     * the whole-array setter.
     */
    public void setTOPLEVEL(int i, MXBooleanQueryType _value) {
        this.TOPLEVEL[i] = _value;
    }
}
