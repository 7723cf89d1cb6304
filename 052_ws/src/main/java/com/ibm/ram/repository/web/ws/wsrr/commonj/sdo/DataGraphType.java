package com.ibm.ram.repository.web.ws.wsrr.commonj.sdo;

/**
 * A data graph of the registry: its objects, or the result of a property query.
 */
public class DataGraphType extends BaseDataGraphType {
    private com.ibm.ram.repository.web.ws.wsrr.sdo.WSRR wSRR;

    private com.ibm.ram.repository.web.ws.wsrr.sdo.PropertyQueryResult propertyQueryResult;

    /**
     * Default constructor
     */
    public DataGraphType() {
        super();
    }

    /**
     * Gets the value of wSRR.
     * @return wSRR
     */
    public com.ibm.ram.repository.web.ws.wsrr.sdo.WSRR getWSRR() {
        return wSRR;
    }

    /**
     * Sets the wSRR property for this object.
     * @param _wSRR The new wSRR
     */
    public void setWSRR(com.ibm.ram.repository.web.ws.wsrr.sdo.WSRR _wSRR) {
        this.wSRR = _wSRR;
    }

    /**
     * Gets the value of propertyQueryResult.
     * @return propertyQueryResult
     */
    public com.ibm.ram.repository.web.ws.wsrr.sdo.PropertyQueryResult getPropertyQueryResult() {
        return propertyQueryResult;
    }

    /**
     * Sets the propertyQueryResult property for this object.
     * @param _propertyQueryResult The new propertyQueryResult
     */
    public void setPropertyQueryResult(com.ibm.ram.repository.web.ws.wsrr.sdo.PropertyQueryResult _propertyQueryResult) {
        this.propertyQueryResult = _propertyQueryResult;
    }

}
