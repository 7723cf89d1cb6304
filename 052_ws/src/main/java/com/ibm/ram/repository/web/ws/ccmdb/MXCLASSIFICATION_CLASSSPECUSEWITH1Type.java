/*
 * Holds one CLASSSPECUSEWITH record as a plain mutable bean, built empty and filled through its
 * setters by MXCLASSIFICATION_CLASSSPECUSEWITH1Type_Deser. Eleven properties hold wrapped MX
 * values that travel as child elements, and three (action, relationship, deleteForInsert) travel
 * as attributes. Every field starts null and stays null until its setter runs; the accessors do no
 * validation or defaulting.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * No constructor is declared, so the implicit no-argument one is what the deserializer's
 * createValue calls.
 */
public class MXCLASSIFICATION_CLASSSPECUSEWITH1Type {
    /**
     * Element-valued fields. Each wrapper type here matches the cast the deserializer applies for
     * the same element name; for example, MANDATORY, USEINDESC and USEINSPEC are all
     * MXBooleanType.
     */
    private com.ibm.ram.repository.web.ws.ccmdb.MXLongType CLASSSPECID;
    private com.ibm.ram.repository.web.ws.ccmdb.MXLongType CLASSSPECUSEWITHID;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringType DEFAULTALNVALUE;
    private com.ibm.ram.repository.web.ws.ccmdb.MXDoubleType DEFAULTNUMVALUE;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringType DEFAULTTABLEVALUE;
    private com.ibm.ram.repository.web.ws.ccmdb.MXBooleanType MANDATORY;
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringType OBJECTNAME;
    private com.ibm.ram.repository.web.ws.ccmdb.MXDomainType OBJECTVALUE;
    private com.ibm.ram.repository.web.ws.ccmdb.MXLongType SEQUENCE;
    private com.ibm.ram.repository.web.ws.ccmdb.MXBooleanType USEINDESC;
    private com.ibm.ram.repository.web.ws.ccmdb.MXBooleanType USEINSPEC;
    /**
     * Attribute-valued fields: the deserializer parses action into a ProcessingActionType, while
     * relationship and deleteForInsert keep the raw attribute text.
     */
    private com.ibm.ram.repository.web.ws.ccmdb.ProcessingActionType action;
    private java.lang.String relationship;
    private java.lang.String deleteForInsert;

    /**
     * Each getter returns the stored reference, or null when its setter has never run.
     */
    public MXLongType getCLASSSPECID() {
        return CLASSSPECID;
    }

    /**
     * Each setter stores the reference as given, so a caller that later mutates the passed MX
     * object changes this bean too; a null argument clears the property.
     */
    public void setCLASSSPECID(MXLongType CLASSSPECID) {
        this.CLASSSPECID = CLASSSPECID;
    }

    public MXLongType getCLASSSPECUSEWITHID() {
        return CLASSSPECUSEWITHID;
    }

    public void setCLASSSPECUSEWITHID(MXLongType CLASSSPECUSEWITHID) {
        this.CLASSSPECUSEWITHID = CLASSSPECUSEWITHID;
    }

    public MXStringType getDEFAULTALNVALUE() {
        return DEFAULTALNVALUE;
    }

    public void setDEFAULTALNVALUE(MXStringType DEFAULTALNVALUE) {
        this.DEFAULTALNVALUE = DEFAULTALNVALUE;
    }

    public MXDoubleType getDEFAULTNUMVALUE() {
        return DEFAULTNUMVALUE;
    }

    public void setDEFAULTNUMVALUE(MXDoubleType DEFAULTNUMVALUE) {
        this.DEFAULTNUMVALUE = DEFAULTNUMVALUE;
    }

    public MXStringType getDEFAULTTABLEVALUE() {
        return DEFAULTTABLEVALUE;
    }

    public void setDEFAULTTABLEVALUE(MXStringType DEFAULTTABLEVALUE) {
        this.DEFAULTTABLEVALUE = DEFAULTTABLEVALUE;
    }
    public MXBooleanType getMANDATORY() {
        return MANDATORY;
    }

    public void setMANDATORY(MXBooleanType MANDATORY) {
        this.MANDATORY = MANDATORY;
    }

    public MXStringType getOBJECTNAME() {
        return OBJECTNAME;
    }

    public void setOBJECTNAME(MXStringType OBJECTNAME) {
        this.OBJECTNAME = OBJECTNAME;
    }

    public MXDomainType getOBJECTVALUE() {
        return OBJECTVALUE;
    }

    public void setOBJECTVALUE(MXDomainType OBJECTVALUE) {
        this.OBJECTVALUE = OBJECTVALUE;
    }

    public MXLongType getSEQUENCE() {
        return SEQUENCE;
    }

    public void setSEQUENCE(MXLongType SEQUENCE) {
        this.SEQUENCE = SEQUENCE;
    }

    public MXBooleanType getUSEINDESC() {
        return USEINDESC;
    }

    public void setUSEINDESC(MXBooleanType USEINDESC) {
        this.USEINDESC = USEINDESC;
    }

    public MXBooleanType getUSEINSPEC() {
        return USEINSPEC;
    }

    public void setUSEINSPEC(MXBooleanType USEINSPEC) {
        this.USEINSPEC = USEINSPEC;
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
