/*
 * Holds eight filter arrays, each null until its whole-array setter stores a caller's array; the
 * indexed accessors then read or overwrite one slot of that same array and never allocate or
 * resize it. Code that fills the bean must therefore call setX(array) before setX(i, value).
 * getX() hands back the stored array itself, so writes through it change the bean, and a caller's
 * later edits to an array it passed in show up here too.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class OMPIMLMORLN {
    /**
     * Starts null, so getCHANGEBY() returns null and both indexed CHANGEBY accessors throw
     * NullPointerException until setCHANGEBY(MXStringQueryType[]) stores an array.
     */
    private MXStringQueryType[] CHANGEBY;
    private MXDateTimeQueryType[] CHANGEDATE;
    private MXStringQueryType[] IMNAME;
    private MXStringQueryType[] IMVERSION;
    private MXBooleanQueryType[] ISPRIMARY;
    private MXStringQueryType[] LMONAME;
    private MXStringQueryType[] LMONAMESPACE;
    private MXLongQueryType[] OMPIMLMORLNID;

    public OMPIMLMORLN() {
    }

    public MXStringQueryType[] getCHANGEBY() {
        return CHANGEBY;
    }

    public void setCHANGEBY(MXStringQueryType[] CHANGEBY) {
        this.CHANGEBY = CHANGEBY;
    }

    /**
     * Valid indexes run from 0 to length-1: with a two-element array, i = 1 returns the second
     * element, while i = 2 or i = -1 throws ArrayIndexOutOfBoundsException.
     */
    public MXStringQueryType getCHANGEBY(int i) {
        return this.CHANGEBY[i];
    }

    /**
     * Cannot add entries. To append a third value to a two-element array, build a length-3 array,
     * copy the two existing elements into it, and pass it to setCHANGEBY(MXStringQueryType[]).
     */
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

    public MXStringQueryType[] getIMNAME() {
        return IMNAME;
    }

    public void setIMNAME(MXStringQueryType[] IMNAME) {
        this.IMNAME = IMNAME;
    }

    public MXStringQueryType getIMNAME(int i) {
        return this.IMNAME[i];
    }

    public void setIMNAME(int i, MXStringQueryType _value) {
        this.IMNAME[i] = _value;
    }

    public MXStringQueryType[] getIMVERSION() {
        return IMVERSION;
    }

    public void setIMVERSION(MXStringQueryType[] IMVERSION) {
        this.IMVERSION = IMVERSION;
    }

    public MXStringQueryType getIMVERSION(int i) {
        return this.IMVERSION[i];
    }

    public void setIMVERSION(int i, MXStringQueryType _value) {
        this.IMVERSION[i] = _value;
    }

    public MXBooleanQueryType[] getISPRIMARY() {
        return ISPRIMARY;
    }

    public void setISPRIMARY(MXBooleanQueryType[] ISPRIMARY) {
        this.ISPRIMARY = ISPRIMARY;
    }

    /**
     * Elements here are MXBooleanQueryType rather than the string query type used by most fields
     * of this bean, so this accessor pair takes and returns that boolean type.
     */
    public MXBooleanQueryType getISPRIMARY(int i) {
        return this.ISPRIMARY[i];
    }

    public void setISPRIMARY(int i, MXBooleanQueryType _value) {
        this.ISPRIMARY[i] = _value;
    }

    public MXStringQueryType[] getLMONAME() {
        return LMONAME;
    }

    public void setLMONAME(MXStringQueryType[] LMONAME) {
        this.LMONAME = LMONAME;
    }

    public MXStringQueryType getLMONAME(int i) {
        return this.LMONAME[i];
    }

    public void setLMONAME(int i, MXStringQueryType _value) {
        this.LMONAME[i] = _value;
    }

    public MXStringQueryType[] getLMONAMESPACE() {
        return LMONAMESPACE;
    }

    public void setLMONAMESPACE(MXStringQueryType[] LMONAMESPACE) {
        this.LMONAMESPACE = LMONAMESPACE;
    }

    public MXStringQueryType getLMONAMESPACE(int i) {
        return this.LMONAMESPACE[i];
    }

    public void setLMONAMESPACE(int i, MXStringQueryType _value) {
        this.LMONAMESPACE[i] = _value;
    }

    public MXLongQueryType[] getOMPIMLMORLNID() {
        return OMPIMLMORLNID;
    }

    public void setOMPIMLMORLNID(MXLongQueryType[] OMPIMLMORLNID) {
        this.OMPIMLMORLNID = OMPIMLMORLNID;
    }

    public MXLongQueryType getOMPIMLMORLNID(int i) {
        return this.OMPIMLMORLNID[i];
    }

    public void setOMPIMLMORLNID(int i, MXLongQueryType _value) {
        this.OMPIMLMORLNID[i] = _value;
    }
}
