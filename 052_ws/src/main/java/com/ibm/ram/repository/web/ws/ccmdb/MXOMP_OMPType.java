package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * An operational management product record of the configuration database, as the OMP service creates, updates and returns it (the fields its query type selects on).
 */
public class MXOMP_OMPType {
    private MXStringType CHANGEBY;
    private MXDateTimeType CHANGEDATE;
    private MXStringType DESCRIPTION;
    private MXStringType DISPLAYLABEL;
    private MXStringType HOSTNAME;
    private MXStringType MANUFACTURER;
    private MXStringType NAME;
    private MXStringType OMPGUID;
    private MXLongType OMPID;
    private MXStringType PRODUCTNAME;
    private MXStringType VERSION;
    private ProcessingActionType action;
    private String relationship;
    private String deleteForInsert;
    private String transLanguage;

    public MXOMP_OMPType() {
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

    public MXStringType getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(MXStringType DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public MXStringType getDISPLAYLABEL() {
        return DISPLAYLABEL;
    }

    public void setDISPLAYLABEL(MXStringType DISPLAYLABEL) {
        this.DISPLAYLABEL = DISPLAYLABEL;
    }

    public MXStringType getHOSTNAME() {
        return HOSTNAME;
    }

    public void setHOSTNAME(MXStringType HOSTNAME) {
        this.HOSTNAME = HOSTNAME;
    }

    public MXStringType getMANUFACTURER() {
        return MANUFACTURER;
    }

    public void setMANUFACTURER(MXStringType MANUFACTURER) {
        this.MANUFACTURER = MANUFACTURER;
    }

    public MXStringType getNAME() {
        return NAME;
    }

    public void setNAME(MXStringType NAME) {
        this.NAME = NAME;
    }

    public MXStringType getOMPGUID() {
        return OMPGUID;
    }

    public void setOMPGUID(MXStringType OMPGUID) {
        this.OMPGUID = OMPGUID;
    }

    public MXLongType getOMPID() {
        return OMPID;
    }

    public void setOMPID(MXLongType OMPID) {
        this.OMPID = OMPID;
    }

    public MXStringType getPRODUCTNAME() {
        return PRODUCTNAME;
    }

    public void setPRODUCTNAME(MXStringType PRODUCTNAME) {
        this.PRODUCTNAME = PRODUCTNAME;
    }

    public MXStringType getVERSION() {
        return VERSION;
    }

    public void setVERSION(MXStringType VERSION) {
        this.VERSION = VERSION;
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

    public String getTransLanguage() {
        return transLanguage;
    }

    public void setTransLanguage(String transLanguage) {
        this.transLanguage = transLanguage;
    }
}
