package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * The query of the OMP service: the conditions on OMP records, their order and how the conditions combine.
 */
public class MXOMPQueryType {
    private _MXOMPQueryType_OMP OMP;
    private String orderby;
    private OperandModeType operandMode;

    public MXOMPQueryType() {
    }

    public _MXOMPQueryType_OMP getOMP() {
        return OMP;
    }

    public void setOMP(_MXOMPQueryType_OMP OMP) {
        this.OMP = OMP;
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
