/*
 * A plain data holder for a domain query: a string value plus a maxvalue and a query operator,
 * each set and read through accessors that do no checking.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class MXDomainQueryType {
    public MXDomainQueryType() {
    }

    /**
     * According to the helper's metadata, maxvalue and operator travel as XML attributes and
     * _value as the element text.
     */
    private java.lang.String maxvalue;
    private com.ibm.ram.repository.web.ws.ccmdb.QueryOperatorType operator;
    private java.lang.String _value;

    public java.lang.String getMaxvalue() {
        return maxvalue;
    }

    public void setMaxvalue(java.lang.String maxvalue) {
        this.maxvalue = maxvalue;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.QueryOperatorType getOperator() {
        return operator;
    }

    public void setOperator(com.ibm.ram.repository.web.ws.ccmdb.QueryOperatorType operator) {
        this.operator = operator;
    }

    public java.lang.String get_value() {
        return _value;
    }

    public void set_value(java.lang.String _value) {
        this._value = _value;
    }
}
