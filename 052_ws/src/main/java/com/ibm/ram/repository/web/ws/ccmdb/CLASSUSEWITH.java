/*
 * Holds query criteria for five fields, each as an array of query-type objects, which can be read
 * and written whole or one slot at a time. The whole-array setters keep the caller's array rather
 * than a copy, so changes through either reference are shared. The indexed accessors work on that
 * stored array and need it to be set first.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class CLASSUSEWITH {
    /**
     * Every field starts null. CLASSUSEWITH_Ser writes nothing for a null array, and
     * CLASSUSEWITH_Deser replaces a field with a whole new array for each element list it reads.
     */
    private MXLongQueryType[] CLASSUSEWITHID;
    
    private MXStringQueryType[] DESCRIPTION;
    
    private MXStringQueryType[] OBJECTNAME;
    
    private MXDomainQueryType[] OBJECTVALUE;
    
    private MXBooleanQueryType[] TOPLEVEL;

    public MXLongQueryType[] getCLASSUSEWITHID() {
        return this.CLASSUSEWITHID;
    }

    public void setCLASSUSEWITHID(MXLongQueryType[] CLASSUSEWITHID) {
        this.CLASSUSEWITHID = CLASSUSEWITHID;
    }

    /**
     * Throws NullPointerException if no array has been set, and ArrayIndexOutOfBoundsException for
     * i below 0 or not below the length. The array never grows, so a new slot needs a new array
     * passed to the whole-array setter.
     */
    public MXLongQueryType getCLASSUSEWITHID(int i) {
        return this.CLASSUSEWITHID[i];
    }

    public void setCLASSUSEWITHID(int i, MXLongQueryType _value) {
        this.CLASSUSEWITHID[i] = _value;
    }

    public MXStringQueryType[] getDESCRIPTION() {
        return this.DESCRIPTION;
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
        return this.OBJECTNAME;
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

    public MXDomainQueryType[] getOBJECTVALUE() {
        return this.OBJECTVALUE;
    }

    public void setOBJECTVALUE(MXDomainQueryType[] OBJECTVALUE) {
        this.OBJECTVALUE = OBJECTVALUE;
    }

    public MXDomainQueryType getOBJECTVALUE(int i) {
        return this.OBJECTVALUE[i];
    }

    public void setOBJECTVALUE(int i, MXDomainQueryType _value) {
        this.OBJECTVALUE[i] = _value;
    }

    public MXBooleanQueryType[] getTOPLEVEL() {
        return this.TOPLEVEL;
    }

    public void setTOPLEVEL(MXBooleanQueryType[] TOPLEVEL) {
        this.TOPLEVEL = TOPLEVEL;
    }

    public MXBooleanQueryType getTOPLEVEL(int i) {
        return this.TOPLEVEL[i];
    }

    public void setTOPLEVEL(int i, MXBooleanQueryType _value) {
        this.TOPLEVEL[i] = _value;
    }

}
