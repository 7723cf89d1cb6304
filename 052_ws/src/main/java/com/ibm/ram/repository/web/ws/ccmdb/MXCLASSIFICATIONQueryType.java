/*
 * Plain bean for a classification query: a CLASSSTRUCTURE child plus orderby text and an
 * operandMode setting, each freely settable and null until set.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class MXCLASSIFICATIONQueryType {

    private _MXCLASSIFICATIONQueryType_CLASSSTRUCTURE CLASSSTRUCTURE;
    /**
     * The serializer writes orderby and operandMode as XML attributes and omits either one when it
     * is null.
     */
    private String orderby;
    private OperandModeType operandMode;

    public _MXCLASSIFICATIONQueryType_CLASSSTRUCTURE getCLASSSTRUCTURE() {
        return CLASSSTRUCTURE;
    }

    public void setCLASSSTRUCTURE(_MXCLASSIFICATIONQueryType_CLASSSTRUCTURE CLASSSTRUCTURE) {
        this.CLASSSTRUCTURE = CLASSSTRUCTURE;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public OperandModeType getOperandMode() {
        return operandMode;
    }

    public void setOperandMode(OperandModeType operandMode) {
        this.operandMode = operandMode;
    }

}
