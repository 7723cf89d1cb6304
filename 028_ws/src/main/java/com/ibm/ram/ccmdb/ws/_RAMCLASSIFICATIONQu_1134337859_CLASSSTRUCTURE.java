/*
 * Holds four string-query filter arrays and two nested values, CLASSSPEC and CLASSUSEWITH, all
 * null until set. Each array must be stored whole before its indexed accessors are used. The
 * nested values are only read and replaced whole.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class _RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE {
    private MXStringQueryType[] CLASSIFICATIONID;
    private MXStringQueryType[] CLASSSTRUCTUREID;
    private MXStringQueryType[] DESCRIPTION;
    private MXStringQueryType[] TYPE;
    /**
     * Field and type share the name CLASSSPEC; within this class, a bare CLASSSPEC in an
     * expression refers to this field.
     */
    private CLASSSPEC CLASSSPEC;
    /**
     * Has the same naming overlap as CLASSSPEC; setCLASSUSEWITH(null) clears it.
     */
    private CLASSUSEWITH CLASSUSEWITH;

    public _RAMCLASSIFICATIONQu_1134337859_CLASSSTRUCTURE() {
    }

    public MXStringQueryType[] getCLASSIFICATIONID() {
        return CLASSIFICATIONID;
    }

    public void setCLASSIFICATIONID(MXStringQueryType[] CLASSIFICATIONID) {
        this.CLASSIFICATIONID = CLASSIFICATIONID;
    }

    public MXStringQueryType getCLASSIFICATIONID(int i) {
        return this.CLASSIFICATIONID[i];
    }

    /**
     * For a length-3 CLASSIFICATIONID, i may be 0, 1 or 2, and the call replaces that slot in the
     * shared array.
     */
    public void setCLASSIFICATIONID(int i, MXStringQueryType _value) {
        this.CLASSIFICATIONID[i] = _value;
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

    public MXStringQueryType[] getTYPE() {
        return TYPE;
    }

    public void setTYPE(MXStringQueryType[] TYPE) {
        this.TYPE = TYPE;
    }

    /**
     * Throws NullPointerException while TYPE is unset, and ArrayIndexOutOfBoundsException for a
     * negative index or one at or beyond the length.
     */
    public MXStringQueryType getTYPE(int i) {
        return this.TYPE[i];
    }

    public void setTYPE(int i, MXStringQueryType _value) {
        this.TYPE[i] = _value;
    }

    public CLASSSPEC getCLASSSPEC() {
        return CLASSSPEC;
    }

    /**
     * Keeps the given object itself, so edits made to it after this call are visible through
     * getCLASSSPEC().
     */
    public void setCLASSSPEC(CLASSSPEC CLASSSPEC) {
        this.CLASSSPEC = CLASSSPEC;
    }

    public CLASSUSEWITH getCLASSUSEWITH() {
        return CLASSUSEWITH;
    }

    public void setCLASSUSEWITH(CLASSUSEWITH CLASSUSEWITH) {
        this.CLASSUSEWITH = CLASSUSEWITH;
    }
}
