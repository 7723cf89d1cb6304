/*
 * Holds one record as a mutable bean. Element values are kept in wrapper objects such as
 * MXStringType, MXDateTimeType, MXLongType, MXBooleanType and MXDomainType, two repeating child
 * groups are kept as arrays, and four plain values sit beside them. The deserializer in
 * MXAUTHCI_CI1Type_Deser creates an empty instance and then calls setters such as setTransLanguage
 * and setCIRELATION as it reads the XML, so every field starts null and stays null until something
 * sets it. The getters and setters only store and return references; no check, copy or default
 * value is applied anywhere.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class MXAUTHCI_CI1Type  {
    /**
     * Plain String, not a wrapper: the deserializer fills it directly from the text of the
     * transLanguage XML attribute, so it stays null when that attribute is absent.
     */
    private String transLanguage;

    private MXStringType ACTCINUM;

    private MXStringType ASSETLOCORGID;

    private MXStringType ASSETLOCSITEID;

    private MXStringType ASSETNUM;

    private MXStringType CALNUM;

    private MXStringType CHANGEBY;

    private MXDateTimeType CHANGEDATE;

    private MXStringType CIGUID;

    private MXLongType CIID;

    private MXStringType CILOCATION;

    private MXStringType CINUM;

    private MXStringType CLASSSTRUCTUREID;

    private MXStringType DESCRIPTION;

    private MXStringType EXTERNALREFID;

    private MXStringType ITEMNUM;

    private MXStringType ITEMSETID;

    private MXStringType LOCATION;

    private MXStringType NP_STATUSMEMO;

    private MXStringType PERSONID;

    private MXStringType PMCHGCWNUM;

    private MXStringType RFC;

    private MXStringType SERVICE;

    private MXStringType SERVICEGROUP;

    private MXStringType SHIFTNUM;

    private MXDomainType STATUS;

    private MXDateTimeType STATUSDATE;

    private MXBooleanType STATUSIFACE;

    /**
     * Child records, set as a whole array by the deserializer from a list; an empty list gives a
     * zero-length array rather than null, and the field stays null if nothing sets it.
     */
    private MXAUTHCI_CIRELATION1Type[] CIRELATION;

    /**
     * Filled in the same way as CIRELATION, from a list that is copied into an array of the same
     * length.
     */
    private MXAUTHCI_CISPEC1Type[] CISPEC;

    /**
     * Set from the action attribute after ProcessingActionType.fromString converts the text,
     * unlike the other three attribute fields, which keep the raw string.
     */
    private ProcessingActionType action;

    /**
     * Raw attribute text; nothing in this class parses or checks it.
     */
    private String relationship;

    /**
     * Raw attribute text, stored as given; nothing here reads it as a boolean or any other type.
     */
    private String deleteForInsert;

    public String getTransLanguage() {
        return transLanguage;
    }

    public void setTransLanguage(String transLanguage) {
        this.transLanguage = transLanguage;
    }

    public MXStringType getACTCINUM() {
        return ACTCINUM;
    }

    public void setACTCINUM(MXStringType ACTCINUM) {
        this.ACTCINUM = ACTCINUM;
    }

    public MXStringType getASSETLOCORGID() {
        return ASSETLOCORGID;
    }

    public void setASSETLOCORGID(MXStringType ASSETLOCORGID) {
        this.ASSETLOCORGID = ASSETLOCORGID;
    }

    public MXStringType getASSETLOCSITEID() {
        return ASSETLOCSITEID;
    }

    public void setASSETLOCSITEID(MXStringType ASSETLOCSITEID) {
        this.ASSETLOCSITEID = ASSETLOCSITEID;
    }

    public MXStringType getASSETNUM() {
        return ASSETNUM;
    }

    public void setASSETNUM(MXStringType ASSETNUM) {
        this.ASSETNUM = ASSETNUM;
    }

    public MXStringType getCALNUM() {
        return CALNUM;
    }

    public void setCALNUM(MXStringType CALNUM) {
        this.CALNUM = CALNUM;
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

    public MXStringType getCIGUID() {
        return CIGUID;
    }

    public void setCIGUID(MXStringType CIGUID) {
        this.CIGUID = CIGUID;
    }

    public MXLongType getCIID() {
        return CIID;
    }

    public void setCIID(MXLongType CIID) {
        this.CIID = CIID;
    }

    public MXStringType getCILOCATION() {
        return CILOCATION;
    }

    public void setCILOCATION(MXStringType CILOCATION) {
        this.CILOCATION = CILOCATION;
    }

    public MXStringType getCINUM() {
        return CINUM;
    }

    public void setCINUM(MXStringType CINUM) {
        this.CINUM = CINUM;
    }

    public MXStringType getCLASSSTRUCTUREID() {
        return CLASSSTRUCTUREID;
    }

    public void setCLASSSTRUCTUREID(MXStringType CLASSSTRUCTUREID) {
        this.CLASSSTRUCTUREID = CLASSSTRUCTUREID;
    }

    public MXStringType getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(MXStringType DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public MXStringType getEXTERNALREFID() {
        return EXTERNALREFID;
    }

    public void setEXTERNALREFID(MXStringType EXTERNALREFID) {
        this.EXTERNALREFID = EXTERNALREFID;
    }

    public MXStringType getITEMNUM() {
        return ITEMNUM;
    }

    public void setITEMNUM(MXStringType ITEMNUM) {
        this.ITEMNUM = ITEMNUM;
    }

    public MXStringType getITEMSETID() {
        return ITEMSETID;
    }

    public void setITEMSETID(MXStringType ITEMSETID) {
        this.ITEMSETID = ITEMSETID;
    }

    public MXStringType getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(MXStringType LOCATION) {
        this.LOCATION = LOCATION;
    }

    public MXStringType getNP_STATUSMEMO() {
        return NP_STATUSMEMO;
    }

    public void setNP_STATUSMEMO(MXStringType NP_STATUSMEMO) {
        this.NP_STATUSMEMO = NP_STATUSMEMO;
    }

    public MXStringType getPERSONID() {
        return PERSONID;
    }

    public void setPERSONID(MXStringType PERSONID) {
        this.PERSONID = PERSONID;
    }

    public MXStringType getPMCHGCWNUM() {
        return PMCHGCWNUM;
    }

    public void setPMCHGCWNUM(MXStringType PMCHGCWNUM) {
        this.PMCHGCWNUM = PMCHGCWNUM;
    }

    public MXStringType getRFC() {
        return RFC;
    }

    public void setRFC(MXStringType RFC) {
        this.RFC = RFC;
    }

    public MXStringType getSERVICE() {
        return SERVICE;
    }

    public void setSERVICE(MXStringType SERVICE) {
        this.SERVICE = SERVICE;
    }

    public MXStringType getSERVICEGROUP() {
        return SERVICEGROUP;
    }

    public void setSERVICEGROUP(MXStringType SERVICEGROUP) {
        this.SERVICEGROUP = SERVICEGROUP;
    }

    public MXStringType getSHIFTNUM() {
        return SHIFTNUM;
    }

    public void setSHIFTNUM(MXStringType SHIFTNUM) {
        this.SHIFTNUM = SHIFTNUM;
    }

    public MXDomainType getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(MXDomainType STATUS) {
        this.STATUS = STATUS;
    }

    public MXDateTimeType getSTATUSDATE() {
        return STATUSDATE;
    }

    public void setSTATUSDATE(MXDateTimeType STATUSDATE) {
        this.STATUSDATE = STATUSDATE;
    }

    public MXBooleanType getSTATUSIFACE() {
        return STATUSIFACE;
    }

    public void setSTATUSIFACE(MXBooleanType STATUSIFACE) {
        this.STATUSIFACE = STATUSIFACE;
    }

    /**
     * Returns the stored array itself, so writes into the returned array change this bean.
     */
    public MXAUTHCI_CIRELATION1Type[] getCIRELATION() {
        return CIRELATION;
    }

    /**
     * Stores the caller's array reference without copying, so later changes the caller makes to
     * that array show up here.
     */
    public void setCIRELATION(MXAUTHCI_CIRELATION1Type[] CIRELATION) {
        this.CIRELATION = CIRELATION;
    }

    /**
     * CIRELATION must be set first: a null array throws NullPointerException, and an index outside
     * 0..length-1 throws ArrayIndexOutOfBoundsException, so with a three-element array, i = 3
     * fails.
     */
    public MXAUTHCI_CIRELATION1Type getCIRELATION(int i) {
        return this.CIRELATION[i];
    }

    /**
     * Replaces one slot in place and cannot grow the array; to add a record, build a longer array
     * and pass it to setCIRELATION(MXAUTHCI_CIRELATION1Type[]). The same null and range rules as
     * the indexed getter apply.
     */
    public void setCIRELATION(int i, MXAUTHCI_CIRELATION1Type _value) {
        this.CIRELATION[i] = _value;
    }

    public MXAUTHCI_CISPEC1Type[] getCISPEC() {
        return CISPEC;
    }

    public void setCISPEC(MXAUTHCI_CISPEC1Type[] CISPEC) {
        this.CISPEC = CISPEC;
    }

    /**
     * Same rules as getCIRELATION(int): a null CISPEC throws NullPointerException, and an index
     * equal to or past the length throws ArrayIndexOutOfBoundsException.
     */
    public MXAUTHCI_CISPEC1Type getCISPEC(int i) {
        return this.CISPEC[i];
    }

    /**
     * Overwrites one existing slot only; the array length is fixed, so adding a record needs a new
     * array given to setCISPEC(MXAUTHCI_CISPEC1Type[]).
     */
    public void setCISPEC(int i, MXAUTHCI_CISPEC1Type _value) {
        this.CISPEC[i] = _value;
    }

    public ProcessingActionType getAction() {
        return action;
    }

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

    public void setDeleteForInsert(String deleteForInsert) {
        this.deleteForInsert = deleteForInsert;
    }

}
