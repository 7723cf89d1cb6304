/*
 * Holds query conditions for a CIRELATION record, one array per column: CIRELATIONID as long
 * conditions and the other four columns as string conditions. Each column has four accessors: a
 * whole-array get and set that hand over the array reference, and an indexed get and set that read
 * or write one slot of the existing array. The indexed forms never create or grow an array, so the
 * whole array has to be set first at the needed length.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class CIRELATION {
    /**
     * A long condition keeps its value as a String, so ids travel here as text.
     */
    private MXLongQueryType[] CIRELATIONID;
    private MXStringQueryType[] PARENTCI;
    private MXStringQueryType[] RELATIONNUM;
    private MXStringQueryType[] SOURCECI;
    private MXStringQueryType[] TARGETCI;

    public CIRELATION() {
    }

    public MXLongQueryType[] getCIRELATIONID() {
        return CIRELATIONID;
    }

    public void setCIRELATIONID(MXLongQueryType[] CIRELATIONID) {
        this.CIRELATIONID = CIRELATIONID;
    }

    /**
     * Throws NullPointerException if the array was never set and ArrayIndexOutOfBoundsException
     * when i is outside 0 to length-1; with a two-element array, i = 2 fails.
     */
    public MXLongQueryType getCIRELATIONID(int i) {
        return this.CIRELATIONID[i];
    }

    /**
     * Replaces slot i in place; to add a third condition to a two-element array, build a
     * three-element array and pass it to setCIRELATIONID instead.
     */
    public void setCIRELATIONID(int i, MXLongQueryType _value) {
        this.CIRELATIONID[i] = _value;
    }

    public MXStringQueryType[] getPARENTCI() {
        return PARENTCI;
    }

    public void setPARENTCI(MXStringQueryType[] PARENTCI) {
        this.PARENTCI = PARENTCI;
    }

    public MXStringQueryType getPARENTCI(int i) {
        return this.PARENTCI[i];
    }

    public void setPARENTCI(int i, MXStringQueryType _value) {
        this.PARENTCI[i] = _value;
    }

    public MXStringQueryType[] getRELATIONNUM() {
        return RELATIONNUM;
    }

    public void setRELATIONNUM(MXStringQueryType[] RELATIONNUM) {
        this.RELATIONNUM = RELATIONNUM;
    }

    public MXStringQueryType getRELATIONNUM(int i) {
        return this.RELATIONNUM[i];
    }

    public void setRELATIONNUM(int i, MXStringQueryType _value) {
        this.RELATIONNUM[i] = _value;
    }

    public MXStringQueryType[] getSOURCECI() {
        return SOURCECI;
    }

    public void setSOURCECI(MXStringQueryType[] SOURCECI) {
        this.SOURCECI = SOURCECI;
    }

    public MXStringQueryType getSOURCECI(int i) {
        return this.SOURCECI[i];
    }

    public void setSOURCECI(int i, MXStringQueryType _value) {
        this.SOURCECI[i] = _value;
    }

    public MXStringQueryType[] getTARGETCI() {
        return TARGETCI;
    }

    public void setTARGETCI(MXStringQueryType[] TARGETCI) {
        this.TARGETCI = TARGETCI;
    }

    public MXStringQueryType getTARGETCI(int i) {
        return this.TARGETCI[i];
    }

    public void setTARGETCI(int i, MXStringQueryType _value) {
        this.TARGETCI[i] = _value;
    }
}
