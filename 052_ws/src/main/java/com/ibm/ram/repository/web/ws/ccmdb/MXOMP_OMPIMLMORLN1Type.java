/*
 * Holds one link record that joins an OMP to the IMNAME, IMVERSION, LMONAME and LMONAMESPACE
 * columns, each wrapped with a changed flag, plus the ISPRIMARY flag and the OMPIMLMORLNID id.
 * Unlike the OMP record it has no transLanguage setting; action, relationship and deleteForInsert
 * are the plain per-record settings. All fields start null and are filled one by one through
 * setters.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * A link of an OMP record to an integration module operation (the fields its query type selects on).
 */
public class MXOMP_OMPIMLMORLN1Type {
    private MXStringType CHANGEBY;
    private MXDateTimeType CHANGEDATE;
    private MXStringType IMNAME;
    private MXStringType IMVERSION;
    /**
     * ISPRIMARY is an MXBooleanType whose value is a primitive boolean: a wrapper given only
     * setChanged reads false, so false from is_value does not show that the value was ever set.
     */
    private MXBooleanType ISPRIMARY;
    private MXStringType LMONAME;
    private MXStringType LMONAMESPACE;
    /**
     * OMPIMLMORLNID holds a primitive long in MXLongType, so an id that was never set reads 0.
     */
    private MXLongType OMPIMLMORLNID;
    /**
     * action is typed; relationship and deleteForInsert are plain strings kept as given.
     */
    private ProcessingActionType action;
    private String relationship;
    private String deleteForInsert;

    public MXOMP_OMPIMLMORLN1Type() {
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

    public MXStringType getIMNAME() {
        return IMNAME;
    }

    public void setIMNAME(MXStringType IMNAME) {
        this.IMNAME = IMNAME;
    }

    public MXStringType getIMVERSION() {
        return IMVERSION;
    }

    public void setIMVERSION(MXStringType IMVERSION) {
        this.IMVERSION = IMVERSION;
    }

    public MXBooleanType getISPRIMARY() {
        return ISPRIMARY;
    }

    public void setISPRIMARY(MXBooleanType ISPRIMARY) {
        this.ISPRIMARY = ISPRIMARY;
    }

    public MXStringType getLMONAME() {
        return LMONAME;
    }

    public void setLMONAME(MXStringType LMONAME) {
        this.LMONAME = LMONAME;
    }

    public MXStringType getLMONAMESPACE() {
        return LMONAMESPACE;
    }

    public void setLMONAMESPACE(MXStringType LMONAMESPACE) {
        this.LMONAMESPACE = LMONAMESPACE;
    }

    public MXLongType getOMPIMLMORLNID() {
        return OMPIMLMORLNID;
    }

    public void setOMPIMLMORLNID(MXLongType OMPIMLMORLNID) {
        this.OMPIMLMORLNID = OMPIMLMORLNID;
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
