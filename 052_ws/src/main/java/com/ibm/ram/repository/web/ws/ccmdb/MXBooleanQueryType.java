package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class MXBooleanQueryType {
    private QueryOperatorType operator;
    private boolean _value;

    public MXBooleanQueryType() {
    }

    public QueryOperatorType getOperator() {
        return operator;
    }

    public void setOperator(QueryOperatorType operator) {
        this.operator = operator;
    }

    public boolean is_value() {
        return _value;
    }

    public void set_value(boolean _value) {
        this._value = _value;
    }
}
