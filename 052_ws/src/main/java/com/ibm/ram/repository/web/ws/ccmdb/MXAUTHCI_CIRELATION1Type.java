package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * Plain data holder for one CIRELATION entry. No field is validated, and every field starts as
 * null until a setter is called.
 */
public class MXAUTHCI_CIRELATION1Type  {
    private MXStringType ANCESTORCI;

    private MXStringType CHANGEBY;

    private MXDateTimeType CHANGEDATE;

    private MXLongType CIRELATIONID;

    private MXStringType PARENTCI;

    private MXStringType RELATIONNUM;

    private MXStringType SOURCECI;

    private MXStringType TARGETCI;

    /**
     * action is typed ProcessingActionType, while relationship and deleteForInsert are plain
     * Strings. The sibling deserializer sets relationship and deleteForInsert from XML attributes.
     */
    private ProcessingActionType action;

    private String relationship;

    /**
     * deleteForInsert is kept as a String, so any text is accepted without conversion.
     */
    private String deleteForInsert;


    /**
     * Get the ANCESTORCI for the MXAUTHCI_CIRELATION1Type.
     * @return value The ANCESTORCI for the MXAUTHCI_CIRELATION1Type.
     */
    public MXStringType getANCESTORCI() {
        // This returns the stored reference itself, not a copy.
        return ANCESTORCI;
    }

    /**
     * Set the ANCESTORCI for the MXAUTHCI_CIRELATION1Type.
     * @param ANCESTORCI The ANCESTORCI for the MXAUTHCI_CIRELATION1Type.
     */
    public void setANCESTORCI(MXStringType ANCESTORCI) {
        // The setters store the given reference as-is, with no copy and no null check. Passing
        // null clears the field.
        this.ANCESTORCI = ANCESTORCI;
    }
    
    /**
     * Get the CHANGEBY for the MXAUTHCI_CIRELATION1Type.
     * @return value The CHANGEBY for the MXAUTHCI_CIRELATION1Type.
     */
    public MXStringType getCHANGEBY() {
        return CHANGEBY;
    }

    /**
     * Set the CHANGEBY for the MXAUTHCI_CIRELATION1Type.
     * @param CHANGEBY The CHANGEBY for the MXAUTHCI_CIRELATION1Type.
     */
    public void setCHANGEBY(MXStringType CHANGEBY) {
        this.CHANGEBY = CHANGEBY;
    }
    
    /**
     * Get the CHANGEDATE for the MXAUTHCI_CIRELATION1Type.
     * @return value The CHANGEDATE for the MXAUTHCI_CIRELATION1Type.
     */
    public MXDateTimeType getCHANGEDATE() {
        return CHANGEDATE;
    }

    /**
     * Set the CHANGEDATE for the MXAUTHCI_CIRELATION1Type.
     * @param CHANGEDATE The CHANGEDATE for the MXAUTHCI_CIRELATION1Type.
     */
    public void setCHANGEDATE(MXDateTimeType CHANGEDATE) {
        this.CHANGEDATE = CHANGEDATE;
    }
    
    /**
     * Get the CIRELATIONID for the MXAUTHCI_CIRELATION1Type.
     * @return value The CIRELATIONID for the MXAUTHCI_CIRELATION1Type.
     */
    public MXLongType getCIRELATIONID() {
        return CIRELATIONID;
    }

    /**
     * Set the CIRELATIONID for the MXAUTHCI_CIRELATION1Type.
     * @param CIRELATIONID The CIRELATIONID for the MXAUTHCI_CIRELATION1Type.
     */
    public void setCIRELATIONID(MXLongType CIRELATIONID) {
        this.CIRELATIONID = CIRELATIONID;
    }
    
    /**
     * Get the PARENTCI for the MXAUTHCI_CIRELATION1Type.
     * @return value The PARENTCI for the MXAUTHCI_CIRELATION1Type.
     */
    public MXStringType getPARENTCI() {
        return PARENTCI;
    }

    /**
     * Set the PARENTCI for the MXAUTHCI_CIRELATION1Type.
     * @param PARENTCI The PARENTCI for the MXAUTHCI_CIRELATION1Type.
     */
    public void setPARENTCI(MXStringType PARENTCI) {
        this.PARENTCI = PARENTCI;
    }
    
    /**
     * Get the RELATIONNUM for the MXAUTHCI_CIRELATION1Type.
     * @return value The RELATIONNUM for the MXAUTHCI_CIRELATION1Type.
     */
    public MXStringType getRELATIONNUM() {
        return RELATIONNUM;
    }

    /**
     * Set the RELATIONNUM for the MXAUTHCI_CIRELATION1Type.
     * @param RELATIONNUM The RELATIONNUM for the MXAUTHCI_CIRELATION1Type.
     */
    public void setRELATIONNUM(MXStringType RELATIONNUM) {
        this.RELATIONNUM = RELATIONNUM;
    }
    
    /**
     * Get the SOURCECI for the MXAUTHCI_CIRELATION1Type.
     * @return value The SOURCECI for the MXAUTHCI_CIRELATION1Type.
     */
    public MXStringType getSOURCECI() {
        return SOURCECI;
    }

    /**
     * Set the SOURCECI for the MXAUTHCI_CIRELATION1Type.
     * @param SOURCECI The SOURCECI for the MXAUTHCI_CIRELATION1Type.
     */
    public void setSOURCECI(MXStringType SOURCECI) {
        this.SOURCECI = SOURCECI;
    }
    
    /**
     * Get the TARGETCI for the MXAUTHCI_CIRELATION1Type.
     * @return value The TARGETCI for the MXAUTHCI_CIRELATION1Type.
     */
    public MXStringType getTARGETCI() {
        return TARGETCI;
    }

    /**
     * Set the TARGETCI for the MXAUTHCI_CIRELATION1Type.
     * @param TARGETCI The TARGETCI for the MXAUTHCI_CIRELATION1Type.
     */
    public void setTARGETCI(MXStringType TARGETCI) {
        this.TARGETCI = TARGETCI;
    }
    
 
    /**
     * Get the action for the MXAUTHCI_CIRELATION1Type.
     * @return value The action for the MXAUTHCI_CIRELATION1Type.
     */
    public ProcessingActionType getAction() {
        // This returns the stored ProcessingActionType reference, which is null until setAction is
        // called.
        return action;
    }

    /**
     * Set the action for the MXAUTHCI_CIRELATION1Type.
     * @param action The action for the MXAUTHCI_CIRELATION1Type.
     */
    public void setAction(ProcessingActionType action) {
        this.action = action;
    }
    
    /**
     * Get the relationship for the MXAUTHCI_CIRELATION1Type.
     * @return value The relationship for the MXAUTHCI_CIRELATION1Type.
     */
    public String getRelationship() {
        return relationship;
    }

    /**
     * Set the relationship for the MXAUTHCI_CIRELATION1Type.
     * @param relationship The relationship for the MXAUTHCI_CIRELATION1Type.
     */
    public void setRelationship(String relationship) {
        // relationship is stored exactly as given, with no trimming or validation.
        this.relationship = relationship;
    }

    /**
     * Get the deleteForInsert for the MXAUTHCI_CIRELATION1Type.
     * @return value The deleteForInsert for the MXAUTHCI_CIRELATION1Type.
     */
    public String getDeleteForInsert() {
        return deleteForInsert;
    }

    /**
     * Set the deleteForInsert for the MXAUTHCI_CIRELATION1Type.
     * @param deleteForInsert The deleteForInsert for the MXAUTHCI_CIRELATION1Type.
     */
    public void setDeleteForInsert(String deleteForInsert) {
        this.deleteForInsert = deleteForInsert;
    }
    
}
