/*
 * Holds one link record with the CIGUID and CISOURCETOKEN columns beside an OMPGUID column, each
 * wrapped with a changed flag, plus the plain action, relationship and deleteForInsert settings.
 * It follows the layout of MXOMP_OMP1Type but has no transLanguage field, and its OMPGUID column
 * is the same MXStringType kind as that record's OMPGUID.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * A link of an OMP record to a configuration item (the fields its query type selects on).
 */
public class MXOMP_OMPCIRLN1Type {
    private MXStringType CHANGEBY;
    private MXDateTimeType CHANGEDATE;
    private MXStringType CIGUID;
    private MXStringType CISOURCETOKEN;
    /**
     * OMPCIRLNID is the only MXLongType column; its primitive long value reads 0 until set_value
     * is called, so the value alone cannot tell 0 from unset.
     */
    private MXLongType OMPCIRLNID;
    private MXStringType OMPGUID;
    /**
     * action is typed as ProcessingActionType, while relationship and deleteForInsert are free
     * strings with no checks here.
     */
    private ProcessingActionType action;
    private String relationship;
    private String deleteForInsert;

    public MXOMP_OMPCIRLN1Type() {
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

    public MXStringType getCISOURCETOKEN() {
        return CISOURCETOKEN;
    }

    public void setCISOURCETOKEN(MXStringType CISOURCETOKEN) {
        this.CISOURCETOKEN = CISOURCETOKEN;
    }

    public MXLongType getOMPCIRLNID() {
        return OMPCIRLNID;
    }

    public void setOMPCIRLNID(MXLongType OMPCIRLNID) {
        this.OMPCIRLNID = OMPCIRLNID;
    }

    public MXStringType getOMPGUID() {
        return OMPGUID;
    }

    public void setOMPGUID(MXStringType OMPGUID) {
        this.OMPGUID = OMPGUID;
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
