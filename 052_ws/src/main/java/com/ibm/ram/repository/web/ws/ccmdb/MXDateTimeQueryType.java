package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class MXDateTimeQueryType {
    private QueryOperatorType operator;
    private java.util.Calendar _value;

    public MXDateTimeQueryType() {
    }

    public QueryOperatorType getOperator() {
        return operator;
    }

    public void setOperator(QueryOperatorType operator) {
        this.operator = operator;
    }

    public java.util.Calendar get_value() {
        return _value;
    }

    public void set_value(java.util.Calendar _value) {
        this._value = _value;
    }
}
