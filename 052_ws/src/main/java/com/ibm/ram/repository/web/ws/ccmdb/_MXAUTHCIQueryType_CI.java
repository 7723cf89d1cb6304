/*
 * Plain data holder for one set of CI query criteria, with no logic beyond reading and writing
 * fields. Twenty-four criteria are arrays of query-type objects: most hold MXStringQueryType,
 * while CHANGEDATE and STATUSDATE hold MXDateTimeQueryType, CIID holds MXLongQueryType and STATUS
 * holds MXDomainQueryType. Each array has a whole-array getter and setter, plus an index getter
 * and setter that read and write slots of that same stored array. CIRELATION and CISPEC are single
 * nested objects with plain get and set only. Nothing is copied or validated, and every field
 * starts as null.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class _MXAUTHCIQueryType_CI  {
    /**
     * Each criterion array starts as null, meaning it has not been set; a zero-length array is a
     * different state, and any indexed accessor on it throws ArrayIndexOutOfBoundsException.
     */
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] ACTCINUM;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] ASSETLOCORGID;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] ASSETLOCSITEID;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] ASSETNUM;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] CALNUM;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] CHANGEBY;
    /**
     * CHANGEDATE takes MXDateTimeQueryType elements rather than strings, so its accessors do not
     * accept MXStringQueryType values.
     */
    private com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType[] CHANGEDATE;
    /**
     * CIID is the only criterion whose elements are MXLongQueryType.
     */
    private com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType[] CIID;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] CILOCATION;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] CINUM;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] CLASSSTRUCTUREID;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] DESCRIPTION;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] EXTERNALREFID;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] ITEMNUM;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] ITEMSETID;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] LOCATION;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] PERSONID;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] PMCHGCWNUM;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] RFC;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] SERVICE;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] SERVICEGROUP;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] SHIFTNUM;
    /**
     * STATUS is the only criterion whose elements are MXDomainQueryType.
     */
    private com.ibm.ram.repository.web.ws.ccmdb.MXDomainQueryType[] STATUS;
    private com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType[] STATUSDATE;
    /**
     * CIRELATION and CISPEC each hold one object rather than an array, so they have no indexed
     * accessors; each field shares its name with its type, which is always written fully
     * qualified.
     */
    private com.ibm.ram.repository.web.ws.ccmdb.CIRELATION CIRELATION;
    private com.ibm.ram.repository.web.ws.ccmdb.CISPEC CISPEC;

    /**
     * Leaves every field null, so each indexed accessor throws NullPointerException until the
     * matching whole-array setter has stored an array.
     */
    public _MXAUTHCIQueryType_CI() {
    }

    /**
     * Returns the stored array itself rather than a copy, so writing into the returned array
     * changes this bean's criteria directly.
     */
    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getACTCINUM() {
        return ACTCINUM;
    }

    /**
     * Keeps the caller's array by reference, so later edits to that array show up here; passing
     * null clears the criterion.
     */
    public void setACTCINUM(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] ACTCINUM) {
        this.ACTCINUM = ACTCINUM;
    }

    /**
     * Indexes straight into the stored array with no checks of its own: with a two-element array,
     * index 0 or 1 works, index 2 or -1 throws ArrayIndexOutOfBoundsException, and a null array
     * throws NullPointerException.
     */
    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getACTCINUM(int index) {
        return this.ACTCINUM[index];
    }

    /**
     * Replaces one existing slot and never grows the array; to add a third entry to a two-element
     * ACTCINUM, build a length-3 array and pass it to setACTCINUM(array).
     */
    public void setACTCINUM(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.ACTCINUM[index] = _value;
    }


    /**
     * The array getter, array setter, indexed getter and indexed setter together follow the
     * JavaBeans indexed-property pattern; because the first two letters of ASSETLOCORGID are
     * capitals, Introspector keeps the property name ASSETLOCORGID instead of lowering its first
     * letter.
     */
    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getASSETLOCORGID() {
        return ASSETLOCORGID;
    }

    public void setASSETLOCORGID(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] ASSETLOCORGID) {
        this.ASSETLOCORGID = ASSETLOCORGID;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getASSETLOCORGID(int index) {
        return this.ASSETLOCORGID[index];
    }

    public void setASSETLOCORGID(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.ASSETLOCORGID[index] = _value;
    }


    /**
     * No accessor synchronizes, so a bean shared across threads needs outside locking while its
     * arrays are swapped or edited.
     */
    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getASSETLOCSITEID() {
        return ASSETLOCSITEID;
    }

    public void setASSETLOCSITEID(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] ASSETLOCSITEID) {
        this.ASSETLOCSITEID = ASSETLOCSITEID;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getASSETLOCSITEID(int index) {
        return this.ASSETLOCSITEID[index];
    }

    public void setASSETLOCSITEID(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.ASSETLOCSITEID[index] = _value;
    }


    /**
     * Calling setASSETNUM with a new array drops any slot edits made earlier through
     * setASSETNUM(int, ...), because those edits lived in the old array.
     */
    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getASSETNUM() {
        return ASSETNUM;
    }

    public void setASSETNUM(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] ASSETNUM) {
        this.ASSETNUM = ASSETNUM;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getASSETNUM(int index) {
        return this.ASSETNUM[index];
    }

    public void setASSETNUM(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.ASSETNUM[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getCALNUM() {
        return CALNUM;
    }

    public void setCALNUM(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] CALNUM) {
        this.CALNUM = CALNUM;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getCALNUM(int index) {
        return this.CALNUM[index];
    }

    public void setCALNUM(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.CALNUM[index] = _value;
    }


    /**
     * Elements may be null: the indexed setter stores null as given, and the indexed getter then
     * returns null for that slot.
     */
    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getCHANGEBY() {
        return CHANGEBY;
    }

    public void setCHANGEBY(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] CHANGEBY) {
        this.CHANGEBY = CHANGEBY;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getCHANGEBY(int index) {
        return this.CHANGEBY[index];
    }

    public void setCHANGEBY(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.CHANGEBY[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType[] getCHANGEDATE() {
        return CHANGEDATE;
    }

    public void setCHANGEDATE(com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType[] CHANGEDATE) {
        this.CHANGEDATE = CHANGEDATE;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType getCHANGEDATE(int index) {
        return this.CHANGEDATE[index];
    }

    public void setCHANGEDATE(int index, com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType _value) {
        this.CHANGEDATE[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType[] getCIID() {
        return CIID;
    }

    public void setCIID(com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType[] CIID) {
        this.CIID = CIID;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType getCIID(int index) {
        return this.CIID[index];
    }

    public void setCIID(int index, com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType _value) {
        this.CIID[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getCILOCATION() {
        return CILOCATION;
    }

    public void setCILOCATION(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] CILOCATION) {
        this.CILOCATION = CILOCATION;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getCILOCATION(int index) {
        return this.CILOCATION[index];
    }

    public void setCILOCATION(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.CILOCATION[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getCINUM() {
        return CINUM;
    }

    public void setCINUM(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] CINUM) {
        this.CINUM = CINUM;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getCINUM(int index) {
        return this.CINUM[index];
    }

    public void setCINUM(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.CINUM[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getCLASSSTRUCTUREID() {
        return CLASSSTRUCTUREID;
    }

    public void setCLASSSTRUCTUREID(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] CLASSSTRUCTUREID) {
        this.CLASSSTRUCTUREID = CLASSSTRUCTUREID;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getCLASSSTRUCTUREID(int index) {
        // Returns the element object that the array holds, so changing that object's state changes
        // the criterion in place.
        return this.CLASSSTRUCTUREID[index];
    }

    public void setCLASSSTRUCTUREID(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.CLASSSTRUCTUREID[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getDESCRIPTION(int index) {
        return this.DESCRIPTION[index];
    }

    public void setDESCRIPTION(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.DESCRIPTION[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getEXTERNALREFID() {
        return EXTERNALREFID;
    }

    public void setEXTERNALREFID(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] EXTERNALREFID) {
        this.EXTERNALREFID = EXTERNALREFID;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getEXTERNALREFID(int index) {
        return this.EXTERNALREFID[index];
    }

    public void setEXTERNALREFID(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.EXTERNALREFID[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getITEMNUM() {
        return ITEMNUM;
    }

    public void setITEMNUM(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] ITEMNUM) {
        this.ITEMNUM = ITEMNUM;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getITEMNUM(int index) {
        return this.ITEMNUM[index];
    }

    public void setITEMNUM(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.ITEMNUM[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getITEMSETID() {
        return ITEMSETID;
    }

    /**
     * If one array is given to two setters, for example setITEMNUM(a) and setITEMSETID(a), an
     * indexed write through either property changes both, because they share the same slots.
     */
    public void setITEMSETID(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] ITEMSETID) {
        this.ITEMSETID = ITEMSETID;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getITEMSETID(int index) {
        return this.ITEMSETID[index];
    }

    public void setITEMSETID(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.ITEMSETID[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] LOCATION) {
        this.LOCATION = LOCATION;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getLOCATION(int index) {
        return this.LOCATION[index];
    }

    public void setLOCATION(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.LOCATION[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getPERSONID() {
        return PERSONID;
    }

    public void setPERSONID(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] PERSONID) {
        this.PERSONID = PERSONID;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getPERSONID(int index) {
        return this.PERSONID[index];
    }

    public void setPERSONID(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.PERSONID[index] = _value;
    }


    /**
     * Returns null until a PMCHGCWNUM array has been set, so a caller looping over the result must
     * check for null before reading its length.
     */
    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getPMCHGCWNUM() {
        return PMCHGCWNUM;
    }

    public void setPMCHGCWNUM(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] PMCHGCWNUM) {
        this.PMCHGCWNUM = PMCHGCWNUM;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getPMCHGCWNUM(int index) {
        return this.PMCHGCWNUM[index];
    }

    public void setPMCHGCWNUM(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.PMCHGCWNUM[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getRFC() {
        return RFC;
    }

    public void setRFC(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] RFC) {
        this.RFC = RFC;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getRFC(int index) {
        return this.RFC[index];
    }

    public void setRFC(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.RFC[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getSERVICE() {
        return SERVICE;
    }

    public void setSERVICE(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] SERVICE) {
        this.SERVICE = SERVICE;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getSERVICE(int index) {
        return this.SERVICE[index];
    }

    public void setSERVICE(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.SERVICE[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getSERVICEGROUP() {
        return SERVICEGROUP;
    }

    public void setSERVICEGROUP(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] SERVICEGROUP) {
        this.SERVICEGROUP = SERVICEGROUP;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getSERVICEGROUP(int index) {
        return this.SERVICEGROUP[index];
    }

    public void setSERVICEGROUP(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.SERVICEGROUP[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] getSHIFTNUM() {
        return SHIFTNUM;
    }

    /**
     * To fill a fixed number of entries, call setSHIFTNUM(new MXStringQueryType[2]), then
     * setSHIFTNUM(0, a) and setSHIFTNUM(1, b); a further call with index 2 throws.
     */
    public void setSHIFTNUM(com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType[] SHIFTNUM) {
        this.SHIFTNUM = SHIFTNUM;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType getSHIFTNUM(int index) {
        return this.SHIFTNUM[index];
    }

    public void setSHIFTNUM(int index, com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType _value) {
        this.SHIFTNUM[index] = _value;
    }


    public com.ibm.ram.repository.web.ws.ccmdb.MXDomainQueryType[] getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(com.ibm.ram.repository.web.ws.ccmdb.MXDomainQueryType[] STATUS) {
        this.STATUS = STATUS;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXDomainQueryType getSTATUS(int index) {
        return this.STATUS[index];
    }

    public void setSTATUS(int index, com.ibm.ram.repository.web.ws.ccmdb.MXDomainQueryType _value) {
        this.STATUS[index] = _value;
    }


    /**
     * STATUSDATE shares its element type with CHANGEDATE, so one MXDateTimeQueryType array could
     * be stored in both, and the two would then share slots.
     */
    public com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType[] getSTATUSDATE() {
        return STATUSDATE;
    }

    public void setSTATUSDATE(com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType[] STATUSDATE) {
        this.STATUSDATE = STATUSDATE;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType getSTATUSDATE(int index) {
        return this.STATUSDATE[index];
    }

    public void setSTATUSDATE(int index, com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType _value) {
        this.STATUSDATE[index] = _value;
    }


    /**
     * Returns the single nested relation object, or null if none was set; unlike the criteria
     * arrays, it has no indexed form.
     */
    public com.ibm.ram.repository.web.ws.ccmdb.CIRELATION getCIRELATION() {
        return CIRELATION;
    }

    /**
     * Stores the reference as given without copying, so later changes to the passed object show
     * through this bean.
     */
    public void setCIRELATION(com.ibm.ram.repository.web.ws.ccmdb.CIRELATION CIRELATION) {
        this.CIRELATION = CIRELATION;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.CISPEC getCISPEC() {
        return CISPEC;
    }

    /**
     * CISPEC behaves like CIRELATION: one reference, null until set, stored without copying.
     */
    public void setCISPEC(com.ibm.ram.repository.web.ws.ccmdb.CISPEC CISPEC) {
        this.CISPEC = CISPEC;
    }

}
