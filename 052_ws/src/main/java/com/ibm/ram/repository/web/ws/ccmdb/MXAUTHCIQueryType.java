/*
 * Plain bean holding a query's CI child, an orderby string and an operandMode value, each with a
 * getter and a setter that do no validation; the helper maps CI to an element and the other two to
 * attributes.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class MXAUTHCIQueryType  {
    private _MXAUTHCIQueryType_CI CI;

    private String orderby;

    private OperandModeType operandMode;

    public _MXAUTHCIQueryType_CI getCI() {
        return CI;
    }

    public void setCI(_MXAUTHCIQueryType_CI CI) {
        this.CI = CI;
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
