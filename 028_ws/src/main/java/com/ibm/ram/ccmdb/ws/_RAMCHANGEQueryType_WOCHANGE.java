/*
 * Holds fourteen filter arrays and nothing nested: thirteen of string query elements, plus
 * PARENTCHGSSTATUS of boolean query elements, each null until its whole-array setter runs. Every
 * field has the same four accessors, two whole-array and two indexed. The indexed pair only reads
 * or overwrites a slot of the array already stored and never creates or grows it. Getters return
 * the stored array itself, so changing an element of what getCHANGEBY() returns changes this bean.
 */
package com.ibm.ram.ccmdb.ws;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class _RAMCHANGEQueryType_WOCHANGE {
    /**
     * Null by default: getCHANGEBY() on an unset array returns null, while the indexed forms throw
     * NullPointerException.
     */
    private MXStringQueryType[] CHANGEBY;
    private MXStringQueryType[] CINUM;
    private MXStringQueryType[] CLASSSTRUCTUREID;
    private MXStringQueryType[] DESCRIPTION;
    private MXStringQueryType[] EXTERNALREFID;
    private MXStringQueryType[] OWNER;
    private MXStringQueryType[] PARENT;
    /**
     * The only boolean-typed array in this class; its accessors take and return
     * MXBooleanQueryType.
     */
    private MXBooleanQueryType[] PARENTCHGSSTATUS;
    private MXStringQueryType[] PMCHGAPPROVALSTATE;
    private MXStringQueryType[] REPORTEDBY;
    private MXStringQueryType[] SITEID;
    private MXStringQueryType[] STATUS;
    private MXStringQueryType[] WONUM;
    private MXStringQueryType[] WORKTYPE;

    public _RAMCHANGEQueryType_WOCHANGE() {
    }

    public MXStringQueryType[] getCHANGEBY() {
        return CHANGEBY;
    }

    public void setCHANGEBY(MXStringQueryType[] CHANGEBY) {
        this.CHANGEBY = CHANGEBY;
    }

    /**
     * Returns CHANGEBY[i]. For a three-element array, i = 2 is the last valid index and i = 3
     * throws ArrayIndexOutOfBoundsException.
     */
    public MXStringQueryType getCHANGEBY(int i) {
        return this.CHANGEBY[i];
    }

    /**
     * Cannot be used to build the array: on a fresh bean setCHANGEBY(0, v) throws
     * NullPointerException, so call setCHANGEBY(new MXStringQueryType[n]) first.
     */
    public void setCHANGEBY(int i, MXStringQueryType _value) {
        this.CHANGEBY[i] = _value;
    }

    public MXStringQueryType[] getCINUM() {
        return CINUM;
    }

    /**
     * Keeps the caller's array rather than a copy, so later writes by the caller into that array
     * change what this bean holds.
     */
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

    public MXStringQueryType[] getEXTERNALREFID() {
        return EXTERNALREFID;
    }

    public void setEXTERNALREFID(MXStringQueryType[] EXTERNALREFID) {
        this.EXTERNALREFID = EXTERNALREFID;
    }

    public MXStringQueryType getEXTERNALREFID(int i) {
        return this.EXTERNALREFID[i];
    }

    public void setEXTERNALREFID(int i, MXStringQueryType _value) {
        this.EXTERNALREFID[i] = _value;
    }

    public MXStringQueryType[] getOWNER() {
        return OWNER;
    }

    public void setOWNER(MXStringQueryType[] OWNER) {
        this.OWNER = OWNER;
    }

    public MXStringQueryType getOWNER(int i) {
        return this.OWNER[i];
    }

    public void setOWNER(int i, MXStringQueryType _value) {
        this.OWNER[i] = _value;
    }

    public MXStringQueryType[] getPARENT() {
        return PARENT;
    }

    /**
     * PARENT is stored independently of every other field; nothing here ties its length or
     * contents to another array.
     */
    public void setPARENT(MXStringQueryType[] PARENT) {
        this.PARENT = PARENT;
    }

    public MXStringQueryType getPARENT(int i) {
        return this.PARENT[i];
    }

    public void setPARENT(int i, MXStringQueryType _value) {
        this.PARENT[i] = _value;
    }

    public MXBooleanQueryType[] getPARENTCHGSSTATUS() {
        return PARENTCHGSSTATUS;
    }

    public void setPARENTCHGSSTATUS(MXBooleanQueryType[] PARENTCHGSSTATUS) {
        this.PARENTCHGSSTATUS = PARENTCHGSSTATUS;
    }

    public MXBooleanQueryType getPARENTCHGSSTATUS(int i) {
        return this.PARENTCHGSSTATUS[i];
    }

    /**
     * Overwrites one element of PARENTCHGSSTATUS; the length of the array stored by
     * setPARENTCHGSSTATUS(MXBooleanQueryType[]) bounds i.
     */
    public void setPARENTCHGSSTATUS(int i, MXBooleanQueryType _value) {
        this.PARENTCHGSSTATUS[i] = _value;
    }

    public MXStringQueryType[] getPMCHGAPPROVALSTATE() {
        return PMCHGAPPROVALSTATE;
    }

    public void setPMCHGAPPROVALSTATE(MXStringQueryType[] PMCHGAPPROVALSTATE) {
        this.PMCHGAPPROVALSTATE = PMCHGAPPROVALSTATE;
    }

    public MXStringQueryType getPMCHGAPPROVALSTATE(int i) {
        return this.PMCHGAPPROVALSTATE[i];
    }

    public void setPMCHGAPPROVALSTATE(int i, MXStringQueryType _value) {
        this.PMCHGAPPROVALSTATE[i] = _value;
    }

    public MXStringQueryType[] getREPORTEDBY() {
        return REPORTEDBY;
    }

    public void setREPORTEDBY(MXStringQueryType[] REPORTEDBY) {
        this.REPORTEDBY = REPORTEDBY;
    }

    public MXStringQueryType getREPORTEDBY(int i) {
        return this.REPORTEDBY[i];
    }

    /**
     * A null _value is stored as is, and reading that slot later returns null.
     */
    public void setREPORTEDBY(int i, MXStringQueryType _value) {
        this.REPORTEDBY[i] = _value;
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

    public void setSITEID(int i, MXStringQueryType _value) {
        this.SITEID[i] = _value;
    }

    public MXStringQueryType[] getSTATUS() {
        return STATUS;
    }

    /**
     * Replacing the array drops values written earlier through setSTATUS(int, MXStringQueryType)
     * unless they are also in the new array.
     */
    public void setSTATUS(MXStringQueryType[] STATUS) {
        this.STATUS = STATUS;
    }

    public MXStringQueryType getSTATUS(int i) {
        return this.STATUS[i];
    }

    public void setSTATUS(int i, MXStringQueryType _value) {
        this.STATUS[i] = _value;
    }

    public MXStringQueryType[] getWONUM() {
        return WONUM;
    }

    public void setWONUM(MXStringQueryType[] WONUM) {
        this.WONUM = WONUM;
    }

    public MXStringQueryType getWONUM(int i) {
        return this.WONUM[i];
    }

    /**
     * With WONUM of length 1, setWONUM(0, v) replaces the only element and setWONUM(1, v) throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setWONUM(int i, MXStringQueryType _value) {
        this.WONUM[i] = _value;
    }

    public MXStringQueryType[] getWORKTYPE() {
        return WORKTYPE;
    }

    public void setWORKTYPE(MXStringQueryType[] WORKTYPE) {
        this.WORKTYPE = WORKTYPE;
    }

    public MXStringQueryType getWORKTYPE(int i) {
        return this.WORKTYPE[i];
    }

    /**
     * An empty WORKTYPE array accepts no indexed writes; each index throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setWORKTYPE(int i, MXStringQueryType _value) {
        this.WORKTYPE[i] = _value;
    }
}
