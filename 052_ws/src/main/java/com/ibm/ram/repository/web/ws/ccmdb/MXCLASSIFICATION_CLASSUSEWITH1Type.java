/*
 * Holds one MXCLASSIFICATION_CLASSUSEWITH1Type record: five typed child values and three attribute
 * values. Each has a getter and setter that store and return the reference as given, with no
 * validation.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class MXCLASSIFICATION_CLASSUSEWITH1Type {
    /**
     * Every field starts null. Null is also what an absent child leaves behind after
     * deserialization, since the deserializer skips null objects without calling a setter.
     */
    private MXLongType CLASSUSEWITHID;

    private MXStringType DESCRIPTION;

    private MXStringType OBJECTNAME;

    private MXDomainType OBJECTVALUE;

    private MXBooleanType TOPLEVEL;

    /**
     * action, relationship and deleteForInsert map to XML attributes in the helper's descriptor,
     * while the five fields above map to optional child elements.
     */
    private ProcessingActionType action;

    private java.lang.String relationship;

    private java.lang.String deleteForInsert;

    public MXLongType getCLASSUSEWITHID() {
        return CLASSUSEWITHID;
    }

    public void setCLASSUSEWITHID(MXLongType CLASSUSEWITHID) {
        this.CLASSUSEWITHID = CLASSUSEWITHID;
    }

    public MXStringType getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(MXStringType DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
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

    public MXBooleanType getTOPLEVEL() {
        return TOPLEVEL;
    }

    public void setTOPLEVEL(MXBooleanType TOPLEVEL) {
        this.TOPLEVEL = TOPLEVEL;
    }

    public ProcessingActionType getAction() {
        return action;
    }

    public void setAction(ProcessingActionType action) {
        this.action = action;
    }

    public java.lang.String getRelationship() {
        return relationship;
    }

    public void setRelationship(java.lang.String relationship) {
        this.relationship = relationship;
    }

    public java.lang.String getDeleteForInsert() {
        return deleteForInsert;
    }

    public void setDeleteForInsert(java.lang.String deleteForInsert) {
        this.deleteForInsert = deleteForInsert;
    }
}
